/*
 * Remote counterpart of FileUtil that sends the same attachment operations to a Hessian file
 * servlet, whose base URL comes from the HESSIAN_URLBASE_FILE property. Most methods create a
 * fresh proxy through createUtil and forward the call. readFile instead speaks the Hessian
 * protocol by hand over a raw HTTP connection, so the file body can be streamed into the caller's
 * OutputStream. Path parts are joined as fileCate + "/" + filePath + fileName, so filePath must
 * end in a slash.
 */
package com.evletix.intserv.basic.runtime.file;

import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.file.remote.FileUtilInterface;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  描述:附件存储方法的远程访问
 */
public class RFileUtil {

	private static Log log = LogFactory.getLog(RFileUtil.class);

	public static String writeFile(InputStream in, String fileName, String fileCate) throws Exception {
		// The date-based directory is computed locally from the database clock through
		// FileUtil.newHashPath, then passed to the remote write.
		String filePath = FileUtil.newHashPath(fileCate);
		writeFile(in, fileName, fileCate, filePath);
		return filePath;
	}

	public static void writeFile(InputStream in, String fileName, String fileCate,
	                             String filePath) throws Exception {
		log.info("write file:" + fileCate + "/" + filePath + fileName);
		FileUtilInterface util = createUtil();
		util.writeFile(fileName, fileCate, filePath, in);
	}

	public static void readFile(OutputStream out, String fileName, String fileCate, String filePath) throws Exception {
		// For example, fileCate "doc", filePath "a/b/" and fileName "x.pdf" give "doc/a/b/x.pdf".
		String fullName = fileCate + "/" + filePath + fileName;
		readFile(out, fullName);
	}

	public static void readFile(OutputStream out, String fullName) throws Exception {
		InputStream in = null;
		HttpURLConnection conn = null;
		OutputStream hos = null;
		HessianOutput hout = null;
		InputStream his = null;
		HessianInput hin = null;
		log.info("read file:" + fullName);
		try {
			conn = getConnection();
			hos = conn.getOutputStream();
			hout = new HessianOutput(hos);
			// Calls the servlet's readFile method with the full name as its only argument;
			// flushing sends the chunked request body before the response is read.
			hout.call("readFile", new String[] {
			              fullName});
			hos.flush();
			his = conn.getInputStream();
			hin = new HessianInput(his);
			// Three readType and completeValueReply pairs step over reply content ahead of the
			// streamed body, so the count must match what the servlet writes before the stream.
			hin.readType();
			hin.completeValueReply();
			hin.readType();
			hin.completeValueReply();
			hin.readType();
			hin.completeValueReply();
			in = hin.readInputStream();
			FileUtil.rw(in, out);
		} finally {
			// Close errors are printed and swallowed so that the remaining streams and the
			// connection are still released.
			try {
				hin.close();
				hout.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			FileUtil.close(in, null);
			FileUtil.close(his, hos);
			try {
				conn.disconnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static boolean removeFile(String fileName, String fileCate, String filePath) throws Exception {
		FileUtilInterface util = createUtil();
		return util.removeFile(fileCate + "/" + filePath + fileName);
	}

	public static boolean removeFile(String fullName) throws Exception {
		FileUtilInterface util = createUtil();
		return util.removeFile(fullName);
	}

	public static boolean existFile(String fullName) throws Exception {
		FileUtilInterface util = createUtil();
		return util.existFile(fullName);
	}

	/**
	 * 文件可访问性设置
	 * @param fileName String
	 * @param fileCate String
	 * @param filePath String
	 * @param authMode String 授权模式
	 * @param authDura String 授权期限
	 * @param plantId int 授权机构
	 * @param userId String 授权用户
	 * @return String
	 * @throws Exception
	 */
	public static String grantFile(String fileName, String fileCate, String filePath, String authMode,
	                               String authDura, int plantId, String userId) throws Exception {
		FileUtilInterface util = createUtil();
		// The short form passes null for the display name and display type.
		return util.grantFile(fileName, fileCate, filePath, null, null, authMode, authDura, plantId, userId);
	}

	public static String grantFile(String fileName, String fileCate, String filePath, String showName,
	                               String showType, String authMode, String authDura, int plantId,
	                               String userId) throws Exception {
		FileUtilInterface util = createUtil();
		return util.grantFile(fileName, fileCate, filePath, showName, showType, authMode, authDura, plantId, userId);
	}

	private static FileUtilInterface createUtil() throws Exception {
		// The base URL is joined directly to the servlet class name, so it must end with a path
		// separator; a new proxy is built on every call.
		String urlBase = Property.getProperty(0, "HESSIAN_URLBASE_FILE");
		HessianProxyFactory factory = new HessianProxyFactory();
		factory.setChunkedSize(8 * 1024);
		FileUtilInterface util = (FileUtilInterface)
		                         factory.create(FileUtilInterface.class,
		                                        urlBase + "com.evletix.intserv.basic.runtime.file.remote.FileUtilServlet");
		return util;
	}

	private static HttpURLConnection getConnection() throws Exception {
		String urlBase = Property.getProperty(0, "HESSIAN_URLBASE_FILE");
		URL url = new URL(urlBase + "com.evletix.intserv.basic.runtime.file.remote.FileUtilServlet");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Chunked streaming with 8 KB chunks, matching the proxy's chunked size, sends the request
		// without buffering it whole, and setDoOutput allows a request body.
		conn.setRequestProperty("content-type", "x-application/hessian");
		conn.setChunkedStreamingMode(8 * 1024);
		conn.setDoOutput(true);
		return conn;
	}

}
