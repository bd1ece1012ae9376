/*
 * Administers accounts on the server. Each operation becomes one UPDATE of is_ac_user built by
 * change, which also stamps lcu with the acting user and lcd with sysdate. A missing user raises
 * AppException 1000, and any database error is rethrown as 9999 with its message.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.remote.RemoteServlet;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.exception.AppException;

/**
 * User administration on "SSO": passwords, disabling and enabling, lifting locks.
 */
public class UserManageServlet extends RemoteServlet implements UserManage {
	private static final long serialVersionUID = -4406418926581227049L;

	/**
	 * The old password is compared, as given, with the stored column, and a mismatch gives 1004.
	 * The user is recorded as his own operator, and pwd_need_change is cleared.
	 */
	public void changPassword(int plantId, int userId, String passwordOld, String passwordNew) throws AppException {
		boolean matches;
		try {
			matches = UserPasswordAtom.checkPassword(String.valueOf(userId), passwordOld);
		} catch (Exception e) {
			throw new AppException(9999, e.getMessage());
		}
		if (!matches) {
			throw new AppException(1004, "pwdIncorrect");
		}
		change(userId, userId, "password = ?, pwd_change = sysdate, pwd_need_change = 'N'", passwordNew);
	}

	public void revoke(int userId, int opUserId) throws AppException {
		change(userId, opUserId, "disabled = 'Y'", null);
	}

	public void resume(int userId, int opUserId) throws AppException {
		change(userId, opUserId, "disabled = 'N'", null);
	}

	public void activate(int userId, int opUserId) throws AppException {
		// Resets the failure counter and every lock field, undoing the lock that
		// UserStatusAtom.saveLogin sets after failed log-ins.
		change(userId, opUserId, "is_locked = 'N', fail_times = 0, locked_type = null, locked_time = null", null);
	}

	public ISUser getISUser(int userId) throws AppException {
		try {
			return UserInfoAtom.getISUser(String.valueOf(userId));
		} catch (Exception e) {
			throw new AppException(9999, e.getMessage());
		}
	}

	/**
	 * Sets the columns of the user (with the value, when one is given), recording who did it.
	 */
	private static void change(int userId, int opUserId, String columns, String value) throws AppException {
		// The order must follow the placeholders: the value comes first, and only when the columns
		// hold a ?, then lcu, then user_id.
		Object[] params = value == null ? new Object[] {new Integer(opUserId), new Integer(userId)}
				: new Object[] {value, new Integer(opUserId), new Integer(userId)};
		int rows;
		try {
			// The columns are pasted into the SQL; they come only from the fixed strings in this
			// class.
			rows = DBUtilExt.update("update is_ac_user set " + columns + ", lcu = ?, lcd = sysdate where user_id = ?", params);
		} catch (Exception e) {
			throw new AppException(9999, e.getMessage());
		}
		// 0 rows means no user has that id.
		if (rows == 0) {
			throw new AppException(1000, "userNotFound");
		}
	}
}
