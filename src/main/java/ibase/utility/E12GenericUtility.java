package ibase.utility;

/**
 * Helpers for the request data that the screens hand to the beans.
 */
public class E12GenericUtility
{
	/**
	 * The value of one name in xtraParams, a list of name=value pairs joined by '~', such as
	 * "loginCode=E0001~enterprise=ENT1"; "" when the name is not there.
	 */
	public String getValueFromXTRA_PARAMS(String xtraParams, String name)
	{
		if (xtraParams != null)
		{
			for (String pair : xtraParams.split("~"))
			{
				int eq = pair.indexOf('=');
				// eq > 0 skips pairs with no '=' or an empty name; the first matching pair wins,
				// and the value may hold further '='.
				if (eq > 0 && pair.substring(0, eq).trim().equals(name))
				{
					return pair.substring(eq + 1).trim();
				}
			}
		}
		return "";
	}

	/**
	 * The application's date pattern (SimpleDateFormat), setting APPL_DATE_FORMAT.
	 */
	public String getApplDateFormat()
	{
		return CommonConstants.getSetting("APPL_DATE_FORMAT", null);
	}
}
