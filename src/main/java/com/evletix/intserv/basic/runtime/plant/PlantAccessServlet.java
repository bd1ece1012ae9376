/*
 * A remote endpoint that loads a plant's name and two URL bases from is_ac_plant by id and returns
 * them as an ISPlant.
 */
package com.evletix.intserv.basic.runtime.plant;

import com.evletix.intserv.basic.remote.RemoteServlet;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.exception.AppException;

import java.util.Map;

public class PlantAccessServlet extends RemoteServlet implements PlantAccess {
	private static final long serialVersionUID = 1917097287523916322L;
	
	public ISPlant getPlantModel(int plantId) throws AppException {
		try {
			return getISPlant(plantId);
		}catch(Exception e) {
			e.printStackTrace();
			// Query or mapping errors become AppException 1002 after the stack trace is printed,
			// but an unknown plant id is not an error and returns null.
			throw new AppException(1002, "get plant model failed: " + e.getMessage());
		}
	}

	protected static ISPlant getISPlant(int plantId) throws Exception {
		ISPlant plant = null;
		String sqlstr = "select plant_name,url_base,url_base_cross from is_ac_plant where plant_id=?";
		// The id is bound as a string parameter, so plant 7 is queried as "7".
		Map map = DBUtilExt.querySingle(sqlstr, plantId+"");
		// With no matching row, plant stays null. The keys read below are the camel-case forms of
		// the selected column names.
		if(map!=null && map.size()>0) {
			plant = new ISPlant();
			plant.setPlantId(plantId);
			plant.setPlantName((String)map.get("plantName"));
			plant.setUrlBase((String)map.get("urlBase"));
			plant.setUrlBaseCross((String)map.get("urlBaseCross"));
		}
		return plant;
	}	
}
