package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class Sysdate {
	private static Log log = LogFactory
			.getLog(com.evletix.intserv.basic.runtime.db.Sysdate.class);

	/**
	 * 返回系统时间
	 * 
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return Timestamp 系统时间
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static Timestamp now(Connection conn) throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// The time comes from the database server's clock, not the JVM's.
			pst = conn.prepareStatement("select sysdate from dual");
			rs = pst.executeQuery();
			if (rs.next())
				return rs.getTimestamp(1);
			else
				return null;
		} catch (SQLException ex) {
			log.error("select sysdate from dual");
			throw ex;
		} finally {
			DBUtil.close(rs, pst, null);
		}
	}

	/**
	 * 返回系统时间
	 * 
	 * @return Timestamp 系统时间
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static Timestamp now() throws SQLException {
		// The connection is obtained before try; if getConnection throws, there is nothing to
		// close.
		Connection conn = DBUtil.getConnection();
		try {
			return now(conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 返回格式化的日期字符串
	 * 
	 * @param time
	 *            Timestamp 系统时间
	 * @param fomat
	 *            String 格式化模式,无效时使用yyyy-MM-dd HH:mm:ss
	 * @return String 返回格式化的日期字符串,如果时间为空则返回null
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static String format(Timestamp time, String fomat)
			throws SQLException {
		// A null time gives null without creating a formatter.
		if (time == null)
			return null;
		SimpleDateFormat df = null;
		try {
			// A pattern SimpleDateFormat rejects falls back to "yyyy-MM-dd HH:mm:ss". A null
			// pattern throws NullPointerException, which this catch does not handle.
			df = new SimpleDateFormat(fomat);
		} catch (IllegalArgumentException lex) {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return df.format(time);
	}

	/**
	 * 返回格式化的日期字符串
	 * 
	 * @param fomat
	 *            String 格式化模式,无效时使用yyyy-MM-dd HH:mm:ss
	 * @return String 返回格式化的日期字符串,如果时间为空则返回null
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static String format(String fomat) throws SQLException {
		// Every call makes a database round trip through now().
		return format(now(), fomat);
	}

	/**
	 * 返回格式化(yyyy-MM-dd HH:mm:ss)的日期字符串
	 * 
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return String 返回格式化(yyyy-MM-dd HH:mm:ss)的日期字符串
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static String sNow(Connection conn) throws SQLException {
		return format(now(conn), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 返回格式化(yyyy-MM-dd HH:mm:ss)的日期字符串
	 * 
	 * @return String 格式化(yyyy-MM-dd HH:mm:ss)的日期字符串
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static String sNow() throws SQLException {
		return format(now(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 返回yyyy-MM-dd的日期字符串
	 * 
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return String 返回yyyy-MM-dd的日期字符串
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static String sDay(Connection conn) throws SQLException {
		return format(now(conn), "yyyy-MM-dd");
	}

	/**
	 * 返回"yyyy-MM-dd"的日期字符串
	 * 
	 * @return String 返回yyyy-MM-dd的日期字符串
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static String sDay() throws SQLException {
		return format(now(), "yyyy-MM-dd");
	}
}
