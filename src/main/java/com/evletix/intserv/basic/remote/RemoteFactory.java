package com.evletix.intserv.basic.remote;

import com.caucho.hessian.client.HessianProxyFactory;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.plant.ISPlant;
import com.evletix.intserv.basic.runtime.plant.PlantAccess;
import com.evletix.intserv.basic.util.exception.AppException;

/**
 * Creates Hessian proxies at a url base plus the endpoint's class name. The url base is the
 * is_sys setting HESSIAN_URLBASE_&lt;name&gt;, or the url_base of a plant as PlantAccess on "SSO"
 * gives it.
 */
public class RemoteFactory {
	private String urlBase;

	public RemoteFactory(String name) throws Exception {
		// The name is appended as given: "SSO" reads HESSIAN_URLBASE_SSO.
		urlBase = Property.getProperty(0, "HESSIAN_URLBASE_" + name);
	}

	public RemoteFactory(int plantId) throws Exception {
		// Every factory built from a plant id makes a remote call to "SSO" first.
		PlantAccess access = (PlantAccess) new RemoteFactory("SSO").create(PlantAccess.class,
				"com.evletix.intserv.basic.runtime.plant.PlantAccessServlet");
		ISPlant plant = access.getPlantModel(plantId);
		if (plant == null) {
			// 1002 when "SSO" knows no such plant.
			throw new AppException(1002, "unknown plant: " + plantId);
		}
		urlBase = plant.getUrlBase();
	}

	public Object create(Class api, String endpoint) throws Exception {
		HessianProxyFactory factory = new HessianProxyFactory();
		// UserAccess has overloaded names such as verify and revoke; Hessian tells these apart
		// only with overloading enabled.
		factory.setOverloadEnabled(true);
		// No separator is added, so the url base must carry any trailing slash.
		return factory.create(api, urlBase + endpoint);
	}
}
