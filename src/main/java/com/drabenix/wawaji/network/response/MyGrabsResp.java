/*
 * Reply listing grabs as shared GrabBean records, with descriptive strings for exchange, grabbed
 * dolls, orders and order fees and an integer exchangeRatio. Every getter returns its field
 * unchanged, so absent strings are null and an absent ratio is 0.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class MyGrabsResp extends BaseResponse {

    private String exchangeDesc;
    private int exchangeRatio;
    private String grabDollDesc;
    private String orderDesc;
    private String orderFeeDesc;
    private List<GrabBean> grabs;

    public String getExchangeDesc() {
        return exchangeDesc;
    }

    public int getExchangeRatio() {
        return exchangeRatio;
    }

    public String getGrabDollDesc() {
        return grabDollDesc;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getOrderFeeDesc() {
        return orderFeeDesc;
    }

    public List<GrabBean> getGrabs() {
        return grabs;
    }

}
