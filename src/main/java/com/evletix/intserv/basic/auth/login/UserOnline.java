package com.evletix.intserv.basic.auth.login;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.Tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The users online on this application: a user is online from a visit until ONLINE_USER_TIMEOUT
 * minutes (is_sys, 30 by default) pass without one. ONLINE_USER_LIMIT (is_sys) caps how many may
 * be online at once; none or 0 means no cap.
 */
public class UserOnline {
	/**
	 * userId to the time of its last visit in milliseconds; every access is inside the
	 * synchronized method.
	 */
	private static Map lastVisits = new HashMap();

	/**
	 * Records the visit; 0 when it may go on, 1 when the limit is full with other users.
	 */
	public static synchronized int visitCacheValue(String userId) throws Exception {
		long now = System.currentTimeMillis();
		// Minutes to milliseconds: the default 30 gives 1,800,000.
		long timeout = Tools.toLong(Property.getProperty(0, "ONLINE_USER_TIMEOUT", "30")) * 60 * 1000;
		// Expired users are dropped first, so they no longer count against the limit.
		for (Iterator it = lastVisits.values().iterator(); it.hasNext();) {
			if (((Long) it.next()).longValue() + timeout < now) it.remove();
		}
		int limit = Tools.toInteger(Property.getProperty(0, "ONLINE_USER_LIMIT", "0"));
		// A user already online is never refused; a full limit only keeps new users out.
		if (!lastVisits.containsKey(userId) && limit > 0 && lastVisits.size() >= limit) {
			return 1;
		}
		lastVisits.put(userId, new Long(now));
		return 0;
	}
}
