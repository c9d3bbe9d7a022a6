/*
 * STAND-IN for Oracle, which is not here: a JDBC driver for URLs "jdbc:h2oracle:<H2 database>"
 * that hands every call on to H2 in Oracle mode. H2 keeps XML in CLOB columns, so the driver takes
 * out the two Oracle XMLType forms the beans use, "XmlType(?)" and "column.getClobval()", from
 * the SQL that a connection prepares. Nothing else is rewritten.
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements java.sql.Driver
{
	private static final String PREFIX = "jdbc:h2oracle:";

	static
	{
		try
		{
			DriverManager.registerDriver(new OracleDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
		{
			return null;
		}
		Connection h2 = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=Oracle", info);
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().startsWith("prepare") && args != null && args[0] instanceof String)
					{
						args[0] = ((String) args[0]).replaceAll("(?i)XmlType\\(\\?\\)", "?").replaceAll("(?i)\\.getClobval\\(\\)", "");
					}
					try
					{
						return method.invoke(h2, args);
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
				});
	}

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion()
	{
		return 1;
	}

	@Override
	public int getMinorVersion()
	{
		return 0;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	@Override
	public Logger getParentLogger()
	{
		return Logger.getLogger(OracleDriver.class.getName());
	}
}
