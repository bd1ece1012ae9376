package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Overloads that take a Connection use it and leave it open for the caller. Overloads without one
 * get a connection from DBUtil and close it in finally. So separate calls of the second kind never
 * share a connection.
 */
public class DBUtilExt {
	private static Log log = LogFactory
			.getLog(com.evletix.intserv.basic.runtime.db.DBUtilExt.class);

	/**
	 * 执行SQL(insert/update/delete)语句
	 * 
	 * @param sql
	 *            string 要执行的sql语句
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return int 表结构中受影响的行的数目
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static int update(String sql, Object[] params, Connection conn)
			throws SQLException {
		PreparedStatement pst = null;
		int rows = 0;
		try {
			// The caller owns conn; only the statement is closed in finally.
			pst = conn.prepareStatement(sql);
			if (params != null) {
				// Parameters are bound in array order with 1-based JDBC indexes: params[0] fills
				// the first "?". The array length must match the placeholder count.
				for (int i = 0; i < params.length; i++)
					pst.setObject(i + 1, params[i]);
			}
			rows = pst.executeUpdate();
		} catch (SQLException e) {
			// Logs the SQL and its ";"-joined parameters, then rethrows the same exception
			// unchanged.
			log.error(sql + ":" + DBUtilExt.toString(params));
			throw e;
		} finally {
			DBUtil.close(null, pst, null);
		}
		return rows;
	}

	/**
	 * 执行SQL(insert/update/delete)语句
	 * 
	 * @param sql
	 *            string 要执行的sql语句
	 * @param param
	 *            可变参数
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return int 表结构中受影响的行的数目
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static int update(String sql, Object param, Connection conn)
			throws SQLException {
		// Any reference-type array, for example a String[], is an Object[] and is spread into
		// several parameters. Any other value, including null or an int[], is wrapped as a single
		// parameter, so null binds one SQL NULL.
		if (param instanceof Object[])
			return update(sql, (Object[]) param, conn);
		else
			return update(sql, new Object[] { param }, conn);
	}

	/**
	 * 执行SQL(insert/update/delete)语句
	 * 
	 * @param sql
	 *            string 要执行的sql语句
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return int 表结构中受影响的行的数目
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static int update(String sql, Connection conn) throws SQLException {
		// The cast selects the array overload with null, so no parameters are bound.
		return update(sql, (Object[]) null, conn);
	}

	/**
	 * 执行SQL(insert/update/delete)语句
	 * 
	 * @param sql
	 *            string 要执行的sql语句
	 * @param params
	 *            Object[] sql语句中参数列表
	 * @return int 表结构中受影响的行的数目
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static int update(String sql, Object[] params) throws SQLException {
		Connection conn = null;
		try {
			// The connection is acquired inside try so the finally block closes it whether the
			// update succeeds or throws.
			conn = DBUtil.getConnection();
			return update(sql, params, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 执行SQL(insert/update/delete)语句
	 * 
	 * @param sql
	 *            string 要执行的sql语句
	 * @param param
	 *            Object 单个参数或参数列表
	 * @return int 表结构中受影响的行的数目
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static int update(String sql, Object param) throws SQLException {
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			return update(sql, param, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 执行SQL(insert/update/delete)语句
	 * 
	 * @param sql
	 *            string 要执行的sql语句
	 * @return int 表结构中受影响的行的数目
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static int update(String sql) throws SQLException {
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			return update(sql, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @param params
	 *            Object[] sql语句中参数列表
	 * @return List 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static List query(String sql, Object[] params, Connection conn)
			throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		List list = null;
		try {
			// The connection is the caller's; only rs and pst are closed below.
			pst = conn.prepareStatement(sql);
			if (params != null) {
				for (int i = 0; i < params.length; i++)
					pst.setObject(i + 1, params[i]);
			}
			rs = pst.executeQuery();
			// The rows are copied into the list before the finally block closes rs, so the
			// returned list does not depend on the open cursor.
			list = DBUtil.resultSetToList(rs);
		} catch (SQLException e) {
			log.error(sql + ":" + DBUtilExt.toString(params));
			throw e;
		} finally {
			DBUtil.close(rs, pst, null);
		}
		return list;
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @param param
	 *            可变参数
	 * @return List 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static List query(String sql, Object param, Connection conn)
			throws SQLException {
		// Same dispatch as update: an Object[] is spread into parameters, and anything else
		// becomes one parameter.
		if (param instanceof Object[])
			return query(sql, (Object[]) param, conn);
		else
			return query(sql, new Object[] { param }, conn);
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return List 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static List query(String sql, Connection conn) throws SQLException {
		return query(sql, (Object[]) null, conn);
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param params
	 *            Object[] sql语句中参数列表
	 * @return List 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static List query(String sql, Object[] params) throws SQLException {
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			return query(sql, params, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param param
	 *            Object 可变参数
	 * @return List 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static List query(String sql, Object param) throws SQLException {
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			return query(sql, param, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * @param sql
	 *            String SQL语句
	 * @return List 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static List query(String sql) throws SQLException {
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			return query(sql, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param params
	 *            Object[] sql语句中参数列表
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return Map 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static Map querySingle(String sql, Object[] params, Connection conn)
			throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		Map map = null;
		try {
			pst = conn.prepareStatement(sql);
			if (params != null) {
				for (int i = 0; i < params.length; i++)
					pst.setObject(i + 1, params[i]);
			}
			rs = pst.executeQuery();
			// The result is whatever DBUtil.resultSetToMap builds from rs; this method adds no
			// row-count check of its own.
			map = DBUtil.resultSetToMap(rs);
		} catch (SQLException e) {
			log.error(sql + ":" + DBUtilExt.toString(params));
			throw e;
		} finally {
			DBUtil.close(rs, pst, null);
		}
		return map;
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param param
	 *            Object 必须为Object[]的对象或单个对象
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return Map 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static Map querySingle(String sql, Object param, Connection conn)
			throws SQLException {
		// Same dispatch as update: an Object[] is spread into parameters, and anything else,
		// including null, becomes one parameter.
		if (param instanceof Object[])
			return querySingle(sql, (Object[]) param, conn);
		else
			return querySingle(sql, new Object[] { param }, conn);
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return Map 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static Map querySingle(String sql, Connection conn)
			throws SQLException {
		return querySingle(sql, (Object[]) null, conn);
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param params
	 *            Object[] sql语句中参数列表
	 * @return Map 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static Map querySingle(String sql, Object[] params)
			throws SQLException {
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			return querySingle(sql, params, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * 
	 * @param sql
	 *            String SQL语句
	 * @param param
	 *            Object 可变参数
	 * @return Map 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static Map querySingle(String sql, Object param) throws SQLException {
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			return querySingle(sql, param, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 处理select语句,返回列表型结果集
	 * 
	 * 
	 * @param sql
	 *            String SQL语句
	 * @return Map 结果集
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static Map querySingle(String sql) throws SQLException {
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			return querySingle(sql, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * null gives "", an empty array gives "", and {"a", 1} gives "a;1". Null elements are appended
	 * as "null".
	 */
	private static String toString(Object[] params) {
		if (params == null)
			return "";
		StringBuffer buff = new StringBuffer();
		if (params.length > 0) {
			buff.append(params[0]);
		}
		for (int i = 1; i < params.length; i++) {
			buff.append(";").append(params[i]);
		}
		return buff.toString();
	}
}
