package com.evletix.intserv.basic.stubs;

import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.remote.ExtUserAccess;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.exception.AppException;

import java.util.Map;

/**
 * STAND-IN for the business platform's password check, the class that is_app names as
 * EXT_USER_ACCESS_CLASS_101: the platform's staff are the rows of stub_staff. A wrong password
 * fails with "wrong password", a password that must be changed with "userNeedChang".
 */
public class StaffUserAccess implements ExtUserAccess {

	public ISUser verify(int userCate, long staffId, String password) throws AppException {
		Map staff = staff(staffId);
		if (staff.isEmpty() || !staff.get("password").equals(password)) {
			throw new AppException("wrong password");
		}
		if ("Y".equals(staff.get("needChange"))) {
			throw new AppException("userNeedChang");
		}
		return toISUser(userCate, staff);
	}

	public ISUser changPassword(int userCate, long staffId, String passwordOld, String passwordNew) throws AppException {
		Map staff = staff(staffId);
		if (staff.isEmpty() || !staff.get("password").equals(passwordOld)) {
			throw new AppException("wrong password");
		}
		try {
			DBUtilExt.update("update stub_staff set password = ?, need_change = 'N' where staff_id = ?",
					new Object[] {passwordNew, new Long(staffId)});
		} catch (Exception e) {
			throw new AppException(9999, e.getMessage());
		}
		return toISUser(userCate, staff(staffId));
	}

	public ISUser getISUser(int userCate, long staffId) throws AppException {
		Map staff = staff(staffId);
		return staff.isEmpty() ? null : toISUser(userCate, staff);
	}

	private static Map staff(long staffId) throws AppException {
		try {
			return DBUtilExt.querySingle("select * from stub_staff where staff_id = ?", new Long(staffId));
		} catch (Exception e) {
			throw new AppException(9999, e.getMessage());
		}
	}

	private static ISUser toISUser(int userCate, Map staff) {
		ISUser user = new ISUser();
		user.setUserCate(String.valueOf(userCate));
		user.setRawStaffId(staff.get("staffId").toString());
		user.setRawStaffCode((String) staff.get("staffCode"));
		user.setRealName((String) staff.get("realName"));
		user.setPassword((String) staff.get("password"));
		return user;
	}
}
