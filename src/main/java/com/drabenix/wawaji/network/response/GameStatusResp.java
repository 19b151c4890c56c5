/*
 * Reply carrying one game's record, reusing GameFeedResp.GamesItem; getGame returns it unchanged,
 * possibly null.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class GameStatusResp extends BaseResponse {
    private GameFeedResp.GamesItem game;

    public GameFeedResp.GamesItem getGame() {
        return game;
    }

}
