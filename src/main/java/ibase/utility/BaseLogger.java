package ibase.utility;

/**
 * The application log: each line goes to standard output with its level and the session user's
 * enterprise.
 */
public class BaseLogger
{
	public static void log(String level, UserInfoBean userInfo, String context, String message)
	{
		// A null user logs an empty enterprise; context is never printed.
		String user = userInfo == null ? "" : userInfo.getEnterprise();
		System.out.println("[" + level + "][" + user + "] " + message);
	}
}
