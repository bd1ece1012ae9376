package com.evletix.intserv.basic.pageview.store;

import com.evletix.intserv.basic.pageview.PageviewCache;

/**
 * Remote store of page-view counts, served by PageviewStoreServlet on "SSO".
 */
public interface PageviewStore {
	/**
	 * Each call inserts new rows; earlier rows are not added to.
	 */
	public void store(PageviewCache cache) throws Exception;
}
