/*
 * Stores a page-view cache as one is_pageview row per page, holding the plant id, the page, its
 * count and sysdate. All inserts share one transaction, so any failure rolls them all back and the
 * exception is rethrown.
 */
package com.evletix.intserv.basic.pageview.store;

import com.evletix.intserv.basic.pageview.PageviewCache;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.Trans;

import java.util.Iterator;
import java.util.Map;

import javax.transaction.UserTransaction;

/**
 * Writes the counts of a page-view cache to is_pageview, one row a page, in one transaction.
 */
public class PageviewStoreBean {

	public static void store(PageviewCache cache) throws Exception {
		UserTransaction trans = Trans.getUserTransaction();
		trans.begin();
		try {
			// For example, counts {"/a"=3, "/b"=1} on plant 2 give two rows, one with count 3 and
			// one with count 1.
			Iterator it = cache.getCounts().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				DBUtilExt.update("insert into is_pageview (pageview_id, plant_id, page_url, view_count, store_time)"
						+ " values (s_is_pageview.nextval, ?, ?, ?, sysdate)",
						new Object[] {new Integer(cache.getPlantId()), entry.getKey(), entry.getValue()});
			}
			trans.commit();
		} catch (Exception e) {
			// Undoes the rows already inserted before rethrowing the original exception.
			trans.rollback();
			throw e;
		}
	}
}
