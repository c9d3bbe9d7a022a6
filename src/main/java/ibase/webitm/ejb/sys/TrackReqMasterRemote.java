/*
 * Declares the remote EJB view, extending ValidatorRemote, of the same validation and item-change
 * calls, offered for XML strings and for Document objects.
 */
package ibase.webitm.ejb.sys;

import ibase.webitm.ejb.ValidatorRemote;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

@javax.ejb.Remote
public interface TrackReqMasterRemote extends ValidatorRemote 
{
	/**
	 * This remote view has no parameterless wfValData, so every validation call supplies form
	 * data.
	 */
	public String wfValData(String xmlString, String xmlString1,String xmlString2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	/**
	 * The first two Document parameters are named dom1 then dom; their position decides which
	 * document is which.
	 */
	public String wfValData(Document dom1,Document dom, Document dom2, String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String itemChanged(String xmlString,String xmlString1, String xmlString2,String objContext, String objContext2, String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String itemChanged(Document dom,Document dom1, Document dom2,Document dom3,String objContext, String objContext2, String editFlag, String xtraParams) throws RemoteException, ITMException;
}
