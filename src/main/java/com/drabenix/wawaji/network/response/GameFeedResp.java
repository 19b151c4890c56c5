/*
 * Reply listing games as GamesItem records plus a maxId value. Each field is bound to its JSON key
 * by @SerializedName, so renaming a Java field does not change the wire name. GamesItem is a
 * static nested class, so it can be created without an outer GameFeedResp, and GameInfoResp and
 * GameStatusResp reuse it for a single game.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.annotations.SerializedName;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GameFeedResp extends BaseResponse {

    @SerializedName("games")
    private List<GamesItem> games;

    /**
     * Stays 0 when the reply has no maxId key.
     */
    @SerializedName("maxId")
    private int maxId;

    public List<GamesItem> getGames() {
        return games;
    }

    public int getMaxId() {
        return maxId;
    }

    public static class GamesItem implements Serializable {

        @SerializedName("uid")
        private int uid;
        /**
         * The JSON key _id is read into the field id, so getId returns the server's _id value.
         */
        @SerializedName("_id")
        private String id;
        @SerializedName("coverimg")
        private String coverimg;
        @SerializedName("name")
        private String name;
        @SerializedName("link")
        private String link;
        @SerializedName("type")
        private int type;
        @SerializedName("status")
        private int status;
        @SerializedName("onlines")
        private long onlines;
        @SerializedName("continueCoins")
        private int continueCoins;

        public int getContinueCoins() {
            return continueCoins;
        }

        public int getStartCoins() {
            return startCoins;
        }

        /**
         * Declared after its getter; field order has no effect on Gson binding or on
         * getStartCoins.
         */
        @SerializedName("startCoins")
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
