/*
 * Remote contract for password change and account actions on integer user ids; revoke, resume and
 * activate also take an opUserId.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.util.exception.AppException;

public interface UserManage {
	
	public abstract void changPassword(int plantId, int userId, String passwordOld, String passwordNew) throws AppException;
	
	public abstract void revoke(int userId, int opUserId) throws AppException;
	
	public abstract void resume(int userId, int opUserId) throws AppException;
	
	public abstract void activate(int userId, int opUserId) throws AppException;
	
	public abstract ISUser getISUser(int userId) throws AppException;
	
}
