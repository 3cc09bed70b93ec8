package com.melnorel.classes.util;

import com.melnorel.classes.App;

public class DatabasePaths {
    public static String getDatabasePath() {
        if (UserSession.getUser() == null) {
            ToastUtils.show(App.getInstance2(), "需要登录后才能使用此数据库！");
            return "";
        }
        return "/data/data/" + App.getInstance2().getPackageName() + "/databases/melnorel_" + UserSession.getUser().getId() + ".db";
    }

    public static String getCommonDatabasePath() {
        return "/data/data/" + App.getInstance2().getPackageName() + "/databases/melnorel_common.db";
    }
}
