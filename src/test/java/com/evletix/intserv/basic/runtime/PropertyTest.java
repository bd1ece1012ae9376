/*
 * Pins down how Property reads settings, by bundle index or by bundle name. A missing key gives an
 * empty string, or the given default. A file in the root path is used when the classpath has no
 * such bundle.
 */
package com.evletix.intserv.basic.runtime;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class PropertyTest {

	@Test
	public void readsTheSystemAndApplicationBundlesAndANamedOne() throws Exception {
		// Index 0 and the name is_sys read the same bundle, both giving LOCAL_PLANT_ID = 1.
		assertEquals("1", Property.getProperty(0, "LOCAL_PLANT_ID"));
		assertEquals("1", Property.getProperty("is_sys", "LOCAL_PLANT_ID"));
		// Without a default, a missing key gives "", not null.
		assertEquals("", Property.getProperty(1, "NO_SUCH_KEY"));
		assertEquals("dflt", Property.getProperty(1, "NO_SUCH_KEY", "dflt"));
		assertEquals("dflt", Property.getProperty(0, "NO_SUCH_KEY", "dflt"));
		assertEquals("dflt", Property.getProperty("is_sys", "NO_SUCH_KEY", "dflt"));
	}

	@Test
	public void rootPathIsTheFolderOfTheClasses() throws Exception {
		// The root path must equal the folder Property.class was loaded from, as given by its code
		// source.
		File classes = new File(Property.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		assertEquals(classes.getPath(), Property.getRootPath());
	}

	@Test
	public void aBundleMissingFromTheClasspathIsReadFromTheRootPath() throws Exception {
		// "fallback.only" as a bundle would be fallback/only.properties: only the file form finds it
		File file = new File(Property.getRootPath(), "fallback.only.properties");
		FileWriter out = new FileWriter(file);
		out.write("GREETING=hello\n");
		out.close();
		try {
			assertEquals("hello", Property.getProperty("fallback.only", "GREETING"));
			assertEquals("dflt", Property.getProperty("fallback.only", "OTHER", "dflt"));
		} finally {
			// Deleted in finally so the file does not stay in the classes folder and feed later
			// runs.
			file.delete();
		}
	}
}
