/*
 * Integer result codes compared with a response's code field; SensitiveWordsCallback, for example,
 * treats SUCCESS as a usable download.
 */
package com.melnorel.classes.util;

public class BaseResult extends com.melnorel.classes.common.ResultUtils {

	public static final int UNKNOWN_ERROR = -3;

	public static final int SUCCESS = 1;
	
	public static final int NO_UPDATE = 0;
		
	public static final int IS_CHANGED = 2;
		
	public static final int SESSION_ERROR = -13;//页面某些服务需要登录，服务器常回SESSION过期
	public static final int DRAWPASSWORDERROR = 0xfffffff0;

}
