/*
 * Remote contract for adding and removing role ids for a user, addressed either by user id or by
 * user category plus rawStaffId; each call returns a raw Map.
 */
package com.evletix.intserv.basic.auth.user;

import java.util.Map;

public interface UserRoleManage {
	
	public abstract Map addUserRole(String userId, String[] roleIds) throws Exception;
	
	public abstract Map delUserRole(String userId, String[] roleIds) throws Exception;
	
	public abstract Map addUserRole(int userCate, String rawStaffId, String[] roleIds) throws Exception;
	
	public abstract Map delUserRole(int userCate, String rawStaffId, String[] roleIds) throws Exception;
}
