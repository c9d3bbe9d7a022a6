/*
 * Declares the local view of a validator, extending ValidatorLocal, with wfValData and
 * itemChanged, each offered as an XML-string form and a parsed Document form returning a String.
 */
package ibase.webitm.ejb.sys;

import ibase.webitm.ejb.ValidatorLocal;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

@javax.ejb.Local
public interface WorkFlowResetLocal extends ValidatorLocal
{
	public String wfValData(String xmlString,String xmlString1, String xmlString2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	public String wfValData(Document dom,Document dom1, Document dom2,String editFlag, String xtraParams, String tranId) throws RemoteException, ITMException;
	/**
	 * Unlike wfValData, itemChanged takes no tranId; its Document form takes three documents plus
	 * the two object-context strings.
	 */
	public String itemChanged(String xmlString,String xmlString1, String xmlString2,String objContext, String objContext2, String editFlag, String xtraParams) throws RemoteException, ITMException;
	public String itemChanged(Document dom,Document dom1, Document dom2,String objContext, String objContext2, String editFlag, String xtraParams) throws RemoteException, ITMException;
}
