/*
 * Static facade over the UserAccess contract: each call builds a fresh proxy with a RemoteFactory
 * created for "SSO", forwards its arguments unchanged and returns the proxy's result. No proxy or
 * other state is kept between calls, so callers need no setup and no call order. checkURI is the
 * one method that does local work, matching a request against the user's module URL set.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.exception.Errors;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class UserAccessClient{

	/**
	 * Deprecated wrappers declare throws Exception, while the newer overloads declare
	 * AppException, so moving a caller to them narrows what it must catch.
	 */
	@Deprecated
	public static String verify(int plantId, String userName, String password, String plantSID, String loginIP) 
	throws Exception{
		UserAccess access = createAccess();
		return access.verify(plantId, userName, password, plantSID, loginIP);
	}
	
	/**
	 * A failure building the proxy reaches the caller as AppException code 9999 from createAccess;
	 * errors from the remote call itself pass through as thrown.
	 */
	public static UserAccessConfig verify(String userName, String password, String plantSID, Operator oper) throws AppException {
		UserAccess access = createAccess();
		return access.verify(userName, password, plantSID, oper);
	}

	@Deprecated
	public static boolean validUserInfo(String userName, String password, String plantId) 
	throws Exception{
		UserAccess access = createAccess();
		return access.validUserInfo(userName, password, plantId);
	}
	
	@Deprecated
	public static ISUser getUserModel(int plantId, String token) 
	throws Exception{
		UserAccess access = createAccess();
		return access.getUserModel(plantId, token);
	}
	
	public static ISUser getUserModel(int plantId, Operator oper) throws AppException {
		UserAccess access = createAccess();
		return access.getUserModel(plantId, oper);
	}

	/**
	 * method checkURI 的功能：检查链接是否在用户权限范围内
	 * @param user
	 * @param request
	 * @return
	 */
	public static boolean checkURI(ISUser user, HttpServletRequest request) 
	throws Exception{
		// A null user is treated as having no rights and returns false before the set is read.
		if(user==null)
			return false;
		// Three forms of one request are tried so that a set entry in any of them matches.
		// Example: for a request to /app/a.do in context /app with an extension-mapped servlet,
		// servletPath is /a.do, getRequestURI is /app/a.do, and getRequestURL adds scheme, host
		// and port in front.
		Set set = user.getModuleUrlSet();
		String servletPath = request.getServletPath();
		String uri = request.getRequestURI();
		String url = request.getRequestURL().toString();
		// Matching is exact string equality, and none of the three forms includes the query
		// string, so an entry that contains query parameters never matches.
		if(set.contains(servletPath) ||set.contains(uri)|| set.contains(url))
			return true;
		return false;
	}
	
	@Deprecated
	public static Map getUserModelB(int plantId, String token) 
	throws Exception{
		UserAccess access = createAccess();
		return access.getUserModelB(plantId, token);
	}

	public static ISUser getISUserByName(String userName) 
	throws Exception{
		UserAccess access = createAccess();
		return access.getISUserByName(userName);	
	}

	@Deprecated
	public static ISUser getUserModel(String userName) 
	throws Exception{
		UserAccess access = createAccess();
		return access.getUserModel(userName);	
	}
	
	@Deprecated
	public static ISUser getUserByUserId(String userId) 
	throws Exception{
		UserAccess access = createAccess();
		return access.getUserByUserId(userId);	
	}

	@Deprecated
	public static PasswordConfig getPwdConfigModel(String sysNo) 
	throws Exception{
		UserAccess access = createAccess();
		return access.getPwdConfigModel(sysNo);
	}
	
	/**
	 * method updateUser 的功能：调用UserAccess的updateUser，更新用户信息
	 * @param colum
	 * @param value
	 * @param userId
	 * @throws Exception
	 */
	@Deprecated
	public static void updateUser(String colum, String value, String userId) throws Exception{
		UserAccess access = createAccess();
		access.updateUser(colum, value, userId);
	}
	
	public static String crossApply(int plantId, String token, int dstPlantId) throws AppException {
		UserAccess access = createAccess();
		return access.crossApply(plantId, token, dstPlantId);	
	}
	
	@Deprecated
	public static String crossVerify(int plantId, String winkToken) 
	throws Exception{
		UserAccess access = createAccess();
		return access.crossVerify(plantId, winkToken);
	}
	
	public static UserAccessConfig crossVerify(int plantId, String winkToken, String plantSID, Operator oper) throws AppException {
		UserAccess access = createAccess();
		return access.crossVerify(plantId, winkToken, plantSID, oper);
	}
	
	@Deprecated
	public static void revoke(int plantId, String token) 
	throws Exception{
		UserAccess access = createAccess();
		access.revoke(plantId, token);
	}
	
	public static void revoke(int plantId, String token, String plantSID, Operator oper) throws AppException {
		UserAccess access = createAccess();
		access.revoke(plantId, token, plantSID, oper);
	}
	
	/**
	 * method queryUserBO 的功能：调用UserAccess的queryUserBO，根据userId获取用户信息
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public static ISUserBO queryUserBO(String userId) throws Exception{
		UserAccess access = createAccess();
		return access.queryUserBO(userId);
	}
	
	/**
	 * method saveFeedBack 的功能：调用UserAccess的saveFeedBack，保存用户反馈 
	 * @param userId
	 * @param feedType
	 * @param feedDesc
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public static Errors saveFeedBack(String userId, int feedType, String feedDesc) throws Exception{
		UserAccess access = createAccess();
		return access.saveFeedBack(userId, feedType, feedDesc);
	}
	
	@Deprecated
	public static Errors saveProfile(ISUserBO userBO) throws Exception{
		UserAccess access = createAccess();
		return access.saveProfile(userBO);
	}
	
	@Deprecated
	public static Map checkLogin(String userName, String password, String sysNo) throws Exception{
		UserAccess access = createAccess();
		return access.checkLogin(userName, password, sysNo);
	}
	
	@Deprecated
	public static List getUserInfoList(List userList) throws Exception{
		UserAccess access = createAccess();
		return access.getUserInfoList(userList);
	}
	
	/**
	 * Builds a new proxy on every call by asking the "SSO" factory for a UserAccess bound to the
	 * UserAccessServlet class name. The cast requires the factory's result to implement
	 * UserAccess.
	 */
	private static UserAccess createAccess() throws AppException {
		try {
			RemoteFactory factory = new RemoteFactory("SSO");
			UserAccess access = (UserAccess) factory.create(UserAccess.class, "com.evletix.intserv.basic.auth.user.UserAccessServlet");
			return access;
		}
		catch (Exception e) {
			// Wraps any factory or cast failure in an AppException with code 9999 and the original
			// exception, which lets the newer wrappers declare only AppException.
			throw new AppException(9999, e);
		}
	}
}
