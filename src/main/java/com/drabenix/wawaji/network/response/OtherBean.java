package com.drabenix.wawaji.network.response;

import java.io.Serializable;

/**
 * A bill that is neither a trade nor an invite: what it was for and the coins it moved.
 */
public class OtherBean implements Serializable {
    private String desc;
    private long coins;

    public String getDesc() {
        return desc;
    }

    public long getCoins() {
        return coins;
    }
}
