/*
 * Reply carrying a single package-level RoomBean, null when the reply has none.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class NextRoomResp extends BaseResponse {

    private RoomBean room;

    public RoomBean getRoom() {
        return room;
    }
}
