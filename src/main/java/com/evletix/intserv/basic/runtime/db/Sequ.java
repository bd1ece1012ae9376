package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Sequ {
	private static Log log = LogFactory
			.getLog(com.evletix.intserv.basic.runtime.db.Sequ.class);

	/**
	 * 获取序列下一个数据
	 * 
	 * @param sequ
	 *            String 序列
	 * @param conn
	 *            Connection 使用的数据库连接
	 * @return long 序列下一个数据
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static long nextVal(String sequ, Connection conn)
			throws SQLException {
		long rt = 0;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// The name is concatenated into an Oracle-style "select X.nextval from dual", so it
			// must be a sequence name.
			pst = conn.prepareStatement("select " + sequ + ".nextval from dual");
			rs = pst.executeQuery();
			// If no row comes back, the result is 0.
			if (rs.next())
				rt = rs.getLong(1);
		} catch (SQLException e) {
			log.error(sequ);
			throw e;
		} finally {
			DBUtil.close(rs, pst, null);
		}
		return rt;
	}

	/**
	 * 获取序列下一个数据
	 * 
	 * @param sequ
	 *            String 序列
	 * @return long 序列下一个数据
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static long nextVal(String sequ) throws SQLException {
		// The connection is obtained before try; if getConnection throws, there is nothing to
		// close.
		Connection conn = DBUtil.getConnection();
		try {
			return nextVal(sequ, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	/**
	 * 获取序列下一个数据
	 * 
	 * @param sequ
	 *            String 序列
	 * @param conn
	 *            Connection 数据库连接
	 * @return String 序列下一个数据
	 * @throws SQLException
	 *             失败时抛错
	 */
	public static String sNextVal(String sequ, Connection conn)
			throws SQLException {
		// Decimal form of the long, for example 42 becomes "42".
		return "" + nextVal(sequ, conn);
	}

	/**
	 * 获取序列下一个数据
	 * 
	 * @param sequ
	 *            String 序列
	 * @return String 序列下一个数据
	 * @throws Exception
	 *             异常码
	 */
	public static String sNextVal(String sequ) throws Exception {
		return "" + nextVal(sequ);
	}
}
