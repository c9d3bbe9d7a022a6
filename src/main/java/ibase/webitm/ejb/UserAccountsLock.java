package ibase.webitm.ejb;

import ibase.system.config.ConnDriver;
import ibase.webitm.utility.ITMException;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The licence host's side of the user account lock: it flips users.acct_lock.
 */
public class UserAccountsLock
{
	/**
	 * On data source transDb, sets the user's acct_lock to the other state of acctLock ('Y' is
	 * locked; anything else counts as unlocked, so it locks) and commits.
	 */
	public String setToggleUserLock(String userCode, String enterprise, String acctLock, String transDb) throws ITMException
	{
		// A null acctLock counts as unlocked, so the user gets locked.
		String newLock = "Y".equals(acctLock) ? "N" : "Y";
		try (Connection conn = new ConnDriver().getConnectDB(transDb);
				PreparedStatement pstmt = conn.prepareStatement("update users set acct_lock = ? where code = ?"))
		{
			conn.setAutoCommit(false);
			pstmt.setString(1, newLock);
			pstmt.setString(2, userCode);
			// No row means an unknown user code: roll back and report it rather than throw.
			if (pstmt.executeUpdate() == 0)
			{
				conn.rollback();
				return "User [" + userCode + "] not found";
			}
			conn.commit();
			return "User [" + userCode + "] " + ("Y".equals(newLock) ? "locked" : "unlocked");
		}
		catch (Exception e)
		{
			throw new ITMException(e);
		}
	}
}
