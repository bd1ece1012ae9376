/*
 * Static wrappers that create a UserManage proxy through a RemoteFactory for "SSO" on each call
 * and forward to it.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.runtime.plant.Plant;

public class UserManageClient {
	
	public static void changPassword(int userId, String passwordOld, String passwordNew) 
	throws Exception{
		UserManage manage = createManage();
		// plantId is filled from Plant.getLocalId(), so callers cannot name another plant through
		// this wrapper.
		manage.changPassword(Plant.getLocalId(), userId, passwordOld, passwordNew);	
	}
	
	public static ISUser getISUser(int userId) 
	throws Exception{
		UserManage manage = createManage();
		return manage.getISUser(userId);	
	}
	
	public static void revoke(int userId, int opUserId) 
	throws Exception{
		UserManage manage = createManage();
		manage.revoke(userId, opUserId);	
	}
	
	public static void resume(int userId, int opUserId) 
	throws Exception{
		UserManage manage = createManage();
		manage.resume(userId, opUserId);	
	}
	
	public static void activate(int userId, int opUserId) 
	throws Exception{
		UserManage manage = createManage();
		manage.activate(userId, opUserId);	
	}
	
	/**
	 * Unlike UserAccessClient.createAccess, factory failures are not wrapped, so they reach
	 * callers as whatever exception the factory or cast throws.
	 */
	private static UserManage createManage() throws Exception {
		RemoteFactory factory = new RemoteFactory("SSO");
		UserManage manage = (UserManage) factory.create(UserManage.class, "com.evletix.intserv.basic.auth.user.UserManageServlet");
		return manage;
	}
}
