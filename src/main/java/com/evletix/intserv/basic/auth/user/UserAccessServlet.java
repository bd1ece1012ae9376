/*
 * Serves UserAccess remotely, and every method except saveFeedBack and saveProfile forwards
 * straight to the static UserAccessBean. Those two write to the database themselves and report
 * failure in the Errors they return, so a caller has to check that result rather than wait for an
 * exception. Several names are overloaded; RemoteFactory turns on Hessian overloading, which lets
 * clients call the variants that share a name.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.remote.RemoteServlet;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.exception.Errors;

import java.util.List;
import java.util.Map;

/**
 * The single sign-on server: UserAccess served by UserAccessBean.
 */
public class UserAccessServlet extends RemoteServlet implements UserAccess {
	private static final long serialVersionUID = 2710947530624337710L;

	/**
	 * Takes the plant and address as loose arguments and returns a String, while the next overload
	 * takes an Operator and returns the full UserAccessConfig.
	 */
	public String verify(int plantId, String userName, String password, String plantSID, String loginIP) throws AppException {
		return UserAccessBean.verify(plantId, userName, password, plantSID, loginIP);
	}

	public UserAccessConfig verify(String userName, String password, String plantSID, Operator oper) throws AppException {
		return UserAccessBean.verify(userName, password, plantSID, oper);
	}

	public ISUser getUserModel(int plantId, String token) throws AppException {
		return UserAccessBean.getUserModel(plantId, token);
	}

	/**
	 * Finds the user through the Operator instead of a session token.
	 */
	public ISUser getUserModel(int plantId, Operator oper) throws AppException {
		return UserAccessBean.getUserModel(plantId, oper);
	}

	public Map getUserModelB(int plantId, String token) throws AppException {
		return UserAccessBean.getUserModelB(plantId, token);
	}

	public ISUser getISUserByName(String userName) throws AppException {
		return UserAccessBean.getISUserByName(userName);
	}

	/**
	 * Gives the same answer as getISUserByName, under another name.
	 */
	public ISUser getUserModel(String userName) throws AppException {
		return UserAccessBean.getISUserByName(userName);
	}

	public ISUser getUserByUserId(String userId) throws AppException {
		return UserAccessBean.getUserByUserId(userId);
	}

	public String crossApply(int plantId, String token, int dstPlantId) throws AppException {
		return UserAccessBean.crossApply(plantId, token, dstPlantId);
	}

	public String crossVerify(int plantId, String winkToken) throws AppException {
		return UserAccessBean.crossVerify(plantId, winkToken);
	}

	public UserAccessConfig crossVerify(int plantId, String winkToken, String plantSID, Operator oper) throws AppException {
		return UserAccessBean.crossVerify(plantId, winkToken, plantSID, oper);
	}

	public void revoke(int plantId, String token) throws AppException {
		UserAccessBean.revoke(plantId, token);
	}

	public void revoke(int plantId, String token, String plantSID, Operator oper) throws AppException {
		UserAccessBean.revoke(plantId, token, plantSID, oper);
	}

	/**
	 * sysNo is the policy key; UserStatusAtom passes a user category as this key.
	 */
	public PasswordConfig getPwdConfigModel(String sysNo) throws AppException {
		return UserAccessBean.getPwdConfig(sysNo);
	}

	public void updateUser(String colum, String value, String userId) throws AppException {
		UserAccessBean.updateUser(colum, value, userId);
	}

	public boolean validUserInfo(String userName, String password, String plantId) throws AppException {
		return UserAccessBean.validUserInfo(userName, password, plantId);
	}

	public ISUserBO queryUserBO(String userId) throws AppException {
		return UserAccessBean.queryUserBO(userId);
	}

	public Errors saveFeedBack(String userId, int feedType, String feedDesc) throws AppException {
		// Stays empty when the feedback row is stored.
		Errors errors = new Errors();
		try {
			DBUtilExt.update("insert into is_ac_feedback (feedback_id, user_id, feed_type, feed_desc, feed_time)"
					+ " values (s_is_ac_feedback.nextval, ?, ?, ?, sysdate)", new Object[] {userId, new Integer(feedType), feedDesc});
		} catch (Exception e) {
			// Every failure, whether in SQL or the connection, comes back under the single code
			// 1029 with the exception text.
			errors.push(1029, "save feedback failed:" + e.getMessage());
		}
		return errors;
	}

	/**
	 * Writes the fields a user keeps himself: real name and certificate code.
	 */
	public Errors saveProfile(ISUserBO userBO) throws AppException {
		Errors errors = new Errors();
		try {
			// The user id is bound both to lcu and to the where clause, so the user is recorded as
			// his own last changer. A count of 0 means no row has that id.
			if (DBUtilExt.update("update is_ac_user set real_name = ?, certi_code = ?, lcu = ?, lcd = sysdate where user_id = ?",
					new Object[] {userBO.getRealName(), userBO.getCertiCode(), userBO.getUserId(), userBO.getUserId()}) == 0) {
				errors.push(1030, "save profile failed:userNotFound");
			}
		} catch (Exception e) {
			// A database failure shares code 1030 with the not-found case and is told apart only
			// by its message.
			errors.push(1030, "save profile failed:" + e.getMessage());
		}
		return errors;
	}

	public Map checkLogin(String userName, String password, String sysNo) throws AppException {
		return UserAccessBean.checkLogin(userName, password, sysNo);
	}

	public List getUserInfoList(List userList) throws AppException {
		return UserAccessBean.getUserInfoList(userList);
	}
}
