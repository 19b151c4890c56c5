/*
 * Adds a single BallResultBean under the ball key to BaseResponse; it is null if the key is
 * absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class EggInfoResp extends BaseResponse {
    private BallResultBean ball;

    public BallResultBean getBall() {
        return ball;
    }
}
