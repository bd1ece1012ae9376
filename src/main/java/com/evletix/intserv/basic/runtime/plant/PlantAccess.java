package com.evletix.intserv.basic.runtime.plant;

import com.evletix.intserv.basic.util.exception.AppException;

/**
 * Remote look-up of a plant's addresses, served by PlantAccessServlet on "SSO".
 */
public interface PlantAccess {
	/**
	 * A failure comes back as AppException, code and message included.
	 */
	public ISPlant getPlantModel(int plantId) throws AppException;
}
