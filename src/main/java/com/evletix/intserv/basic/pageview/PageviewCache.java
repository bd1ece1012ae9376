package com.evletix.intserv.basic.pageview;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Page views counted on a plant, by page, until they are stored.
 */
public class PageviewCache implements Serializable {
	private static final long serialVersionUID = 3079525719146950562L;

	private int plantId;
	/**
	 * Page to view count; the whole cache is Serializable so it can go to PageviewStore.store.
	 */
	private Map counts = new HashMap();

	public PageviewCache(int plantId) {
		this.plantId = plantId;
	}

	public int getPlantId() {
		return plantId;
	}

	/**
	 * Counts one view of the page.
	 */
	public synchronized void visit(String page) {
		Integer count = (Integer) counts.get(page);
		// The first view of a page sets 1.
		counts.put(page, new Integer(count == null ? 1 : count.intValue() + 1));
	}

	/**
	 * The count of each page, by page.
	 */
	public Map getCounts() {
		// The live map, not a copy.
		return counts;
	}
}
