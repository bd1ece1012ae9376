package com.evletix.intserv.basic.stubs;

import com.evletix.intserv.basic.remote.RemoteServlet;
import com.evletix.intserv.basic.runtime.voice.VoiceAuth;
import com.evletix.intserv.basic.util.security.MsgDigest;

/**
 * STAND-IN for the voice platform (plant 13): stubs/override-web.xml maps it at
 * com.evletix.intserv.voice.tts.VoiceAuthService under plant 13's url_base. The token it gives
 * names the request and carries the digest of the text; no speech is made.
 */
public class VoiceAuthService extends RemoteServlet implements VoiceAuth {
	private static final long serialVersionUID = 1226467419563962207L;

	public String voiceAccessApply(int plantId, String userId, String text, int type, int streamNum) throws Exception {
		return plantId + ":" + userId + ":" + type + ":" + streamNum + ":" + MsgDigest.MD5encrypt(text);
	}
}
