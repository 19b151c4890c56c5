/*
 * Adds a list of GrabBean entries to BaseResponse; the list is null when the grabs key is absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class CatchListResp extends BaseResponse {
    private List<GrabBean> grabs;

    public List<GrabBean> getGrabs() {
        return grabs;
    }
}
