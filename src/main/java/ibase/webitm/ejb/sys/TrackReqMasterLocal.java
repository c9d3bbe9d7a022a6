/*
 * Declares the local EJB view of a validator, extending ValidatorLocal, that exposes workflow
 * validation and item-change handling. Each call accepts either raw XML strings or parsed Document
 * objects and answers with a String.
 */
package ibase.webitm.ejb.sys;

import ibase.webitm.ejb.ValidatorLocal;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

@javax.ejb.Local
public interface TrackReqMasterLocal extends ValidatorLocal
{
	/**
	 * Overload that receives no document or context input at all.
	 */
	public String wfValData() throws RemoteException, ITMException;
	public String wfValData(String xmlString,String xmlString1, String xmlString2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String wfValData(Document dom,Document dom1, Document dom2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String itemChanged(String xmlString,String xmlString1, String xmlString2,String objContext, String objContext2, String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	/**
	 * Here four documents are passed and tranId is left out, unlike the string itemChanged above.
	 */
	public String itemChanged(Document dom,Document dom1, Document dom2,Document dom3,String objContext, String objContext2, String editFlag, String xtraParams) throws RemoteException, ITMException;
}
