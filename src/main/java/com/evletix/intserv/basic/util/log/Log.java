package com.evletix.intserv.basic.util.log;

/**
 * The project's logger; the forms with a logger name write to that named logger instead.
 */
public class Log {
	private org.apache.commons.logging.Log log;

	/**
	 * Package-private: instances come only from LogFactory.
	 */
	Log(org.apache.commons.logging.Log log) {
		this.log = log;
	}

	public void info(Object msg) {
		log.info(msg);
	}

	public void debug(Object msg) {
		log.debug(msg);
	}

	public void debug(Object msg, Throwable t) {
		log.debug(msg, t);
	}

	/**
	 * Bypasses this instance's logger and writes to the logger of that name, which is looked up on
	 * each call.
	 */
	public void debug(Object msg, String loggerName) {
		org.apache.commons.logging.LogFactory.getLog(loggerName).debug(msg);
	}

	public void error(Object msg) {
		log.error(msg);
	}

	public void error(Object msg, Throwable t) {
		log.error(msg, t);
	}

	public void error(Object msg, String loggerName) {
		org.apache.commons.logging.LogFactory.getLog(loggerName).error(msg);
	}
}
