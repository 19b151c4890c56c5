/*
 * Carries a single room from a response; getRoom returns the stored RoomBean as is, which may be
 * null.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class RoomInfoResp extends BaseResponse {

    private RoomBean room;

    public RoomBean getRoom() {
        return room;
    }
}
