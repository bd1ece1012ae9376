package com.evletix.intserv.basic.stubs;

import com.evletix.intserv.basic.runtime.db.DBUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.h2.tools.RunScript;

/**
 * STAND-IN for the Oracle database (not the real thing): fills the H2 database that is_sys
 * names with the schema of the main resources, the stand-in packages (stub-oracle.sql) and the
 * sample data (stub-data.sql), once a JVM. stubs/override-web.xml registers it for the local run
 * and the tests.
 */
public class StandInDatabase implements ServletContextListener {
	private static boolean loaded = false;

	public static synchronized void load() throws Exception {
		if (loaded) return;
		Connection conn = DBUtil.getConnection();
		try {
			String[] scripts = {"schema.sql", "stub-oracle.sql", "stub-data.sql"};
			for (int i = 0; i < scripts.length; i++) {
				Reader in = new InputStreamReader(
						StandInDatabase.class.getClassLoader().getResourceAsStream(scripts[i]), "UTF-8");
				try {
					RunScript.execute(conn, in);
				} finally {
					in.close();
				}
			}
		} finally {
			DBUtil.close(null, null, conn);
		}
		loaded = true;
	}

	public void contextInitialized(ServletContextEvent event) {
		try {
			load();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in database not loaded: " + e.getMessage(), e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
