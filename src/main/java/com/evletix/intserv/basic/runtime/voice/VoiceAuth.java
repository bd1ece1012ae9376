package com.evletix.intserv.basic.runtime.voice;

/**
 * Remote contract: implementations are looked up by the service class name given in VoiceService.
 */
public interface VoiceAuth {
	/**
	 * 语音认证信息申请
	 * 
	 * @param plantId
	 *            源系统编码
	 * @param userId
	 *            用户ID
	 * @param text
	 *            要语音合成的文字
	 * @param type
	 *            语音类型
	 * @param streamNum
	 *            压缩方式
	 * @return 语音认证返回信息
	 * @throws Exception
	 */
	public String voiceAccessApply(int plantId, String userId, String text, int type, int streamNum) throws Exception;
}
