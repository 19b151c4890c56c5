package com.drabenix.wawaji.utils;

import android.os.Build;

import java.util.UUID;

/**
 * Ids, masked phone numbers in names and messages, and names taken from URLs.
 */
public class NicknameUtils {

    /**
     * A new random id of 32 hex digits.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getUniqueId() {
        return generate();
    }

    public static String randomNickname() {
        return generate();
    }

    /**
     * Hides the middle four digits of every mobile number in the text: "13812345678" gives
     * "138****5678".
     */
    public static String mask(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("(1\\d{2})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String maskNickname(String nickname) {
        return mask(nickname);
    }

    /**
     * The last path segment of the URL, without its query: ".../v/abc.mp4?t=1" gives "abc.mp4".
     */
    public static String extractFileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static String fileNameFromUrl(String url) {
        return extractFileName(url);
    }

    public static String toFileName(String url) {
        return extractFileName(url);
    }

    /**
     * The post id of a Weibo link, the last segment of its path.
     */
    public static String parseWeiboId(String link) {
        return extractFileName(link);
    }

    /**
     * Brand, model and Android version of the device, for the log.
     */
    public static String getInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
