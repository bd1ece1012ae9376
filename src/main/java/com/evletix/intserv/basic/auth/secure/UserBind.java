/*
 * Contract for reading, binding and unbinding a user's mobile and email, and for binding and
 * unbinding Weibo and Weixin ids. Every bind and unbind call takes an Operator and returns
 * Results, and any method may throw Exception.
 */
package com.evletix.intserv.basic.auth.secure;

import com.evletix.intserv.basic.util.Results;

public interface UserBind {
	
	String getMaskMobile(String userId) throws Exception;
	
	Results bindMobile(String userId,String mobile,String verifyCode,Operator oper) throws Exception;
	
	Results unbindMobile(String userId,String verifyCode,Operator oper) throws Exception;
	
	String getMaskEmail(String userId) throws Exception;
	
	Results bindEmail(String userId,String email,String verifyCode,Operator oper) throws Exception;
	
	Results unbindEmail(String userId,String verifyCode,Operator oper) throws Exception;
	
	Results bindWeibo(String userId,String weiboId,String verifyCode,Operator oper) throws Exception;
	
	/**
	 * Unlike the mobile and email unbind calls, the Weibo and Weixin ones take the linked id and
	 * no verify code.
	 */
	Results unbindWeibo(String userId,String weiboId,Operator oper) throws Exception;
	
	Results bindWeixin(String userId,String weixinId,String verifyCode,Operator oper) throws Exception;
	
	Results unbindWeixin(String userId,String weixinId,Operator oper) throws Exception;
	
}
