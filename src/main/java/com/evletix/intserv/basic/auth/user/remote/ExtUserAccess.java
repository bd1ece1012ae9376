/*
 * A contract for user operations that each take a user category and a staff id: checking a
 * password, changing a password and loading the user. Any failure surfaces as AppException.
 */
package com.evletix.intserv.basic.auth.user.remote;

import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.util.exception.AppException;

public interface ExtUserAccess {
	/** 1.验证用户是否存在， 返回 加密后的用户对象  **/
	public ISUser verify( int userCate, long staffId,String password) throws AppException;
	/** 2.用户修改密码 , 返回 加密后的用户对象  **/
	public ISUser changPassword( int userCate, long staffId, String passwordOld,String passwordNew ) throws AppException;
	/** 3.根据 公司信息，员工编码加载用户, 返回具体的用户对象 **/
	public ISUser getISUser( int userCate, long staffId ) throws AppException;
}
