/*
 * Builds a TLS context that trusts the certificates in the given key store, and keeps its trust
 * manager beside it so a caller can hand both over together.
 */
package com.drabenix.wawaji.network;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A TLS context whose trust manager trusts the certificates of the given key store.
 */
public class SslConfig {

    private final SSLContext sslContext;
    private final X509TrustManager trustManager;

    public SslConfig(KeyStore trustStore)
            throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trustStore);
        // The first trust manager the factory returns is taken and cast. A trust manager that is
        // not X509 would fail here with a ClassCastException.
        trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        sslContext = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is offered, and the default source
        // of randomness is used.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
