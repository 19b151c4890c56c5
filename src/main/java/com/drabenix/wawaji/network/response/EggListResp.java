/*
 * Adds a list of BallResultBean entries, three description strings and an int nextId to
 * BaseResponse. A missing nextId key leaves it at 0, and a missing balls key leaves the list null
 * rather than empty.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class EggListResp extends BaseResponse {
    private List<BallResultBean> balls;
    private String dollDesc;
    private String exchangeDesc;
    private int nextId;
    private String orderDesc;

    public List<BallResultBean> getBalls() {
        return balls;
    }

    public String getDollDesc() {
        return dollDesc;
    }

    public String getExchangeDesc() {
        return exchangeDesc;
    }

    public int getNextId() {
        return nextId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }
}
