/*
 * X509 trust manager that passes every call to the platform's default X509TrustManager. That
 * manager is looked up once per instance from a TrustManagerFactory. Accepted issuers and both
 * client and server checks are whatever the system manager returns, and its CertificateException
 * reaches the caller unchanged.
 */
package com.melnorel.classes.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
  * 使用系统默认的证书校验
  */

  class TrustAllManager implements TrustManager, X509TrustManager {

	private final X509TrustManager systemTrustManager = findSystemTrustManager();

	/**
	 * A null KeyStore makes the factory use the system's default trusted certificates. A security
	 * exception, or a factory with no X509 manager, becomes an IllegalStateException, which
	 * surfaces when the instance is constructed.
	 */
	private static X509TrustManager findSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType)
			throws CertificateException {
		systemTrustManager.checkServerTrusted(certs, authType);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType)
			throws CertificateException {
		systemTrustManager.checkClientTrusted(certs, authType);
	}
}
