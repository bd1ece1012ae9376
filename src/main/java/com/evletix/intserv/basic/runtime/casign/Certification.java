package com.evletix.intserv.basic.runtime.casign;

import cn.org.bjca.anysign.client.security.SecurityEngineDeal;
import cn.org.bjca.anysign.model.AnywriteSignInfo;

import com.evletix.intserv.basic.runtime.db.Sysdate;
import com.evletix.intserv.basic.util.Results;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CA接口实现类
 */
public class Certification {
	private static Log log = LogFactory.getLog(Certification.class);
	// 初始化CA访问的安全接口
	public static SecurityEngineDeal sed = null;
	static {
		try {
			sed = SecurityEngineDeal.getInstance();
		} catch (Exception e) {
			log.error("SecurityEngineDeal init errror!", e);
		}
	}

	/**
	 * 文件对象
	 * 
	 * @param encData
	 *            文件内容
	 * @param filePath
	 *            原文件文件路径
	 * @param fileName
	 *            原文件文件名
	 * @param busiCate
	 *            业务类型
	 * @param isAsy
	 *            是否异步通讯 是-1、否-0
	 * @return SynSign:CA同步签章结果 -1/0/1/2 AsynSign:CA异步签章id（该值返回给组件后通过该id推送）
	 *         -1代表异常
	 * @throws Exception
	 *             异常信息
	 */
	public static int sign(byte[] encData, String filePath, String fileName, String busiCate, String isAsy)
			throws Exception {
		// Any isAsy other than "1" or "0", including null, returns -1 without calling the engine.
		int result = -1;
		if ("1".equals(isAsy)) { // 解析文件异步上传
			result = signASY(encData, filePath, fileName);
		} else if ("0".equals(isAsy)) { // 解析文件同步上传
			result = signSYN(encData, filePath, fileName);
		}
		return result;
	}

	/**
	 * 验证文件的电子签章
	 * 
	 * @param file
	 *            被验证内容
	 * @return 验证结果调用岸信函数返回码
	 * @throws Exception
	 *             抛出异常
	 */
	public static Results verifyFile(byte[] file) throws Exception {
		Results verifyResult = new Results();
		try {
			// One-element array so the engine call can hand back its return code in rv[0];
			// starting at -1 means an untouched value reads as failure.
			int[] rv = {-1};
			String result = sed.verifyPDF(file, rv, "");
			verifyResult.setResultCode(rv[0]);
			// Code 0 puts the engine text in resultDesc; any other code puts it in errDesc.
			if(rv[0] == 0){
				verifyResult.setResultDesc(result);
			}else{
				verifyResult.setErrDesc(result);
			}
			// Sysdate.now() opens a database connection just for this log line; if it fails, the
			// call is reported as a verifyFile failure.
			log.info("rv :" + rv[0] + "; result :" + result
					+ Sysdate.now());
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message is kept; the original exception is not attached as the cause.
			throw new Exception("verifyFile failed: " + e.getMessage());
		}
		return verifyResult;
	}

	/**
	 * <p>
	 * 说明: 单笔同步数字签名
	 * </p>
	 * 
	 * @param encData
	 *            原文件文件内容
	 * @param filePath
	 *            原文件文件路径
	 * @param fileName
	 *            原文件文件名
	 * @return CA同步签章结果 -1/0/1/2 （-1代表异常）
	 * @throws Exception
	 *             异常信息
	 */
	private static int signSYN(byte[] encData, String filePath, String fileName) throws Exception {
		int[] rv = {-1};
		byte[] signedValue = null;
		try {
			signedValue = sed.getPDFAnyWriteSign(encData, "", rv);
			log.info("CA response value=" + rv[0]);
			// The signed bytes are written only on code 0. A write failure is not thrown; it only
			// turns the return value into -1.
			if (rv[0] == 0) {
				// Write the signed file to local filesystem
				InputStream in = new ByteArrayInputStream(signedValue);
				try {
					CAFile.writeCAFile(in, fileName, filePath);
				} catch (Exception e) {
					log.error("write signed file error:" + e.getMessage());
					e.printStackTrace();
					rv[0] = -1;
				}
			}
		} catch (Exception e) {
			log.error("SecurityEngine error:" + e);
			e.printStackTrace();
			throw new Exception("signSyn failed: " + e.getMessage());
		}

		// 如果rv[0]为-1,则说明验签过程出错,返回 rv[0]
		return rv[0];
	}

	/**
	 * 
	 * <p>
	 * 说明: 单笔异步签名
	 * </p>
	 * 
	 * @param encData
	 *            原文件文件内容
	 * @param filePath
	 *            原文件文件路径
	 * @param fileName
	 *            原文件文件名
	 * @return CA异步签章id（该值返回给组件后通过该id推送） -1代表异常
	 * @throws Exception
	 *             异常信息
	 */
	private static int signASY(byte[] encData, String filePath, String fileName) throws Exception {
		int[] rv = {-1};
		List<byte[]> signResult = null;
		try {
			// 放入系统中的序列
			List<AnywriteSignInfo> alist = new ArrayList<AnywriteSignInfo>();
			List<byte[]> dsByte = new ArrayList<byte[]>();
			dsByte.add(encData);

			// 签名业务信息
			AnywriteSignInfo asinfo = new AnywriteSignInfo();
			asinfo.setExtNote("");
			// The file name goes in as WoNo and filePath as the input PDF path.
			asinfo.setWoNo(fileName);
			asinfo.setDataSource(dsByte);
			asinfo.setInputPdfPath(filePath);

			alist.add(asinfo);
			// The return value is rv[0], not signResult; the list is only printed to standard
			// output.
			signResult = sed.getPDFAnyWriteSignByObject(alist, rv);
			log.info("invoke result : " + rv[0]);
			if (signResult != null) {
				// 输出签名结果
				for (int i = 0; i < signResult.size(); i++) {
					System.out.println("result : "
							+ new String(signResult.get(i)));
				}
			}
		} catch (Exception e) {
			log.error("sign" + filePath + fileName + "failed:" + e.getMessage());
			e.printStackTrace();
			throw new Exception("signAsy failed: " + e.getMessage());
		}

		// 如果rv[0]为-1,则说明验签过程出错,返回 rv[0]
		return rv[0];
	}

}
