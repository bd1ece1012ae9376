/*
 * A client-side helper in which each operation first builds an ExtUserAccess remote proxy from a
 * plant id, then forwards the rest of its arguments to that proxy. The plant id chooses the remote
 * endpoint and is not sent on. A new proxy is created for every call, with no caching or reuse
 * between calls.
 */
package com.evletix.intserv.basic.auth.user.remote;

import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.remote.RemoteFactory;

public class ExtUserAccessClient {
	/** 1.验证用户是否存在， 返回 加密后的用户对象  **/
	public static ISUser verify( int verifyPlantId, int userCate, long staffId,String password) throws Exception {
		ExtUserAccess access = createAcess( verifyPlantId );
		return access.verify( userCate, staffId, password );
	}
	/** 2.用户修改密码 , 返回 加密后的用户对象  **/
	public static ISUser changPassword( int verifyPlantId, int userCate, long staffId, String passwordOld,String passwordNew ) throws Exception {
		ExtUserAccess access = createAcess( verifyPlantId );
		return access.changPassword( userCate, staffId, passwordOld, passwordNew );
	}
	
	/** 3.根据 公司信息，员工编码加载用户, 返回具体的用户对象 **/
	public ISUser getISUser( int verifyPlantId, int userCate, long staffId ) throws Exception {
		// Unlike verify and changPassword, this method is not static, so callers need an
		// ExtUserAccessClient instance to reach it.
		ExtUserAccess access = createAcess( verifyPlantId );
		return access.getISUser( userCate, staffId );
	}
	/** 远程通讯接口连接初始化 **/
	private static ExtUserAccess createAcess( int verifyPlantId ) throws Exception {
		// The factory is keyed by the numeric plant id here, while PersonalAccessClient keys its
		// factory by a fixed name.
		RemoteFactory factory = new RemoteFactory( verifyPlantId );
		ExtUserAccess access = (ExtUserAccess) factory.create
			( ExtUserAccess.class, "com.evletix.intserv.basic.auth.user.remote.ExtUserAccessServlet" );
		return access;
	}
}
