package com.evletix.intserv.basic.util.log;

/**
 * Hands each class its Log, written through commons-logging.
 */
public class LogFactory {

	/**
	 * Each call wraps a new Log around commons-logging's logger for the class.
	 */
	public static Log getLog(Class clazz) {
		return new Log(org.apache.commons.logging.LogFactory.getLog(clazz));
	}

	public static Log getLog(String name) {
		return new Log(org.apache.commons.logging.LogFactory.getLog(name));
	}
}
