/*
 * Declares the local view of an action handler with two confirm overloads keyed by a transaction
 * id; the second also takes a java.sql.Connection from the caller.
 */
package ibase.webitm.ejb.sys;

import ibase.webitm.ejb.ActionHandlerLocal;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;
import java.sql.Connection;

@javax.ejb.Local
public interface WorkFlowResetConfLocal extends ActionHandlerLocal {
	public String confirm(String tranID, String xtraParams, String forcedFlag) throws RemoteException, ITMException;

	public String confirm(String tranID, String xtraParams, String forcedFlag, Connection conn)
			throws RemoteException, ITMException;
}
