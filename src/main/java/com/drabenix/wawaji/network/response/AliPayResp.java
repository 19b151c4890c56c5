/*
 * Adds a result string and a trade id to BaseResponse; each is null if the JSON omits it.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class AliPayResp extends BaseResponse {
    private String result;
    private String trade_id;

    public String getResult() {
        return result;
    }

    public String getTrade_id() {
        return trade_id;
    }
}
