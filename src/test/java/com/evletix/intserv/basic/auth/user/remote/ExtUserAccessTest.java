/*
 * @BeforeClass adds stub_staff row 6001 with password old, row 6002 flagged need_change, and
 * is_ac_user 301 named staff6002 for staff 6002. These rows are inserted once for the whole class,
 * so all tests share them. The ExtUserAccessClient calls pass plant 101, a user category and the
 * staff id.
 */
package com.evletix.intserv.basic.auth.user.remote;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.TestServer;
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.exception.AppException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The business platform's password check: plant 101's ExtUserAccessServlet and the class that
 * is_app names for the category, here the staff stand-in.
 */
public class ExtUserAccessTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
		DBUtilExt.update("insert into stub_staff (staff_id, staff_code, password) values (6001, 'S6001', 'old')");
		DBUtilExt.update("insert into stub_staff (staff_id, staff_code, password, need_change) values (6002, 'S6002', 'pw', 'Y')");
		DBUtilExt.update("insert into is_ac_user (user_id, user_name, user_cate, raw_staff_id) values (301, 'staff6002', 101, 6002)");
	}

	private static int refusal(String userName, String password) throws Exception {
		Operator oper = new Operator();
		oper.setPlantId(1);
		try {
			UserAccessClient.verify(userName, password, "sid", oper);
			fail("log-in must be refused");
			return 0;
		} catch (AppException e) {
			return e.getErrCode();
		}
	}

	@Test
	public void verifyChangePasswordAndGetUserOnThePlatform() throws Exception {
		assertEquals("S6001", ExtUserAccessClient.verify(101, 101, 6001, "old").getRawStaffCode());
		// Changes staff 6001's password from old to new, which is why the later verify with old is
		// refused with the message wrong password.
		assertEquals("new", ExtUserAccessClient.changPassword(101, 101, 6001, "old", "new").getPassword());
		assertEquals("6001", new ExtUserAccessClient().getISUser(101, 101, 6001).getRawStaffId());
		// An unknown staff id gives null.
		assertNull(new ExtUserAccessClient().getISUser(101, 101, 6999));
		try {
			ExtUserAccessClient.verify(101, 101, 6001, "old");
			fail();
		} catch (AppException e) {
			assertEquals("wrong password", e.getMessage());
		}
	}

	@Test
	public void aCategoryWithoutItsClassIsRefused() throws Exception {
		try {
			// Category 108 is refused with 1001 even with the current password new.
			ExtUserAccessClient.verify(101, 108, 6001, "new");
			fail();
		} catch (AppException e) {
			assertEquals(1001, e.getErrCode());
		}
	}

	@Test
	public void logInOfAPlatformUserGoesThroughThePlatform() throws Exception {
		Operator oper = new Operator();
		oper.setPlantId(1);
		assertNotNull(UserAccessClient.verify("teller", "secret", "sid", oper).getToken());
		assertEquals(1004, refusal("teller", "wrong"));
		// staff6002 is linked to staff 6002, whose stub row has need_change set to Y, so the
		// log-in is refused with 1005.
		assertEquals(1005, refusal("staff6002", "pw"));
	}
}
