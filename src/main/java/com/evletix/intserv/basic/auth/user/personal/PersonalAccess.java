/*
 * A remote contract for changing a user's record together with an untyped role list, returning an
 * int result.
 */
package com.evletix.intserv.basic.auth.user.personal;

import com.evletix.intserv.basic.util.exception.AppException;

import java.util.List;

public interface PersonalAccess {
	// 0.变更用户信息
	int changeUserInfo(IsAcUserBO user, List userRoleList) throws AppException;
}
