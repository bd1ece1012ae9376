/*
 * A serializable bean with one getter and setter per field and no checks. plantId is 0 and the
 * three strings are null until they are set. The fixed serialVersionUID keeps the stream version
 * the same while the fields stay unchanged.
 */
package com.evletix.intserv.basic.runtime.plant;

import java.io.Serializable;

/**
 * One row of is_ac_plant: the plant and the url bases its endpoints are reached at.
 */
public class ISPlant implements Serializable {
	private static final long serialVersionUID = 5315519946186290347L;

	private int plantId;
	private String plantName;
	private String urlBase;
	private String urlBaseCross;

	public int getPlantId() {
		return plantId;
	}
	public void setPlantId(int plantId) {
		this.plantId = plantId;
	}
	public String getPlantName() {
		return plantName;
	}
	public void setPlantName(String plantName) {
		this.plantName = plantName;
	}
	public String getUrlBase() {
		return urlBase;
	}
	public void setUrlBase(String urlBase) {
		this.urlBase = urlBase;
	}
	public String getUrlBaseCross() {
		return urlBaseCross;
	}
	public void setUrlBaseCross(String urlBaseCross) {
		this.urlBaseCross = urlBaseCross;
	}
}
