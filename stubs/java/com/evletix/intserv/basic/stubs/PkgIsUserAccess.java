package com.evletix.intserv.basic.stubs;

import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.Sequ;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import org.h2.tools.SimpleResultSet;

/**
 * STAND-IN for the Oracle package pkg_is_user_access, registered by stub-oracle.sql:
 * p_verify(plant_id, user_name, password, plant_sid, login_ip, OUT session_id, OUT token) checks
 * that the user is enabled and the password his, then opens a session row and gives its id; the
 * token stays empty for the caller to set. A refused log-in gives no session id.
 */
public class PkgIsUserAccess {

	public static ResultSet pVerify(Connection conn, Integer plantId, String userName, String password,
			String plantSid, String loginIp, BigDecimal sessionId, String token) throws SQLException {
		SimpleResultSet out = new SimpleResultSet();
		String[] names = {"PLANT_ID", "USER_NAME", "PASSWORD", "PLANT_SID", "LOGIN_IP", "SESSION_ID", "TOKEN"};
		for (int i = 0; i < names.length; i++) {
			out.addColumn(names[i], i == 5 ? Types.NUMERIC : Types.VARCHAR, 100, 0);
		}
		if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) return out;
		Map user = DBUtilExt.querySingle("select user_id from is_ac_user where user_name = ? and password = ?"
				+ " and nvl(disabled, 'N') <> 'Y'", new Object[] {userName, password}, conn);
		Long session = null;
		if (!user.isEmpty()) {
			session = new Long(Sequ.nextVal("s_is_ac_session", conn));
			DBUtilExt.update("insert into is_ac_session (session_id, plant_id, user_id, plant_sid, login_ip, login_time)"
					+ " values (?, ?, ?, ?, ?, sysdate)", new Object[] {session, plantId, user.get("userId"), plantSid, loginIp}, conn);
		}
		out.addRow(plantId, userName, null, plantSid, loginIp, session, null);
		return out;
	}
}
