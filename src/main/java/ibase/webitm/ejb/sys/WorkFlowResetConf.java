/*
 * Confirms a workflow reset transaction. The reset row in workflow_reset gives a ref_ser/ref_id
 * pair. Every matching row of wf_prc_status, wf_prc_data and obj_sign_trans is copied into its
 * _reset table, each copy under a new id from generateTranId, and then the source rows are
 * deleted. The reset row is then marked confirmed and a message text is returned. The
 * three-argument confirm opens the connection, runs the four-argument confirm on it, and commits
 * or rolls back by that text; the four-argument form never commits.
 */
package ibase.webitm.ejb.sys;

import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.webitm.ejb.ActionHandlerEJB;
import ibase.webitm.ejb.ITMDBAccessEJB;
import ibase.webitm.ejb.dis.DistCommon;
import ibase.webitm.ejb.fin.FinCommon;
import ibase.webitm.utility.ITMException;
import ibase.webitm.utility.TransIDGenerator;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class WorkFlowResetConf extends ActionHandlerEJB implements WorkFlowResetConfLocal,WorkFlowResetConfRemote 
{
	/**
	 * Built once per bean instance and shared by all calls on it.
	 */
	FinCommon finCommon	    = new FinCommon();
	DistCommon distCommon   = new DistCommon();
	E12GenericUtility genericUtility	= new E12GenericUtility();
	ITMDBAccessEJB itmDBAccessEJB 		= new ITMDBAccessEJB();	
	/**
	 * The four-argument confirm declares its own local errCode, so nothing in this class assigns
	 * this field.
	 */
	String errCode					    = "";
	
	/**
	 * Entry point that owns the connection: it gets one, delegates the work, then decides commit
	 * or rollback from the returned text and always closes the connection.
	 */
	public String confirm(String tranID, String xtraParams, String forcedFlag)
			throws RemoteException, ITMException {
		BaseLogger.log("3", getUserInfo(), null, "----------------confirmed1 method ---through button-----");
		String retString = "";
		Connection conn		= null;

		try {
			conn = getConnection();
			// Same transaction as the work: nothing is committed inside the delegate, so the
			// finally block below decides the outcome.
			retString = confirm(tranID, xtraParams, forcedFlag, conn);
			BaseLogger.log("3", getUserInfo(), null, "----------------confirmed1 @@-----"+retString);
		} catch (Exception e) {
			// The rollback runs before the original exception is wrapped, so work done on this
			// connection is undone whatever failed; with no connection there is nothing to undo.
			try 
			{
				if (conn != null)
				{
					conn.rollback();
				}
			} catch (Exception ec) 
			{
				// A failed rollback is wrapped and thrown in place of the exception that started
				// this handler.
				ec.printStackTrace();
				throw new ITMException(ec);
			}
			BaseLogger.log("3", getUserInfo(), null, "Exception in [ Confirmation] " + "confirm " + e.getMessage());
			e.printStackTrace();
			throw new ITMException(e);
		}
		finally
		{
			try
			{
				// Commit only when the confirmation message reports success
				if ( retString != null && retString.trim().length()>0 ) 
				{
					// Any non-empty text without "Successfully", such as a string from
					// generateTranId containing "ERROR", leads to rollback; an empty string leads
					// to neither commit nor rollback before close.
					if ( retString.indexOf("Successfully") > -1 )
					{
						BaseLogger.log("3", getUserInfo(), null, "Transaction commited111.............from BalTransferConf");
						conn.commit();
					}
					else
					{
						BaseLogger.log("3", getUserInfo(), null, "CONNECTION Rollbacking......................................");
							
						conn.rollback();
						BaseLogger.log("3", getUserInfo(), null, "CONNECTION Rollback......................................");
					}
				}
				// Closing runs on success, failure and empty result alike, so the connection never
				// outlives this call.
				if (conn != null && !(conn.isClosed())) 
				{
					conn.close();
					conn = null;
				}
			}
			catch(Exception ef)
			{
				BaseLogger.log("3", getUserInfo(), null, ef.getMessage());
				ef.printStackTrace();
				throw new ITMException(ef);
			}
		}
		return retString;
	}

	/**
	 * Does the reset on the caller's connection and leaves commit to the caller. It returns ""
	 * when tranId is blank, or when the final update touches no row. It returns the generator's
	 * text when an id cannot be made, and the looked-up message otherwise. Any exception rolls
	 * back the connection and is rethrown as ITMException.
	 */
	public String confirm(String tranId, String xtraParams, String forcedFlag , Connection conn) throws RemoteException,
			ITMException {
		BaseLogger.log("3", getUserInfo(), null, "----------------confirmed method ( confirm2)---- with Connection-----");
		String sql = "", confirm ="", loginCode="", refSer="", refId = "", tranIdPD = "", xmlString = "", errString = "";

		int cnt = 0;
		Timestamp currentdate = null;
		String errCode = "";
		
		HashMap sqlMap=new HashMap();
		HashMap dtlEditMap=null;
		// Grows by one for each row added to a batch and for each delete step; it is printed
		// before the final update.
		int counter=0;
		ArrayList keyCol= new ArrayList();
		
		SQLXML SQLXMLdata = null;
		PreparedStatement pstmtdata = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null ;
		
		try {
			System.out.println("@@@Transaction id"+tranId);
			currentdate = new Timestamp(System.currentTimeMillis());
			// Stored later as emp_code__aprv, the approver of the reset.
			loginCode = genericUtility.getValueFromXTRA_PARAMS(xtraParams,"loginCode");
			//Getting data from worklflow trnsaction after putting for verification
			if (tranId != null && tranId.trim().length() > 0) {
				sql = "select ref_ser,ref_id from workflow_reset where tran_id = ? ";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, tranId);
				rs = pstmt.executeQuery();
				// Only the first matching row is read; with none, refSer and refId keep their
				// empty values and the copy steps below are skipped.
				if (rs.next()) 
				{
					refSer = rs.getString("ref_ser");
					refId = rs.getString("ref_id");
				}
				rs.close();
				rs = null;
				pstmt.close();
				pstmt = null;
				// Both keys must be non-blank, so a half-filled reset row moves nothing.
				if (refSer != null && refSer.trim().length() > 0 && refId != null && refId.trim().length() > 0) 
				{
					// Copy data from wf_prc_status to wf_prc_status_reset
					sql = "select count(*) from wf_prc_status where ref_ser = ? and ref_id = ? ";
					pstmt = conn.prepareStatement(sql);
					pstmt.setString(1, refSer.trim());
					pstmt.setString(2, refId.trim());
					rs = pstmt.executeQuery();
					if (rs.next())
					{
						// The count only gates the copy: with zero rows, no insert or delete is
						// prepared for this table.
						cnt = rs.getInt(1);
					}
					rs.close();
					rs = null;
					pstmt.close();
					pstmt = null;
					
					if ( cnt > 0 ) 
					{						
						String sqlprcstatus = "Insert into wf_prc_status_reset "
												+"(TRAN_ID,PROCESS_ID,INSTANCE_ID,ACTIVITY_ID,PROCESS_STATUS,STATUS_DATE,ROLE_CODE__INIT,ENTITY_CODE__INIT,ROLE_CODE__PERF,ENTITY_CODE__PERF,"
												+"ROLE_CODE__PERF_ACT,ENTITY_CODE__PERF_ACT,ENTITY_TYPE__PERF_ACT,OBJ_NAME,REF_SER,REF_ID,STATUS_REMARKS,SEQ_ID,PREVIOUS_ACTIVITY,ERR_STATUS,"
												+"EVAL_DETAIL,WF_ABORT,RETRY_COUNTER,ACT_START_DATE,ACTIVITY_DESCR,ACT_END_DATE,PROCESS_BUSY,ACTION_INFO)"
												+" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
						// Prepared once and reused for every row as a batch; its 28 placeholders
						// follow the column list in order, and the setters below fill them by
						// position.
						pstmtdata = conn.prepareStatement(sqlprcstatus);
						System.out.println("@@@ sql query status"+sqlprcstatus);			
						sql = "select * from wf_prc_status where ref_ser = ? and ref_id = ? ";				
						pstmt = conn.prepareStatement(sql);
						pstmt.setString(1, refSer.trim());
						pstmt.setString(2, refId.trim());
						rs = pstmt.executeQuery();
						while(rs.next())
						{
							// Called once per source row, so each copied row is keyed by its own
							// generated id rather than by the workflow_reset tran id.
							tranIdPD = generateTranId("w_workflow_reset", refSer, refId, conn);
							if(tranIdPD.indexOf("ERROR") > -1)
							{
								// The batch for this table is never executed; deletes already run
								// for earlier tables stay pending on the connection, and the
								// finally block closes the open statements.
								return tranIdPD;
							}
							System.out.println("@@@Transaction generated id"+tranIdPD);
							pstmtdata.setString(1, tranIdPD);
							pstmtdata.setString(2, rs.getString("PROCESS_ID"));
							pstmtdata.setString(3, rs.getString("INSTANCE_ID"));
							pstmtdata.setString(4, rs.getString("ACTIVITY_ID"));
							pstmtdata.setString(5, rs.getString("PROCESS_STATUS"));
							pstmtdata.setTimestamp(6, rs.getTimestamp("STATUS_DATE"));
							pstmtdata.setString(7, rs.getString("ROLE_CODE__INIT"));
							pstmtdata.setString(8, rs.getString("ENTITY_CODE__INIT"));
							pstmtdata.setString(9, rs.getString("ROLE_CODE__PERF"));
							pstmtdata.setString(10, rs.getString("ENTITY_CODE__PERF"));
							pstmtdata.setString(11, rs.getString("ROLE_CODE__PERF_ACT"));
							pstmtdata.setString(12, rs.getString("ENTITY_CODE__PERF_ACT"));
							pstmtdata.setString(13, rs.getString("ENTITY_TYPE__PERF_ACT"));
							pstmtdata.setString(14, rs.getString("OBJ_NAME"));
							pstmtdata.setString(15, rs.getString("REF_SER"));
							pstmtdata.setString(16, rs.getString("REF_ID"));
							pstmtdata.setString(17, rs.getString("STATUS_REMARKS"));
							pstmtdata.setString(18, rs.getString("SEQ_ID"));
							pstmtdata.setString(19, rs.getString("PREVIOUS_ACTIVITY"));
							pstmtdata.setString(20, rs.getString("ERR_STATUS"));
							pstmtdata.setString(21, rs.getString("EVAL_DETAIL"));
							pstmtdata.setString(22, rs.getString("WF_ABORT"));
							pstmtdata.setString(23, rs.getString("RETRY_COUNTER"));
							pstmtdata.setTimestamp(24,rs.getTimestamp("ACT_START_DATE"));
							pstmtdata.setString(25, rs.getString("ACTIVITY_DESCR"));
							pstmtdata.setTimestamp(26,rs.getTimestamp("ACT_END_DATE"));
							pstmtdata.setString(27, rs.getString("PROCESS_BUSY"));
							pstmtdata.setString(28, rs.getString("ACTION_INFO"));
							
							pstmtdata.addBatch();
							// Clearing after addBatch makes sure no value from one row carries
							// into the next.
							pstmtdata.clearParameters();
							counter++;
						}
						// executeBatch gives one count per batched row, so three status rows give
						// an array of length 3.
						int [] updcount = pstmtdata.executeBatch();
						BaseLogger.log("3", getUserInfo(), null, "Data insert wf_prc_data count ["+updcount.length+"]");
						pstmtdata.close();
						pstmtdata = null;
										
					// Deletes only after the copies were sent, using the same trimmed keys as the
					// select, so the rows removed are the ones just copied unless others were
					// added meanwhile.
					if (updcount.length > 0) 
					{							
							sql = ""; 
							sql ="Delete from  wf_prc_status where ref_ser = ? and ref_id = ? ";
							pstmt = conn.prepareStatement(sql);
							pstmt.setString(1, refSer.trim());
							pstmt.setString(2, refId.trim());
							int i = pstmt.executeUpdate() ;
							BaseLogger.log("3", getUserInfo(), null, "wf_prc_status deleted Successfully@@@@@@@@@@@@@@@@@@@"+i);
							pstmt.close();
							pstmt = null; 
							counter++;
						}
					}					
					// Reset so the count from the previous table cannot open the next table's copy
					// step.
					cnt = 0;
					
					// Copy data from wf_prc_data to wf_prc_data_reset
						sql = "select count(*) from wf_prc_data where ref_ser = ? and ref_id = ? ";
						pstmt = conn.prepareStatement(sql);
						pstmt.setString(1, refSer.trim());
						pstmt.setString(2, refId.trim());
						rs = pstmt.executeQuery();
						if (rs.next())
						{
							cnt = rs.getInt(1);
						}
						rs.close();
						rs = null;
						pstmt.close();
						pstmt = null;
						
						
						if ( cnt > 0 ) 
						{
							// XmlType(?) turns the bound text back into an XML value on insert;
							// eight placeholders in column order.
							String sqlprcdata = "Insert into wf_prc_data_reset "
									+ "(TRAN_ID,PROCESS_ID,INSTANCE_ID,ARGUMENT_ID,ARGUMENT_VALUE,REF_SER,REF_ID,ARGUMENT_VALUE_XML)"
									+ " values (?,?,?,?,?,?,?,XmlType(?))";
							
							pstmtdata = conn.prepareStatement(sqlprcdata);
							System.out.println("@@@ sql qyery data "+sqlprcdata);
							
							// getClobval reads the XML column as text, which is then bound as a
							// string into the XmlType(?) placeholder of the insert.
							sql = "select  wfc.PROCESS_ID,wfc.INSTANCE_ID,wfc.ARGUMENT_ID,wfc.ARGUMENT_VALUE,wfc.REF_SER," +
									"wfc.REF_ID, wfc.ARGUMENT_VALUE_XML.getClobval() AS ARGUMENT_VALUE_XML from " +
									"wf_prc_data wfc where wfc.ref_ser = ? and wfc.ref_id = ?";
							pstmt = conn.prepareStatement(sql);
							pstmt.setString(1, refSer.trim());
							pstmt.setString(2, refId.trim());
							System.out.println("@@@XMLTYPe id"+pstmt);
							rs = pstmt.executeQuery();
							System.out.println("@@@pstmt id"+pstmt);
							while(rs.next())
							{
								tranIdPD = generateTranId("w_workflow_reset", refSer, refId, conn);	
																
								if(tranIdPD.indexOf("ERROR") > -1)
								{
									return tranIdPD;
								}
								pstmtdata.setString(1,tranIdPD);
								pstmtdata.setString(2,rs.getString("PROCESS_ID"));
								pstmtdata.setString(3,rs.getString("INSTANCE_ID"));
								pstmtdata.setString(4,rs.getString("ARGUMENT_ID"));
								// ARGUMENT_VALUE is moved as a Blob rather than as a string,
								// unlike the other columns.
								pstmtdata.setBlob(5,rs.getBlob("ARGUMENT_VALUE"));
								pstmtdata.setString(6,rs.getString("REF_SER"));
								pstmtdata.setString(7,rs.getString("REF_ID"));
								
								String xmlstring = rs.getString("ARGUMENT_VALUE_XML");
								
								System.out.println("@@@XMLTYPe idxmlstring"+xmlstring);												
								
								pstmtdata.setString(8,xmlstring);  
								
								pstmtdata.addBatch();
								pstmtdata.clearParameters();
								counter++;
							}
							// Declared in this block's own scope, separate from the status-table
							// array above.
							int [] updcount = pstmtdata.executeBatch();
						BaseLogger.log("3", getUserInfo(), null, "Data insert wf_prc_data count ["+updcount.length+"]");
							pstmtdata.close();
							pstmtdata = null;
							
							// Delete follows the same pattern as for wf_prc_status: only after the
							// batch has run.
							if (updcount.length > 0) 
							{							
								sql = ""; 
								sql ="Delete from  wf_prc_data where ref_ser = ? and ref_id = ? ";
								pstmt = conn.prepareStatement(sql);
								pstmt.setString(1, refSer.trim());
								pstmt.setString(2, refId.trim());
								int i = pstmt.executeUpdate() ;
							BaseLogger.log("3", getUserInfo(), null, "wf_prc_data deleted Successfully@@@@@@@@@@@@@@@@@@@"+i);
								pstmt.close();
								pstmt = null; 
								counter++;
							}
							
						}
						// Cleared again before the signature-table count.
						cnt = 0;
						
					//Copy Data from obj_sign_trans to obj_sign_trans_reset
						sql = "select count(*) from obj_sign_trans where ref_ser = ? and ref_id = ? ";
						pstmt = conn.prepareStatement(sql);
						pstmt.setString(1, refSer.trim());
						pstmt.setString(2, refId.trim());
						rs = pstmt.executeQuery();
						if (rs.next()) 
						{
							cnt = rs.getInt(1);
						}
						rs.close();
						rs = null;
						pstmt.close();
						pstmt = null;
					
						if ( cnt > 0 ) 
						{
							// 29 placeholders; the last one wraps the XML text in XmlType as in
							// the wf_prc_data insert.
							String sqlprcobj = "Insert into obj_sign_trans_reset (TRAN_ID,REF_SER,REF_ID,LINE_NO,SIGN_FOR,ROLE_CODE__SIGN,SIGN_DATE,"
												+ "USER_ID__SIGN,SIGN_REMARKS,CERT_NO,SIGN_STATUS,TITLE,EMP_CODE,CREATE_DATE,TRANS_INFO,"
												+"ROLE_TYPE,ROLE_ENTITY,ENTITY_CODE,PRC_INST__WF,MSG_FRM_FNAME,CONTEXT_1,CONTEXT_2,CONTEXT_3,"
												+ "RIGHTS_CHAR_SIGN,USER_INPUT,OBJ_NAME,RE_AUTH_OPT,SIGN_REASON,TRANS_INFO_XML)"
												+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,XmlType(?))";
						
							pstmtdata = conn.prepareStatement(sqlprcobj);
							System.out.println("@@@ sql qyery data "+sqlprcobj);
							// Columns are listed by name so that TRANS_INFO_XML can be read as
							// text through getClobval.
							sql = "select ost.REF_SER,ost.REF_ID,ost.LINE_NO,ost.SIGN_FOR,ost.ROLE_CODE__SIGN,ost.SIGN_DATE,"
									+ "ost.USER_ID__SIGN,ost.SIGN_REMARKS,ost.CERT_NO,ost.SIGN_STATUS,ost.TITLE,ost.EMP_CODE,"
									+ "ost.CREATE_DATE,ost.TRANS_INFO,ost.ROLE_TYPE,ost.ROLE_ENTITY,ost.ENTITY_CODE,ost.PRC_INST__WF,"
									+ "ost.MSG_FRM_FNAME,ost.CONTEXT_1,ost.CONTEXT_2,ost.CONTEXT_3,ost.RIGHTS_CHAR_SIGN,"
									+ "ost.USER_INPUT,ost.OBJ_NAME,ost.RE_AUTH_OPT,ost.SIGN_REASON,ost.TRANS_INFO_XML.getClobval() "
									+ "AS TRANS_INFO_XML from obj_sign_trans ost where ref_ser = ? and ref_id = ? ";
							pstmt = conn.prepareStatement(sql);
							pstmt.setString(1, refSer.trim());
							pstmt.setString(2, refId.trim());
							rs = pstmt.executeQuery();
							System.out.println("@@@pstmt id"+pstmt);
							while(rs.next())
							{
								// As above, a new id per signature row; an error text from the
								// generator stops the whole reset.
								tranIdPD = generateTranId("w_workflow_reset", refSer, refId, conn);
									
								if(tranIdPD.indexOf("ERROR") > -1)
								{
									return tranIdPD;
								}
							pstmtdata.setString(1,tranIdPD);
							pstmtdata.setString(2,rs.getString("REF_SER"));
							pstmtdata.setString(3,rs.getString("REF_ID"));
							pstmtdata.setString(4,rs.getString("LINE_NO"));
							pstmtdata.setString(5,rs.getString("SIGN_FOR"));
							pstmtdata.setString(6,rs.getString("ROLE_CODE__SIGN"));
							pstmtdata.setTimestamp(7,rs.getTimestamp("SIGN_DATE"));
							pstmtdata.setString(8,rs.getString("USER_ID__SIGN"));
							pstmtdata.setString(9,rs.getString("SIGN_REMARKS"));
							pstmtdata.setString(10,rs.getString("CERT_NO"));
							pstmtdata.setString(11,rs.getString("SIGN_STATUS"));
							pstmtdata.setString(12,rs.getString("TITLE"));
							pstmtdata.setString(13,rs.getString("EMP_CODE"));
							pstmtdata.setTimestamp(14,rs.getTimestamp("CREATE_DATE"));
							// TRANS_INFO is moved as a Blob, as ARGUMENT_VALUE is for wf_prc_data.
							pstmtdata.setBlob(15, rs.getBlob("TRANS_INFO"));
							pstmtdata.setString(16,rs.getString("ROLE_TYPE"));
							pstmtdata.setString(17,rs.getString("ROLE_ENTITY"));
							pstmtdata.setString(18,rs.getString("ENTITY_CODE"));
							pstmtdata.setString(19,rs.getString("PRC_INST__WF"));
							pstmtdata.setString(20,rs.getString("MSG_FRM_FNAME"));
							pstmtdata.setString(21,rs.getString("CONTEXT_1"));
							pstmtdata.setString(22,rs.getString("CONTEXT_2"));
							pstmtdata.setString(23,rs.getString("CONTEXT_3"));
							pstmtdata.setString(24,rs.getString("RIGHTS_CHAR_SIGN"));
							pstmtdata.setString(25,rs.getString("USER_INPUT"));
							pstmtdata.setString(26,rs.getString("OBJ_NAME"));
							pstmtdata.setString(27,rs.getString("RE_AUTH_OPT"));
							
							pstmtdata.setString(28,rs.getString("SIGN_REASON"));
							String xmlstring =rs.getString("TRANS_INFO_XML");
							
							System.out.println("@@@XMLTYPe idxmlstring"+xmlstring);												
							
							pstmtdata.setString(29,xmlstring); 
							pstmtdata.addBatch();
							pstmtdata.clearParameters();
							counter++;
						}
							int [] updcount = pstmtdata.executeBatch();
							BaseLogger.log("3", getUserInfo(), null, "Data insert wf_prc_data count ["+updcount.length+"]");
							pstmtdata.close();
							pstmtdata = null;
							
							// The signature rows are deleted only after their copies were sent in
							// the batch.
							if (updcount.length > 0) 
							{							
								sql = ""; 
								sql ="Delete from  obj_sign_trans where ref_ser = ? and ref_id = ? ";
								pstmt = conn.prepareStatement(sql);
								pstmt.setString(1, refSer.trim());
								pstmt.setString(2, refId.trim());
								int i = pstmt.executeUpdate() ;
								BaseLogger.log("3", getUserInfo(), null, "obj_sign_trans deleted Successfully@@@@@@@@@@@@@@@@@@@"+i);
								pstmt.close();
								pstmt = null; 
								counter++;
							} 
						}
					}
			
				if(counter < 0) 
				{
					return errString;
				}
				else
				{
					System.out.println("@@@counter "+counter);
					// Matches on the untrimmed refSer and refId, while the copy steps use trimmed
					// values. When no workflow_reset row was found, both are empty here, nothing
					// matches and the empty errString is returned, so the caller does not commit.
					sql ="UPDATE workflow_reset set confirmed = 'Y' ,conf_date = ?, emp_code__aprv= ? where ref_ser = ? and ref_id = ?";
					pstmt = conn.prepareStatement(sql);
					pstmt.setTimestamp(1, currentdate);
					pstmt.setString(2, loginCode);
					pstmt.setString(3, refSer);
					pstmt.setString(4, refId);
					// Returning here leaves pstmt open; the finally block closes it.
					if (pstmt.executeUpdate() == 0)
					{
						return errString;
					}
					pstmt.close();
					pstmt = null;
				}
				// The result text comes from this message code through getErrorString; the
				// three-argument confirm commits only if that text contains "Successfully".
				errCode = "VTRESTSC";
				errString = itmDBAccessEJB.getErrorString("", errCode, "", "", conn);
			}
		} catch (Exception e) {
			// Rollback problems are ignored here so that the original exception is the one wrapped
			// and thrown.
			try {
				conn.rollback();
			} catch (Exception d) {
			}
			e.printStackTrace();
			BaseLogger.log("3", getUserInfo(), null, "Exception ::" + e.getMessage());
			throw new ITMException(e);
		}
		finally
		{
			// Runs after early returns as well, closing whichever result set and statements were
			// still open at that point.
			try
			{
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
				
				if(pstmt != null)
				{
					pstmt.close();
					pstmt = null;
				}
				if(pstmtdata != null)
				{
					pstmtdata.close();
					pstmtdata = null;
				}
			}
			catch(Exception ef)
			{
				BaseLogger.log("3", getUserInfo(), null, ef.getMessage());
				ef.printStackTrace();
				throw new ITMException(ef);
			}
		}
		return errString;
	}

	
	

	/**
	 * Makes one transaction id for the given series. It reads the key string for windowName from
	 * TRANSETUP and, if no row exists, from the GENERAL row. The key string is passed to
	 * TransIDGenerator with a small XML document carrying refId and today's date. If neither row
	 * exists, keyString stays "" and is still passed on. SQL and other failures are logged and
	 * rethrown as ITMException.
	 */
	public String generateTranId(String windowName, String tranSer, String refId, Connection conn) throws ITMException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String selSql = "",tranId = "",keyString = "", xmlValues = "";
		Timestamp currDate = null;
		SimpleDateFormat sdfAppl;
		E12GenericUtility genericUtility = new E12GenericUtility();
		try {
			// The application date format is used so that tran_date in the XML is written the way
			// the generator's other inputs are.
			sdfAppl = new SimpleDateFormat(genericUtility.getApplDateFormat());
			currDate = new Timestamp(System.currentTimeMillis());
			String currDateStr = sdfAppl.format(currDate);
			selSql = "SELECT KEY_STRING FROM TRANSETUP WHERE TRAN_WINDOW = ? ";
			pstmt = conn.prepareStatement(selSql);
			pstmt.setString(1, windowName);
			rs = pstmt.executeQuery();
			if ( rs.next() ) 
			{	
				keyString = rs.getString("KEY_STRING");
				rs.close();
				rs = null;
				pstmt.close();
				pstmt = null;
			}
			else
			{
				// Fall back to the general key string when the window has none
				rs.close();
				// The old result set and statement are closed before pstmt and rs are reassigned
				// for the fallback query.
				pstmt.close();
				selSql = "SELECT KEY_STRING FROM TRANSETUP WHERE TRAN_WINDOW = 'GENERAL' ";
				pstmt = conn.prepareStatement(selSql);
				rs = pstmt.executeQuery();
				// If the GENERAL row is missing too, the statement stays open here and is closed
				// in the finally block.
				if ( rs.next() ) 
				{	
					keyString = rs.getString("KEY_STRING");
					rs.close();
					rs = null;
					pstmt.close();
					pstmt = null;
				}
			}
			BaseLogger.log("3", getUserInfo(), null, "keyString :" +keyString);
			BaseLogger.log("3", getUserInfo(), null, "tranSer :" +tranSer);
				
			// Ref id and current date as extra data for the id generator
			xmlValues = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Root>";
			xmlValues = xmlValues+"<Header></Header>";
			xmlValues = xmlValues+"<Detail1>";
			xmlValues = xmlValues+"<tran_id></tran_id>";
			xmlValues = xmlValues+"<ref_id>"+refId+"</ref_id>";
			xmlValues = xmlValues+"<tran_date>"+currDateStr+"</tran_date>";
			xmlValues = xmlValues+"</Detail1></Root>";
			BaseLogger.log("3", getUserInfo(), null, "xmlValues  :["+xmlValues+"]");
			// The XML gives the generator the tran_date and ref_id values for this id.
			TransIDGenerator tg = new TransIDGenerator(xmlValues, "BASE", CommonConstants.DB_NAME);
			// The series passed in, the ref_ser in confirm, is the tran series, and tran_id is
			// named as the field to fill.
			tranId = tg.generateTranSeqID(tranSer, "tran_id", keyString,conn);				
			BaseLogger.log("3", getUserInfo(), null, "tranId NEWLY WT SITECODE & DATE :" + tranId);		
		} 
		catch (SQLException ex) 
		{
			BaseLogger.log("3", getUserInfo(), null, "Exception :generateTranId:"+ selSql + ex.getMessage() + ":");
			ex.printStackTrace();
			throw new ITMException(ex);
		}		
		catch (Exception e) 
		{
			BaseLogger.log("3", getUserInfo(), null, "Exception :generateTranId:" + e.getMessage() + ":");
			e.printStackTrace();
			throw new ITMException(e);
		}
		finally
		{
			try
			{
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
				
				if(pstmt != null)
				{
					pstmt.close();
					pstmt = null;
				}
				genericUtility = null;
			}
			catch(Exception e)
			{
			}
		}
		return tranId;
	}
	
	
	/**
	 * Maps null and the literal text "null" to an empty string; any other value is returned as
	 * given.
	 */
	private String checkNull(String input) 
	{
		
		if (input == null || "null".equals(input)) 
		{
			input = "";
		}
		return input;

	}

	
	
}
