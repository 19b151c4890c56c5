/*
 * Returns the OkHttp media type for UTF-8 JSON, parsed on every call.
 */
package com.drabenix.wawaji.network;

import okhttp3.MediaType;

public class JsonMediaTypes {
    public static MediaType jsonMediaType() {
        return MediaType.parse("application/json; charset=utf-8");
    }
}
