package com.evletix.intserv.basic.runtime.plant;

import com.evletix.intserv.basic.runtime.Property;

/**
 * The plant this application runs as.
 */
public class Plant {

	/**
	 * The is_sys setting LOCAL_PLANT_ID.
	 */
	public static int getLocalId() throws Exception {
		// Surrounding spaces are allowed. A value that is not a whole number throws
		// NumberFormatException.
		return Integer.parseInt(Property.getProperty(0, "LOCAL_PLANT_ID").trim());
	}
}
