package com.evletix.intserv.basic.runtime.file;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 *  描述:附件存储方法。
 */
public class FileUtil {

	private static Log log = LogFactory.getLog(FileUtil.class);
	/**
	 * Read once at class load, defaulting to "none" when the property is absent. It stays null if
	 * the lookup throws, and new File(null, name) then uses the name alone as the path.
	 */
	private static String PATH_ROOT = null;

	static {
		try {
			PATH_ROOT = Property.getProperty(0, "FILE_PATH_ROOT", "none");
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * writeFile
	 * @param in InputStream
	 * @param fileName String
	 * @param fileCate String
	 * @return String
	 * @throws Exception
	 */
	public static String writeFile(InputStream in, String fileName,
	                               String fileCate) throws Exception {
		// The returned path keeps its trailing slash. Names are built as fileCate + "/" + filePath
		// + fileName, so "doc", "YYYY/MM/DD/" and "a.pdf" give "doc/YYYY/MM/DD/a.pdf".
		String filePath = newHashPath(fileCate);
		writeFile(in, fileName, fileCate, filePath);
		return filePath;
	}

	/**
	 * writeFile
	 * @param in InputStream
	 * @param fileName String
	 * @param fileCate String
	 * @param filePath String
	 * @throws Exception
	 */
	public static void writeFile(InputStream in, String fileName,
	                             String fileCate, String filePath) throws Exception {
		//make path
		FileUtil.mkdirs(fileCate + "/" + filePath);
		//open stream
		File file = new File(PATH_ROOT, fileCate + "/" + filePath + fileName);
		// An existing file at this name is overwritten. The input stream stays open and is the
		// caller's to close.
		FileOutputStream out = new FileOutputStream(file);
		log.info("write file:" + fileCate + "/" + filePath + fileName);
		try {
			rw(in, out);
		} finally {
			FileUtil.close(null, out);
		}
	}

	/**
	 * readFile
	 * @param out OutputStream
	 * @param fileName String
	 * @param fileCate String
	 * @param filePath String
	 * @throws IOException
	 */
	public static void readFile(OutputStream out, String fileName,
	                            String fileCate, String filePath) throws IOException {
		String fullName = fileCate + "/" + filePath + fileName;
		readFile(out, fullName);
	}


	/**
	 * readFile
	 * @param out OutputStream
	 * @param fullName String
	 * @throws IOException
	 */
	public static void readFile(OutputStream out, String fullName) throws IOException {
		File file = new File(PATH_ROOT, fullName);
		InputStream in = new FileInputStream(file);
		log.info("read file:" + fullName);
		try {
			rw(in, out);
		} finally {
			FileUtil.close(in, null);
		}
	}

	/**
	 * readFile
	 * @param fullName String
	 * @return InputStream
	 * @throws IOException
	 */
	public static InputStream readFile(String fullName) throws IOException {
		File file = new File(PATH_ROOT, fullName);
		InputStream in = new FileInputStream(file);
		log.info("read file:" + fullName);
		// The caller owns the returned stream and must close it.
		return in;
	}

	/**
	 * removeFile
	 * @param fileName String
	 * @param fileCate String
	 * @param filePath String
	 * @return boolean
	 * @throws FileNotFoundException
	 */
	public static boolean removeFile(String fileName, String fileCate,
	                                 String filePath) throws FileNotFoundException {
		return removeFile(fileCate + "/" + filePath + fileName);
	}

	/**
	 * removeFile
	 * @param fullName String
	 * @return boolean
	 * @throws FileNotFoundException
	 */
	public static boolean removeFile(String fullName) throws FileNotFoundException {
		File file = new File(PATH_ROOT, fullName);
		log.info("remove file:" + fullName);
		// A missing path, or one that is a directory, counts as removed and returns true.
		if (file.exists() && file.isFile()) {
			return file.delete();
		} else {
			return true;
		}
	}

	/**
	 * existFile
	 * @param fullName String
	 * @return boolean
	 * @throws FileNotFoundException
	 */
	public static boolean existFile(String fullName) throws FileNotFoundException {
		File file = new File(PATH_ROOT, fullName);
		log.info("check file:" + fullName);
		if (file.exists() && file.isFile()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * newHashPath
	 * @param fileCate String
	 * @return String
	 * @throws Exception
	 */
	public static String newHashPath(String fileCate) throws Exception {
		// The date comes from the database clock (sysdate), not the JVM. The result is "" if no
		// row comes back.
		String path = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = DBUtil.getConnection();
			pst = conn.prepareStatement("select to_char(sysdate,'YYYY/MM/DD/') from dual");
			rs = pst.executeQuery();
			if (rs.next()) {
				path = rs.getString(1);
			}
		} finally {
			DBUtil.close(rs, pst, conn);
		}
		return path;
	}

	/**
	 * mkDirs
	 * @param filePath String
	 * @throws Exception
	 */
	public static void mkdirs(String filePath) throws Exception {
		File path = new File(PATH_ROOT, filePath);
		// An existing directory is accepted. Otherwise the directories are created, and a failed
		// mkdirs throws.
		if ((path.exists() && path.isDirectory()) || path.mkdirs()) {
			return;
		} else {
			throw new Exception("cannot make dirs:" + filePath);
		}
	}

	/**
	 * close
	 * @param in InputStream
	 * @param out OutputStream
	 */
	public static void close(InputStream in, OutputStream out) {
		// Each stream is closed in its own try so that a failure on one still closes the other.
		// Failures are only logged.
		try {
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			log.error(e);
		}
		try {
			if (out != null) {
				out.close();
			}
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * rw
	 * @param in InputStream
	 * @param out OutputStream
	 * @throws IOException
	 */
	public static void rw(InputStream in, OutputStream out) throws IOException {
		int s = 0, accu = 0;
		// This is a 15360-byte buffer. Output is flushed once at least that much has been written
		// since the last flush, and the remainder is flushed after the loop.
		byte[] buff = new byte[60 * 256];
		while ((s = in.read(buff)) > 0) {
			out.write(buff, 0, s);
			accu += s;
			if (accu >= 60 * 256) {//flush every 15K
				out.flush();
				accu = 0;
			}
		}
		if (accu > 0) {
			out.flush();
		}
	}

}
