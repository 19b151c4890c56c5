package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A list of rooms and, for room/feed.doll, the id of the room the player asked for.
 */
public class RoomListResp extends BaseResponse implements Serializable {
    private List<RoomBean> rooms;
    private String room_id;

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public String getRoom_id() {
        return room_id;
    }
}
