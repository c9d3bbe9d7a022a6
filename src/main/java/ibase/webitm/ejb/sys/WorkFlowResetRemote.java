/*
 * Declares the remote view, extending ValidatorRemote, of the same wfValData and itemChanged
 * calls, each accepting either XML strings or parsed Document objects.
 */
package ibase.webitm.ejb.sys;

import ibase.webitm.ejb.ValidatorRemote;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

@javax.ejb.Remote
public interface WorkFlowResetRemote extends ValidatorRemote 
{
	public String wfValData(String xmlString, String xmlString1,String xmlString2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String wfValData(Document dom,Document dom1, Document dom2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	/**
	 * itemChanged, unlike wfValData, has no tranId parameter, and both of its forms take three
	 * inputs plus two object-context strings.
	 */
	public String itemChanged(String xmlString, String xmlString1, String xmlString2,String objContext, String objContext2, String editFlag, String xtraParams) throws RemoteException, ITMException;
	public String itemChanged(Document dom, Document dom1, Document dom2,String objContext, String objContext2, String editFlag, String xtraParams) throws RemoteException, ITMException;
}
