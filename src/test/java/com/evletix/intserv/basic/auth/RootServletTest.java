/*
 * Each test gets a session cookie from SessionServlet, requests /gate or /other over HTTP with it,
 * and checks the markup sent back by matching span ids such as loginMsg and error. start maps the
 * servlets into the shared TestServer context once per class.
 */
package com.evletix.intserv.basic.auth;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.TestServer;
import com.evletix.intserv.basic.auth.login.UserOnline;
import com.evletix.intserv.basic.auth.user.ISUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The log-in gate with a short RootServlet subclass in Jetty; the online limit runs last, as it
 * leaves the application full.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RootServletTest {

	/** The subclass: greets the user, or fails when asked to. */
	public static class GateServlet extends RootServlet {
		public void process(HttpServletRequest req, HttpServletResponse res, ISUser user) throws Exception {
			// Any value of fail throws. The less-than sign lets
			// exceptionFromProcessShowsTheErrorPage check that the error page escapes the message.
			if (req.getParameter("fail") != null) throw new IllegalStateException("failed <here>");
			res.getWriter().print("hello " + user.getUserName());
		}
	}

	/** Stands for the log-in page: a session, with the user of the parameters when there is one. */
	public static class SessionServlet extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse res) {
			String name = req.getParameter("user");
			if (name == null) {
				// A session without a user still sets the cookie, which the sessionLost check
				// needs.
				req.getSession(true);
				return;
			}
			ISUser user = new ISUser();
			user.setUserId(name);
			user.setUserName(name);
			// The set holds only /gate, so the same user is let through there and denied at
			// /other.
			user.setModuleUrlSet(new HashSet(Arrays.asList(new String[] {"/gate"})));
			req.getSession(true).setAttribute("INTSERV_USER", user);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		TestServer.web().addServlet(GateServlet.class, "/gate");
		TestServer.web().addServlet(GateServlet.class, "/other");
		TestServer.web().addServlet(SessionServlet.class, "/session");
	}

	/** The JSESSIONID cookie of a new session, with the user when one is named. */
	private static String session(String user) throws IOException {
		// The fixed port 8080 assumes that HESSIAN_URLBASE_SSO, whose port TestServer listens on,
		// names port 8080.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:8080/intserv/session"
				+ (user == null ? "" : "?user=" + user)).openConnection();
		assertEquals(200, conn.getResponseCode());
		// Keeps only the name and value before the first semicolon; for example,
		// JSESSIONID=abc;Path=/intserv gives JSESSIONID=abc.
		return conn.getHeaderField("Set-Cookie").split(";")[0];
	}

	private static String get(String path, String cookie) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:8080/intserv" + path).openConnection();
		if (cookie != null) conn.setRequestProperty("Cookie", cookie);
		// HttpURLConnection throws from getInputStream for statuses of 400 and above, so those
		// bodies are read from the error stream.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) out.write(b);
		return out.toString("UTF-8");
	}

	@Test
	public void aSessionUserWhoseSetHoldsThePathReachesProcess() throws Exception {
		assertEquals("hello alice", get("/gate", session("alice")));
	}

	@Test
	public void authTokenTakesTheCrossLoginBranchFirst() throws Exception {
		// alice's session would pass on its own, so getting crossDeny shows that the unknown token
		// is checked before the session user.
		assertTrue(get("/gate?AUTH_TOKEN=unknown", session("alice")).contains("<span id=\"loginMsg\">crossDeny</span>"));
	}

	@Test
	public void exceptionFromProcessShowsTheErrorPage() throws Exception {
		String page = get("/gate?fail=1", session("alice"));
		assertTrue(page, page.contains("<span id=\"error\">failed &lt;here></span>"));
		assertTrue(page.contains("/intserv/gate"));
	}

	@Test
	public void noSessionOrNoUserGoesToTheLoginPage() throws Exception {
		assertTrue(get("/gate", null).contains("<span id=\"loginMsg\">sessionLost</span>"));
		assertTrue(get("/gate", session(null)).contains("<span id=\"loginMsg\">sessionLost</span>"));
	}

	@Test
	public void pathOutsideTheUsersSetIsDenied() throws Exception {
		assertTrue(get("/other", session("alice")).contains("<span id=\"loginMsg\">authDeny</span>"));
	}

	@Test
	public void visitsStopAtTheOnlineLimitForNewUsers() throws Exception {
		String online = session("bob");
		assertEquals("hello bob", get("/gate", online));
		// Visits new filler names until visitCacheValue returns something other than 0, giving up
		// after 500 names. bob visited before the filling, and the test expects him to still be
		// admitted while the newcomer carol is turned away.
		for (int i = 0; UserOnline.visitCacheValue("filler" + i) == 0; i++) {
			assertTrue(i < 500);
		}
		assertTrue(get("/gate", session("carol")).contains("<span id=\"loginMsg\">onlineLimit</span>"));
		assertEquals("hello bob", get("/gate", online));
	}
}
