package com.evletix.intserv.basic.auth.secure;

import com.evletix.intserv.basic.runtime.db.DBUtilExt;

/**
 * The trace of what was done to a user's account: one is_ac_user_trace row a call.
 */
public class UserTraceBean {

	/**
	 * @param result 1 success, otherwise a failure kind
	 */
	public static void trace(String userId, int operType, int result, String succDesc,
			String failDesc, Operator oper) throws Exception {
		// With a null oper, plant_id, ip_addr and oper_user_id are stored as null. The trace id
		// comes from s_is_ac_user_trace and the time from the database.
		DBUtilExt.update("insert into is_ac_user_trace (trace_id, user_id, oper_type, result, succ_desc,"
				+ " fail_desc, plant_id, ip_addr, oper_user_id, trace_time)"
				+ " values (s_is_ac_user_trace.nextval, ?, ?, ?, ?, ?, ?, ?, ?, sysdate)",
				new Object[] {userId, new Integer(operType), new Integer(result), succDesc, failDesc,
						oper == null ? null : new Integer(oper.getPlantId()),
						oper == null ? null : oper.getIpAddr(), oper == null ? null : oper.getUserId()});
	}
}
