/*
 * Holds one RetrofitClient and turns endpoint interfaces such as ApiService into working clients.
 * Each create call rebuilds the OkHttp client and the Retrofit instance and rereads the base URL
 * rule, so a change to the wawaji.baseUrl property or the isTest preference applies from the next
 * create. The client adds ApiInterceptor and uses the socket factory and trust manager from
 * SslConfig. It also uses the system's default hostname verifier and parses responses with the
 * app's Gson converter.
 */
package com.drabenix.wawaji.network;

import okhttp3.OkHttpClient;

import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.LogUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class RetrofitClient {

    private Retrofit retrofit;

    /**
     * The holder class loads only when getInstance first reads it, so the instance is built
     * lazily. JVM class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    private RetrofitClient() {
    }

    /**
     * The system property wawaji.baseUrl (e.g. "http://127.0.0.1:PORT/"), when set, is the base
     * URL. Otherwise, with flavor "alpha" and isTest false, this goes to the t host; every other
     * case goes to the i host. initRetrofit repeats this rule with "api/v2/" appended, so change
     * both together.
     */
    public static final String getBaseUrl() {
        if (System.getProperty("wawaji.baseUrl") != null)
            return System.getProperty("wawaji.baseUrl");
        if ("alpha".equals(WaApplication.getInstance().getFlavor())) {
            if (WaApplication.getInstance().getConfigPrefs().getBoolean("isTest", false))
                return "https://i.clawapp.example/";
            else
                return "https://t.clawapp.example/";
        } else
            return "https://i.clawapp.example/";
    }

    public static final String getStoreUrl() {
        return getBaseUrl() + "store/index.html";
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initRetrofit() {
        String baseUrl;
        if (System.getProperty("wawaji.baseUrl") != null) {
            baseUrl = getBaseUrl() + "api/v2/";
        } else if ("alpha".equals(WaApplication.getInstance().getFlavor())
                && !WaApplication.getInstance().getConfigPrefs().getBoolean("isTest", false)) {
            baseUrl = "https://t.clawapp.example/api/v2/";
        } else {
            baseUrl = "https://i.clawapp.example/api/v2/";
        }
        LogUtil.logDebug("current server : " + baseUrl);

        HostnameVerifier mHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty key store instead of
            // reading one.
            trustStore.load(null, null);

            SslConfig sslConfig = new SslConfig(trustStore);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ApiInterceptor())
                    .sslSocketFactory(sslConfig.getSslContext().getSocketFactory(), sslConfig.getTrustManager())
                    .hostnameVerifier(mHostnameVerifier)
                    .build();

            // RxJava2CallAdapterFactory.create yields synchronous Observables, so each request
            // runs on whatever thread subscribes.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(com.drabenix.wawaji.network.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();

        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    public <T> T create(Class<T> clazz) {
        // Rebuilding here, rather than once in the constructor, is what lets a changed server
        // setting take effect.
        initRetrofit();
        return retrofit.create(clazz);
    }

}
