package com.evletix.intserv.basic.runtime.db;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.stubs.StandInDatabase;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class SqlHelpersTest {

	@BeforeClass
	public static void database() throws Exception {
		StandInDatabase.load();
		DBUtilExt.update("create table t_helper (helper_id number(6) primary key, helper_name varchar2(20))");
		// Starting at 100 lets sequAndSysdate expect fixed values.
		DBUtilExt.update("create sequence s_helper start with 100");
	}

	@Test
	public void dbUtilExtUpdatesAndQueriesWithCamelCaseKeys() throws Exception {
		// update takes its parameters as an array, as a single value or not at all, and returns
		// the number of rows changed.
		assertEquals(1, DBUtilExt.update("insert into t_helper values (?, ?)", new Object[] {1, "one"}));
		assertEquals(1, DBUtilExt.update("insert into t_helper values (2, 'two')"));
		assertEquals(1, DBUtilExt.update("update t_helper set helper_name = ? where helper_id = 2", "zwei"));

		// Rows come back as maps keyed by camelCase column names, so helper_name is read as
		// helperName.
		List rows = DBUtilExt.query("select helper_id, helper_name from t_helper order by helper_id");
		assertEquals(2, rows.size());
		assertEquals("zwei", ((Map) rows.get(1)).get("helperName"));
		assertEquals(1, DBUtilExt.query("select * from t_helper where helper_id = ?", 1).size());

		Map one = DBUtilExt.querySingle("select helper_name from t_helper where helper_id = ?", new Object[] {1});
		assertEquals("one", one.get("helperName"));
		// querySingle gives an empty map, not null, when no row matches.
		assertTrue(DBUtilExt.querySingle("select * from t_helper where helper_id = ?", 99).isEmpty());
	}

	@Test
	public void fetchUtilReadsCollectionsMapsAndValues() throws Exception {
		List plants = FetchUtil.getIdxCollection("select plant_id, plant_name from is_ac_plant where plant_id = ?", "1");
		assertEquals("SSO", ((Map) plants.get(0)).get("plantName"));

		HashMap clerk = FetchUtil.getIdxHashMap("select user_name from fs_user where user_id = ?", new String[] {"7"});
		assertEquals("clerk7", clerk.get("userName"));
		// Unlike querySingle, getIdxHashMap gives null when no row matches.
		assertNull(FetchUtil.getIdxHashMap("select user_name from fs_user where user_id = 99"));

		// getSingleValue takes a table, a column and a where clause; no matching row gives null.
		assertEquals("Clerk Eight", FetchUtil.getSingleValue("fs_user", "real_name", "user_id = 8"));
		assertNull(FetchUtil.getSingleValue("fs_user", "real_name", "user_id = 99"));
		assertEquals(8, FetchUtil.getPK("fs_user", "user_id", "user_name = 'clerk8'"));
		assertEquals("clerk7", FetchUtil.getIdxValue("select user_name from fs_user where user_id = ?", "7"));

		// The first column becomes the key, as text, and the second column the value, so user 8
		// maps to clerk8.
		HashMap codes = FetchUtil.getCodeDescHashMap("select user_id, user_name from fs_user");
		assertEquals("clerk8", codes.get("8"));
	}

	@Test
	public void sequAndSysdate() throws Exception {
		// These values hold only if nothing else draws from s_helper first. The first nextVal
		// gives the start value 100, and sNextVal gives the next one, 101, as text.
		long first = Sequ.nextVal("s_helper");
		assertEquals(100, first);
		assertEquals("101", Sequ.sNextVal("s_helper"));

		Timestamp now = Sysdate.now();
		// now() only has to lie within a minute of the JVM clock.
		assertTrue(Math.abs(now.getTime() - System.currentTimeMillis()) < 60000);
		assertTrue(Sysdate.sNow().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(Sysdate.sDay().matches("\\d{4}-\\d\\d-\\d\\d"));
		assertEquals(Sysdate.sDay(), Sysdate.format("yyyy-MM-dd"));
		// A null date gives null.
		assertNull(Sysdate.format(null, "yyyy"));
	}

	@Test
	public void aTransactionHandsOutOneConnectionUntilItEnds() throws Exception {
		javax.transaction.UserTransaction trans = Trans.getUserTransaction();
		trans.begin();
		DBUtilExt.update("insert into t_helper values (10, 'gone')");
		// The insert is visible before rollback, so this query runs on the connection that holds
		// the uncommitted row.
		assertEquals(1, DBUtilExt.query("select * from t_helper where helper_id = 10").size());
		trans.rollback();
		// After rollback the row is gone. Ids 10 and 11 keep these inserts apart from rows 1 and 2
		// of the other test.
		assertEquals(0, DBUtilExt.query("select * from t_helper where helper_id = 10").size());

		// A fresh UserTransaction is fetched for the second round rather than reusing the ended
		// one.
		trans = Trans.getUserTransaction();
		trans.begin();
		DBUtilExt.update("insert into t_helper values (11, 'kept')");
		trans.commit();
		assertEquals(1, DBUtilExt.query("select * from t_helper where helper_id = 11").size());
	}
}
