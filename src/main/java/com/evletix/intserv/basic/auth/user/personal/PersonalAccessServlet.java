/*
 * Rewrites a user's own record. changeUserInfo overwrites nearly every column of the is_ac_user
 * row and, when a role list is given, replaces the user's roles, all inside one UserTransaction.
 * Any failure rolls the transaction back and is rethrown as AppException 1003.
 */
package com.evletix.intserv.basic.auth.user.personal;

import com.evletix.intserv.basic.remote.RemoteServlet;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.Trans;
import com.evletix.intserv.basic.util.exception.AppException;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.transaction.UserTransaction;

/**
 * A user's own data on "SSO".
 */
public class PersonalAccessServlet extends RemoteServlet implements PersonalAccess {
	private static final long serialVersionUID = -1911216442786309582L;

	/**
	 * Writes the user's fields to is_ac_user and gives him the roles of the list (role ids);
	 * returns the number of users changed, 0 when there is no such user.
	 */
	public int changeUserInfo(IsAcUserBO user, List userRoleList) throws AppException {
		UserTransaction trans = Trans.getUserTransaction();
		try {
			trans.begin();
			// Every listed column is set from the bean, so a null field writes null. Dates go
			// through time first.
			int rows = DBUtilExt.update("update is_ac_user set user_name = ?, password = ?, real_name = ?, certi_code = ?,"
					+ " user_cate = ?, head_id = ?, organ_id = ?, dept_code = ?, raw_staff_id = ?, pwd_change = ?, disabled = ?,"
					+ " fcd = ?, fcu = ?, lcd = ?, lcu = ?, encryption = ?, is_first_login = ?, pwd_need_change = ? where user_id = ?",
					new Object[] {user.getUserName(), user.getPassword(), user.getRealName(), user.getCertiCode(),
							user.getUserCate(), user.getHeadId(), user.getOrganId(), user.getDeptCode(), user.getRawStaffId(),
							time(user.getPwdChange()), user.getDisabled(), time(user.getFcd()), user.getFcu(), time(user.getLcd()),
							user.getLcu(), user.getEncryption(), user.getIsFirstLogin(), user.getPwdNeedChange(), user.getUserId()});
			// Roles are replaced only when a row was updated. A null list leaves the roles as they
			// are, while an empty list removes them all.
			if (rows > 0 && userRoleList != null) {
				DBUtilExt.update("delete from is_ac_user_role where user_id = ?", user.getUserId());
				for (int i = 0; i < userRoleList.size(); i++) {
					// Each element is stored by its toString, so a null element throws and the
					// whole change is rolled back.
					DBUtilExt.update("insert into is_ac_user_role (user_id, role_id) values (?, ?)",
							new Object[] {user.getUserId(), userRoleList.get(i).toString()});
				}
			}
			trans.commit();
			// 1 when the user was found; 0 means no such user and nothing was changed.
			return rows;
		} catch (Exception e) {
			try {
				// A failed rollback is swallowed, so the AppException still carries the first
				// error's message.
				trans.rollback();
			} catch (Exception e1) {
			}
			throw new AppException(1003, "change user info failed: " + e.getMessage());
		}
	}

	/**
	 * Keeps the millisecond value of the Date; null stays null.
	 */
	private static Timestamp time(Date date) {
		return date == null ? null : new Timestamp(date.getTime());
	}
}
