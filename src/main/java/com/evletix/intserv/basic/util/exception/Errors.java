/*
 * Error codes and their messages go into two parallel lists, so index i of each describes one
 * error. hasErrors looks only at the codes, so messages from pushMsg never count as errors. The
 * getters return the lists themselves, not copies.
 */
package com.evletix.intserv.basic.util.exception;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of an operation: the error codes with their messages, and plain messages.
 */
public class Errors implements Serializable {
	private static final long serialVersionUID = -1527469823517745306L;

	private List errCodes = new ArrayList();
	private List errMsgs = new ArrayList();
	private List msgs = new ArrayList();

	public void push(int errCode, String errMsg) {
		errCodes.add(new Integer(errCode));
		errMsgs.add(errMsg);
	}

	public void pushMsg(String msg) {
		msgs.add(msg);
	}

	public boolean hasErrors() {
		return !errCodes.isEmpty();
	}

	public List getErrCodes() {
		return errCodes;
	}

	public List getErrMsgs() {
		return errMsgs;
	}

	public List getMsgs() {
		return msgs;
	}
}
