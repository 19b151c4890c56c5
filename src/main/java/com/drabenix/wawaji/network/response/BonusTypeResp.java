package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * The bonus the player gets on a top-up: 0 none, 1 first charge, others another kind.
 */
public class BonusTypeResp extends BaseResponse {
    private int type;

    public int getType() {
        return type;
    }
}
