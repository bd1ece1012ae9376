/*
 * Serializable bean holding three strings and three Integer values that
 * UserSecure.getSecureSituation returns for a user. It has no logic beyond getters and setters, so
 * callers may set each field on its own and in any order.
 */
package com.evletix.intserv.basic.auth.secure;

import java.io.Serializable;

public class SecureSituation implements Serializable {
	private static final long serialVersionUID = -6057882661273044687L;
	
	private String maskMobile;
	private String maskEmail;
	private String secureHint;
	/**
	 * The three numeric fields are Integer wrappers, so each reads as null until set, and a caller
	 * unboxing one to int must check for null first.
	 */
	private Integer secureQuestionOn;
	private Integer secureWarningOn;
	private Integer secureLevel;
	
	public String getMaskMobile() {
		return maskMobile;
	}
	public void setMaskMobile(String maskMobile) {
		this.maskMobile = maskMobile;
	}
	public String getMaskEmail() {
		return maskEmail;
	}
	public void setMaskEmail(String maskEmail) {
		this.maskEmail = maskEmail;
	}
	public String getSecureHint() {
		return secureHint;
	}
	public void setSecureHint(String secureHint) {
		this.secureHint = secureHint;
	}
	public Integer getSecureQuestionOn() {
		return secureQuestionOn;
	}

	public void setSecureQuestionOn(Integer secureQuestionOn) {
		this.secureQuestionOn = secureQuestionOn;
	}

	public Integer getSecureWarningOn() {
		return secureWarningOn;
	}
	public void setSecureWarningOn(Integer secureWarningOn) {
		this.secureWarningOn = secureWarningOn;
	}

	public Integer getSecureLevel() {
		return secureLevel;
	}

	public void setSecureLevel(Integer secureLevel) {
		this.secureLevel = secureLevel;
	}
}
