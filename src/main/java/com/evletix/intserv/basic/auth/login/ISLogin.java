package com.evletix.intserv.basic.auth.login;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.auth.user.UserAccessConfig;
import com.evletix.intserv.basic.runtime.plant.Plant;
import com.evletix.intserv.basic.util.exception.AppException;

import javax.servlet.http.HttpServletRequest;

/**
 * Entry into this plant without a password.
 */
public class ISLogin {

	/**
	 * Checks the wink token (from crossApply) for the local plant and gives the user's model;
	 * null when the token is refused.
	 */
	public static ISUser crossLogin(HttpServletRequest req, String token) throws Exception {
		int plantId = Plant.getLocalId();
		Operator oper = new Operator();
		oper.setPlantId(plantId);
		oper.setIpAddr(req.getRemoteAddr());
		UserAccessConfig config;
		try {
			// The requested session id is recorded as plantSID. Only AppException counts as a
			// refused token; any other exception reaches the caller.
			config = UserAccessClient.crossVerify(plantId, token, req.getRequestedSessionId(), oper);
		} catch (AppException e) {
			return null;
		}
		// The acting user is set from the verified token before the model is read for it.
		oper.setUserId(config.getUserId());
		return UserAccessClient.getUserModel(plantId, oper);
	}
}
