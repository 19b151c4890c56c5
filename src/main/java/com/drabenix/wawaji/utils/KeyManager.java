/*
 * Fetches a key from native code on first use and caches it. The static block loads native-lib
 * before the singleton exists, so the class fails to initialize if the library cannot load.
 */
package com.drabenix.wawaji.utils;

import android.content.Context;

import com.drabenix.wawaji.WaApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class KeyManager {
    private static KeyManager instance;

    static {
        System.loadLibrary("native-lib");
        instance = new KeyManager();
    }
    private String cachedKey;

    private KeyManager() {
    }

    private native String getKeyNative(Context context);

    public static KeyManager getInstance() {
        return instance;
    }
    private final Object lock = new Object();

    public String getKey() {
        synchronized (lock) {
            // A null result from the native call is not cached, so the next call tries again.
            if (cachedKey == null) {
                try {
                    cachedKey = getKeyNative(WaApplication.getInstance());
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                    // The fallback string is cached as well, so after one failure the native call
                    // is never tried again.
                    cachedKey = "dhfihafoahosfhapf";
                }
            }
            return cachedKey;
        }
    }
}
