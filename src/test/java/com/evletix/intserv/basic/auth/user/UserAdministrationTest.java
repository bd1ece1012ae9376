/*
 * Users are inserted directly with ids 201 to 203, category 102 and raw_staff_id set to the id
 * plus 9000. They are then changed through UserManageClient, UserRoleManageClient and
 * PersonalAccessClient, and the results are checked through getISUser and the is_ac_user_role
 * rows.
 */
package com.evletix.intserv.basic.auth.user;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.TestServer;
import com.evletix.intserv.basic.auth.user.personal.IsAcUserBO;
import com.evletix.intserv.basic.auth.user.personal.PersonalAccessClient;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.exception.AppException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * User administration, roles and personal data through their clients over Hessian in Jetty.
 */
public class UserAdministrationTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	private static void user(int id, String extra) throws Exception {
		DBUtilExt.update("insert into is_ac_user (user_id, user_name, password, user_cate, raw_staff_id)"
				+ " values (?, ?, ?, 102, ?)", new Object[] {id, "a" + id, "pw" + id, id + 9000});
		if (extra != null) DBUtilExt.update("update is_ac_user set " + extra + " where user_id = ?", id);
	}

	private static List roles(int userId) throws Exception {
		List rows = DBUtilExt.query("select role_id from is_ac_user_role where user_id = ? order by role_id", userId);
		String[] ids = new String[rows.size()];
		// Role ids come back as strings in ascending order, so they compare equal to Arrays.asList
		// of strings.
		for (int i = 0; i < ids.length; i++) ids[i] = ((Map) rows.get(i)).get("roleId").toString();
		return Arrays.asList(ids);
	}

	@Test
	public void userManageChangesPasswordStateAndLocks() throws Exception {
		user(201, "is_locked = 'Y', locked_type = 'F', fail_times = 3");
		// The user starts locked with 3 failed tries. changPassword needs the current password, so
		// the second call, still giving the replaced pw201, gets 1004.
		UserManageClient.changPassword(201, "pw201", "new201");
		assertEquals("new201", UserManageClient.getISUser(201).getPassword());
		try {
			UserManageClient.changPassword(201, "pw201", "other");
			fail("the old password must match");
		} catch (AppException e) {
			assertEquals(1004, e.getErrCode());
		}

		UserManageClient.revoke(201, 1);
		assertEquals("Y", UserManageClient.getISUser(201).getDisabled());
		UserManageClient.resume(201, 1);
		assertEquals("N", UserManageClient.getISUser(201).getDisabled());

		// activate clears both the lock and the fail count.
		UserManageClient.activate(201, 1);
		ISUser user = UserManageClient.getISUser(201);
		assertEquals("N", user.getIsLocked());
		assertEquals("0", user.getFailTimes());
		assertNull(UserManageClient.getISUser(299));
	}

	@Test
	public void rolesByIdAndByCategoryAndStaff() throws Exception {
		user(202, null);
		Map added = UserRoleManageClient.addUserRole("202", new String[] {"1", "2"});
		assertEquals(Arrays.asList("1", "2"), added.get("added"));
		assertEquals(Arrays.asList("1", "2"), roles(202));
		// Staff id 9202 is user 202 plus 9000. Of roles 2 and 3, only 3 is new, so added lists
		// only 3.
		assertEquals(Arrays.asList("3"), UserRoleManageClient.addUserRole(102, "9202", new String[] {"2", "3"}).get("added"));
		// Deleting by staff id reports the user id it resolved. Role 4 was never held, so only 1
		// is listed as removed.
		Map removed = UserRoleManageClient.delUserRole(102, "9202", new String[] {"1", "4"});
		assertEquals("202", removed.get("userId"));
		assertEquals(Arrays.asList("1"), removed.get("removed"));
		UserRoleManageClient.delUserRole("202", new String[] {"2"});
		assertEquals(Arrays.asList("3"), roles(202));

		for (int i = 0; i < 2; i++) {
			try {
				// Neither user 299 nor staff id 1 exists, since staff ids here start at 9201, so
				// both calls are refused with 1000.
				if (i == 0) UserRoleManageClient.addUserRole("299", new String[] {"1"});
				else UserRoleManageClient.delUserRole(102, "1", new String[] {"1"});
				fail("unknown user");
			} catch (AppException e) {
				assertEquals(1000, e.getErrCode());
			}
		}
	}

	@Test
	public void personalDataAndRoles() throws Exception {
		user(203, null);
		DBUtilExt.update("insert into is_ac_user_role (user_id, role_id) values (203, 1)");
		IsAcUserBO bo = new IsAcUserBO();
		bo.setUserId(new Long(203));
		bo.setUserName("a203");
		bo.setPassword("pw203");
		bo.setRealName("Personal");
		bo.setUserCate(new Integer(104));
		bo.setPwdChange(new java.util.Date(0));
		bo.setIsFirstLogin(new Long(1));
		// The given list replaces the roles held, so role 1 inserted above is gone and only 5 and
		// 6 remain. The call returns 1 for a known user and 0 for an unknown one.
		assertEquals(1, PersonalAccessClient.changeUserInfo(bo, Arrays.asList(new Object[] {"5", "6"})));
		ISUser user = UserManageClient.getISUser(203);
		assertEquals("Personal", user.getRealName());
		assertEquals("104", user.getUserCate());
		// Date(0) comes back as 0 milliseconds.
		assertEquals(0, user.getPwdChange().getTime());
		assertEquals(Arrays.asList("5", "6"), roles(203));

		bo.setUserId(new Long(299));
		assertEquals(0, PersonalAccessClient.changeUserInfo(bo, Arrays.asList(new Object[] {"5"})));
	}
}
