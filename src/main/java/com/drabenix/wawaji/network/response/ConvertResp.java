package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * Answer to an exchange of a grab or a ball: the player's coins afterwards.
 */
public class ConvertResp extends BaseResponse {
    private long user_coins;

    public long getUser_coins() {
        return user_coins;
    }
}
