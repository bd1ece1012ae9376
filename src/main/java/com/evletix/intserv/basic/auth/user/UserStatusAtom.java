package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.Sysdate;
import com.evletix.intserv.basic.util.DateTools;
import com.evletix.intserv.basic.util.Tools;

/**
 * The state of an account in is_ac_user: disabled, locked after failed log-ins, expired, and the
 * log-in record. The limits come from the password policy of the user's category (its sys_no is
 * the category).
 */
public class UserStatusAtom {

	public static boolean isRevoked(String userId) throws Exception {
		return is(userId, "disabled = 'Y'");
	}

	public static boolean isLocked(String userId) throws Exception {
		return is(userId, "is_locked = 'Y'");
	}

	public static boolean isExpired(String userId) throws Exception {
		// A null expiry_date never compares as earlier, so such a user is never expired.
		return is(userId, "expiry_date < sysdate");
	}

	/**
	 * The condition is pasted into the SQL; only the constant conditions above are passed.
	 */
	private static boolean is(String userId, String condition) throws Exception {
		return !DBUtilExt.querySingle("select user_id from is_ac_user where user_id = ? and " + condition, userId).isEmpty();
	}

	/**
	 * Lifts a lock from failed log-ins once the policy's failureTime (minutes) is over.
	 */
	public static void beforeLogin(int userCate, String userId, String opUserId) throws Exception {
		PasswordConfig config = UserAccessBean.getPwdConfig(String.valueOf(userCate));
		// With no policy for the category, locks are never lifted here.
		if (config == null) return;
		// Only 'F' locks, the kind saveLogin sets, are lifted. Minutes divided by 1440 give days
		// for date arithmetic: failureTime 30 adds about 0.0208 of a day to locked_time.
		DBUtilExt.update("update is_ac_user set is_locked = 'N', fail_times = 0, locked_type = null,"
				+ " locked_time = null, lcu = ?, lcd = sysdate where user_id = ? and is_locked = 'Y'"
				+ " and locked_type = 'F' and locked_time + ? / 1440.0 <= sysdate",
				new Object[] {opUserId, userId, new Integer(Tools.toInteger(config.getFailureTime()))});
	}

	/**
	 * A success clears the failures and records the log-in time; a failure counts up and locks
	 * the account at the policy's errorTimes.
	 */
	public static void saveLogin(int userCate, String userId, int success, String ip) throws Exception {
		if (success == 1) {
			DBUtilExt.update("update is_ac_user set fail_times = 0, latest_login_time = sysdate where user_id = ?", userId);
			return;
		}
		// nvl counts a null fail_times as 0. The failure is counted before the lock check, so with
		// errorTimes 5 the fifth failure locks.
		DBUtilExt.update("update is_ac_user set fail_times = nvl(fail_times, 0) + 1 where user_id = ?", userId);
		PasswordConfig config = UserAccessBean.getPwdConfig(String.valueOf(userCate));
		int errorTimes = config == null ? 0 : Tools.toInteger(config.getErrorTimes());
		// With errorTimes 0 or no policy, failures are counted but never lock.
		if (errorTimes > 0) {
			DBUtilExt.update("update is_ac_user set is_locked = 'Y', locked_type = 'F', locked_time = sysdate"
					+ " where user_id = ? and fail_times >= ?", new Object[] {userId, new Integer(errorTimes)});
		}
	}

	/**
	 * The policy's changeTime (days) less the days since the password was changed.
	 */
	public static int getPwdAvailableDays(int userCate, String userId) throws Exception {
		PasswordConfig config = UserAccessBean.getPwdConfig(String.valueOf(userCate));
		// The user must exist.
		ISUser user = UserInfoAtom.getISUser(userId);
		int changeTime = config == null ? 0 : Tools.toInteger(config.getChangeTime());
		// A password never changed gets the full changeTime. With changeTime 90 and a change 10
		// days ago the result is 80, and past the term it goes negative. With no policy,
		// changeTime counts as 0.
		if (user.getPwdChange() == null) return changeTime;
		return changeTime - (int) DateTools.dateBetween(user.getPwdChange(), Sysdate.now());
	}
}
