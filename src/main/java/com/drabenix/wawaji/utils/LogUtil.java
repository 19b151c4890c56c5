/*
 * Thin wrappers that forward messages to ALog at debug, info or error level, some with an explicit
 * tag.
 */
package com.drabenix.wawaji.utils;

import com.blankj.ALog;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void logDebug(String message) {
        ALog.d(message);
    }

    public static void logDebugTagged(String tag, String message) {
        ALog.dTag(tag, message);
    }

    public static void logError(String message) {
        ALog.e(message);
    }

    public static void logInfo(String tag, String message) {
        ALog.iTag(tag, message);
    }

    /**
     * Joins the title and message with a colon and newline into one error entry.
     */
    public static void logErrorWithMessage(String title, String message) {
        ALog.e(title+":\n"+message);
    }
}
