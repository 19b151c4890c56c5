package com.drabenix.wawaji.network;

import b.v;

public class JsonMediaTypes {
    /**
     * JSON with an explicit UTF-8 charset; each call passes the same string.
     */
    public static v jsonMediaType() {
        return v.b("application/json; charset=utf-8");
    }
}
