package ibase.webitm.ejb;

import ibase.system.config.ConnDriver;
import ibase.utility.UserInfoBean;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;
import java.sql.Connection;

/**
 * Base of the action handler beans: the session user that the host sets, and the connection to
 * the "Driver" data source.
 */
public class ActionHandlerEJB
{
	private UserInfoBean userInfo;

	/**
	 * The screen's action; each bean that has one overrides it.
	 */
	public String actionHandler(String tranId, String xtraParams, String forcedFlag)
			throws RemoteException, ITMException
	{
		// Beans without their own action fail when called, wrapped so callers see an ITMException
		// like any other failure.
		throw new ITMException(new UnsupportedOperationException(getClass().getName() + " has no action handler"));
	}

	public UserInfoBean getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo)
	{
		this.userInfo = userInfo;
	}

	/**
	 * A new connection to the "Driver" data source with auto-commit off: the bean commits or rolls
	 * back.
	 */
	public Connection getConnection() throws ITMException
	{
		try
		{
			Connection conn = new ConnDriver().getConnectDB("Driver");
			// Each call opens a new connection, which the caller must close.
			conn.setAutoCommit(false);
			return conn;
		}
		catch (Exception e)
		{
			throw new ITMException(e);
		}
	}
}
