package com.drabenix.wawaji.network.response;

import com.google.gson.a.c_2;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The games list is null, not empty, when the "games" key is missing.
 */
public class GameFeedResp extends BaseResponse {

    @c_2(a = "games")
    private List<GamesItem> games;

    public List<GamesItem> getGames() {
        return games;
    }

    /**
     * Also used as the "game" payload of GameInfoResp and GameStatusResp.
     */
    public static class GamesItem implements Serializable {

        @c_2(a = "uid")
        private int uid;
        /**
         * The key is "_id" while the field is id; keep both in step when renaming.
         */
        @c_2(a = "_id")
        private String id;
        @c_2(a = "coverimg")
        private String coverimg;
        @c_2(a = "name")
        private String name;
        @c_2(a = "link")
        private String link;
        @c_2(a = "type")
        private int type;
        @c_2(a = "status")
        private int status;
        @c_2(a = "onlines")
        private long onlines;
        @c_2(a = "continueCoins")
        private int continueCoins;

        public int getContinueCoins() {
            return continueCoins;
        }

        public int getStartCoins() {
            return startCoins;
        }

        @c_2(a = "startCoins")
        private int startCoins;

        public int getUid() {
            return uid;
        }

        public String getId() {
            return id;
        }

        public String getCoverimg() {
            return coverimg;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public long getOnlines() {
            return onlines;
        }
    }
}
