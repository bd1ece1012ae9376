/*
 * Serializable bean of eight String settings returned by the deprecated
 * UserAccess.getPwdConfigModel for a given sysNo. Every setting is a String, so a numeric setting
 * must be parsed by whoever reads it, and null means its setter was never called.
 */
package com.evletix.intserv.basic.auth.user;

import java.io.Serializable;

public class PasswordConfig implements Serializable {
	
	/**
	 * sysNo is the same kind of key passed to getPwdConfigModel and UserAccess.checkLogin.
	 */
	private String sysNo;
	private String changeTime;
	private String maximum;
	private String complexity;
	private String errorTimes;
	private String sessionTime;
	/**
	 * ISUser also carries an encryption String; nothing in this class links the two.
	 */
	private String encryption;
	private String failureTime;
	
	public String getSysNo() {
		return sysNo;
	}
	
	public void setSysNo(String sysNo) {
		this.sysNo = sysNo;
	}
	
	public String getChangeTime() {
		return changeTime;
	}
	
	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}
	
	public String getMaximum() {
		return maximum;
	}
	
	public void setMaximum(String maximum) {
		this.maximum = maximum;
	}
	
	public String getComplexity() {
		return complexity;
	}
	
	public void setComplexity(String complexity) {
		this.complexity = complexity;
	}
	
	public String getErrorTimes() {
		return errorTimes;
	}
	
	public void setErrorTimes(String errorTimes) {
		this.errorTimes = errorTimes;
	}
	
	public String getSessionTime() {
		return sessionTime;
	}
	
	public void setSessionTime(String sessionTime) {
		this.sessionTime = sessionTime;
	}
	
	public String getEncryption() {
		return encryption;
	}
	
	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}
	
	public String getFailureTime() {
		return failureTime;
	}
	
	public void setFailureTime(String failureTime) {
		this.failureTime = failureTime;
	}
}
