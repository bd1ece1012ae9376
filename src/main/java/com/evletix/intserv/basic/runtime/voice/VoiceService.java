/*
 * Obtains a voice authentication result by building a remote proxy for the VoiceAuth interface and
 * passing the caller's arguments to it unchanged. A new factory and proxy are made on every call,
 * so calls share nothing but the logger.
 */
package com.evletix.intserv.basic.runtime.voice;

import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

public class VoiceService {
	static private Log log = LogFactory.getLog(VoiceService.class);

	/**
	 * 语音认证信息申请
	 * 
	 * @param plantId
	 *            源系统编码
	 * @param userId
	 *            用户ID
	 * @param text
	 *            要语音合成的文字
	 * @param voiceType
	 *            语音类型
	 * @param compression
	 *            压缩方式
	 * @return 语音认证返回信息
	 * @throws Exception
	 */
	public static String getVoiceAuthToken(int plantId, String userId,
			String text, int voiceType, int compression) throws Exception {
		String token = null;
		try {
			RemoteFactory factory = new RemoteFactory(13);

			VoiceAuth auth = (VoiceAuth) factory.create(VoiceAuth.class,
					"com.evletix.intserv.voice.tts.VoiceAuthService");

			token = auth.voiceAccessApply(plantId, userId, text, voiceType,
					compression);
			// 令牌本身不写入日志
			log.info("voic auth token=" + (token == null ? null : "******"));
		} catch (Exception e) {
			// On failure all call arguments, including the text, are logged and the same exception
			// is rethrown, so callers still see it.
			log.error("getVoiceAuthToken failed, plantId=" + plantId
					+ " userId=" + userId + " text=" + text + " type=" + voiceType
					+ " compression=" + compression);
			throw e;
		}
		return token;
	}
}
