/*
 * Each test inserts its own users straight into is_ac_user, with ids 101 to 113, so no two tests
 * share a row. It then calls UserAccessClient and reads is_ac_session, is_ac_user and
 * is_ac_user_trace to check what the server wrote. The tests expect these AppException codes: 1000
 * for an unknown name, 1001 disabled, 1002 expired, 1003 for a locked account or an unknown token,
 * 1004 for a wrong password or the wrong plant, and 1005 when a password change is needed. Query
 * rows are read under camel-case keys, such as plantSid for plant_sid.
 */
package com.evletix.intserv.basic.auth.user;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.TestServer;
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.exception.Errors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The single sign-on jobs through UserAccessClient, over Hessian to UserAccessServlet in Jetty.
 */
public class UserAccessTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	/** A user of its own for each test: id, name, category; password "pw" + id. */
	private static String user(int id, int cate, String extra) throws Exception {
		// The user name is u plus the id and the password is pw plus the id. extra is spliced in
		// as the SET clause of a second update, for example disabled = 'Y'.
		DBUtilExt.update("insert into is_ac_user (user_id, user_name, password, real_name, user_cate, organ_id, pwd_change)"
				+ " values (?, ?, ?, ?, ?, '0001', sysdate)", new Object[] {id, "u" + id, "pw" + id, "User " + id, cate});
		if (extra != null) DBUtilExt.update("update is_ac_user set " + extra + " where user_id = ?", id);
		return "u" + id;
	}

	private static Operator oper(int plantId) {
		Operator oper = new Operator();
		oper.setPlantId(plantId);
		oper.setIpAddr("127.0.0.1");
		return oper;
	}

	private static int refusal(String userName, String password) throws Exception {
		try {
			// fail throws AssertionError, so the return 0 after it only satisfies the compiler.
			UserAccessClient.verify(userName, password, "sid", oper(1));
			fail("log-in of " + userName + " must be refused");
			return 0;
		} catch (AppException e) {
			return e.getErrCode();
		}
	}

	private static List traces(int userId) throws Exception {
		// Ordered by trace_id, so index 0 is the earliest attempt.
		return DBUtilExt.query("select result, fail_desc, ip_addr from is_ac_user_trace where user_id = ? order by trace_id", userId);
	}

	@Test
	public void verifyGivesATokenAndThePasswordRules() throws Exception {
		String name = user(101, 102, null);
		UserAccessConfig config = UserAccessClient.verify(name, "pw101", "sid", oper(1));
		assertEquals(32, config.getToken().length());
		assertEquals("101", config.getUserId());
		assertEquals(30, config.getSessionTime());
		assertEquals(20, config.getLengthLimit());
		assertEquals("2", config.getComplexity());
		assertEquals(90, config.getHintDays());
		assertEquals(0, config.getHintChange());
		// The session row must carry the plant sid and the operator IP that were passed to verify.
		Map session = DBUtilExt.querySingle("select user_id, plant_id, plant_sid, login_ip from is_ac_session where auth_token = ?", config.getToken());
		assertEquals("sid", session.get("plantSid"));
		assertEquals("127.0.0.1", session.get("loginIp"));
		assertNotNull(DBUtilExt.querySingle("select latest_login_time from is_ac_user where user_id = 101").get("latestLoginTime"));
		Map trace = (Map) traces(101).get(0);
		assertEquals(1, ((Number) trace.get("result")).intValue());
		assertEquals("127.0.0.1", trace.get("ipAddr"));
	}

	@Test
	public void oldVerifyOpensASessionThroughTheProcedure() throws Exception {
		String name = user(102, 102, null);
		String token = UserAccessClient.verify(1, name, "pw102", "sid", "10.0.0.1");
		// toString makes the comparison hold whatever numeric type the column comes back as.
		assertEquals("102", DBUtilExt.querySingle("select user_id from is_ac_session where auth_token = ?", token).get("userId").toString());
		// The five-argument form answers a wrong password with null instead of an AppException.
		assertNull(UserAccessClient.verify(1, name, "wrong", "sid", "10.0.0.1"));
	}

	@Test
	public void credentialChecks() throws Exception {
		String name = user(103, 102, null);
		assertTrue(UserAccessClient.validUserInfo(name, "pw103", "1"));
		assertFalse(UserAccessClient.validUserInfo(name, "wrong", "1"));
		assertFalse(UserAccessClient.validUserInfo("nobody", "x", "1"));
		assertTrue(UserAccessBean.checkPassword("103", "pw103"));
		assertFalse(UserAccessBean.checkPassword("103", "pw"));

		Map ok = UserAccessClient.checkLogin(name, "pw103", "1");
		assertEquals("success", ok.get("result"));
		Map bad = UserAccessClient.checkLogin(name, "wrong", "1");
		assertEquals("failure", bad.get("result"));
		assertEquals("loginIncorrect", bad.get("message"));
		assertEquals("loginIncorrect", UserAccessClient.checkLogin("nobody", "x", "1").get("message"));
		assertEquals("userDisabled", UserAccessClient.checkLogin(user(104, 102, "disabled = 'Y'"), "pw104", "1").get("message"));
		// The right password with a third argument of 2 gives choose_teller rather than success.
		assertEquals("choose_teller", UserAccessClient.checkLogin(name, "pw103", "2").get("message"));
	}

	@Test
	public void userLookUps() throws Exception {
		String name = user(105, 102, "raw_staff_code = 'S105'");
		assertEquals("105", UserAccessClient.getISUserByName(name).getUserId());
		assertNull(UserAccessClient.getISUserByName("nobody"));
		assertEquals("S105", UserAccessClient.getUserModel(name).getRawStaffCode());
		ISUser byId = UserAccessClient.getUserByUserId("105");
		assertEquals(name, byId.getUserName());
		// user() never sets raw_staff_id, so it stays null.
		assertNull(byId.getRawStaffId());
		assertEquals("102", byId.getUserCate());

		ISUserBO bo = UserAccessClient.queryUserBO("105");
		assertEquals("User 105", bo.getRealName());
		assertFalse(bo.hasErrors());

		List list = new ArrayList();
		Map entry = new HashMap();
		entry.put("userId", "105");
		list.add(entry);
		// The caller's entry holds only userId; the returned entry also carries userName and the
		// abbrName of organ 0001.
		Map filled = (Map) UserAccessClient.getUserInfoList(list).get(0);
		assertEquals(name, filled.get("userName"));
		assertEquals("Head Office", filled.get("abbrName"));
	}

	@Test
	public void crossPlantSignOn() throws Exception {
		String name = user(106, 102, null);
		String token = UserAccessClient.verify(name, "pw106", "sid", oper(1)).getToken();
		String wink = UserAccessClient.crossApply(1, token, 2);
		// The wink is used twice on plant 2: first by the two-argument check, which returns the
		// original token, and then by the session-opening form. So the first use must leave it
		// valid.
		assertEquals(token, UserAccessClient.crossVerify(2, wink));
		UserAccessConfig config = UserAccessClient.crossVerify(2, wink, "sid2", oper(2));
		assertEquals("106", config.getUserId());

		// Both forms refuse a plant other than the one named in crossApply: the short form returns
		// null, and the session-opening form throws 1004.
		assertNull("a wink for plant 2 does not open plant 3", UserAccessClient.crossVerify(3, wink));
		try {
			UserAccessClient.crossVerify(3, wink, "sid3", oper(3));
			fail();
		} catch (AppException e) {
			assertEquals(1004, e.getErrCode());
		}
		try {
			UserAccessClient.crossApply(2, token, 3);
			fail("the token was issued on plant 1");
		} catch (AppException e) {
			assertEquals(1003, e.getErrCode());
		}
	}

	@Test
	public void revokeEndsTheSession() throws Exception {
		String name = user(107, 102, null);
		String first = UserAccessClient.verify(name, "pw107", "sid", oper(1)).getToken();
		String second = UserAccessClient.verify(name, "pw107", "sid", oper(1)).getToken();
		// Each revoke form ends one of two sessions of the same user. Afterwards each token fails
		// crossApply just as an unknown token does, with 1003.
		UserAccessClient.revoke(1, first);
		UserAccessClient.revoke(1, second, "sid", oper(1));
		for (String token : new String[] {first, second}) {
			try {
				UserAccessClient.crossApply(1, token, 2);
				fail("a revoked token is no longer found");
			} catch (AppException e) {
				assertEquals(1003, e.getErrCode());
			}
		}
	}

	@Test
	public void passwordPolicy() throws Exception {
		PasswordConfig config = UserAccessClient.getPwdConfigModel("102");
		assertEquals("3", config.getErrorTimes());
		assertEquals("30", config.getFailureTime());
		assertEquals("90", config.getChangeTime());
		// An unknown category gives null rather than an exception.
		assertNull(UserAccessClient.getPwdConfigModel("999"));
	}

	@Test
	public void userData() throws Exception {
		user(108, 102, null);
		UserAccessClient.updateUser("dept_code", "D7", "108");
		ISUserBO bo = UserAccessClient.queryUserBO("108");
		assertEquals("D7", bo.getDeptCode());
		try {
			UserAccessClient.updateUser("dept_code = 'x' --", "D7", "108");
			fail();
		} catch (AppException e) {
			assertEquals(1003, e.getErrCode());
		}

		bo.setRealName("Renamed");
		bo.setCertiCode("C108");
		assertFalse(UserAccessClient.saveProfile(bo).hasErrors());
		assertEquals("Renamed", UserAccessClient.getUserByUserId("108").getRealName());
		// An unknown user id makes saveProfile report errors in the returned Errors instead of
		// throwing.
		bo.setUserId("999");
		assertTrue(UserAccessClient.saveProfile(bo).hasErrors());

		Errors saved = UserAccessClient.saveFeedBack("108", 2, "works well");
		assertFalse(saved.hasErrors());
		assertEquals("works well", DBUtilExt.querySingle("select feed_desc from is_ac_feedback where user_id = 108").get("feedDesc"));
	}

	@Test
	public void wrongPasswordsLockTheAccountUntilTheLockTimeIsOver() throws Exception {
		String name = user(109, 102, null);
		// Three wrong passwords, matching the errorTimes of 3 in passwordPolicy, each give 1004.
		// The fourth attempt, with the right password, gets 1003 because the account is now
		// locked.
		assertEquals(1004, refusal(name, "wrong"));
		assertEquals(1004, refusal(name, "wrong"));
		assertEquals(1004, refusal(name, "wrong"));
		assertEquals(1003, refusal(name, "pw109"));
		List traces = traces(109);
		// The first trace is a failure with result 2 and the fixed failure text; the fourth, the
		// refused attempt on the locked account, has result 4.
		assertEquals(2, ((Number) ((Map) traces.get(0)).get("result")).intValue());
		assertEquals("用户登录验证验证失败,pwdIncorrect", ((Map) traces.get(0)).get("failDesc"));
		assertEquals(4, ((Number) ((Map) traces.get(3)).get("result")).intValue());

		// 31/1440 of a day is 31 minutes, one past the failureTime of 30 that passwordPolicy
		// expects for category 102. The lock has therefore run out, and the next log-in succeeds
		// and resets fail_times to 0.
		DBUtilExt.update("update is_ac_user set locked_time = sysdate - 31 / 1440.0 where user_id = 109");
		assertNotNull(UserAccessClient.verify(name, "pw109", "sid", oper(1)).getToken());
		assertEquals("0", UserAccessClient.getUserByUserId("109").getFailTimes());
	}

	@Test
	public void refusedAccounts() throws Exception {
		assertEquals(1000, refusal("nobody", "x"));
		assertEquals(1001, refusal(user(110, 102, "disabled = 'Y'"), "pw110"));
		assertEquals(1002, refusal(user(111, 102, "expiry_date = sysdate - 1"), "pw111"));
		// Category 104 with pwd_need_change set is refused with 1005. A category 104 first log-in
		// still succeeds and reports both isFirstLogin and hintChange as 0.
		assertEquals(1005, refusal(user(112, 104, "pwd_need_change = 'Y'"), "pw112"));
		UserAccessConfig personal = UserAccessClient.verify(user(113, 104, "is_first_login = 1"), "pw113", "sid", oper(1));
		assertEquals(0, personal.getIsFirstLogin());
		assertEquals(0, personal.getHintChange());
	}
}
