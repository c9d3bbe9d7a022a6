package ibase.utility;

/**
 * The session user, filled by the host when the user logs in.
 */
public class UserInfoBean
{
	/**
	 * Both fields are fixed at construction; another session user needs a new object.
	 */
	private final String enterprise;
	private final String transDB;

	public UserInfoBean(String enterprise, String transDB)
	{
		this.enterprise = enterprise;
		this.transDB = transDB;
	}

	public String getEnterprise()
	{
		return enterprise;
	}

	/** The name of the user's data source, as ConnDriver.getConnectDB takes it. */
	public String getTransDB()
	{
		return transDB;
	}

	@Override
	public String toString()
	{
		return "UserInfoBean[enterprise=" + enterprise + ", transDB=" + transDB + "]";
	}
}
