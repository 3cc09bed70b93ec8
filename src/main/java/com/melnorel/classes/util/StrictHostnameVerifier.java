/*
 * Passes each hostname check to the platform's default HttpsURLConnection verifier; HttpHelper
 * installs it on its shared OkHttpClient.
 */
package com.melnorel.classes.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class StrictHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String s, SSLSession sslSession) {
		// 使用系统默认的主机名校验
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
	}
}
