package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

/**
 * One page of jp/feed: the player's jackpot wins, as grabs.
 */
public class JpListResp extends BaseResponse {
    private List<GrabBean> jps;

    public List<GrabBean> getJps() {
        return jps;
    }
}
