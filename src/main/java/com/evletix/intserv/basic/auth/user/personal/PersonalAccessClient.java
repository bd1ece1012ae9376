/*
 * A static facade that builds a new PersonalAccess remote proxy on each call and forwards
 * changeUserInfo to it unchanged.
 */
package com.evletix.intserv.basic.auth.user.personal;

import com.evletix.intserv.basic.remote.RemoteFactory;

import java.util.List;

public class PersonalAccessClient {
	// 0.变更用户信息
	public static int changeUserInfo(IsAcUserBO user, List userRoleList) throws Exception {
		PersonalAccess access = createAccess();
		return access.changeUserInfo(user, userRoleList);
	}
	private static PersonalAccess createAccess() throws Exception {
		// Nothing is cached, so each changeUserInfo call repeats the factory setup, built from the
		// "SSO" name and bound to the PersonalAccessServlet class name.
		RemoteFactory factory = new RemoteFactory("SSO");
		PersonalAccess access = (PersonalAccess) factory.create(
				PersonalAccess.class,
		"com.evletix.intserv.basic.auth.user.personal.PersonalAccessServlet");//返回一个远程对象
		return access;
	}
}
