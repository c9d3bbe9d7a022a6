package ibase.system.config;

import ibase.utility.CommonConstants;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens connections to the named data sources of the settings: NAME.url, NAME.user and
 * NAME.password.
 */
public class ConnDriver
{
	public Connection getConnectDB(String name) throws SQLException
	{
		String url = CommonConstants.getSetting(name + ".url", null);
		// A name with no url setting fails here with its own message; a missing user or password
		// is passed as empty.
		if (url == null)
		{
			throw new SQLException("No data source [" + name + "] in the settings");
		}
		return DriverManager.getConnection(url, CommonConstants.getSetting(name + ".user", ""),
				CommonConstants.getSetting(name + ".password", ""));
	}
}
