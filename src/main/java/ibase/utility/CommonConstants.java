package ibase.utility;

import java.io.InputStream;
import java.util.Properties;

/**
 * Server-wide values, read from the settings file ibase.properties on the class path. A Java system
 * property of the same name wins over the file.
 */
public class CommonConstants
{
	private static final Properties SETTINGS = new Properties();

	/**
	 * This block must stay above DB_NAME: static initializers run in order, and DB_NAME reads
	 * SETTINGS.
	 */
	static
	{
		try (InputStream in = CommonConstants.class.getResourceAsStream("/ibase.properties"))
		{
			// The file may be absent.
			if (in != null)
			{
				SETTINGS.load(in);
			}
		}
		catch (Exception e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	/** This server's home; set by setIBASEHOME(). */
	public static String TOMCAT_HOME = null;
	/** The data source that transaction ids are generated on. */
	public static String DB_NAME = getSetting("DB_NAME", null);

	/**
	 * Sets TOMCAT_HOME from the settings, else to the working folder, so it is never left null.
	 */
	public static void setIBASEHOME()
	{
		TOMCAT_HOME = getSetting("TOMCAT_HOME", System.getProperty("user.dir"));
	}

	/**
	 * The setting of that name: the system property, else the settings file, else defaultValue.
	 */
	public static String getSetting(String name, String defaultValue)
	{
		// Read on each call, so a system property set later still wins.
		return System.getProperty(name, SETTINGS.getProperty(name, defaultValue));
	}
}
