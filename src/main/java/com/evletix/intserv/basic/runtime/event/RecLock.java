/*
 * Locks and unlocks table records through database procedures and reports who holds a lock. lock2
 * and unlock2 return null on success or a fixed message otherwise, and lock and unlock turn that
 * message into an exception. lockStatus reads the record's lock flag and clerk directly.
 */
package com.evletix.intserv.basic.runtime.event;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 *  描述:数据库记录锁定类
 *  功能:锁定正在处理的记录
 */
@Deprecated
public class RecLock {

	private static Log log = LogFactory.getLog(RecLock.class);

	public static String lock2(String table, String where, String clerk) throws Exception {
		Connection conn = DBUtil.getConnection();
		CallableStatement stmt = null;
		try {
			// Arguments are table, where clause and clerk; out parameter 4 is a status where 0
			// means success.
			stmt = conn.prepareCall("{call pkg_sys.rec_lock(?,?,?,?,?)}");
			stmt.setString(1, table);
			stmt.setString(2, where);
			stmt.setString(3, clerk);
			stmt.registerOutParameter(4, java.sql.Types.INTEGER);
			stmt.registerOutParameter(5, java.sql.Types.VARCHAR);
			stmt.executeUpdate();
			if (stmt.getInt(4) == 0) {
				return null;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			DBUtil.close(null, stmt, conn);
		}
		// Reached only for a nonzero status; the message says the record is locked by another
		// user.
		return "该记录已被其他用户锁定，您不可以操作。";
	}

	public static long lock(String table, String where, String clerk) throws Exception {
		String err_desc = lock2(table, where, clerk);
		if (err_desc != null) {
			throw new Exception(err_desc);
		}
		// Failures always arrive as exceptions, so 1 only signals success.
		return 1;
	}

	public static String unlock2(String table, String where, String clerk) throws Exception {
		Connection conn = DBUtil.getConnection();
		CallableStatement stmt = null;
		try {
			stmt = conn.prepareCall("{call pkg_sys.rec_unlock(?,?,?,?,?)}");
			stmt.setString(1, table);
			stmt.setString(2, where);
			stmt.setString(3, clerk);
			stmt.registerOutParameter(4, java.sql.Types.INTEGER);
			stmt.registerOutParameter(5, java.sql.Types.VARCHAR);
			stmt.executeUpdate();
			if (stmt.getInt(4) == 0) {
				return null;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			DBUtil.close(null, stmt, conn);
		}
		// An unlock failure returns the same message as a lock failure.
		return "该记录已被其他用户锁定，您不可以操作。";
	}

	public static long unlock(String table, String where, String clerk) throws Exception {
		String err_desc = unlock2(table, where, clerk);
		if (err_desc != null) {
			throw new Exception(err_desc);
		}
		return 1;
	}

	public static String lockStatus(String table, String where) throws Exception {
		String rt = null;
		String sql = null;
		Connection conn = DBUtil.getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// table and where are spliced in as given, so where must be a complete SQL condition;
			// the join on sys_event_clerk = user_id supplies the locker's real and user names when
			// sys_dealing is 'Y'.
			sql = new StringBuilder("with v_clerk as\n").append("( select sys_dealing,sys_event_clerk from ").append(table)
					.append(" where ").append(where).append(")\n")
					.append("select case when a.sys_dealing='Y' then '加锁人:'||real_name||'('||user_name||')'\n")
					.append("            end lock_status\n")
					.append("  from v_clerk a,fs_user b\n")
					.append("  where a.sys_event_clerk=b.user_id\n").toString();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			// Three outcomes: the lock text when locked, null when a row matches but is not
			// locked, and an empty string when no row matches or any error occurs.
			if (rs.next()) {
				rt = rs.getString("lock_status");
			} else {
				rt = "";
			}
		} catch (Exception e) {
			rt = "";
			log.error(sql);
			log.error(e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.close(rs, pst, conn);
		}
		return rt;
	}

}
