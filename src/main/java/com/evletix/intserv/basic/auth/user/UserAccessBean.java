/*
 * Static login and access helpers: they check a user's credentials, gate the login on account
 * status, issue session and cross-plant ("wink") tokens, and load the modules and URLs a user may
 * reach on a plant. A password is checked either against the stored password or through
 * ExtUserAccessClient. Which one depends on the user category and the raw staff id. Status checks,
 * login records and token changes go through UserStatusAtom, UserPasswordAtom and UserTokenAtom.
 * Each write runs in its own short UserTransaction, which is committed at once and rolled back on
 * failure. Outcomes are reported as AppException codes, as string maps, or as trace entries
 * written through UserTraceBean.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.secure.UserTraceBean;
import com.evletix.intserv.basic.auth.user.remote.ExtUserAccessClient;
import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.FetchUtil;
import com.evletix.intserv.basic.runtime.db.Sysdate;
import com.evletix.intserv.basic.runtime.db.Trans;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.basic.util.security.MsgDigest;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.UserTransaction;

public class UserAccessBean {



    /**
     * Class-wide logger; the login paths log the user name and plant but never the password.
     */
    private static Log log = LogFactory.getLog(UserAccessBean.class);


    /**
     * @param user
     * @param request
     * @return true if the request path is in the user's module url set
     * @throws Exception
     */
    @Deprecated
    public static boolean checkURI(ISUser user, HttpServletRequest request) throws Exception{

		// A null user is denied outright; otherwise the answer comes only from the URL set that
		// getUserModel filled in.
		if (user == null) return false;
		Set set = user.getModuleUrlSet();
		String servletPath = request.getServletPath();
	    String uri = request.getRequestURI();
	    String url = request.getRequestURL().toString();
	    if (set.contains(servletPath) || set.contains(uri) || set.contains(url)) {
	        return true;
	    } else {
	    	return false;
	    }

    }




    /**
     * validate user information
     * @return boolean true:vaild;false:invaild
     * @throws AppException
     */
    @Deprecated
	public static boolean validUserInfo(String userName, String password, String plantId)
		throws AppException{
		log.info("userName:"+ userName +",plantId:" + plantId);

        // Null credentials give false rather than an exception, before any lookup is made.
        if (userName == null || password == null ){
            return false;
        }
        try {
            // getISUserByName turns lookup errors into AppException 1010; the catch below wraps
            // that again under its message only.
            ISUser user = getISUserByName(userName);
            if (user == null) return false;
        	// 密码核查标识
    		String verifyPlantId = FetchUtil.getIdxValue("select verify_plant_id from is_ac_user_cate where user_cate=?",user.getUserCate());
    		log.info("start to verify！");

    		// The outside check applies only when verifyPlantId is one of the three listed values
    		// and the raw staff id is neither null nor the literal string "null". For example,
    		// "12" with staff id "8812" goes outside, while "12" with "null" falls to the local
    		// comparison.
    		if(("101".equals(verifyPlantId)||"12".equals(verifyPlantId)||"500".equals(verifyPlantId))&&user.getRawStaffId()!=null&&!"null".equals(user.getRawStaffId())){                    
                // 需要通过调用业务平台进行密码核查                
                log.info("start to connect ExtUserAccessClient.verify！");
                // The raw staff id is passed as a long; a null user back from the client means
                // rejected.
                user = ExtUserAccessClient.verify(Tools.toInteger(verifyPlantId),Tools.toInteger(user.getUserCate()),Tools.toLong(user.getRawStaffId()), password);
                if(user == null ) return false;
                return true;
            }else{
            	// On the local path a "Y" disabled flag rejects before any comparison. The
            	// password must then equal the stored string exactly, so callers pass it in stored
            	// form.
            	if ("Y".equals(user.getDisabled())) return false;
            	// 不需要调用业务平台
            	if (!password.equals(user.getPassword()))  return false;
            }
        }catch(Exception e){
            log.error(userName + "(" + plantId + ")\n" + e.getMessage());
            log.info("verify failure！");
            e.printStackTrace();
            // Any failure here surfaces as an AppException, not false; checkLogin catches it and
            // maps its message.
            throw new AppException(e.getMessage());
        }
        log.info("verify success！");
        return true;
    }



    
    
    //----------------------------------------------------------------------------------------------------------------
    
    @Deprecated
    protected static String verify(int plantId,String userName,String password, String plantSID ,String loginIP)
            throws AppException{
        // Null credentials return null, so callers must treat null as "no token".
        if (userName == null || password == null ){
            return null;
        }
        String token = "";
        UserTransaction trans = null;
        Connection conn = null;
        CallableStatement stmt = null;
        try {
           // The procedure call and the token update below run inside this one transaction, which
           // is committed only once a token is settled.
           trans = Trans.getUserTransaction();
           trans.begin();

           conn = DBUtil.getConnection();
           //格式为{call 进程名(?,?,?...)}
           stmt = conn.prepareCall("{call pkg_is_user_access.p_verify(?,?,?,?,?,?,?)}");
           
           stmt.setInt(1, plantId);
         
           stmt.setString(2, userName);
           stmt.setString(3, password);
           stmt.setString(4, plantSID);
           stmt.setString(5, loginIP);
           stmt.registerOutParameter(6, java.sql.Types.NUMERIC);
           stmt.registerOutParameter(7, java.sql.Types.VARCHAR);
           stmt.executeUpdate();
           String session_id=stmt.getString(6);
           // With no session id the procedure opened no session; its writes are rolled back and
           // null is returned instead of throwing.
           if (session_id == null || "".equals(session_id)) {
        	   trans.rollback();
               return null;
           }
           token=stmt.getString(7);
           // If the procedure gives no token, one is built as the MD5 of "plantId,userName,now"
           // (e.g. "3,alice,<now>"). It is written onto that session row over the same connection.
           if (token == null || "".equals(token)) {
        	   token = MsgDigest.MD5encrypt(String.valueOf(plantId) + "," + userName + "," + Sysdate.now());
        	   DBUtilExt.update("update is_ac_session set auth_token=? where session_id=?",new String[]{token,session_id},conn);
           }           
           trans.commit();
           return token;
       } catch (Exception e) {
               log.error(userName + "(" + plantSID + ")\n" + e.getMessage());
               e.printStackTrace();
               // Rollback errors are swallowed so the first failure is the one reported as code
               // 1001.
               try{trans.rollback();}catch(Exception e1){}
               throw new AppException(1001,"verify user acces failed: " + e.getMessage());
       } finally {
    	   // Statement and connection are closed whether the work committed or not.
    	   DBUtil.close(null,stmt,conn);
       }
    }

    // 用户登录验证，返回密码处理策略配置及token
    protected static UserAccessConfig verify(
            String userName
            ,String password
            ,String plantSID
            ,Operator oper) throws AppException {
    	
    	// Trace operation type written for both success and failure entries of this login.
    	final int operType = 4;
    	
    	// Null credentials return null without any trace entry.
    	if (userName == null || password == null ){
            return null;
        }
    	
    	ISUser user = null;

    	try{
            // Lookup errors (9999) and a missing user (1000) are thrown here, before the trace
            // block, so no trace entry is written for them.
            user = UserInfoAtom.getISUserByName(userName);
		}catch(Exception e){
			throw new AppException(9999 ,e.getMessage());
		}
		if (user == null){
			throw new AppException(1000 ,"userNotFound");
		}
    	
    	// The user category must parse as an int; it is compared as a number throughout.
    	int userCate = Integer.parseInt(user.getUserCate());
    	String userId = user.getUserId();
    	int plantId = oper.getPlantId();

    	// Stays false unless the password check, or an outside message that allows login, sets it;
    	// the trace block branches on it.
    	boolean success = false;

    	// 密码处理策略配置
    	UserAccessConfig config = null;
        // Holds the failure that the trace block records and then rethrows.
        AppException appEx = null;
        try{
        	UserTransaction trans = null;
        	// 是否需要到外部平台核查
        	boolean isByOuter = isVerifyByOuter(userCate,user.getRawStaffId());
    		
    		String message = null;
    		// 外部平台核查时 不用核对状态和密码错误次数
    		if(!isByOuter){
    			// 用户帐号被禁用
        		if (UserStatusAtom.isRevoked(userId)){
        			throw new AppException(1001,"userRevoked");
        		}
        		
        		// 非核心登录时如果密码为初始密码时，密码强制改
        		if(userCate == 104 && "Y".equals(user.getPwdNeedChange())){
        			throw new AppException(1005, "pwdNeedChange");
        		}
        		
        		try{
            		trans = Trans.getUserTransaction();  
            		trans.begin();
            		// beforeLogin commits in its own transaction before isExpired and isLocked
            		// run, so its changes are already stored when those read status.
            		UserStatusAtom.beforeLogin(userCate,userId,userId);
            		trans.commit();
        		}catch(Exception e){
        			// Rollback failure is swallowed and the original rethrown. The outer catch
        			// passes AppExceptions on as they are and wraps all else as 9999.
        			try{trans.rollback();}catch(Exception e1){}
        			throw e;
        		}
        		
            	// 用户帐号过期认证
            	if (UserStatusAtom.isExpired(userId)){
                    throw new AppException(1002,"userExpired");
                }
            	
            	// 用户帐号锁定认证
            	if (UserStatusAtom.isLocked(userId)){
                    throw new AppException(1003,"userLocked");
                }
    		}
    		
    		// 密码核对
    		boolean exception = false;
    		// A failed check does not abort here; the message is kept so each outside category can
    		// map it below. For local users it simply leaves success false.
    		try{    			
        		success = verifyPassword(userName,password);
    		}catch(AppException e){
    			success = false;
    			exception = true;
    			message = e.getMessage();
    		}
    		
    		// 外调平台
    		if(isByOuter){
    			// Loaded before the message mapping because the branches that allow login write
    			// hint fields on it.
    			config = UserPasswordAtom.getAccessConfig(userId);
    			// 个人用外调核对标记为已认证时要做帐号状态处理
    			if(exception&&userCate == 107){
	        		if("10004".equals(message)){
	        			throw new AppException(1002,"userExpired");
	        		}else if("10005".equals(message)){
	        			throw new AppException(1003,"userLocked");
	        		}else if("10007".equals(message)){
	        			success = true;
	        			config.setHintChange(1);
	        			config.setHintDays(-1);
	        			// 允许登录
	        		}else{
	            		throw new AppException(1004,"pwdIncorrect");
	        		}
    			}else
    			// 综合业务
    			if(exception&&userCate == 101){
	        		if("wrong password".equals(message)){
	        			throw new AppException(1004,"pwdIncorrect");
	        		}else if("userNeedChang".equals(message)){
	        			throw new AppException(1005, "pwdNeedChange");
	        		}else{
	        			throw new AppException(9999, message);
	        		}
    			}else
    			// 互动平台
    			if(exception&&userCate == 109){
	        		if("wrong password".equals(message)){
	        			throw new AppException(1004,"pwdIncorrect");
	        		}else if("userNeedChang".equals(message)){
	        			success = true;
	        			config.setHintChange(1);
	        			config.setHintDays(-1);
	        			// 允许登录
	        		}else{
	        			throw new AppException(9999, message);
	        		}
    			}    			
    			// Catches an outside check that returned false without throwing, for example when
    			// the client returned no user.
    			if(!success){
        			throw new AppException(1004,"pwdIncorrect");
        		}
    		}else{
	        	// 用户登录记录处理
	        	try{
	        		trans = Trans.getUserTransaction();  
	        		trans.begin();
	        		// The attempt is recorded (1 success, 0 failure) with the caller's IP before
	        		// the failure is thrown, so failed local attempts are stored too.
	        		UserStatusAtom.saveLogin(userCate,userId,(success ?1:0),oper.getIpAddr());
	        		trans.commit();
	        	}catch(Exception e){
	    			try{trans.rollback();}catch(Exception e1){}
	    			throw e;
	    		}
	        	
	        	// 密码错误抛出错误
	        	if(!success){
	        		throw new AppException(1004,"pwdIncorrect");
	        	}
	        	// Loaded only after a successful local check.
	        	config = UserPasswordAtom.getAccessConfig(userId);
	        	// 非核心登录时如果密码为初始密码时 强制改密码且不能操作其他核心业务
	        	if(userCate == 104){
	        		config.setIsFirstLogin(0);
	        		config.setHintChange(0);
	        	}
    		}
        	String token = "";
        	// 用户登陆会话建立
        	try{        		
        		trans = Trans.getUserTransaction();
        		trans.begin();
        		// The session token is created only after every check passed, in its own
        		// transaction; a null or empty result becomes 1006.
        		token = UserTokenAtom.createToken(plantId,userName,plantSID,oper.getIpAddr());
        		trans.commit();
        	}catch(Exception e){
    			try{trans.rollback();}catch(Exception e1){}
    			throw e;
    		}
        	if(token == null || "".equals(token)){
        		throw new AppException(1006, "sessionFailed");
        	}
        	// 返回token
        	config.setToken(token);
        }catch(AppException e){
        	// AppExceptions keep their code, and any other error becomes 9999. Both clear success
        	// so the trace records a failure.
        	log.error(userName,e);
        	success = false;
    		appEx = e;
        }catch(Exception e){
        	log.error(userName,e);
        	e.printStackTrace();
        	success = false;
        	appEx = new AppException(9999, e.getMessage());
        }
        try{
        	// The user id is set on the operator so the trace entry is attributed to this user.
        	oper.setUserId(userId);
         	if(success){
        		UserTraceBean.trace(userId
        				,operType
            			,1
            			,"用户登录验证成功"
            			,null, oper);
        	}else{
        		// Wrong password (1004) is traced with result 2 and every other failure code with
        		// 4. The failure is then rethrown to the caller.
        		if(appEx.getErrCode() == 1004 ){
        			UserTraceBean.trace(userId
            				,operType
                			,2
                			,null
                			,"用户登录验证验证失败,"+appEx.getMessage(), oper);
        		}else{
        			UserTraceBean.trace(userId
            				,operType
                			,4
                			,null
                			,"用户登录验证验证失败,"+appEx.getMessage(), oper);
        		}
        		throw appEx;
        	}
        	return config;
        }catch(AppException e){
        	throw e;
        }catch(Exception e){
        	log.error(userName,e);
        	throw new AppException(9999, e.getMessage());
        }
    }
    

    
    
    /**
     * get user model by token and limited plant
     * @param plantId
     * @param token
     * @return ISUser
     */
	protected static ISUser getUserModel(int plantId,String token)
            throws AppException{

        String userName = null;

        try {
           // The token is resolved to a user name through the session's user. The user record is
           // then loaded, and module data for this plant is attached.
           userName = getUserNameByToken(token);

           ISUser user = getISUserByName(userName);
           user.setModuleList(getModuleList(userName,plantId));

           user.setModuleUrlSet(getModuleUrlSet(userName,plantId));

           return user;

       } catch (Exception e) {
           log.error(token + "(" + plantId + ")\n" + e.getMessage());
           e.printStackTrace();
           // Any failure along the chain is reported as 1002.
           throw new AppException(1002,"get user model failed: " + e.getMessage());
       } 

    }


    /**
     * get user model of the operator's user and limited plant
     */
	protected static ISUser getUserModel(int plantId, Operator oper)
            throws AppException{

        try {
           // Same as the token variant, but the user is found from the operator's user id; module
           // data is still keyed by user name.
           ISUser user = UserInfoAtom.getISUser(oper.getUserId());
           user.setModuleList(getModuleList(user.getUserName(),plantId));

           user.setModuleUrlSet(getModuleUrlSet(user.getUserName(),plantId));

           return user;

       } catch (Exception e) {
           log.error(oper.getUserId() + "(" + plantId + ")\n" + e.getMessage());
           throw new AppException(1002,"get user model failed: " + e.getMessage());
       }

    }


    /**
     * 根据token 返回只有字符串的user info
     * 返回map中的对象有：userId,userName,realName,password,organId,organName
     */
    public static Map getUserModelB(int plantId,String token)
            throws AppException {


		// Only string fields are copied. The organ's short name comes from a separate lookup on
		// the organ table by organ id.
		Map userMap = new HashMap();

		try {

			ISUser isUser = getUserModel(plantId,token);

			userMap.put("userId", isUser.getUserId());
			userMap.put("userName", isUser.getUserName());
			userMap.put("realName", isUser.getRealName());
			userMap.put("password", isUser.getPassword());
			userMap.put("organId", isUser.getOrganId());

			String organName = FetchUtil.getIdxValue(
					"select abbr_name from t_company_organ where organ_id=?",
					isUser.getOrganId());

			userMap.put("organName", organName);

			return userMap;

		} catch (Exception e) {

			// Any failure, including one from getUserModel, is rewrapped as 1017.
			throw new AppException(1017, "getUserModelB failed: "
					+ e.getMessage());
		}

    }
    
    
    /**
     * cross apply access in plant
     * @return wink_token
     */
    protected static String crossApply(int source, String token,int plant)
        throws AppException {

        String winkToken = null;
        UserTransaction trans = null;
        try{
            // The wink token ties the source plant's session token to the target plant and is
            // committed in its own transaction; failure rolls back and becomes 1003.
            trans = Trans.getUserTransaction();
            trans.begin();
            winkToken = UserTokenAtom.createWinkToken(source,token,plant);
            trans.commit();
            return winkToken;
        }catch(Exception e){
            log.error(source + "," + token + "," + plant,e);
            try{trans.rollback();}catch(Exception e1){}
            throw new AppException(1003,"cross apply user acces failed: " + e.getMessage());
        } 
    }

    /**
     * cross verify access in plant
     * @return token
     */
    protected static String crossVerify(int source,String winkToken)
            throws AppException {

        try {
           // The session token that checkWinkToken returns is passed on unchanged; errors become
           // 1004.
           return UserTokenAtom.checkWinkToken(source,winkToken);
       } catch (Exception e) {
               log.error(source + "," + winkToken,e);
               throw new AppException(1004,"cross verify user acces failed: " + e.getMessage());
       }

    }


    /**
     * destroy access session
     */
    protected static void revoke(int source, String token)
            throws AppException {

        UserTransaction trans = null;        
        try{
            trans = Trans.getUserTransaction();
            trans.begin();
            // The token alone identifies the session to destroy; source appears only in the log
            // line.
            UserTokenAtom.destroyToken(null,token);
            trans.commit();
        }catch(Exception e){
            log.error(source + "," + token,e);
            try{trans.rollback();}catch(Exception e1){}
            throw new AppException(1005,"revoke user token failed: " + e.getMessage());
        } 
    }



    @Deprecated
    protected static String getUserNameByToken(String token) throws Exception{

        String userName = null;

        // The session row with this auth_token gives the user_id. The user row is read with
        // camel-case keys, such as "userName" for user_name.
        Map map = DBUtilExt.querySingle("select * from is_ac_user where user_id=(select user_id from is_ac_session where auth_token=?)", token);
        // An unknown token yields null.
        if( map == null || map.size() <= 0 ) return null;
        userName= (String)map.get("userName");
        return userName;

    }

    protected static ISUser getISUserByName(String userName)
            throws AppException {

        try {
            // Lookup errors are logged and turned into 1010.
            return UserInfoAtom.getISUserByName(userName);
        } catch (Exception e){
            log.error(userName,e);
            throw new AppException(1010,"get passwordConfig model failed: " + e.getMessage());
        }

    }

    @Deprecated
    protected static ISUser getUserByUserId(String userId)
            throws AppException {

        try {
           // Same wrapping as getISUserByName, keyed by user id.
           return UserInfoAtom.getISUser(userId);
        }catch(Exception e){
           log.error(userId,e);
           throw new AppException(1010,"get passwordConfig model failed: " + e.getMessage());
        }

    }
    /**
     * 取得通用配置信息
     */
    @Deprecated
    protected static PasswordConfig getPwdConfig(String sysNo) throws AppException{

        PasswordConfig passwordConfig = null;

        try {

            // One config row per sysNo; with no row the method returns null rather than an empty
            // config.
            Map map = DBUtilExt.querySingle("select * from is_bank_password_config where sys_no=?", sysNo);

            if( map == null || map.size() <= 0 ) return null;

            passwordConfig = new PasswordConfig();

            passwordConfig.setSysNo(sysNo);
            // Every column is stored as a string, with conversion through Tools.toString.
            passwordConfig.setChangeTime(Tools.toString(map.get("changeTime")));
            passwordConfig.setComplexity(Tools.toString(map.get("complexity")));
            passwordConfig.setEncryption(Tools.toString(map.get("encryption")));
            passwordConfig.setErrorTimes(Tools.toString(map.get("errorTimes")));
            passwordConfig.setFailureTime(Tools.toString(map.get("failureTime")));
            passwordConfig.setMaximum(Tools.toString(map.get("maximum")));
            passwordConfig.setSessionTime(Tools.toString(map.get("sessionTime")));

            return passwordConfig;

        }catch(Exception e){
            log.error(e.getMessage());
            e.printStackTrace();
            throw new AppException(1010,"get passwordConfig model failed: " + e.getMessage());
        }
    }






    /**
     * get module list by user name and plant
     */
    private static List getModuleList(String userName, int plantId) throws SQLException {

		// v_role gathers the user's roles and v_leaf the leaf modules those roles grant on the
		// plant. v_module_full walks up from each leaf to add all ancestors. The final query walks
		// down from the roots (parent_id 0) with a level. For a leaf 30 under 20 under root 10, it
		// yields 10, 20 and 30 at levels 1, 2 and 3.
		String sql =
		"with v_role as (\n"+
		"    select distinct role_id\n"+
		"      from is_ac_user a,\n"+
		"           is_ac_user_role b\n"+
		"     where a.user_id = b.user_id\n"+
		"       and a.user_name = ?\n"+
		"),\n"+
		"v_leaf as (\n"+
		"  select distinct d.module_id,d.is_leaf\n"+
		"    from is_ac_module d, is_ac_role_module e,v_role m\n"+
		"    where d.module_id = e.module_id\n"+
		"      and e.role_id = m.role_id\n"+
		"      and d.is_leaf = 'Y'\n"+
		"      and d.plant_id = ?\n"+
		"),\n"+
		"v_module_full as (\n"+
		"  select distinct parent_id,module_id,module_name,url,view_order,is_leaf\n"+
		"    from is_ac_module\n"+
		"    start with module_id in (select module_id from v_leaf)\n"+
		"    connect by module_id = prior parent_id\n"+
		"  order by parent_id,view_order\n"+
		")\n"+
		"select level,parent_id,module_id,module_name,url,view_order list_order,is_leaf leaf\n"+
		"  from v_module_full f\n"+
		"  start with parent_id=0\n"+
		"  connect by parent_id = prior module_id  order by parent_id,view_order\n";

		log.info(sql);

		// The plant id is bound as a string here, while getModuleUrlSet binds it as an int.
		return FetchUtil.getIdxCollection(sql, new String[] { userName,
				plantId + "" } );


    }

    private static Set getModuleUrlSet(String userName, int plantId) throws SQLException {

    	// Uses the same role and leaf views as getModuleList but returns only the URLs mapped to
    	// granted leaf modules; ancestor modules add no URLs.
    	String sql =
        "with v_role as (\n"+
        "    select distinct role_id\n"+
        "      from is_ac_user a,\n"+
        "           is_ac_user_role b\n"+
        "     where a.user_id = b.user_id\n"+
        "       and a.user_name = ?\n"+
        "),\n"+
        "v_leaf as (\n"+
        "  select distinct d.module_id,d.is_leaf\n"+
        "    from is_ac_module d, is_ac_role_module e,v_role m\n"+
        "    where d.module_id = e.module_id\n"+
        "      and e.role_id = m.role_id\n"+
        "      and d.is_leaf = 'Y'\n"+
        "      and d.plant_id = ?\n"+
        ")\n"+
        "select distinct u.url\n"+
        "  from v_leaf, is_ac_module_url u\n"+
        "  where v_leaf.module_id=u.module_id\n";

        log.info(sql);

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // The HashSet drops duplicate URLs that are shared by several modules.
        Set set = new HashSet();
        try{

        	conn = DBUtil.getConnection();
        	pst = conn.prepareStatement(sql);
        	pst.setString(1,userName);
        	pst.setInt(2,plantId);

        	rs = pst.executeQuery();

        	while (rs.next()) {
        		set.add(rs.getString("url"));
        	}

        	return set;

        }finally{

        	// Resources are closed in finally; an SQLException reaches the caller unwrapped.
        	DBUtil.close(rs,pst,conn);

        }

       }  


    
    /**
     * 更新用户信息的方法
     * @param colum
     *          要更新的字段
     * @param value
     *          更新后的值
     * @param userId
     *          条件字段
     * @throws AppException
     */
    @Deprecated
    public static void updateUser(String colum, String value, String userId) throws AppException {
    	Connection conn = null;
    	try {
			conn = DBUtil.getConnection();		
			// 字段名无法绑定参数，只允许合法的标识符
			if (colum == null || !colum.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				throw new IllegalArgumentException("invalid column: " + colum);
			}
			String sql = "update is_ac_user set " + colum + " = ? where user_id = ?";
	
			DBUtilExt.update(sql, new Object[] {value, userId});
	
		}catch(Exception e) {
			// A rejected column name also surfaces here, as 1003.
			throw new AppException(1003,"update is_ac_user failed: " + e.getMessage());
		}finally{
			DBUtil.close(null,null,conn);
		}	
    }
    
    public static ISUserBO queryUserBO(String userId) throws AppException{  
    	
    	ISUserBO user = null;
    	
		try{
			// Errors do not throw. An empty ISUserBO is returned with code 1028 and a message
			// pushed, so callers must inspect it.
			user = UserInfoAtom.getISUserBO(userId);
		}catch(Exception e){
			log.error(userId,e);			
			user = new ISUserBO();
			user.push(1028,"query ISUserBO failed:"+e.getMessage());
			user.pushMsg("query ISUserBO failed:"+e.getMessage());
		}    				
		return user;    			
    }
    
    /**
	 * 
	 * @param userList
	 * @return userList
	 * @throws AppException
	 */
	public static List getUserInfoList(List userList) throws AppException {
		try {
			Map userMap = null;
			// Each map in the given list is changed in place to add userName, realName and
			// abbrName; the same list is returned.
			Iterator it = userList.iterator();
			while (it.hasNext()) {
				userMap = (Map) it.next();
				String userId = Tools.toString(userMap.get("userId"));
				// The inner join with the organ table means a user whose organ row is missing
				// yields no row.
				String sql = " SELECT T.USER_ID, T.USER_NAME, T.REAL_NAME, T1.ABBR_NAME "
						   + "   FROM IS_AC_USER T, T_COMPANY_ORGAN T1 "
						   + "                   WHERE T.ORGAN_ID = T1.ORGAN_ID AND T.USER_ID = ? ";
				Map resultMap =  DBUtilExt.querySingle(sql, new String[]{userId});
				userMap.put("userName", resultMap.get("userName"));
				userMap.put("realName", resultMap.get("realName"));
				userMap.put("abbrName",  resultMap.get("abbrName"));
			}
			return userList;
		} catch (Exception e) {
			throw new AppException(1003, "update getUserInfoList failed: " + e.getMessage());
		}
	}
	

	
	/**
	 * 检查用户名和密码，返回检查结果。信息太少了， 也不好用，尽量别用
	 * @return result分别用success, no_login, failure;
	 * message分别使用loginIncorrect,remind_day, cross_day, first_login，userDisabled（用户被禁用时）
	 */  
	@Deprecated
	public static Map checkLogin(String userName, String password, String sysNo) throws AppException {

		// Results are reported through the "result" and "message" keys rather than exceptions,
		// except for unexpected failures.
		Map msg = new HashMap();

		try {		
			ISUser isUser = getISUserByName(userName);
			
			if(isUser== null){
				msg.put("result", "failure");
				msg.put("message", "loginIncorrect");
				return msg;
			}
			UserTransaction trans = null;
			int userCate = Integer.parseInt(isUser.getUserCate());
			String userId = isUser.getUserId();
			// sysNo must be numeric; otherwise the outer catch reports 1020.
			int plantId = Integer.parseInt(sysNo);
			// Stays empty, so login records written here carry no IP.
			String loginIP = "";
			boolean isByOuter = isVerifyByOuter(userCate,isUser.getRawStaffId());
			String message = null;
			// Same local gates as verify, reported as map entries: revoked gives
			// failure/userDisabled, and a forced change for 104 gives failure/personalAuthDeny.
			// Expired gives no_login/userEffday and locked gives no_login/userLock.
			if(!isByOuter){
				// 用户帐号非法认证
        		if (UserStatusAtom.isRevoked(isUser.getUserId())){
        			msg.put("result", "failure");
        			msg.put("message", "userDisabled");
        			return msg;
        		}
        		
        		// 非核心登录时如果密码为初始密码时，密码强制改
        		if(userCate == 104 && "Y".equals(isUser.getPwdNeedChange())){
        			msg.put("result", "failure");
        			msg.put("message", "personalAuthDeny");
        			return msg;
        		}

				try {
					trans = Trans.getUserTransaction();
					trans.begin();
					UserStatusAtom.beforeLogin(userCate, userId, userId);
					trans.commit();
				} catch (Exception e) {
					try {
						trans.rollback();
					} catch (Exception e1) {
					}
					throw e;
				}
				// 用户帐号日期过期认证 非个人用户
				if (UserStatusAtom.isExpired(isUser.getUserId())) {
					// 用户过期返回
					msg.put("result", "no_login");
					msg.put("message", "userEffday");
					return msg;
				}
				// 用户帐号锁定认证 非个人用户
				if (UserStatusAtom.isLocked(isUser.getUserId())) {
					// 锁定返回
					msg.put("result", "no_login");
					msg.put("message", "userLock");
					return msg;
				}
			}
			boolean success;
			boolean exception = false;
			try {
				// The password is checked through validUserInfo, which honours the disabled flag,
				// rather than verifyPassword; its exception messages are mapped below.
				success = validUserInfo(userName, password, plantId + "");
				if (success) {
					msg.put("result", "success");
				} else {
					msg.put("result", "failure");
					msg.put("message", "loginIncorrect");
				}
			} catch (AppException e) {
				success = false;
    			exception = true;
    			msg.put("result", "failure");
    			message = e.getMessage();
    		}
    			// 外调平台
    		if(isByOuter){
    			// 个人用外调核对标记为已认证时要做帐号状态处理
    			if(exception&&userCate == 107){
	        		if("10004".equals(message)){
	        			msg.put("message", "userEffday");
						return msg;
	        		}else if("10005".equals(message)){
	        			msg.put("message", "userLock");
						return msg;
	        		}else if("10007".equals(message)){
	        			msg.put("result", "success");
	        			msg.put("message", "remind_day");
						return msg;
	        			// 允许登录
	        		}else{
	        			msg.put("message", "loginIncorrect");
						return msg;
	        		}
    			}else
    			// 综合业务
    			if(exception&&userCate == 101){
	        		if("wrong password".equals(message)){
	        			msg.put("message", "loginIncorrect");
						return msg;
	        		}else if("userNeedChang".equals(message)){
	        			msg.put("result", "success");
	        			msg.put("message", "remind_day");
						return msg;
	        		}else{
	        			msg.put("message", message);
						return msg;
	        		}
    			}else
    			// 互动平台
    			if(exception&&userCate == 109){
	        		if("wrong password".equals(message)){
	        			msg.put("message", "loginIncorrect");
						return msg;
	        		}else if("userNeedChang".equals(message)){
	        			msg.put("result", "success");
	        			msg.put("message", "remind_day");
						return msg;
	        		}else{ 	        			
	        			msg.put("message", message);
						return msg;
	        		}
    			}
    		}else{
	        	// 用户登录记录处理
	        	try{
	        		trans = Trans.getUserTransaction();  
	        		trans.begin();
	        		// Only local users reach here; the attempt is stored with an empty IP.
	        		UserStatusAtom.saveLogin(userCate,userId,(success ?1:0),loginIP);
	        		trans.commit();
	        	}catch(Exception e){
	    			try{trans.rollback();}catch(Exception e1){}
	    			throw e;
	    		}		
	        	
				// A fresh operator carrying only the user id; the trace result is 1 on success and
				// 2 on failure.
				Operator oper = new Operator();
				oper.setUserId(isUser.getUserId());
				if (success) {
					UserTraceBean.trace(isUser.getUserId(),
							4, 1,
							"用户登录验证成功", null, oper);
				} else {
					UserTraceBean.trace(isUser.getUserId(),
							4, 2,
							null, "用户登录验证失败", oper);
				}
	
				if (success) {
					// For successful non-104 users, a first login gives first_login and effDay of
					// 0 or less gives remind_day. Days 1 to 3 give cross_day plus effDay; with
					// effDay 2 that is cross_day and effDay 2, and more days add no message.
					if (userCate != 104) {
						int effDay = UserStatusAtom.getPwdAvailableDays(userCate, isUser.getUserId());
						if("1".equals(Tools.toString(isUser.getIsFirstLogin())) ) {
							msg
									.put("message",
											"first_login");
						} else if (effDay <= 0) {
							msg
									.put("message",
											"remind_day");
						} else if (effDay <= 3 && effDay > 0) {
							msg.put("message",
									"cross_day");
							msg.put("effDay", new Integer(effDay));
						}
					}
	
					// On plants 2 and 3 the category can overwrite the message: 102 gets
					// choose_teller and 101 and 105 keep theirs. 104 keeps its message only on
					// plant 3, and every other category gets userCateError. So 104 on plant 2 gets
					// userCateError.
					if (plantId == 2 || plantId == 3) {
						if (102 == userCate) {
							msg.put("message", "choose_teller");
						} else if (101 != userCate
								&& 105 != userCate
								&& (104 != userCate || plantId != 3)) {
							// 用户非管理员个人核心(核心登录)无此权限。
							msg.put("message", "userCateError");
						}
					}
				}
        	}
        	return msg;

		} catch (Exception e) {
			log.error(userName,e);
			// Any unexpected failure, including rethrown transaction errors, becomes 1020.
			throw new AppException(1020 ,"deal loginError failed: " + e.getMessage());
		}

	}

	public static boolean checkPassword(String userId, String encPassword)
			throws Exception {
		// Delegates directly; exceptions reach the caller unwrapped.
		return UserPasswordAtom.checkPassword(userId, encPassword);
	}
	
	// 外调平台核查控制
	private static boolean isVerifyByOuter(int userCate,String rawStaffId){		
		// 个人用户
        if(userCate == 101){
        	if(rawStaffId != null&& !"null".equals(rawStaffId)){
        		return true;
        	}    				
        	// 个人用外调
        } else if(userCate == 107) {
        	return true;
        } else if(userCate == 109) { // 互动平台
        	return true;
        }
		return false;
	}

	// 密码检查
	private static boolean verifyPassword(
			String userName
			,String encPassword) throws AppException {

		// Null input gives false, which verify treats as a wrong password.
		if (userName == null || encPassword == null ){
            return false;
        }
				
        try {
            ISUser user = getISUserByName(userName);
            if (user == null) return false;
        	// 密码核查标识
    		String verifyPlantId = FetchUtil.getIdxValue("select verify_plant_id from is_ac_user_cate where user_cate=?",user.getUserCate());
    		
    		// Same routing rule as validUserInfo. The outside client's result decides the outside
    		// case; otherwise UserPasswordAtom compares against the user's stored password.
    		if(("101".equals(verifyPlantId)||"12".equals(verifyPlantId)||"500".equals(verifyPlantId))&&user.getRawStaffId()!=null&&!"null".equals(user.getRawStaffId())){                    
                // 需要通过调用业务平台进行密码核查
                log.debug("start to connect ExtUserAccessClient.verify!" + userName);                
                user = ExtUserAccessClient.verify(Tools.toInteger(verifyPlantId),Tools.toInteger(user.getUserCate()),Tools.toLong(user.getRawStaffId()), encPassword);
                if(user == null ) return false;
                return true;

            }else{        	    	
            	// 不需要调用业务平台
        		
        		return UserPasswordAtom.checkPassword(user.getUserId(),encPassword);
            }
		} catch (AppException e) {
			// AppExceptions pass through with their message intact, which verify relies on to map
			// messages such as "10004" or "wrong password"; other errors become 9999.
			log.error(userName, e);
			throw e;
        }catch(Exception e){
        	log.error(userName,e);
        	throw new AppException(9999 ,e.getMessage());
        }
	}

	/**
	 * winkToken验证动作，验证token_wink和plantId是否匹配，匹配则返回对应用户的密码处理策略配置
	 */
	public static UserAccessConfig crossVerify(
			int plantId
			,String winkToken
	 		,String plantSID
	 		,Operator oper)
            throws AppException {

        try {
           // The wink token must resolve to a session token for this plant. The 9999 thrown here
           // is caught below and reported as 1004 like every other failure.
           String token = UserTokenAtom.checkWinkToken(plantId,winkToken);
           if(token == null ){
        	   throw new AppException(9999 ,"user token lost.");
           }
           // The user is found from the same wink token, and that user's password policy config is
           // returned.
           String userId = UserTokenAtom.getUserIdByWink(plantId,winkToken);
           return UserPasswordAtom.getAccessConfig(userId);
       } catch (Exception e) {
               log.error(plantId + "," + winkToken,e);
               throw new AppException(1004,"cross verify user acces failed: " + e.getMessage());
       }
    }

	/**
	 * token销毁动作
	 */
    public static void revoke(int plantId, String token,String plantSID,Operator oper)
            throws AppException {

        UserTransaction trans = null;
        try{
            trans = Trans.getUserTransaction();
            trans.begin();
            // Same work as the protected revoke: the token alone picks the session, and plantId
            // appears only in the log.
            UserTokenAtom.destroyToken(null,token);
            trans.commit();
        }catch(Exception e){
            log.error(plantId + "," + token,e);
            try{trans.rollback();}catch(Exception e1){}
            throw new AppException(1005,"revoke user token failed: " + e.getMessage());
        } 
    }


 
}
