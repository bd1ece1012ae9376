/*
 * Hands out JDBC connections and turns query results into maps. getConnection returns the
 * connection Trans.begin has bound to the current thread, or else opens a new one through open.
 * close may be given whatever getConnection returned: it closes the connection only when it is not
 * the bound one, so a transaction's connection stays open until Trans ends it. resultSetToList and
 * resultSetToMap build their keys through camelCase.
 */
package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.runtime.Property;

import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Connections from the is_sys settings DB_DRIVER, DB_URL, DB_USER and DB_PASSWORD. Inside a
 * transaction of Trans the thread's connection is handed out, and close leaves it open.
 */
public class DBUtil {

	public static Connection getConnection() throws SQLException {
		Connection conn = Trans.current();
		return conn != null ? conn : open();
	}

	/**
	 * Package-private so Trans.begin can open a fresh connection of its own instead of the bound
	 * one. Any failure other than an SQLException, such as a missing driver class, is wrapped, so
	 * callers only ever see SQLException.
	 */
	static Connection open() throws SQLException {
		try {
			Class.forName(Property.getProperty(0, "DB_DRIVER"));
			return DriverManager.getConnection(Property.getProperty(0, "DB_URL"),
					Property.getProperty(0, "DB_USER"), Property.getProperty(0, "DB_PASSWORD"));
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException("cannot open connection: " + e.getMessage(), e);
		}
	}

	/**
	 * Each close sits in its own try, so a failing close of rs or stmt still lets the later ones
	 * run; close errors are dropped.
	 */
	public static void close(ResultSet rs, Statement stmt, Connection conn) {
		try {
			if (rs != null) rs.close();
		} catch (SQLException e) {
		}
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException e) {
		}
		try {
			if (conn != null && conn != Trans.current()) conn.close();
		} catch (SQLException e) {
		}
	}

	/**
	 * Every row as a HashMap keyed by the camel-case column label (PLANT_NAME as plantName).
	 */
	public static List resultSetToList(ResultSet rs) throws SQLException {
		List list = new ArrayList();
		ResultSetMetaData meta = rs.getMetaData();
		while (rs.next()) {
			HashMap row = new HashMap();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// When two labels give the same key, the row keeps only the later column's value.
				row.put(camelCase(meta.getColumnLabel(i)), rs.getObject(i));
			}
			list.add(row);
		}
		return list;
	}

	/**
	 * The first row as resultSetToList makes it; an empty map when there is none.
	 */
	public static HashMap resultSetToMap(ResultSet rs) throws SQLException {
		List list = resultSetToList(rs);
		return list.isEmpty() ? new HashMap() : (HashMap) list.get(0);
	}

	public static String readClob(Clob clob) throws SQLException {
		if (clob == null) return null;
		StringBuilder text = new StringBuilder();
		char[] buff = new char[4096];
		Reader in = clob.getCharacterStream();
		try {
			for (int n; (n = in.read(buff)) > 0;) {
				text.append(buff, 0, n);
			}
			in.close();
		} catch (java.io.IOException e) {
			throw new SQLException(e.getMessage(), e);
		}
		return text.toString();
	}

	private static String camelCase(String label) {
		// Example: PLANT_NAME splits into plant and name and gives plantName. A__B gives aB
		// because the empty part is skipped, and a trailing underscore adds nothing because split
		// drops trailing empty parts.
		String[] parts = label.toLowerCase().split("_");
		StringBuilder key = new StringBuilder(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				key.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
			}
		}
		return key.toString();
	}
}
