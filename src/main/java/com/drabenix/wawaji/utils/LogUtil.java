package com.drabenix.wawaji.utils;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void logDebug(String message) {
        com.blankj.a_2.a(message);
    }

    public static void logDebugTagged(String tag, String message) {
        com.blankj.a_2.a(tag, message);
    }

    public static void logError(String message) {
        com.blankj.a_2.b(message);
    }

    public static void logInfo(String tag, String message) {
        com.blankj.a_2.a(new Object[]{});
    }

    public static void logErrorWithMessage(String title, String message) {
        com.blankj.a_2.b(title+":\n"+message);
    }
}
