/*
 * Keeps the product URL in a static field backed by a preference entry, and decides at most once
 * per calendar day whether it must be fetched again. getProductURL serves the field while it is
 * non-blank and otherwise reloads it from preferences. setProductURL writes preferences before the
 * field, so the two stay in step. resetProductURL fetches from the network, stores the result and
 * records today's date under a second key, which needUpdateURL later compares with today.
 */
package com.melnorel.classes.common;

import com.melnorel.classes.App;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.Date;

/**
 * 产品URL的获取与缓存
 */
public class ProductUtils {

    public static final String KEY_Prodct_URL = "product_url";

    /**
     * Empty means not loaded yet; because the preference read returns "" for a missing key, a
     * blank stored URL sends every call back to preferences.
     */
    public static String Product_URL = "";

    /**
     * 获取产品URL，优先使用内存缓存，否则从本地配置读取
     */
    public static synchronized String getProductURL() {
        if (StringUtils.isNotBlank(Product_URL)) {
            return Product_URL;
        }
        Product_URL = SharedPreferencesUtils.getStringPreference(App.getInstance(), KEY_Prodct_URL);
        return Product_URL;
    }

    public static synchronized void setProductURL(String url) {
        SharedPreferencesUtils.setStringPreference(App.getInstance(), KEY_Prodct_URL, url);
        Product_URL = url;
    }

    /**
     * 从网络上重新取URL
     */
    public static synchronized void resetProductURL() {
        // The network call runs while the class lock is held, so other synchronized calls here
        // wait until it returns.
        String url = HttpClientUtils.getProductURLFromNet(DefaultHttpErrorHandler.INSTANCE);
        setProductURL(url);
        setUpdateTime();
    }

    /**
     * Returns a fixed preference key, not a time.
     */
    public static String getTimeStamp() {
        return "product_url_update_time_";
    }

    public static void setUpdateTime() {
        // Stores only the day, so several refreshes on one day share a single stamp.
        SharedPreferencesUtils.setStringPreference(App.getInstance(), getTimeStamp(), DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd"));
    }

    /**
     * 当产品URL为空，或者上次更新日期为空或早于今天时，需要更新
     */
    public static boolean needUpdateURL() {
        if (StringUtils.isBlank(getProductURL())) {
            return true;
        }
        // An empty stamp means no refresh has ever been recorded.
        String lastupdateTime = SharedPreferencesUtils.getStringPreference(App.getInstance(), getTimeStamp());
        if (StringUtils.isBlank(lastupdateTime)) {
            return true;
        }
        Date last = DateUtils.parseDate(lastupdateTime, "yyyy-MM-dd");
        // Today is formatted and re-parsed to cut it to midnight: a stamp from yesterday falls
        // before that midnight and returns true, while one from today equals it and returns false.
        if (last.before(DateUtils.parseDate(DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd"), "yyyy-MM-dd"))) {
            return true;
        }
        return false;
    }


}
