/*
 * Static wrappers over UserRoleManage: each call builds a new proxy through a RemoteFactory for
 * "SSO", passes the role id array and user key through unchanged and returns the remote Map.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.remote.RemoteFactory;

import java.util.Map;

public class UserRoleManageClient {
	
	public static Map addUserRole(String userId, String[] roleIds) 
	throws Exception{
		UserRoleManage um = createURManage();
		return um.addUserRole(userId, roleIds);	
	} 
	
	public static Map delUserRole(String userId, String[] roleIds) 
	throws Exception{
		UserRoleManage um = createURManage();
		return um.delUserRole(userId, roleIds);	
	} 
	
	public static Map addUserRole(int userCate, String rawStaffId, String[] roleIds) 
	throws Exception{
		UserRoleManage um = createURManage();
		return um.addUserRole(userCate, rawStaffId, roleIds);	
	} 
	public static Map delUserRole(int userCate, String rawStaffId, String[] roleIds) 
	throws Exception{
		UserRoleManage um = createURManage();
		return um.delUserRole(userCate, rawStaffId, roleIds);	
	} 

	/**
	 * Creates a fresh proxy bound to the UserRoleManageServlet class name; failures from the
	 * factory or the cast propagate unwrapped, as in UserManageClient.
	 */
	private static UserRoleManage createURManage() throws Exception {
		RemoteFactory factory = new RemoteFactory("SSO");
		UserRoleManage um = (UserRoleManage) factory.create(UserRoleManage.class, "com.evletix.intserv.basic.auth.user.UserRoleManageServlet");
		return um;
	}
}
