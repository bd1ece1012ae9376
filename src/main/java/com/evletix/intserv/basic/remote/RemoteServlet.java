package com.evletix.intserv.basic.remote;

import com.caucho.hessian.server.HessianServlet;

/**
 * Base of every remote endpoint: Hessian serves the subclass's own methods to the proxies that
 * RemoteFactory creates.
 */
public class RemoteServlet extends HessianServlet {
	/**
	 * Fixed so the serialized form keeps matching when the class changes.
	 */
	private static final long serialVersionUID = -6350212717004457066L;
}
