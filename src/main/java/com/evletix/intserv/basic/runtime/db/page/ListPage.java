/*
 * Wraps a result collection as a page, copying any non-List collection into an ArrayList so it can
 * be indexed, and hands start, row count, total and page size to the inherited Page setup.
 */
package com.evletix.intserv.basic.runtime.db.page;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 *  描述:分页对象
 */
public class ListPage extends Page {
	private static final long serialVersionUID = -1355795844738110747L;
	private List objects;
	/**
	 * Shared empty page, built from the immutable empty list with start and total of 0.
	 */
	public static final ListPage EMPTY_PAGE = new ListPage();

	public ListPage() {
		this(Collections.EMPTY_LIST, 0, 0);
	}

	public ListPage(Collection collection, int start, int totalSize) {
		this(collection, start, totalSize, 20);
	}

	public ListPage(Collection collection, int start, int totalSize, int pageSize) {
		if (collection == null || collection instanceof List) {
			objects = (List) collection;
		} else {
			objects = new ArrayList(collection);
		}
		super.init(start, objects.size(), totalSize, pageSize, objects);
	}

	public List getList() {
		return objects;
	}

}
