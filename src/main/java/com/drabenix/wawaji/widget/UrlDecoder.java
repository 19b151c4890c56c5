package com.drabenix.wawaji.widget;

/**
 * Takes the stream pull URL as the server sends it. The server sends it plain, so it is handed on
 * unchanged.
 */
public class UrlDecoder {

    public static String decode(String url) {
        return url;
    }
}
