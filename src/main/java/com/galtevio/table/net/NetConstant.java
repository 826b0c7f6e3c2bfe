/*
 * Collects constants for the network side. These are endpoints for the home page, the login form,
 * its post target and the captcha image, plus request type codes, message codes that report a
 * result to handlers, and numeric page identifiers.
 */
package com.galtevio.table.net;

public interface NetConstant {
	public String URL_HOMEPAGE = "http://www.scuec.edu.cn/";

	public String URL_UPDATE = "";

	public String URL_XKCX = "http://ssfw.scuec.edu.cn/ssfw/login.jsp";

	public String URL_LOGIN = "http://ssfw.scuec.edu.cn/ssfw/login.jsp";

	public String URL_LOGINPOST = "http://ssfw.scuec.edu.cn/ssfw/j_spring_ids_security_check";

	public String URL_LOGINVCODE = "http://ssfw.scuec.edu.cn/ssfw/jwcaptcha.do?0";

	public String URL_CJCX = "http://ssfw.scuec.edu.cn/ssfw/login.jsp";

	public String URL_XSCX = "http://ssfw.scuec.edu.cn/ssfw/login.jsp";
	public String URL_INFO = "http://ssfw.scuec.edu.cn/ssfw/login.jsp";

	public String AUTHORITY = "authority";

	public int TYPE_GET = 1;
	public int TYPE_POST = 2;

	/**
	 * Message codes are distinct small integers so a handler can switch on them, with 99 kept
	 * apart as the catch-all.
	 */
	public int MSG_REFRESH = 0;
	public int MSG_SERVER_ERROR = 1;
	public int MSG_NONE_NET = 2;
	public int MSG_NET_ERROR = 3;
	public int MSG_PASSWORD_ERROR = 4;
	public int MSG_OTHER_ERROR = 99;

	/**
	 * Each feature's page ids share a thousands digit, with x000 for its home page and x001 for
	 * its follow-up action.
	 */
	public int HOMEPAGE = 9999;
	public int UPDATE = 9998;
	public int LOGIN = 1000;
	public int CJCX_HOMEPAGE = 2000;
	public int CJCX_SEARCH = 2001;
	public int XSCX_HOMEPAGE = 3000;
	public int XSCX_SEARCH = 3001;
	public int XKCX_HOMEPAGE = 4000;
	public int XKCX_INFO = 4001;
	public int INFO_HOMEPAGE = 5000;
	public int INFO_EDIT = 5001;
}
