/*
 * Records one payment trade from a response: a coin amount, float total fee, product, platform and
 * status codes, two trade identifiers, a creation time and a UserBean. Values come in through
 * deserialization, and only the id can be set afterwards. It is Serializable, and the nested
 * UserBean handles its own address field when written.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;

public class TradeBean implements Serializable {

    private long coins;
    private String createdAt;
    private int platform;
    private String product;
    private int status;
    private float total_fee;
    private String trade_no;
    private String transaction_id;
    private int uid;
    private String _id;

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public long getCoins() {
        return coins;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getPlatform() {
        return platform;
    }

    public String getProduct() {
        return product;
    }

    public int getStatus() {
        return status;
    }

    public float getTotal_fee() {
        return total_fee;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public int getUid() {
        return uid;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Unlike the id setters on OrderBean and RoomBean, this returns nothing, so it cannot be
     * chained.
     */
    public void set_id(String _id) {
        this._id = _id;
    }
}
