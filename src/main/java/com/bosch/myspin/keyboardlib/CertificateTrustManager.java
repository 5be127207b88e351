/*
 * Builds an X509TrustManager from the platform's default TrustManagerFactory, initialised with the
 * given key store, and forwards every check to it. All trust decisions therefore come from the key
 * store passed to the constructor; the class adds no checks of its own.
 */
package com.bosch.myspin.keyboardlib;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the servers whose certificate chain ends in a certificate of the given key store, and no
 * others.
 */
public class CertificateTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    public CertificateTrustManager(KeyStore keyStore) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        X509TrustManager found = null;
        // The loop does not stop at the first match, so when the factory returns several X.509
        // managers the last one is kept.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
            }
        }
        // No X.509 manager ends construction with an exception, so a constructed instance always
        // has a delegate.
        if (found == null) {
            throw new GeneralSecurityException("No X.509 trust manager for the key store.");
        }
        delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
