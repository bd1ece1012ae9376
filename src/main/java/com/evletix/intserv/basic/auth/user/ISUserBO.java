/*
 * Holds the seven profile columns of one is_ac_user row. UserInfoAtom.getISUserBO fills it from
 * the row map, and UserAccessServlet.queryUserBO hands it out. saveProfile writes back only
 * realName and certiCode, matching the row by userId; the other fields are read only.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.util.exception.Errors;

/**
 * A user's profile in is_ac_user, as queryUserBO reads it and saveProfile writes it back; the
 * Errors it extends tell of a failed query.
 */
public class ISUserBO extends Errors {
	private static final long serialVersionUID = 8817305627441720983L;

	/**
	 * The key saveProfile uses to find the row, and also the value it records as the last changer.
	 */
	private String userId;
	private String userName;
	/**
	 * Along with certiCode, the only fields saveProfile writes.
	 */
	private String realName;
	private String certiCode;
	private String userCate;
	private String organId;
	private String deptCode;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getCertiCode() {
		return certiCode;
	}
	public void setCertiCode(String certiCode) {
		this.certiCode = certiCode;
	}
	public String getUserCate() {
		return userCate;
	}
	public void setUserCate(String userCate) {
		this.userCate = userCate;
	}
	public String getOrganId() {
		return organId;
	}
	public void setOrganId(String organId) {
		this.organId = organId;
	}
	public String getDeptCode() {
		return deptCode;
	}
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}
}
