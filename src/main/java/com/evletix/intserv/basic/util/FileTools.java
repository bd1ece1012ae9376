/*
 * Reads a whole character stream into a String; the File and classpath-path overloads only open a
 * stream and hand it to the InputStream version, which closes it.
 */
package com.evletix.intserv.basic.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileTools {

	public FileTools() {
	}

	public static String toString(InputStream in, String charset) throws Exception{
		StringBuffer buffer = new StringBuffer();
		Reader reader = null;
		try{
			int length = 0;
			// A null or empty charset falls back to the platform default encoding.
			if (charset == null || "".equals(charset))
				reader = new InputStreamReader(in);
			else
				reader = new InputStreamReader(in, charset);

			char[] c = new char[1024 * 10];
			while ( (length = reader.read(c)) != -1) {
				buffer.append(c, 0, length);
			}
			reader.close();
		}finally{
			// Closing the reader also closes the wrapped stream; the stream is closed directly
			// only when the reader was never built.
			try{
				if(reader != null)
					reader.close();
				else if(in != null)
					in.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return buffer.toString();
	}
	
	public static String toString(File file, String charset) throws Exception{
		return toString(new FileInputStream(file), charset);
	}
	
	public static String toString(String filePath, String charset) throws Exception{
		return toString(ClassLoader.getSystemResourceAsStream(filePath), charset);
	}
}
