/*
 * STAND-IN for the application server and the ERP's screens, which are not here. It does the
 * host's part of one call: it sets the session user (the enterprise named in xtraParams, data
 * source DB_NAME), creates the bean, calls it and prints the text that comes back.
 * Start: Host confirm <workflow_reset tran_id> [xtraParams]  or  Host lock <user code> [xtraParams]
 */
package standin;

import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.utility.UserInfoBean;
import ibase.webitm.ejb.sys.UserAccountsLock;
import ibase.webitm.ejb.sys.WorkFlowResetConf;

public class Host
{
	public static void main(String[] args) throws Exception
	{
		String xtraParams = args.length > 2 ? args[2] : "";
		UserInfoBean user = new UserInfoBean(new E12GenericUtility().getValueFromXTRA_PARAMS(xtraParams, "enterprise"),
				CommonConstants.DB_NAME);
		String result;
		if ("confirm".equals(args[0]))
		{
			WorkFlowResetConf bean = new WorkFlowResetConf();
			bean.setUserInfo(user);
			result = bean.confirm(args[1], xtraParams, "");
		}
		else if ("lock".equals(args[0]))
		{
			UserAccountsLock bean = new UserAccountsLock();
			bean.setUserInfo(user);
			result = bean.actionHandler(args[1], xtraParams, "");
		}
		else
		{
			throw new IllegalArgumentException("Call [" + args[0] + "]: confirm or lock");
		}
		System.out.println("Returned: " + result);
		System.exit(0);
	}
}
