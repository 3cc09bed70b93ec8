/*
 * Resolves database file paths: one database per signed-in user, named by the user's id, and one
 * shared common database.
 */
package com.melnorel.classes.util;

import com.melnorel.classes.App;

public class DatabasePaths {
    public static String getDatabasePath() {
        // With no user signed in, a toast is shown and an empty path is returned instead.
        if (UserSession.getUser() == null) {
            ToastUtils.show(App.getInstance(), "需要登录后才能使用此数据库！");
            return "";
        }
        return App.getInstance().getDatabasePath("melnorel_" + UserSession.getUser().getId() + ".db").getPath();
    }

    public static String getCommonDatabasePath() {
        return App.getInstance().getDatabasePath("melnorel_common.db").getPath();
    }
}
