/*
 * A serializable bean that carries one user record's column values, with a plain getter and setter
 * for each field and no checks or conversions in between. It is the record type passed to
 * PersonalAccess.changeUserInfo, which sends it to the remote side along with a role list. Any
 * field may be null because every field uses a wrapper type or a reference type and nothing sets a
 * default. No serialVersionUID is declared, so Java computes one from the class shape, and adding
 * or removing fields changes it for any stored or transmitted copies.
 */
package com.evletix.intserv.basic.auth.user.personal;

import java.io.Serializable;
import java.util.Date;

public class IsAcUserBO implements Serializable {
	private Long userId; // user_id
	private String userName; // user_name
	private String password; // password
	private String realName; // real_name
	private String certiCode; // certi_code
	/**
	 * Held as an Integer even though the category codes in the note are written as quoted
	 * characters, so callers compare numbers here.
	 */
	private Integer userCate; // '0'-系统用户 '1'-内部雇员 '2'-代理人
	private Integer headId; // head_id
	private String organId; // organ_id
	private String deptCode; // dept_code
	private Long rawStaffId; // raw_staff_id
	private java.util.Date pwdChange; // pwd_change
	/**
	 * Unlike userCate, this flag stays a String, so checks must use string equality against the
	 * codes in the note, and null is a third possible state.
	 */
	private String disabled; // '0':有效, '1':无效
	private java.util.Date fcd;
	private Long fcu; 
	private java.util.Date lcd;
	private Long lcu;
	/**
	 * An integer code for the password hashing or encryption scheme; this class attaches no
	 * meaning to the values.
	 */
	private Integer encryption;//加密算法
	/**
	 * Stored as a Long rather than a boolean, so callers test it against numeric values.
	 */
	private Long isFirstLogin;//是否第一次登录，0是否
	/**
	 * A string flag rather than a boolean; null, "N" and any other value stay distinct because
	 * nothing here normalises them.
	 */
	private String pwdNeedChange;//密码必须超过90天时，值为"N"
	
	
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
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
	public Integer getUserCate() {
		return userCate;
	}
	public void setUserCate(Integer userCate) {
		this.userCate = userCate;
	}
	public Integer getHeadId() {
		return headId;
	}
	public void setHeadId(Integer headId) {
		this.headId = headId;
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
	public Long getRawStaffId() {
		return rawStaffId;
	}
	public void setRawStaffId(Long rawStaffId) {
		this.rawStaffId = rawStaffId;
	}
	public java.util.Date getPwdChange() {
		return pwdChange;
	}
	public void setPwdChange(java.util.Date pwdChange) {
		this.pwdChange = pwdChange;
	}
	public String getDisabled() {
		return disabled;
	}
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	public java.util.Date getFcd() {
		return fcd;
	}
	public void setFcd(java.util.Date fcd) {
		this.fcd = fcd;
	}
	public Long getFcu() {
		return fcu;
	}
	public void setFcu(Long fcu) {
		this.fcu = fcu;
	}
	public java.util.Date getLcd() {
		return lcd;
	}
	public void setLcd(java.util.Date lcd) {
		this.lcd = lcd;
	}
	public Long getLcu() {
		return lcu;
	}
	public void setLcu(Long lcu) {
		this.lcu = lcu;
	}
	public Integer getEncryption() {
		return encryption;
	}
	public void setEncryption(Integer encryption) {
		this.encryption = encryption;
	}
	public Long getIsFirstLogin() {
		return isFirstLogin;
	}
	public void setIsFirstLogin(Long isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	public String getPwdNeedChange() {
		return pwdNeedChange;
	}
	public void setPwdNeedChange(String pwdNeedChange) {
		this.pwdNeedChange = pwdNeedChange;
	}
	
	
}
