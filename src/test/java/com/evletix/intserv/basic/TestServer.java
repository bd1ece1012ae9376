package com.evletix.intserv.basic;

import com.evletix.intserv.basic.runtime.Property;

import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application in embedded Jetty, as the start command runs it (web.xml with the
 * stand-ins of stubs/override-web.xml), on the port of HESSIAN_URLBASE_SSO; once a JVM.
 */
public class TestServer {
	private static Server server;
	private static WebAppContext web;

	public static synchronized void start() throws Exception {
		// Only the first call starts the server. Every test class then shares one server and the
		// servlets added to it.
		if (server != null) return;
		URL sso = new URL(Property.getProperty(0, "HESSIAN_URLBASE_SSO"));
		// Listens on the port of the SSO url so the Hessian clients reach this server.
		server = new Server(sso.getPort());
		// the JSP views need the container initializers that annotation scanning finds
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		web = new WebAppContext("src/main/webapp", "/intserv");
		// Applied on top of web.xml.
		web.setOverrideDescriptor("stubs/override-web.xml");
		// Classes load from the test class path first, so the application uses the same classes
		// the tests see.
		web.setParentLoaderPriority(true);
		server.setHandler(web);
		server.start();
	}

	/**
	 * The started web application, for a test to map a servlet of its own.
	 */
	public static WebAppContext web() throws Exception {
		// Starts the server when needed, so a test may call this first.
		start();
		return web;
	}
}
