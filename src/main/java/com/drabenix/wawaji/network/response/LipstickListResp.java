/*
 * Paged reply of shared GrabBean records with exchange and order text; nextId is returned as the
 * reply gives it, and reads 0 when the key is absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class LipstickListResp extends BaseResponse {

    private String exchangeDesc;
    private String orderDesc;
    private int nextId;
    private List<GrabBean> result;

    public String getExchangeDesc() {
        return exchangeDesc;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public int getNextId() {
        return nextId;
    }

    public List<GrabBean> getResult() {
        return result;
    }
}
