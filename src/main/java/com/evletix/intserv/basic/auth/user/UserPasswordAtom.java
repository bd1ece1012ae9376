package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.util.Tools;

/**
 * The password of is_ac_user and the rules a log-in returns with it.
 */
public class UserPasswordAtom {

	public static boolean checkPassword(String userId, String encPassword) throws Exception {
		ISUser user = UserInfoAtom.getISUser(userId);
		// False for an unknown user or a null password. The given value is compared as is with the
		// stored column.
		return user != null && encPassword != null && encPassword.equals(user.getPassword());
	}

	/**
	 * The session and password rules of the user's category policy, with a hint to change the
	 * password when at most 3 days of it are left.
	 */
	public static UserAccessConfig getAccessConfig(String userId) throws Exception {
		// The user must exist; the result is used without a null check.
		ISUser user = UserInfoAtom.getISUser(userId);
		int userCate = Tools.toInteger(user.getUserCate());
		UserAccessConfig config = new UserAccessConfig();
		config.setUserId(userId);
		config.setIsFirstLogin(Tools.toInteger(user.getIsFirstLogin()));
		int days = UserStatusAtom.getPwdAvailableDays(userCate, userId);
		config.setHintDays(days);
		// 3 days left gives hintChange 1 and 4 gives 0; an overdue password (negative days) also
		// gives 1.
		config.setHintChange(days <= 3 ? 1 : 0);
		PasswordConfig policy = UserAccessBean.getPwdConfig(String.valueOf(userCate));
		// Without a policy for the category, sessionTime, lengthLimit and complexity stay unset.
		if (policy != null) {
			config.setSessionTime(Tools.toInteger(policy.getSessionTime()));
			config.setLengthLimit(Tools.toInteger(policy.getMaximum()));
			config.setComplexity(policy.getComplexity());
		}
		return config;
	}
}
