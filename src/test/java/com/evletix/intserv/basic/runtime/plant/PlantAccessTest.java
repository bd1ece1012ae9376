/*
 * Reads plant rows through a remote PlantAccess proxy from the running test server. Also checks
 * how RemoteFactory finds its target, by plant name or by plant id.
 */
package com.evletix.intserv.basic.runtime.plant;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.TestServer;
import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.util.exception.AppException;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlantAccessTest {
	/**
	 * The servlet's class name serves as the endpoint passed to RemoteFactory.create.
	 */
	private static final String ENDPOINT = "com.evletix.intserv.basic.runtime.plant.PlantAccessServlet";

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Each call builds a fresh proxy from the given factory.
	 */
	private static PlantAccess access(RemoteFactory factory) throws Exception {
		return (PlantAccess) factory.create(PlantAccess.class, ENDPOINT);
	}

	@Test
	public void getPlantModelReadsThePlantRow() throws Exception {
		ISPlant plant = access(new RemoteFactory("SSO")).getPlantModel(1);
		assertEquals(1, plant.getPlantId());
		assertEquals("SSO", plant.getPlantName());
		assertEquals("http://localhost:8080/intserv/", plant.getUrlBase());
		// The cross URL base is the URL base with cross/ appended.
		assertEquals("http://localhost:8080/intserv/cross/", plant.getUrlBaseCross());
	}

	@Test
	public void getPlantModelOfAnUnknownPlantIsNull() throws Exception {
		// An unknown plant gives null, not an exception.
		assertNull(access(new RemoteFactory("SSO")).getPlantModel(4711));
	}

	@Test
	public void remoteFactoryOfAPlantReachesItsUrlBase() throws Exception {
		assertEquals("SSO", access(new RemoteFactory(1)).getPlantModel(1).getPlantName());
		try {
			// A RemoteFactory made from a plant id fails at construction when the plant is
			// unknown, with error code 1002, before any remote call is made.
			new RemoteFactory(4711);
			fail("an unknown plant has no url base");
		} catch (AppException e) {
			assertEquals(1002, e.getErrCode());
		}
	}
}
