/*
 * Builds an SSLContext whose only trust manager is TrustAllManager, which forwards every
 * certificate check to the platform's default X509 trust manager. Null key managers and a null
 * random source make the context use its defaults.
 */
package com.melnorel.classes.util;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SslUtil {

	public static SSLContext getSslContext() throws KeyManagementException,
			NoSuchAlgorithmException {
		return createTrustAllSslContext();
	}

	static SSLContext createTrustAllSslContext() throws KeyManagementException,
			NoSuchAlgorithmException {
		TrustManager[] trustAllManager = new TrustManager[] { new TrustAllManager() };
		SSLContext sslContext = SSLContext.getInstance("SSL");
		sslContext.init(null, trustAllManager, null);
		return sslContext;
	}
}
