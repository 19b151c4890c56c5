/*
 * Serializable record of one invite: its code, owner, a user record and coin amounts, with coins
 * held as long and receivedCoins as int. All getters return fields unchanged, so absent numbers
 * read as zero and absent strings or user as null.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;

public class InviteBean implements Serializable{

    private String code;
    private long coins;
    private String _id;
    private int uid;
    private String owner;
    private UserBean user;
    private int receivedCoins;

    public String getCode() {
        return code;
    }

    public long getCoins() {
        return coins;
    }

    public String get_id() {
        return _id;
    }

    public int getUid() {
        return uid;
    }

    public String getOwner() {
        return owner;
    }

    public UserBean getUser() {
        return user;
    }

    public int getReceivedCoins() {
        return receivedCoins;
    }
}
