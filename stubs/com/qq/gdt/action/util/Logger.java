package com.qq.gdt.action.util;

/*
 * Stand-in for the GDT action SDK's Logger (Tencent ad-conversion reporting, not served): writes
 * to the Android log.
 */

import android.util.Log;

public class Logger {
    private static final String TAG = "GDTAction";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
