/*
 * Serializable result of the newer verify and crossVerify, bundling the user id and token with
 * first-login, hint, session, length, complexity and abnormal values.
 */
package com.evletix.intserv.basic.auth.user;

import java.io.Serializable;

public class UserAccessConfig implements Serializable {
 
	private static final long serialVersionUID = -2224468717939828987L;
	
	private String userId;
	private String token;
	/**
	 * These are primitive ints, so an unset value reads as 0, not null, unlike ISUser, where
	 * isFirstLogin is a String.
	 */
	private int isFirstLogin;
	private int hintChange;
	private int hintDays;
	private int sessionTime;
	private int lengthLimit;
	private String complexity;
	private int abnormal;

	/**
	 * The only constructor, so every field starts at null or 0 and is filled through the setters.
	 */
	public UserAccessConfig() {
		super();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public int getIsFirstLogin() {
		return isFirstLogin;
	}

	public void setIsFirstLogin(int isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	public int getHintChange() {
		return hintChange;
	}

	public void setHintChange(int hintChange) {
		this.hintChange = hintChange;
	}

	public void setHintDays(int hintDays) {
		this.hintDays = hintDays;
	}

	public int getHintDays() {
		return hintDays;
	}

	public int getSessionTime() {
		return sessionTime;
	}

	public void setSessionTime(int sessionTime) {
		this.sessionTime = sessionTime;
	}

	public int getLengthLimit() {
		return lengthLimit;
	}

	public void setLengthLimit(int lengthLimit) {
		this.lengthLimit = lengthLimit;
	}

	public String getComplexity() {
		return complexity;
	}

	public void setComplexity(String complexity) {
		this.complexity = complexity;
	}

	public int getAbnormal() {
		return abnormal;
	}

	public void setAbnormal(int abnormal) {
		this.abnormal = abnormal;
	}
}
