/*
 * Base for servlets that authenticate every GET and POST before handing the request to a
 * subclass's process method. doGet delegates to doPost, which sets UTF-8 decoding and finds the
 * user from an AUTH_TOKEN parameter or from the session attribute INTSERV_USER. It then applies a
 * URI check and an online-limit check. A failing step forwards to the index page through
 * gotoLoginPage with a reason code. Exceptions from these steps or from process go to
 * handelException. Page paths are built once in the static initializer.
 */
package com.evletix.intserv.basic.auth;

import com.evletix.intserv.basic.auth.login.ISLogin;
import com.evletix.intserv.basic.auth.login.UserOnline;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class RootServlet extends HttpServlet {

	private static final long serialVersionUID = -8752432991587973748L;

	protected Log log = LogFactory.getLog(getClass());

	/**
	 * 请求字符编码
	 */
	public static final String REQ_CHAR_ENCODING 	= "UTF-8";


	public static String ERROR_PAGE = "/intserv/facade/default/error.jsp";

	public static String INDEX_PAGE = "/intserv/facade/default/index.jsp";

	public static String MAIN_PAGE = "/intserv/facade/default/main.jsp";
	
	public static String facade = "default";

	public static boolean templatized = false;

	static {
		try {
			// The facade name comes from configuration and falls back to "default"; for example,
			// the value blue gives /intserv/facade/blue/error.jsp.
			facade = Property.getProperty(0, "INTSERV_FACADE", "default");

			ERROR_PAGE = "/intserv/facade/" + facade + "/error.jsp";

			INDEX_PAGE = "/intserv/facade/" + facade + "/index.jsp";

			MAIN_PAGE = "/intserv/facade/" + facade + "/main.jsp";

			// TILES in any letter case switches to dotted screen names; for example, facade
			// default gives /intserv.facade.default.error.screen, which forward passes to the
			// dispatcher as it stands.
			if ("TILES".equalsIgnoreCase(Property.getProperty(0, "TEMPLATE_ENGINE", "NONE"))) {
				/**
				 * 模板引擎模式
				 */
				templatized = true;

				ERROR_PAGE = "/intserv.facade." + facade + ".error.screen";

				INDEX_PAGE = "/intserv.facade." + facade + ".index.screen";

				MAIN_PAGE = "/intserv.facade." + facade + ".main.screen";

			}

		}
		catch (Exception e) {
			// A failure is only printed, and the fields keep whatever values they had been
			// assigned before the exception.
			e.printStackTrace();
		}
	}

	public void init() throws ServletException {
	}

	public RootServlet() {
		super();
	}

	public abstract void process(HttpServletRequest req, HttpServletResponse res, ISUser user) throws Exception;

	public final void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// This must run before the first getParameter call, or the parameters would be decoded
		// with the container's default encoding.
		req.setCharacterEncoding(REQ_CHAR_ENCODING);
		try {
			ISUser user = null;
			String token = req.getParameter("AUTH_TOKEN");
			// A non-empty AUTH_TOKEN takes the token path instead of the session; both paths then
			// pass the checkURI check.
			if (token != null && !"".equals(token)) {// 免密码登录通道
				user = ISLogin.crossLogin(req, token);
				if (user == null) {
					gotoLoginPage(req, res, "crossDeny");
					return;
				}
			}
			else {// 正常流程
				// 获取用户Session及登录用户信息
				HttpSession session = req.getSession(false);
				
				// Because getSession(false) never creates a session, a visitor without one is sent
				// to login with sessionLost.
				if (session == null) {
					gotoLoginPage(req, res, "sessionLost");
					return;
				}
				
				user = (ISUser) session.getAttribute("INTSERV_USER");
				
				if(user==null){
					gotoLoginPage(req, res, "sessionLost");
					return;
				}
			}

			if (!UserAccessClient.checkURI(user, req)) {
				gotoLoginPage(req, res, "authDeny"); // 非法访问
				return;
			}

			// 在线用户数控制（正常认证流程和免密码登录流程都要检查）
			if (UserOnline.visitCacheValue(user.getUserId()) != 0) {// 在线用户数到达最大，用户不能继续操作

				// Any nonzero result from visitCacheValue refuses the request; only 0 lets process
				// run.
				log.info("visit refused:" + user.getUserName() + ",online limit");

				gotoLoginPage(req, res, "onlineLimit");

				return;
			}
			
			// 业务处理
			process(req, res, user);
		}
		catch (Exception e) {
			// Exceptions thrown by process also land here, including those thrown after output was
			// written.
			handelException(req, res, e);
		}
	}

	/**
	 * 非法访问回登录界面
	 * 
	 * @param req
	 * @param res
	 * @param loginMsg
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void gotoLoginPage(HttpServletRequest req, HttpServletResponse res, String loginMsg)
			throws ServletException, IOException {
		/**
		 * 为了登陆之后能够正常的返回
		 */
		req.setAttribute("is_loginFwdURI", req.getRequestURI());

		req.setAttribute("is_loginFwdPath", req.getServletPath());

		// Together with the URI and servlet path, the parameters let the login page rebuild the
		// original request.
		req.setAttribute("is_fwdParamMap", this.getParameterMap(req));

		req.setAttribute("is_loginMsg", loginMsg);

		forward(req, res, INDEX_PAGE);
	}

	
	/**
	 * 返回parameter map
	 * 	
	 * @param request
	 * @return 参数map
	 */
	protected Map getParameterMap(HttpServletRequest request){
		Map parameterMap = null;
		try{
			// If the container's getParameterMap throws, the loop below builds the map by hand.
			parameterMap = request.getParameterMap();
			return parameterMap;
		}
		catch(Throwable t){
			// 不处理，改为逐个读取参数
		}
		//初始化到一个新的map
		parameterMap = new HashMap();
		Enumeration enu = request.getParameterNames();
		while(enu.hasMoreElements()){
			String key = (String)enu.nextElement();
			String[] value = request.getParameterValues(key);
			// A parameter with exactly one value is stored as a String, so a=1 gives "1", while
			// a=1&a=2 gives a two-element String[]; readers must check the type.
			if( (value!=null) && (value.length==1)){
				parameterMap.put(key, value[0]);
			}
			else{
				parameterMap.put(key, value);
			}
		}
		return parameterMap;
	}
	
	public final void doGet(HttpServletRequest req,
			HttpServletResponse resp)
			throws ServletException, IOException {
		this.doPost(req, resp);
	}

	public final void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		super.service(req, res);
	}

	protected void debug(Object msg) {
		log.debug(msg);
	}

	protected void debug(Object msg, Throwable t) {
		log.debug(msg, t);
	}

	protected void setReadonly(HttpServletRequest req, boolean isReadonly) {
		req.setAttribute("com.evletix.intserv.basic.auth.READONLY", isReadonly);
	}

	protected void forward(HttpServletRequest request, HttpServletResponse response, String dest)
			throws ServletException, IOException {
		// This uses the request's dispatcher, so a relative dest resolves against the current
		// request, whereas include needs a context-relative path.
		RequestDispatcher dispather = request.getRequestDispatcher(dest);

		dispather.forward(request, response);
	}

	protected void include(HttpServletRequest request, HttpServletResponse response, String dest)
			throws ServletException, IOException {
		RequestDispatcher dispather = getServletContext().getRequestDispatcher(dest);

		dispather.include(request, response);
	}

	protected void redirect(HttpServletResponse response, String dest) throws ServletException, IOException {
		response.sendRedirect(response.encodeRedirectURL(dest));
	}

	protected void handleError(HttpServletRequest req, HttpServletResponse res, Exception e) {
		try {
			// Code that cannot throw checked exceptions can report errors through this method:
			// checked failures are wrapped in RuntimeException, and unchecked ones are rethrown
			// unchanged.
			handelException(req, res, e);
		}
		catch (Exception x) {
			if (x instanceof RuntimeException) {
				throw (RuntimeException) x;
			}
			throw new RuntimeException(x);
		}
	}

	protected void handelException(HttpServletRequest req, HttpServletResponse res, Exception e) throws ServletException,
			IOException {
		log.info("Exception caught: " + e);
		log.debug(e);

		// A ServletException goes back to the container instead of to the error page.
		if (e instanceof ServletException) {
			throw (ServletException) e;
		}

		/**
		 * 以下变量为了JSP而统一
		 */
		req.setAttribute("url", req.getRequestURI());

		// Both the servlet and JSP error attributes are set, so an error page that reads either
		// one finds the exception.
		req.setAttribute("javax.servlet.error.exception", e);

		req.setAttribute("javax.servlet.jsp.jspException", e);

		// Once the response is committed a forward would fail, so the error page is included
		// instead, and failures of that include are only logged.
		if (!res.isCommitted()) {
			this.forward(req, res, ERROR_PAGE);
		}
		else {
			try {
				this.include(req, res, ERROR_PAGE);
			}
			catch (IOException e1) {
				log.error("IOException when trying to include the error page path " + ERROR_PAGE, e1);
			}
			catch (ServletException e2) {
				log.error("ServletException when trying to include the error page path " + ERROR_PAGE, e2);
			}
		}
	}

	public void destroy() {
		super.destroy();
	}
}
