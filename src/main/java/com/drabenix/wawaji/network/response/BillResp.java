package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

/**
 * One page of bill/feed: the player's coin bills.
 */
public class BillResp extends BaseResponse {
    private List<BillBean> bills;

    public List<BillBean> getBills() {
        return bills;
    }
}
