package com.drabenix.wawaji.network.response;

import java.io.Serializable;

/**
 * The appeal on a grab: status 0 while it is being looked at, and the result text once decided.
 */
public class AppealBean implements Serializable {
    private int status;
    private String result;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
