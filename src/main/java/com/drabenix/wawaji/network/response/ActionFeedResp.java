package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

/**
 * One page of action/feed: the actions and the cursor for the next page.
 */
public class ActionFeedResp extends BaseResponse {
    private int maxId;
    private List<ActionBean> actions;

    public int getMaxId() {
        return maxId;
    }

    public List<ActionBean> getActions() {
        return actions;
    }
}
