/*
 * Toggles a user's account lock: actionHandler reads the acct_lock flag of the user whose code
 * equals tranId, and callEXTWebService passes that flag, with the user's enterprise and
 * transaction database, to a setToggleUserLock operation. That operation runs in-process when
 * TOMCAT_HOME equals the licence URL setting, and otherwise through an HTTP GET made with Unirest.
 * A non-empty reply is returned to the caller, otherwise an empty string. Failures are wrapped in
 * ITMException.
 */
package ibase.webitm.ejb.sys;

import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.mashape.unirest.request.HttpRequest;

import ibase.system.config.ConnDriver;
import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.utility.UserInfoBean;
import ibase.webitm.ejb.ActionHandlerEJB;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class UserAccountsLock extends ActionHandlerEJB {

	E12GenericUtility genericUtility = new E12GenericUtility();

	@Override
	public String actionHandler(String tranId, String xtraParams, String forcedFlag)
			throws RemoteException, ITMException {

		Connection conn = null;
		PreparedStatement pstmt = null;
		String retString = "";
		String sql = "", acctLock="";
		ResultSet rs = null;
		try {
			ConnDriver connDriver = null;
			connDriver = new ConnDriver();
			conn = connDriver.getConnectDB("Driver");
			// Auto-commit is turned off so that the rollback in the catch block applies to this
			// connection.
			conn.setAutoCommit(false);
			connDriver = null;
			BaseLogger.log("3", getUserInfo(), null, "tranId[" + tranId + "]connection[" + conn + "]");

			sql = "select acct_lock from users where code = ? ";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, tranId);
			rs = pstmt.executeQuery();

			// Only the first matching row is read; if no user has this code, acctLock stays an
			// empty string and that empty value is still sent on.
			if (rs.next()) {
				acctLock = rs.getString("acct_lock");
			}
			rs.close();
			rs = null;
			pstmt.close();
			pstmt = null;

			BaseLogger.log("3", getUserInfo(), null, "acctLock...["+acctLock+"]");

			// UserInfor To be Passed
			UserInfoBean userInfo = getUserInfo();
			
			BaseLogger.log("3", getUserInfo(), null, "userInfo...["+userInfo+"]");
			BaseLogger.log("3", getUserInfo(), null, "acctLock...["+acctLock+"]");

			// The toggle is requested only when both a tranId and a user context exist; otherwise
			// control falls through to return the empty retString.
			if(tranId != null && userInfo != null)
			{	
				String responseStr = callEXTWebService(tranId, acctLock, userInfo);
				BaseLogger.log("3", getUserInfo(), null, "responseStr...["+responseStr+"]");
				if(responseStr.length() > 0){
					BaseLogger.log("3", getUserInfo(), null, "return responseStr...["+responseStr+"]");
					return responseStr;
				}
			}

		} catch (Exception e) {
			// A rollback failure is ignored so that the original exception is the one wrapped and
			// thrown.
			try{
				conn.rollback();
			}catch(Exception ex){}
			e.printStackTrace();
			BaseLogger.log("3", getUserInfo(), null, "Exception ::" + e.getMessage());
			throw new ITMException(e);
		} finally {
			try {
				BaseLogger.log("3", getUserInfo(), null, "---COMMITTED==");

				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
				if (conn != null) {
					if (!conn.isClosed()) {
						conn.close();
						conn = null;
					}
				}
			} catch (Exception e) {
				BaseLogger.log("3", getUserInfo(), null, e.getMessage());
				throw new ITMException(e);
			}
		}

		BaseLogger.log("3", getUserInfo(), null, "Returning Result ::" + retString);
		return retString;
	}

	/**
	 * Returns the toggle result text unchanged. Enterprise and transDb pass through checkNull
	 * first, so null, "null" or "undefined" reach the service as empty strings.
	 */
	private String callEXTWebService(String tranId, String acctLock, UserInfoBean userInfoBean) throws ITMException {

		BaseLogger.log("2", null, null, "Calling EXTWebService.................");
		String returnValue = "";
		String LICENCE_AUTH_URL = CommonConstants.getSetting("LICENCE_AUTH_URL", "https://licence-host.example");
		
		try {
			String enterprise = checkNull(userInfoBean.getEnterprise());
			String transDb  = checkNull(userInfoBean.getTransDB());
			
			BaseLogger.log("3", getUserInfo(), null, "enterprise ::" + enterprise);
			BaseLogger.log("3", getUserInfo(), null, "transDb ::" + transDb);
			
			// TOMCAT_HOME is set up before use because the equals call below would throw on a null
			// value.
			if (CommonConstants.TOMCAT_HOME == null || CommonConstants.TOMCAT_HOME.length() == 0) {
				CommonConstants.setIBASEHOME();
			}
			
			// When TOMCAT_HOME equals the licence URL setting, ibase.webitm.ejb.UserAccountsLock
			// is called directly instead of going over HTTP.
			if (CommonConstants.TOMCAT_HOME.equals(LICENCE_AUTH_URL)) {
				ibase.webitm.ejb.UserAccountsLock userAccountsLock= new ibase.webitm.ejb.UserAccountsLock();
				returnValue = userAccountsLock.setToggleUserLock(tranId,enterprise,acctLock,transDb);
			} else {

				String EXT_WEB_SERVICE_URL = LICENCE_AUTH_URL;
				String extWebServiceURI =  "/ibase/rest/E12ExtService/setToggleUserLock";
				
				extWebServiceURI = EXT_WEB_SERVICE_URL + extWebServiceURI;
				BaseLogger.log("3", null, null,
						"[USerActivationEJB]Service url :[" + extWebServiceURI + "]");

				String APPLICATION_JSON = "application/json";

				// Builds a GET to the licence URL plus the fixed REST path, with the four values
				// as query parameters; a tranId of U01 adds tranId=U01 to the query.
				HttpRequest extServiceReq = Unirest
						.get(extWebServiceURI)
						.header("Content-Type", APPLICATION_JSON)
						.queryString("enterprise", enterprise)
						.queryString("acctLock", acctLock)
						.queryString("tranId", tranId)
						.queryString("transDb", transDb)
						.getHttpRequest();

				HttpResponse<String> extServiceResp = extServiceReq.asString();
				BaseLogger.log("3", null, null,
						"extServiceResp.getStatus()[" + extServiceResp.getStatus() + "]");
				BaseLogger.log("3", null, null,
						"extServiceResp.getBody()[" + extServiceResp.getBody() + "]");

				String extServiceObj = extServiceResp.getBody().toString();
				BaseLogger.log("3", null, null,
						"extServiceObj[" + extServiceObj + "]");

				returnValue = extServiceObj;
			} 
			
			return returnValue;
		} catch (UnirestException urex) {
			System.err.println("Exception :UserActiviationEJB :callEXTWebService :\n" + urex.getMessage());
			throw new ITMException(urex);
		} catch (ITMException itme) {
			throw itme;
		} catch (Exception e) {
			System.err.println("Exception :UserActiviationEJB :callEXTWebService :\n" + e.getMessage());
			throw new ITMException(e);
		}
	}
	/**
	 * Maps null, or the text null or undefined in any letter case, to an empty string and trims
	 * anything else, so " E1 " becomes "E1" and "NULL" becomes "".
	 */
	private static String checkNull(String input) {
		if (input == null || "null".equalsIgnoreCase(input) || "undefined".equalsIgnoreCase(input)) {
			input = "";
		}
		return input.trim();
	}
}
