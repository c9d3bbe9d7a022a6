/*
 * Declares the remote EJB view, extending ValidatorRemote, of the validation and item-change
 * calls, each in an XML-string form and a Document form.
 */
package ibase.webitm.ejb.sys;

import ibase.webitm.ejb.ValidatorRemote;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

@javax.ejb.Remote
public interface TrackActivityMasterRemote extends ValidatorRemote 
{
	/**
	 * No no-argument wfValData is declared in this view, so remote callers pass form data every
	 * time.
	 */
	public String wfValData(String xmlString, String xmlString1,String xmlString2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	/**
	 * The first two parameters are named dom1 then dom, so callers must match documents by
	 * position, not by name.
	 */
	public String wfValData(Document dom1,Document dom, Document dom2, String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String itemChanged(String xmlString,String xmlString1, String xmlString2,String objContext, String objContext2, String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String itemChanged(Document dom,Document dom1, Document dom2,Document dom3,String objContext, String objContext2, String editFlag, String xtraParams) throws RemoteException, ITMException;
}
