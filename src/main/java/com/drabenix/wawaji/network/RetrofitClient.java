package com.drabenix.wawaji.network;

import b.x;

import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.LogUtil;

import d.a.a.h;
import d.s;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * One shared instance. SingletonHolder builds it on the first getInstance, and class
 * initialization keeps it to one even across threads.
 */
public class RetrofitClient {

    private s retrofit;

    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    private RetrofitClient() {
    }

    /**
     * With flavor "alpha" and isTest false, this goes to the t host; every other case goes to the
     * i host. initRetrofit repeats this rule with "api/v2/" appended, so change both together.
     */
    public static final String getBaseUrl() {
        if ("alpha".equals(WaApplication.getInstance().getFlavor())) {
            if (WaApplication.getInstance().getConfigPrefs().getBoolean("isTest", false))
                return "https://i.clawapp.example/";
            else
                return "https://t.clawapp.example/";
        } else
            return "https://i.clawapp.example/";
    }

    /**
     * The store page is the base URL followed by "store/index.html".
     */
    public static final String getStoreUrl() {
        return getBaseUrl() + "store/index.html";
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initRetrofit() {
        String baseUrl;
        if ("alpha".equals(WaApplication.getInstance().getFlavor())
                && !WaApplication.getInstance().getConfigPrefs().getBoolean("isTest", false)) {
            baseUrl = "https://t.clawapp.example/api/v2/";
        } else {
            baseUrl = "https://i.clawapp.example/api/v2/";
        }
        LogUtil.logDebug("current server : " + baseUrl);

        HostnameVerifier mHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and a null password yields an empty key store.
            trustStore.load(null, null);

            SslConfig sslConfig = new SslConfig(trustStore);

            x client = new x.a_2()
                    .a(new ApiInterceptor())
                    .a(sslConfig.getSslContext().getSocketFactory(), sslConfig.getTrustManager())
                    .a(mHostnameVerifier)
                    .a();

            retrofit = new s.a_2()
                    .a(baseUrl)
                    .a(com.drabenix.wawaji.network.a.a_2.a())
                    .a(h.a())
                    .a(client)
                    .a();

        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the client on every call, so a change to the flavor or isTest takes effect on the
     * next create.
     */
    public <T> T create(Class<T> clazz) {
        initRetrofit();
        return retrofit.a(clazz);
    }

}
