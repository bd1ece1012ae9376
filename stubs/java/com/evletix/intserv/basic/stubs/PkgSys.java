package com.evletix.intserv.basic.stubs;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * STAND-IN for the Oracle package pkg_sys (record locks), registered by stub-oracle.sql:
 * rec_lock(table, where, clerk, OUT code, OUT desc) marks the rows sys_dealing = 'Y' for the
 * clerk, unless another clerk holds them; rec_unlock frees them, for the clerk who holds them
 * only. The OUT code is 0 on success, 1 when refused.
 */
public class PkgSys {

	public static ResultSet recLock(Connection conn, String table, String where, String clerk,
			Integer code, String desc) throws SQLException {
		return change(conn, "update " + table + " set sys_dealing = 'Y', sys_event_clerk = '" + quote(clerk)
				+ "' where (" + where + ") and (nvl(sys_dealing, 'N') <> 'Y' or sys_event_clerk = '" + quote(clerk) + "')",
				table, where);
	}

	public static ResultSet recUnlock(Connection conn, String table, String where, String clerk,
			Integer code, String desc) throws SQLException {
		return change(conn, "update " + table + " set sys_dealing = 'N' where (" + where
				+ ") and (nvl(sys_dealing, 'N') <> 'Y' or sys_event_clerk = '" + quote(clerk) + "')",
				table, where);
	}

	/**
	 * Runs the update when every row of the where clause may be changed; H2 calls the function
	 * once without running it (the column-list connection) to learn the result's columns.
	 */
	private static ResultSet change(Connection conn, String update, String table, String where)
			throws SQLException {
		SimpleResultSet out = outRow();
		if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) return out;
		Statement stmt = conn.createStatement();
		try {
			ResultSet rs = stmt.executeQuery("select count(*) from " + table + " where " + where);
			rs.next();
			int rows = rs.getInt(1);
			boolean done = rows > 0 && stmt.executeUpdate(update) == rows;
			out.addRow(null, null, null, done ? 0 : 1, done ? null : "locked by another clerk");
		} finally {
			stmt.close();
		}
		return out;
	}

	static SimpleResultSet outRow() {
		SimpleResultSet out = new SimpleResultSet();
		out.addColumn("P1", Types.VARCHAR, 100, 0);
		out.addColumn("P2", Types.VARCHAR, 100, 0);
		out.addColumn("P3", Types.VARCHAR, 100, 0);
		out.addColumn("CODE", Types.INTEGER, 10, 0);
		out.addColumn("ERR_DESC", Types.VARCHAR, 200, 0);
		return out;
	}

	private static String quote(String text) {
		return text == null ? "" : text.replace("'", "''");
	}
}
