/*
 * A server-side endpoint that receives ExtUserAccess calls and hands each one to a
 * category-specific implementation chosen at runtime. For every call, newInstance reads a
 * configured class name for the userCate, loads that class and creates a new instance through its
 * public no-argument constructor, and the call is then repeated on that instance with the same
 * arguments. Instances are never kept between calls.
 */
package com.evletix.intserv.basic.auth.user.remote;

import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.remote.RemoteServlet;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.exception.AppException;

import java.lang.reflect.Constructor;

public class ExtUserAccessServlet extends RemoteServlet implements ExtUserAccess {
	private static final long serialVersionUID = -3802300333214247434L;
	
	/** 1.验证用户是否存在， 返回 加密后的用户对象  **/
	public ISUser verify( int userCate, long staffId, String password ) throws AppException {
		ExtUserAccess access =newInstance( userCate );
		return access.verify( userCate, staffId, password );
	}
	/** 2.用户修改密码 , 返回 加密后的用户对象  **/
	public ISUser changPassword( int userCate, long staffId, String passwordOld,String passwordNew ) throws AppException {
		ExtUserAccess access =newInstance( userCate );
		return access.changPassword( userCate, staffId, passwordOld, passwordNew );
	}
	/** 3.根据 公司信息，员工编码加载用户, 返回具体的用户对象 **/
	public ISUser getISUser( int userCate, long staffId ) throws AppException {
		ExtUserAccess access =newInstance( userCate );
		return access.getISUser( userCate, staffId );
	}
	private static ExtUserAccess newInstance( int userCate ) throws AppException {
		try {
			// The property key is built from the category, so userCate 2 reads
			// EXT_USER_ACCESS_CLASS_2, and each category needs its own entry.
			String className = Property.getProperty(1, "EXT_USER_ACCESS_CLASS_" + userCate);
			Class clz = Class.forName(className);
			Constructor cons = clz.getConstructor(null);
			if(cons==null) {
				throw new Exception("cann't init class("+className+")");
			}
			return (ExtUserAccess)cons.newInstance(null);
		} catch(Exception e) {
			// Any failure to create the implementation is rethrown as AppException 1001. This
			// covers a missing property, an unknown class, no public no-arg constructor, or a
			// class that does not implement ExtUserAccess. Appending "" turns a null message into
			// the text "null". Exceptions thrown later by the delegate itself are not wrapped
			// here.
			throw new AppException(1001, e.getMessage() + "");
		}
	}
}
