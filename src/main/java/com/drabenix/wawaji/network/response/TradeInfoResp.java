/*
 * Carries a single trade from a response; getTrade returns the stored TradeBean as is, which may
 * be null.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class TradeInfoResp extends BaseResponse {

    private TradeBean trade;

    public TradeBean getTrade() {
        return trade;
    }
}
