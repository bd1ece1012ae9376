package com.evletix.intserv.basic.auth.secure;

import java.io.Serializable;

/**
 * Who acts: the plant the request comes from, the caller's address and the acting user.
 */
public class Operator implements Serializable {
	private static final long serialVersionUID = -3120364925398563214L;

	/**
	 * 0 until set.
	 */
	private int plantId;
	private String ipAddr;
	/**
	 * Null until set; UserTraceBean stores it as oper_user_id.
	 */
	private String userId;

	public int getPlantId() {
		return plantId;
	}
	public void setPlantId(int plantId) {
		this.plantId = plantId;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
