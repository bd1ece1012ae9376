/*
 * Serializable user record returned by the UserAccess and UserManage lookups, carrying identity,
 * organisation, account-state and login fields plus the user's module list and module URL set. It
 * is a plain bean: each setter stores the given reference without checks or copying, so a list or
 * set handed in stays shared with the caller.
 */
package com.evletix.intserv.basic.auth.user;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

public class ISUser implements Serializable {
	
	/**
	 * Explicit serialization id, so Java serialization treats builds with compatible fields as the
	 * same class instead of deriving an id from the class shape.
	 */
	private static final long serialVersionUID = 2146824021518278950L;
	
	private String userId;
	private String userName;
	private String password;
	private String realName;
	private String certiCode;
	private String userCate;
	private String headId;
	private String organId;
	private String deptCode;
	private String rawStaffId;
	private String rawStaffCode;
	/**
	 * The account-state values from disabled through encryption are all Strings, including
	 * failTimes, so any flag test or arithmetic needs the caller to compare or parse the text.
	 */
	private String disabled;
	private String pwdNeedChange;
	private String isFirstLogin;
	private String isLocked;
	private String failTimes;
	private String encryption;
	private String lockedType;
	/**
	 * Timestamp fields start null and nothing here gives them a default.
	 */
	private Timestamp lockedTime;
	
	private Timestamp pwdChange;
	private Timestamp latestLoginTime;
	
	/**
	 * Raw List and Set with no element type, so reads need casts and a wrongly typed element shows
	 * up only when it is read.
	 */
	private List moduleList;
	/**
	 * UserAccessClient.checkURI tests this set for the request's servlet path, URI and full URL,
	 * so an entry must equal one of those forms exactly, as Set.contains compares with equals.
	 */
	private Set moduleUrlSet;
	
	public String getLockedType() {
		return lockedType;
	}
	
	public void setLockedType(String lockedType) {
		this.lockedType = lockedType;
	}
	
	public Timestamp getLockedTime() {
		return lockedTime;
	}
	
	public void setLockedTime(Timestamp lockedTime) {
		this.lockedTime = lockedTime;
	}
	
	public Timestamp getPwdChange() {
		return pwdChange;
	}
	
	public void setPwdChange(Timestamp pwdChange) {
		this.pwdChange = pwdChange;
	}
	
	public Timestamp getLatestLoginTime() {
		return latestLoginTime;
	}
	
	public void setLatestLoginTime(Timestamp latestLoginTime) {
		this.latestLoginTime = latestLoginTime;
	}
	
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
	
	public String getUserCate() {
		return userCate;
	}
	
	public void setUserCate(String userCate) {
		this.userCate = userCate;
	}
	
	public String getHeadId() {
		return headId;
	}
	
	public void setHeadId(String headId) {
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
	
	public String getRawStaffId() {
		return rawStaffId;
	}
	
	public void setRawStaffId(String rawStaffId) {
		this.rawStaffId = rawStaffId;
	}
	
	public String getRawStaffCode() {
		return rawStaffCode;
	}
	
	public void setRawStaffCode(String rawStaffCode) {
		this.rawStaffCode = rawStaffCode;
	}
	
	public String getDisabled() {
		return disabled;
	}
	
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	
	public String getPwdNeedChange() {
		return pwdNeedChange;
	}
	
	public void setPwdNeedChange(String pwdNeedChange) {
		this.pwdNeedChange = pwdNeedChange;
	}
	
	public List getModuleList() {
		return moduleList;
	}
	
	public void setModuleList(List moduleList) {
		this.moduleList = moduleList;
	}
	
	/**
	 * Returns the stored set itself, so changes a caller makes to it are seen by later checkURI
	 * calls for this user.
	 */
	public Set getModuleUrlSet() {
		return moduleUrlSet;
	}
	
	public void setModuleUrlSet(Set moduleUrlSet) {
		this.moduleUrlSet = moduleUrlSet;
	}
	
	public String getIsFirstLogin() {
		return isFirstLogin;
	}
	
	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	
	public String getIsLocked() {
		return isLocked;
	}
	
	public void setIsLocked(String isLocked) {
		this.isLocked = isLocked;
	}
	
	public String getFailTimes() {
		return failTimes;
	}
	
	public void setFailTimes(String failTimes) {
		this.failTimes = failTimes;
	}
	
	public String getEncryption() {
		return encryption;
	}
	
	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}
}
