package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * The action just received, with the coins it gave.
 */
public class ActionReceiveResp extends BaseResponse {
    private ActionBean action;

    public ActionBean getAction() {
        return action;
    }
}
