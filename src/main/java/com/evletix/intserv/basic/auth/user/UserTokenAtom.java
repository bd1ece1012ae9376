package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.Sequ;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.security.MsgDigest;

import java.util.Map;
import java.util.UUID;

/**
 * Log-in sessions (is_ac_session) and their tokens, and the wink tokens that carry a session to
 * another plant (is_ac_session_wink).
 */
public class UserTokenAtom {

	/**
	 * Opens a session for the user on the plant; returns its auth_token.
	 */
	public static String createToken(int plantId, String userName, String plantSID, String ip) throws Exception {
		// The user must exist; its id is read without a check.
		ISUser user = UserInfoAtom.getISUserByName(userName);
		// The session id is drawn before the insert so it can go into the token seed.
		long sessionId = Sequ.nextVal("s_is_ac_session");
		String token = newToken(plantId + "," + userName + "," + sessionId);
		DBUtilExt.update("insert into is_ac_session (session_id, plant_id, user_id, auth_token, plant_sid, login_ip, login_time)"
				+ " values (?, ?, ?, ?, ?, ?, sysdate)",
				new Object[] {new Long(sessionId), new Integer(plantId), user.getUserId(), token, plantSID, ip});
		return token;
	}

	/**
	 * A wink token for dstPlant from a session of plant source.
	 */
	public static String createWinkToken(int source, String token, int dstPlant) throws Exception {
		// A token only works on the plant it was issued for; 1003 otherwise.
		Map session = DBUtilExt.querySingle("select session_id from is_ac_session where auth_token = ? and plant_id = ?",
				new Object[] {token, new Integer(source)});
		if (session.isEmpty()) {
			throw new AppException(1003, "user token lost.");
		}
		// Each call adds a new wink row, seeded with the token and the target plant.
		String wink = newToken(token + "," + dstPlant);
		DBUtilExt.update("insert into is_ac_session_wink (wink_token, session_id, dst_plant_id, create_time) values (?, ?, ?, sysdate)",
				new Object[] {wink, session.get("sessionId"), new Integer(dstPlant)});
		return wink;
	}

	/**
	 * The token of the wink's session; null when the wink is unknown or not for the plant.
	 */
	public static String checkWinkToken(int plantId, String wink) throws Exception {
		// An unknown wink, or one for another plant, gives an empty map and so null.
		return (String) winkSession(plantId, wink).get("authToken");
	}

	public static String getUserIdByWink(int plantId, String wink) throws Exception {
		Object userId = winkSession(plantId, wink).get("userId");
		return userId == null ? null : userId.toString();
	}

	/**
	 * A wink counts only on its dst plant and only while its session row exists.
	 */
	private static Map winkSession(int plantId, String wink) throws Exception {
		return DBUtilExt.querySingle("select s.auth_token, s.user_id from is_ac_session_wink w, is_ac_session s"
				+ " where w.session_id = s.session_id and w.wink_token = ? and w.dst_plant_id = ?",
				new Object[] {wink, new Integer(plantId)});
	}

	/**
	 * Ends the session of the token (and of sessionId, when given) with its wink tokens.
	 */
	public static void destroyToken(String sessionId, String token) throws Exception {
		String where = " where auth_token = ?" + (sessionId == null ? "" : " and session_id = ?");
		Object[] params = sessionId == null ? new Object[] {token} : new Object[] {token, sessionId};
		// The winks go first, while the subquery can still find their session rows; in the other
		// order they would be left behind.
		DBUtilExt.update("delete from is_ac_session_wink where session_id in (select session_id from is_ac_session" + where + ")", params);
		DBUtilExt.update("delete from is_ac_session" + where, params);
	}

	/**
	 * The random UUID makes every token differ, even for the same seed.
	 */
	private static String newToken(String seed) throws Exception {
		return MsgDigest.MD5encrypt(seed + "," + UUID.randomUUID());
	}
}
