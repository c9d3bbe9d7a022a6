/*
 * Declares the remote view of the same two confirm overloads, one using its own handling and one
 * taking a caller-supplied java.sql.Connection.
 */
package ibase.webitm.ejb.sys;

import ibase.webitm.ejb.ActionHandlerRemote;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;
import java.sql.Connection;

@javax.ejb.Remote
public interface WorkFlowResetConfRemote extends ActionHandlerRemote {
	public String confirm(String tranID, String xtraParams, String forcedFlag) throws RemoteException, ITMException;

	public String confirm(String tranID, String xtraParams, String forcedFlag, Connection conn)
			throws RemoteException, ITMException;
}
