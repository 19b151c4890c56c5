/*
 * Adds a list of BallResultBean entries and a long user_tickets count to BaseResponse. The list is
 * null and the count 0 when their keys are absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class EggResultResp extends BaseResponse {
    private List<BallResultBean> balls;

    private long user_tickets;

    public List<BallResultBean> getBalls() {
        return balls;
    }

    public long getUser_tickets() {
        return user_tickets;
    }
}
