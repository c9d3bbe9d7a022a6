/*
 * Gives each test its own in-memory H2 database behind data source "Driver", built from schema.sql
 * on the class path. It also has helpers that run one statement with bound values and read a
 * query's result as text rows.
 */
package ibase.webitm.ejb.sys;

import ibase.system.config.ConnDriver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.h2.tools.RunScript;

/**
 * Points data source "Driver" at a new in-memory database on the Oracle stand-in, made from the
 * shipped schema, and reads and writes it.
 */
class TestDb
{
	/**
	 * Counts fresh() calls, so each call names a new database (test1, test2 and so on) and no test
	 * sees another's rows.
	 */
	private static int databases;

	static Connection fresh() throws Exception
	{
		// A system property wins over the settings file in CommonConstants.getSetting, so
		// getConnectDB("Driver") reaches this URL. DB_CLOSE_DELAY=-1 keeps the in-memory database
		// after its connections close, so a later open() reaches the same data.
		System.setProperty("Driver.url", "jdbc:h2oracle:mem:test" + (++databases) + ";DB_CLOSE_DELAY=-1");
		Connection conn = open();
		try (Reader schema = new InputStreamReader(TestDb.class.getResourceAsStream("/schema.sql")))
		{
			RunScript.execute(conn, schema);
		}
		return conn;
	}

	static Connection open() throws Exception
	{
		return new ConnDriver().getConnectDB("Driver");
	}

	static void update(Connection conn, String sql, Object... values) throws Exception
	{
		try (PreparedStatement pstmt = conn.prepareStatement(sql))
		{
			for (int i = 0; i < values.length; i++)
			{
				// JDBC parameters count from 1, so values[0] binds the first '?'.
				pstmt.setObject(i + 1, values[i]);
			}
			pstmt.executeUpdate();
		}
	}

	/** The rows of a query, each row's columns joined by '|'. */
	static List<String> rows(Connection conn, String sql) throws Exception
	{
		List<String> rows = new ArrayList<>();
		try (PreparedStatement pstmt = conn.prepareStatement(sql); ResultSet rs = pstmt.executeQuery())
		{
			while (rs.next())
			{
				StringJoiner row = new StringJoiner("|");
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				{
					// Blob columns become text in the platform charset, so bytes written from
					// "value".getBytes() read back as value.
					row.add(rs.getObject(i) instanceof Blob ? new String(rs.getBytes(i)) : rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
