package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

/**
 * One page of order/feed and the cursor for the next page; a maxId of 0 means no more pages.
 */
public class OrderListResp extends BaseResponse {
    private int maxId;
    private List<OrderBean> orders;

    public int getMaxId() {
        return maxId;
    }

    public List<OrderBean> getOrders() {
        return orders;
    }
}
