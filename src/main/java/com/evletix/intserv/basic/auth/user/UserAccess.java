/*
 * Remote contract served to callers through UserAccessClient: credential checks, user lookups,
 * token cross-apply, cross-verify and revoke, plus profile and feedback saving. Several methods
 * keep a deprecated form beside a newer overload. The newer verify, crossVerify and revoke forms
 * add plantSID and an Operator, and verify and crossVerify return a UserAccessConfig instead of a
 * bare String.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.exception.Errors;

import java.util.List;
import java.util.Map;

public interface UserAccess {

	@Deprecated
	public abstract String verify(int plantId, String userName, String password, String plantSID, String loginIP) throws AppException;
	
	/**
	 * Returns a UserAccessConfig carrying the user id, token and login settings, replacing the
	 * String result of the deprecated verify above.
	 */
	public abstract UserAccessConfig verify(String userName, String password, String plantSID, Operator oper) throws AppException;
	
	@Deprecated
	public abstract ISUser getUserModel(int plantId, String token) throws AppException;
	
	public abstract ISUser getUserModel(int plantId, Operator oper) throws AppException;
	
	@Deprecated
	public abstract Map getUserModelB(int plantId, String token) throws AppException;

	/**
	 * Non-deprecated lookup by name, with the same parameter shape as the deprecated
	 * getUserModel(String) below.
	 */
	public abstract ISUser getISUserByName(String userName) throws AppException;
	
	@Deprecated
	public abstract ISUser getUserModel(String userName) throws AppException;
	
	@Deprecated
	public abstract ISUser getUserByUserId(String userId) throws AppException;
	
	/**
	 * Has no deprecated twin, while crossVerify and revoke below each keep a deprecated form next
	 * to one taking plantSID and Operator.
	 */
	public abstract String crossApply(int plantId, String token, int dstPlantId) throws AppException;
	
	@Deprecated
	public abstract String crossVerify(int plantId, String winkToken) throws AppException;
	
	public abstract UserAccessConfig crossVerify(int plantId, String winkToken, String plantSID, Operator oper) throws AppException;
	
	@Deprecated
	public abstract void revoke(int plantId, String token) throws AppException;
	
	public abstract void revoke(int plantId, String token, String plantSID, Operator oper) throws AppException;
	
	@Deprecated
	public abstract PasswordConfig getPwdConfigModel(String sysNo) throws AppException;
	
	/**
	 * method updateUser 的功能：更新用户信息
	 * @param colum
	 * @param value
	 * @param userId
	 * @throws AppException
	 */
	@Deprecated
	public abstract void updateUser(String colum, String value, String userId) throws AppException;
	
	/**
	 * Takes plantId as a String, unlike the int plantId used by the other methods.
	 */
	@Deprecated
	public abstract boolean validUserInfo(String userName, String password, String plantId) throws AppException;

	/**
	 * method queryUserBO 的功能：根据userId获取用户信息
	 * @param userId
	 * @return
	 * @throws AppException
	 */
	public abstract ISUserBO queryUserBO(String userId) throws AppException;
	
	/**
	 * method saveFeedBack 的功能：保存用户反馈
	 * @param userId
	 * @param feedType
	 * @param feedDesc
	 * @return
	 * @throws AppException
	 */
	public abstract Errors saveFeedBack(String userId, int feedType, String feedDesc) throws AppException;
	
	/**
	 * method saveProfile 的功能：保存用户概览信息
	 * @param userBO
	 * @return
	 * @throws AppException
	 */
	public abstract Errors saveProfile(ISUserBO userBO) throws AppException;
	
	@Deprecated
	public abstract Map checkLogin(String userName, String password, String sysNo) throws AppException;
	
	/**
	 * method getUserInfoList 的功能：获取用户信息列表
	 * @param userList
	 * @return
	 * @throws AppException
	 */
	@Deprecated
	public abstract List getUserInfoList(List userList) throws AppException;
}
