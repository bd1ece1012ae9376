package com.evletix.intserv.basic.util.security;

import java.security.MessageDigest;

public class MsgDigest {

	/**
	 * The MD5 digest of the text's UTF-8 bytes, in lower-case hex.
	 */
	public static String MD5encrypt(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			// OR-ing 0x100 always gives three hex digits, and substring keeps the last two. For
			// example 0x0a becomes 10a, then 0a.
			hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
		}
		return hex.toString();
	}
}
