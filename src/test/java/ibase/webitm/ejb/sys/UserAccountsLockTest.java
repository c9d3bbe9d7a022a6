/*
 * Tests the user-lock action bean against a fresh database holding user U1 unlocked. On the
 * licence host the lock flips in the database. Elsewhere the HTTP service named by
 * LICENCE_AUTH_URL is called: its reply comes back unchanged, and the session user's data source
 * name goes in the query. Without a session user the bean returns "" and the row stays as it was.
 */
package ibase.webitm.ejb.sys;

import static ibase.webitm.ejb.sys.TestDb.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.LicenceHost;

class UserAccountsLockTest
{
	private Connection db;
	private final UserAccountsLock bean = new UserAccountsLock();

	@BeforeEach
	void setUp() throws Exception
	{
		db = TestDb.fresh();
		TestDb.update(db, "insert into users values ('U1', 'N')");
		// "Driver" is the data source that TestDb.fresh() points at this test's database.
		bean.setUserInfo(new UserInfoBean("ENT1", "Driver"));
	}

	@AfterEach
	void tearDown()
	{
		// LICENCE_AUTH_URL and TOMCAT_HOME are process-wide, so they are cleared here to keep one
		// test's values out of the next.
		System.clearProperty("LICENCE_AUTH_URL");
		CommonConstants.TOMCAT_HOME = null;
	}

	private void thisServerIsTheLicenceHost()
	{
		System.setProperty("LICENCE_AUTH_URL", "http://127.0.0.1:9");
		// TOMCAT_HOME gets the same text as LICENCE_AUTH_URL, and the tests name this case running
		// on the licence host.
		CommonConstants.TOMCAT_HOME = "http://127.0.0.1:9";
	}

	@Test
	void onTheLicenceHostTheLockTogglesInProcess() throws Exception
	{
		thisServerIsTheLicenceHost();

		assertEquals("User [U1] locked", bean.actionHandler("U1", "", ""));
		assertEquals(List.of("Y"), rows(db, "select acct_lock from users"));
		assertEquals("User [U1] unlocked", bean.actionHandler("U1", "", ""));
		assertEquals(List.of("N"), rows(db, "select acct_lock from users"));
		// An unknown code matches no row, so the not-found text comes back.
		assertEquals("User [U9] not found", bean.actionHandler("U9", "", ""));
	}

	@Test
	void elsewhereTheLicenceHostsAnswerComesBack() throws Exception
	{
		HttpServer host = LicenceHost.start(0);
		try
		{
			System.setProperty("LICENCE_AUTH_URL", "http://127.0.0.1:" + host.getAddress().getPort());
			// TOMCAT_HOME differs from LICENCE_AUTH_URL, so the call goes to the HTTP server,
			// which refuses with 403. U1 stays unlocked.
			CommonConstants.TOMCAT_HOME = "/opt/ibase";

			assertEquals(LicenceHost.REFUSAL, bean.actionHandler("U1", "", ""));
			assertEquals(List.of("N"), rows(db, "select acct_lock from users"));
		}
		finally
		{
			host.stop(0);
		}
	}

	@Test
	void elsewhereTheServiceIsToldTheUsersOwnDatabase() throws Exception
	{
		List<String> queries = new ArrayList<>();
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().getQuery());
			// Answers 403 with no body (length -1); here only the query string the bean sent
			// matters.
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		});
		host.start();
		try
		{
			System.setProperty("LICENCE_AUTH_URL", "http://127.0.0.1:" + host.getAddress().getPort());
			CommonConstants.TOMCAT_HOME = "/opt/ibase";
			// A data source other than "Driver" shows that the query carries the session user's
			// own database name.
			bean.setUserInfo(new UserInfoBean("ENT1", "OTHERDB"));

			bean.actionHandler("U1", "", "");
			assertTrue(queries.get(0).contains("transDb=OTHERDB"), queries.toString());
		}
		finally
		{
			host.stop(0);
		}
	}

	@Test
	void withoutSessionUserNothingIsCalled() throws Exception
	{
		thisServerIsTheLicenceHost();
		bean.setUserInfo(null);

		// With userInfo null the result is "" and acct_lock is still N.
		assertEquals("", bean.actionHandler("U1", "", ""));
		assertEquals(List.of("N"), rows(db, "select acct_lock from users"));
	}
}
