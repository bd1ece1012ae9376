/*
 * Grants and removes roles in is_ac_user_role. A user is found by id, or by category plus raw
 * staff id. Each role is looked up before it is inserted or deleted, so a role already held is not
 * added twice and an absent role is not deleted. Only the roles actually changed are listed in the
 * result.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.remote.RemoteServlet;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.exception.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grants and removes roles (is_ac_user_role). The Map tells the user's id and the role ids that
 * were added or removed.
 */
public class UserRoleManageServlet extends RemoteServlet implements UserRoleManage {
	private static final long serialVersionUID = 6050286327014371190L;

	public Map addUserRole(String userId, String[] roleIds) throws Exception {
		return change(userId, roleIds, true);
	}

	public Map delUserRole(String userId, String[] roleIds) throws Exception {
		return change(userId, roleIds, false);
	}

	public Map addUserRole(int userCate, String rawStaffId, String[] roleIds) throws Exception {
		return change(userIdOf(userCate, rawStaffId), roleIds, true);
	}

	public Map delUserRole(int userCate, String rawStaffId, String[] roleIds) throws Exception {
		return change(userIdOf(userCate, rawStaffId), roleIds, false);
	}

	/**
	 * Turns a category and raw staff id into a user id, and throws 1000 when no user matches.
	 */
	private static String userIdOf(int userCate, String rawStaffId) throws Exception {
		Map user = DBUtilExt.querySingle("select user_id from is_ac_user where user_cate = ? and raw_staff_id = ?",
				new Object[] {new Integer(userCate), rawStaffId});
		if (user.isEmpty()) {
			throw new AppException(1000, "userNotFound");
		}
		return user.get("userId").toString();
	}

	private static Map change(String userId, String[] roleIds, boolean add) throws Exception {
		// An unknown user fails with 1000 before any role row is touched.
		if (UserInfoAtom.getISUser(userId) == null) {
			throw new AppException(1000, "userNotFound");
		}
		List done = new ArrayList();
		for (int i = 0; i < roleIds.length; i++) {
			// For example, a user who holds R1 and is given [R1, R2] gets only R2 inserted, and
			// the result lists added = [R2].
			boolean held = !DBUtilExt.querySingle("select role_id from is_ac_user_role where user_id = ? and role_id = ?",
					new Object[] {userId, roleIds[i]}).isEmpty();
			if (add && !held) {
				DBUtilExt.update("insert into is_ac_user_role (user_id, role_id) values (?, ?)", new Object[] {userId, roleIds[i]});
				done.add(roleIds[i]);
			} else if (!add && held) {
				DBUtilExt.update("delete from is_ac_user_role where user_id = ? and role_id = ?", new Object[] {userId, roleIds[i]});
				done.add(roleIds[i]);
			}
		}
		Map result = new HashMap();
		result.put("userId", userId);
		// The key says which way the call went: "added" for grants, "removed" for removals.
		result.put(add ? "added" : "removed", done);
		return result;
	}
}
