/*
 * Starts an embedded FTP server on a temporary home folder and uploads bytes and text through
 * FtpSender. Each result is read straight from that folder to check where the upload lands. The
 * server runs for the whole class and is stopped after it.
 */
package com.evletix.intserv.basic.runtime.avenue;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Uploads to an Apache FtpServer on this machine at the address of ftp.xml's REPORT entry.
 */
public class FtpSenderTest {
	private static FtpServer server;
	private static File home;

	@BeforeClass
	public static void startServer() throws Exception {
		home = Files.createTempDirectory("ftp").toFile();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		// Port 2121 and the user set up here have to match what FtpSender("REPORT") connects with,
		// or every upload fails.
		listener.setPort(2121);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("intserv");
		user.setPassword("intserv");
		user.setHomeDirectory(home.getPath());
		// Without WritePermission an FtpServer user may only read, so uploads and folder creation
		// would be refused.
		user.setAuthorities(Arrays.asList(new Authority[] {new WritePermission()}));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void uploadsStreamAndTextMakingMissingFolders() throws Exception {
		FtpSender sender = new FtpSender("REPORT");
		// A relative folder such as 2026/12 is expected to be created below out in the user's
		// home, so relative folders are taken from out.
		sender.upload(new ByteArrayInputStream(new byte[] {1, 2, 3}), "data.bin", "2026/12");
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(home, "out/2026/12/data.bin").toPath()));

		// A folder with a leading slash is taken from the home itself, not from out. The text must
		// come back unchanged when read as UTF-8, Chinese and accented characters included.
		sender.upload("报表 ü", "note.txt", "/in");
		assertEquals("报表 ü", new String(Files.readAllBytes(new File(home, "in/note.txt").toPath()), "UTF-8"));

		// A null folder puts the file straight into out.
		sender.upload("top", "top.txt", null);
		assertTrue(new File(home, "out/top.txt").isFile());
	}
}
