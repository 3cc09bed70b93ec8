/*
 * Keeps the product base URL in a static field backed by shared preferences. It refreshes the URL
 * from the server and stamps the refresh date, which isProductUrlExpired uses to decide whether a
 * new request is due.
 */
package com.melnorel.classes.util;

import com.melnorel.classes.App;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;

import java.util.Date;

public class ProductUrlStore {

    public static String productUrl = "";

    public synchronized static String getProductUrl() {
        // The field serves as a cache and is read from preferences only while it is empty, so an
        // empty stored value is read again on every call.
        if (StringUtils.isNotEmpty(productUrl)) {
            return productUrl;
        }
        productUrl = PreferenceUtils.getString2(App.getInstance(), "product_url");
        return productUrl;
    }

    public synchronized static void setProductUrl(String s) {
        PreferenceUtils.putString(App.getInstance(), "product_url", s);
        productUrl = s;
    }

    public synchronized static void refreshProductUrl() {
        String url = HttpHelper.requestDefault(DefaultHttpErrorHandler.INSTANCE);
        setProductUrl(url);
        saveUpdateTime();
    }

    public static String getUpdateTimeKey() {
        return "product_url_update_time_";
    }

    public static void saveUpdateTime() {
        String s = DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd");
        PreferenceUtils.putString(App.getInstance(), getUpdateTimeKey(), s);
    }

    /**
     * Returns true when the URL is empty, when no refresh date is stored, or when that date is
     * before today. A stamp from yesterday therefore gives true, and one from today gives false.
     */
    public static boolean isProductUrlExpired() {
        String url = getProductUrl();
        if (StringUtils.isEmpty(url)) {
            return true;
        }
        String timedesc = PreferenceUtils.getString2(App.getInstance(), getUpdateTimeKey());
        if (StringUtils.isEmpty(timedesc)) {
            return true;
        }
        Date currentDate = DateUtils.parseDate(timedesc, "yyyy-MM-dd");
        Date lastday = DateUtils.parseDate(DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd"), "yyyy-MM-dd");
        return currentDate.before(lastday);
    }
}
