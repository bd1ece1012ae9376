/*
 * Contract for account security actions keyed by user id: sending and checking message codes,
 * checking, changing and resetting passwords, unlocking, activating, and managing security
 * questions, the warning setting and the hint. resetPassword, unlock and activate each take a
 * msgCode alongside the other inputs. Most actions return a Results object; getSecureSituation,
 * getSecureList and getHint return data instead.
 */
package com.evletix.intserv.basic.auth.secure;

import com.evletix.intserv.basic.util.Results;

import java.util.List;

public interface UserSecure {
	
	SecureSituation getSecureSituation(String userId, Operator oper) throws Exception;
	
	Results sendMsgCode(String userId, int bizType, int receiverType) throws Exception;
	
	/**
	 * Same as the three-argument form plus an explicit to value; the five-argument verifyMsgCode
	 * below takes the same receiverType and to, while the three-argument verifyMsgCode takes
	 * neither.
	 */
	Results sendMsgCode(String userId, int bizType, int receiverType, String to) throws Exception;
	
	Results verifyMsgCode(String userId, int bizType, String msgCode) throws Exception;
		
	Results verifyMsgCode(String userId, int bizType, int receiverType, String to, String msgCode) throws Exception;
	
	Results verifyPassword(String userId, String password, Operator oper) throws Exception;
	
	Results changePassword(String userId, String oldPassword, String newPassword, Operator oper) throws Exception;
	
	Results resetPassword(String userId, String password, List<SecureSubject> answerList, String msgCode, Operator oper) throws Exception;
	
	Results unlock(String userId, String msgCode, String token, Operator oper) throws Exception;
	
	Results activate(String userId, String msgCode, String token, Operator oper) throws Exception;
	
	/**
	 * Returns SecureSubject entries, the same type that carries the answers passed to setSecure
	 * and resetPassword.
	 */
	List<SecureSubject> getSecureList(String userId, int start, int range, List<SecureSubject> excludeList) throws Exception;
	
	Results setSecure(String userId, String password, List<SecureSubject> answerList, Operator oper) throws Exception;
	
	Results removeSecure(String userId, String password, Operator oper) throws Exception;
	
	Results setWarning(String userId, String password, int warningOff, Operator oper) throws Exception;
	
	String getHint(String userId) throws Exception;
	
	Results setHint(String userId, String password, String hint, Operator oper) throws Exception;
}
