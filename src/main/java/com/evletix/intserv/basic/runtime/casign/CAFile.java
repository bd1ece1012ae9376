package com.evletix.intserv.basic.runtime.casign;

import com.evletix.intserv.basic.runtime.file.RFileUtil;

import java.io.InputStream;
import java.io.OutputStream;

public class CAFile {
	
	/**
	 * 单笔文件存储
	 * 
	 * @param in
	 *            输入流
	 * @param idx_name
	 *            文件名
	 * @throws Exception
	 *             失败时抛错
	 */
	public static void writeCAFile(InputStream in, String idx_name, String filePath)
			throws Exception {
		// Write, read and remove all pass "CAFILE" as the third argument, so change them together.
		RFileUtil.writeFile(in, idx_name, "CAFILE", filePath);
	}

	/**
	 * 单笔文件读回
	 * 
	 * @param out
	 *            输出流
	 * @param idx_name
	 *            文件名
	 * @throws Exception
	 *             失败时抛错
	 */
	public static void readCAFile(OutputStream out, String idx_name, String filePath)
			throws Exception {
		RFileUtil.readFile(out, idx_name, "CAFILE", filePath);
	}

	/**
	 * 单笔文件删除
	 * 
	 * @param idx_name
	 *            文件名
	 * @throws Exception
	 *             失败时抛错
	 */
	public static void removeCAFile(String idx_name, String filePath) throws Exception {
		RFileUtil.removeFile(idx_name, "CAFILE", filePath);
	}

	/**
	 * 判断是否存在该文件
	 * 
	 * @param idx_name
	 *            文件名
	 * @return 是否存在
	 * @throws Exception
	 *             失败时抛错
	 */
	public static boolean existCAFile(String idx_name, String filePath) throws Exception {
		// Unlike the other three methods, this joins filePath and idx_name with "/" itself and
		// does not pass the "CAFILE" argument.
		return RFileUtil.existFile(filePath + "/" + idx_name);
	}
}
