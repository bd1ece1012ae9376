/*
 * Checks two features against the running test server. Page views counted in a PageviewCache must
 * reach the is_pageview table through a remote PageviewStore proxy. VoiceService must build its
 * token from the arguments it is given.
 */
package com.evletix.intserv.basic.pageview;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.TestServer;
import com.evletix.intserv.basic.pageview.store.PageviewStore;
import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.voice.VoiceService;
import com.evletix.intserv.basic.util.security.MsgDigest;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class PageviewAndVoiceTest {

	@BeforeClass
	public static void start() throws Exception {
		// Starts once before any test, because the store call goes through the server.
		TestServer.start();
	}

	@Test
	public void pageviewsSentOverHessianAreStored() throws Exception {
		// Two visits to /a.do and one to /b.do should become two rows, one per URL, with
		// view_count 2 for /a.do; the constructor's 2 comes back as each row's plant id.
		PageviewCache cache = new PageviewCache(2);
		cache.visit("/a.do");
		cache.visit("/a.do");
		cache.visit("/b.do");
		PageviewStore store = (PageviewStore) new RemoteFactory("SSO").create(PageviewStore.class,
				"com.evletix.intserv.basic.pageview.store.PageviewStoreServlet");
		store.store(cache);
		// querySingle turns column names into camelCase keys, so view_count is read as viewCount.
		Map row = DBUtilExt.querySingle("select plant_id, view_count from is_pageview where page_url = '/a.do'");
		assertEquals(2, ((Number) row.get("viewCount")).intValue());
		assertEquals(2, ((Number) row.get("plantId")).intValue());
		// The count of two rows holds only while is_pageview has no other rows.
		assertEquals(2, DBUtilExt.query("select * from is_pageview").size());
	}

	@Test
	public void voiceTokenComesFromPlant13() throws Exception {
		// The expected token joins plant 2, user u7 and the two trailing numbers with colons, then
		// appends the MD5 digest of the third argument.
		assertEquals("2:u7:1:0:" + MsgDigest.MD5encrypt("1234"), VoiceService.getVoiceAuthToken(2, "u7", "1234", 1, 0));
	}
}
