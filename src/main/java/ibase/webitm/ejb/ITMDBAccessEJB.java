package ibase.webitm.ejb;

import ibase.webitm.utility.ITMException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reads the application's messages.
 */
public class ITMDBAccessEJB
{
	/**
	 * The text of message errCode from the messages table, or errCode itself when there is none.
	 */
	public String getErrorString(String fieldName, String errCode, String userId, String errFields, Connection conn)
			throws ITMException
	{
		// Only errCode is used; fieldName, userId and errFields are ignored, and conn stays open
		// for the caller.
		try (PreparedStatement pstmt = conn.prepareStatement("select msg_str from messages where msg_no = ?"))
		{
			pstmt.setString(1, errCode);
			try (ResultSet rs = pstmt.executeQuery())
			{
				return rs.next() ? rs.getString(1) : errCode;
			}
		}
		catch (Exception e)
		{
			throw new ITMException(e);
		}
	}
}
