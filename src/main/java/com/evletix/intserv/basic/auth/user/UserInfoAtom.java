/*
 * Turns is_ac_user rows found by name or id into models. ISUser carries the whole row, including
 * the password and lock state, and ISUserBO carries the seven profile fields only. Each lookup
 * reads one row map with camel-case keys, for example userId for user_id. An empty map means no
 * row, and the lookup then returns null.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.runtime.db.DBUtilExt;

import java.sql.Timestamp;
import java.util.Map;

/**
 * Reads users from is_ac_user; null when there is none.
 */
public class UserInfoAtom {

	public static ISUser getISUserByName(String userName) throws Exception {
		return toISUser(DBUtilExt.querySingle("select * from is_ac_user where user_name = ?", userName));
	}

	public static ISUser getISUser(String userId) throws Exception {
		return toISUser(DBUtilExt.querySingle("select * from is_ac_user where user_id = ?", userId));
	}

	public static ISUserBO getISUserBO(String userId) throws Exception {
		Map map = DBUtilExt.querySingle("select * from is_ac_user where user_id = ?", userId);
		// An empty map means no matching row, so the caller gets null rather than an empty bean.
		if (map.isEmpty()) return null;
		ISUserBO user = new ISUserBO();
		user.setUserId(text(map.get("userId")));
		user.setUserName(text(map.get("userName")));
		user.setRealName(text(map.get("realName")));
		user.setCertiCode(text(map.get("certiCode")));
		user.setUserCate(text(map.get("userCate")));
		user.setOrganId(text(map.get("organId")));
		user.setDeptCode(text(map.get("deptCode")));
		return user;
	}

	/**
	 * Every column goes through text except the three date columns, which are cast straight to
	 * Timestamp.
	 */
	private static ISUser toISUser(Map map) {
		if (map.isEmpty()) return null;
		ISUser user = new ISUser();
		user.setUserId(text(map.get("userId")));
		user.setUserName(text(map.get("userName")));
		user.setPassword(text(map.get("password")));
		user.setRealName(text(map.get("realName")));
		user.setCertiCode(text(map.get("certiCode")));
		user.setUserCate(text(map.get("userCate")));
		user.setHeadId(text(map.get("headId")));
		user.setOrganId(text(map.get("organId")));
		user.setDeptCode(text(map.get("deptCode")));
		user.setRawStaffId(text(map.get("rawStaffId")));
		user.setRawStaffCode(text(map.get("rawStaffCode")));
		// Flags stay as stored text; UserStatusAtom tests them against 'Y' and 'N'.
		user.setDisabled(text(map.get("disabled")));
		user.setPwdNeedChange(text(map.get("pwdNeedChange")));
		user.setIsFirstLogin(text(map.get("isFirstLogin")));
		user.setIsLocked(text(map.get("isLocked")));
		// The counter is numeric in the table but kept as text: for example a value of 3 becomes
		// "3".
		user.setFailTimes(text(map.get("failTimes")));
		user.setEncryption(text(map.get("encryption")));
		user.setLockedType(text(map.get("lockedType")));
		// These casts need the columns to come back as Timestamp or null; any other type throws
		// ClassCastException.
		user.setLockedTime((Timestamp) map.get("lockedTime"));
		user.setPwdChange((Timestamp) map.get("pwdChange"));
		user.setLatestLoginTime((Timestamp) map.get("latestLoginTime"));
		return user;
	}

	/**
	 * Column values as text, null staying null.
	 */
	static String text(Object value) {
		// Uses toString of whatever type the driver gives, for example an Integer 5 becomes "5".
		return value == null ? null : value.toString();
	}
}
