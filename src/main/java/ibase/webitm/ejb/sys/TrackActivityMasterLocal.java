/*
 * Declares the local EJB view of a validator, extending ValidatorLocal with workflow validation
 * and item-change calls. Each operation comes in an XML-string form and a parsed Document form,
 * and every method returns a String.
 */
package ibase.webitm.ejb.sys;

import ibase.webitm.ejb.ValidatorLocal;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

@javax.ejb.Local
public interface TrackActivityMasterLocal extends ValidatorLocal
{
	/**
	 * Takes no form data, unlike the other wfValData overloads.
	 */
	public String wfValData() throws RemoteException, ITMException;
	public String wfValData(String xmlString,String xmlString1, String xmlString2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String wfValData(Document dom,Document dom1, Document dom2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String itemChanged(String xmlString,String xmlString1, String xmlString2,String objContext, String objContext2, String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	/**
	 * The Document form takes four documents and no tranId, while the string form takes three
	 * strings plus tranId.
	 */
	public String itemChanged(Document dom,Document dom1, Document dom2,Document dom3,String objContext, String objContext2, String editFlag, String xtraParams) throws RemoteException, ITMException;
}
