/*
 * Follows one file through FileUtil: written below a folder in FILE_PATH_ROOT, found, read back
 * two ways and removed. writeFile returns the day's subpath in the form yyyy/MM/dd/. Later calls
 * take either name, folder and subpath separately, or the joined name bill/ plus subpath plus
 * a.txt, relative to the root.
 */
package com.evletix.intserv.basic.runtime.file;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.stubs.StandInDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class FileUtilTest {

	@BeforeClass
	public static void database() throws Exception {
		StandInDatabase.load();
	}

	@Test
	public void writeReadExistRemove() throws Exception {
		String path = FileUtil.writeFile(new ByteArrayInputStream("content".getBytes("UTF-8")), "a.txt", "bill");
		assertEquals(new SimpleDateFormat("yyyy/MM/dd/").format(new Date()), path);
		String fullName = "bill/" + path + "a.txt";
		assertTrue(new File(Property.getProperty(0, "FILE_PATH_ROOT"), fullName).isFile());
		assertTrue(FileUtil.existFile(fullName));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtil.readFile(out, "a.txt", "bill", path);
		assertEquals("content", out.toString("UTF-8"));
		// The returned stream is the caller's to close.
		InputStream in = FileUtil.readFile(fullName);
		assertEquals('c', in.read());
		in.close();

		assertTrue(FileUtil.removeFile("a.txt", "bill", path));
		assertFalse(FileUtil.existFile(fullName));
		// Removing a file that is already gone still returns true.
		assertTrue(FileUtil.removeFile(fullName));
	}
}
