package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FetchUtil {
	private static Log log = LogFactory.getLog(FetchUtil.class);

	/**
	 * 根据SQL语句及索引ID取结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param idx_id
	 *            String 索引ID
	 * @return List 索引对应的结果集
	 */
	public static List getIdxCollection(String sql, String[] idx_id)
			throws SQLException {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		List retvalue = null;
		try {
			conn = DBUtil.getConnection();
			pst = conn.prepareStatement(sql);
			// idx_id must not be null here; only getIdxHashMap guards against null. An empty array
			// binds nothing.
			for (int i = 0; i < idx_id.length; i++) {
				pst.setString(i + 1, idx_id[i]);
			}
			rs = pst.executeQuery();
			retvalue = DBUtil.resultSetToList(rs);
		} catch (SQLException e) {
			log.error(sql + ";" + (idx_id == null ? "" : Tools.jointStrings(idx_id, ",")), e);
			throw e;
		} finally {
			// This method opened the connection, so it closes all three.
			DBUtil.close(rs, pst, conn);
		}
		return retvalue;
	}

	/**
	 * 根据SQL语句及索引ID取结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param idx_id
	 *            String 索引ID
	 * @return List 索引对应的结果集
	 */
	public static List getIdxCollection(String sql, String idx_id)
			throws SQLException {
		// A single id is wrapped, so a null id binds one null string.
		return getIdxCollection(sql, new String[] { idx_id });
	}

	/**
	 * 根据SQL语句取结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @return List 结果集
	 */
	public static List getIdxCollection(String sql) throws SQLException {
		return getIdxCollection(sql, new String[0]);
	}

	/**
	 * 根据SQL语句及索引ID取哈希表
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param idx_id
	 *            String[] 索引ID
	 * @return HashMap 索引对应的哈希表
	 */
	public static HashMap getIdxHashMap(String sql, String[] idx_id)
			throws SQLException {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		HashMap retvalue = null;
		try {
			conn = DBUtil.getConnection();
			pst = conn.prepareStatement(sql);
			// A null idx_id makes the bound -1, so the loop binds nothing.
			for (int i = 0; i < (idx_id == null ? -1 : idx_id.length); i++) {
				pst.setString(i + 1, idx_id[i]);
			}
			rs = pst.executeQuery();
			// Only the first row is returned; no rows gives null, and extra rows are ignored. Each
			// row is cast to HashMap.
			Iterator it = DBUtil.resultSetToList(rs).iterator();
			if (it.hasNext()) {
				retvalue = (HashMap) it.next();
			}
		} catch (SQLException e) {
			log.error(sql + ";" + (idx_id == null ? "" : Tools.jointStrings(idx_id, ",")), e);
			throw e;
		} finally {
			DBUtil.close(rs, pst, conn);
		}
		return retvalue;
	}

	/**
	 * 根据SQL语句及索引ID取哈希表
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param idx_id
	 *            String 索引ID
	 * @return HashMap 索引对应的哈希表
	 */
	public static HashMap getIdxHashMap(String sql, String idx_id)
			throws SQLException {
		return getIdxHashMap(sql, new String[] { idx_id });
	}

	/**
	 * 根据SQL语句取哈希表
	 * 
	 * @param sql
	 *            String SQL语句
	 * @return HashMap 哈希表
	 */
	public static HashMap getIdxHashMap(String sql) throws SQLException {
		return getIdxHashMap(sql, new String[0]);
	}

	/**
	 * 根据SQL语句取单个值
	 * 
	 * @param table
	 *            table 表
	 * @param col
	 *            String 列
	 * @param where
	 *            String 条件
	 * @return String 返回值
	 */
	public static String getSingleValue(String table, String col, String where)
			throws SQLException {
		String retvalue = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = null;

		try {
			conn = DBUtil.getConnection();
			// The statement is built by concatenation and has no bind parameters; any values
			// inside where must already be written as SQL literals.
			sql = "select " + col + " from " + table + " where " + where;
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();

			// Reads the first column of the first row only. No row gives null. CLOB values are
			// read through DBUtil.readClob, and other types through getString.
			if (rs.next()) {
				if (rs.getObject(1) instanceof Clob) {
					retvalue = DBUtil.readClob(rs.getClob(1));
				} else {
					retvalue = rs.getString(1);
				}
			}

		} catch (SQLException e) {
			log.error(sql, e);
			throw e;
		} finally {
			DBUtil.close(rs, pst, conn);
		}

		return retvalue;
	}

	/**
	 * @param table
	 *            table 表
	 * @param col
	 *            String 列
	 * @param where
	 *            String 条件
	 * @return long 主键
	 */
	public static long getPK(String table, String col, String where)
			throws SQLException {
		// No matching row makes getSingleValue return null, and a non-numeric value also fails;
		// both throw NumberFormatException here.
		return Long.parseLong(getSingleValue(table, col, where));
	}

	/**
	 * 根据SQL语句及索引ID取单个值
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param idx_id
	 *            String[] 索引ID
	 * @return String 索引对应的单个值
	 */
	public static String getIdxValue(String sql, String[] idx_id)
			throws SQLException {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String retvalue = null;
		try {
			conn = DBUtil.getConnection();
			pst = conn.prepareStatement(sql);
			// idx_id must not be null; the String overloads always pass an array.
			for (int i = 0; i < idx_id.length; i++) {
				pst.setString(i + 1, idx_id[i]);
			}
			rs = pst.executeQuery();
			if (rs.next()) {
				if (rs.getObject(1) instanceof Clob) {
					retvalue = DBUtil.readClob(rs.getClob(1));
				} else {
					retvalue = rs.getString(1);
				}
			}

		} catch (SQLException e) {
			log.error(sql + ";" + (idx_id == null ? "" : Tools.jointStrings(idx_id, ",")), e);
			throw e;
		} finally {
			DBUtil.close(rs, pst, conn);
		}
		return retvalue;
	}

	/**
	 * 根据SQL语句及索引ID取单个值
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param idx_id
	 *            String 索引ID
	 * @return String 索引对应的单个值
	 */
	public static String getIdxValue(String sql, String idx_id)
			throws SQLException {
		return getIdxValue(sql, new String[] { idx_id });
	}

	/**
	 * 根据SQL语句取单个值
	 * 
	 * @param sql
	 *            String SQL语句
	 * @return String
	 */
	public static String getIdxValue(String sql) throws SQLException {
		return getIdxValue(sql, new String[0]);
	}

	/**
	 * 根据SQL语句取结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @return HashMap HashMap 键值为sql语句的前两列的值
	 */
	public static HashMap getCodeDescHashMap(String sql) throws SQLException {
		HashMap retvalue = new HashMap();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			conn = DBUtil.getConnection();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			// Column 1 is the key and column 2 the value. A later row with a duplicate key
			// overwrites the earlier one.
			while (rs.next()) {
				retvalue.put(rs.getString(1), rs.getString(2));
			}
		} catch (SQLException e) {
			log.error(sql, e);
			throw e;
		} finally {
			DBUtil.close(rs, pst, conn);
		}

		return retvalue;
	}
}
