/*
 * A remote endpoint for PageviewStore that passes each received cache straight to the static
 * PageviewStoreBean.store and lets any exception propagate.
 */
package com.evletix.intserv.basic.pageview.store;

import com.evletix.intserv.basic.pageview.PageviewCache;
import com.evletix.intserv.basic.remote.RemoteServlet;

public class PageviewStoreServlet extends RemoteServlet implements PageviewStore {
	private static final long serialVersionUID = 4980260182681794267L;
	public void store(PageviewCache cache) throws Exception {
		PageviewStoreBean.store(cache);
	}
}
