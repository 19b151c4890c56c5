package com.drabenix.wawaji.network.response;

import java.io.Serializable;

/**
 * Where a virtual prize goes: the account the player gave for it.
 */
public class ReceiverBean implements Serializable {
    private String account;

    public String getAccount() {
        return account;
    }
}
