package com.evletix.intserv.basic.util.exception;

/**
 * Application failure with a numeric code; it crosses remote calls with its code and message.
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 4153337612893307155L;

	/**
	 * Stays 9999 when only a message is given.
	 */
	private int errCode = 9999;

	public AppException(int errCode, String message) {
		super(message);
		this.errCode = errCode;
	}

	public AppException(int errCode, Throwable cause) {
		// A null cause leaves the message null.
		super(cause == null ? null : cause.getMessage(), cause);
		this.errCode = errCode;
	}

	public AppException(String message) {
		super(message);
	}

	public int getErrCode() {
		return errCode;
	}
}
