package com.drabenix.wawaji.network;

/**
 * The fields every server answer carries beside its own: a result code, 0 when the request
 * succeeded, and a message for the user when it did not.
 */
public class BaseResponse {

    private int code;
    private String message;

    public boolean isOk() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
