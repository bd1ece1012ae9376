/*
 * Checks the dom4j helpers in XMLTools, and the text readers in FileTools on a file, a classpath
 * resource and a stream.
 */
package com.evletix.intserv.basic.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.dom4j.Element;
import org.junit.Test;

public class XMLToolsTest {

	@Test
	public void parsesCopiesAndWritesElements() {
		Element root = XMLTools.ElementRoot("<a><b>1</b></a>");
		assertEquals("1", root.elementText("b"));
		// Elementize parses the text and renames its root, here from a to c. Malformed text gives
		// null from both parsers.
		Element renamed = XMLTools.Elementize("<a><b>1</b></a>", "c");
		assertEquals("<c><b>1</b></c>", XMLTools.Stringize(renamed));
		assertNull(XMLTools.ElementRoot("<a>"));
		assertNull(XMLTools.Elementize("<a>", "c"));
		// Even with indent and newlines on, a single text element prints on one line; empty text
		// prints as a self-closing tag.
		assertEquals("<d>x</d>", XMLTools.Stringize(XMLTools.create("d", "x"), "  ", true));
		assertEquals("<d/>", XMLTools.Stringize(XMLTools.create("d", "")));
		// getCopy returns a copy under the new name and leaves the source element's name
		// unchanged.
		Element copy = XMLTools.getCopy(root, "e");
		assertEquals("a", root.getName());
		assertEquals("1", copy.elementText("b"));

		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		// print adds no line end, and println adds the platform line separator. A null text also
		// gives an empty element.
		XMLTools.print(out, copy);
		XMLTools.println(out, XMLTools.create("f", null));
		out.flush();
		assertEquals("<e><b>1</b></e><f/>" + System.lineSeparator(), text.toString());
	}

	@Test
	public void fileToolsReadStreamsFilesAndClasspathResources() throws Exception {
		File file = File.createTempFile("tools", ".txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("报表".getBytes("GBK"));
		out.close();
		// The file is read with the given charset, here GBK, so the Chinese text must come back
		// unchanged.
		assertEquals("报表", FileTools.toString(file, "GBK"));
		file.delete();
		// A plain name is read as a classpath resource, here the ftp.xml whose REPORT entry
		// FtpSenderTest uses.
		assertTrue(FileTools.toString("ftp.xml", "UTF-8").contains("<NAME>REPORT</NAME>"));
		// A null charset is accepted; plain ASCII reads the same under any default.
		assertEquals("abc", FileTools.toString(new java.io.ByteArrayInputStream("abc".getBytes()), null));
	}
}
