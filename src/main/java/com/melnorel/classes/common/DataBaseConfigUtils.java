package com.melnorel.classes.common;

import com.melnorel.classes.App;

public class DataBaseConfigUtils {

	
    /**
     * 用来判断数据库是否需要升级的版本号
     */
    public final static int DB_VERSION_MINE = 3;
    
    /**
     * 用来判断数据库是否需要升级的版本号
     */
    public final static int DB_VERSION_COMMON = 1;
    
    /**
     * 加载pagesize条数
     */
    public static final int PAGE_SIZE = 20;
    
    /**
     * 加载pagesize条数
     */
    public static final int PAGE_SIZE_FEW = 5;
	
	/**
	 * 获取当前用户私有数据库的名称
	 */
	public static String getDbName(){
		if (UserUtils.getLoginInfo() == null) {
			ToastUtil.show(App.getInstance(), "需要登录后才能使用此数据库！");
			return "";
		}else {
			return  App.getInstance().getDatabasePath("melnorel_"+UserUtils.getLoginInfo().getId()+".db").getPath();
		}
	}
	
	/**
	 * 获取公用数据库的名称
	 */
	public static String getCommonDbName(){
		return  App.getInstance().getDatabasePath("melnorel_common"+".db").getPath();
	}


}
