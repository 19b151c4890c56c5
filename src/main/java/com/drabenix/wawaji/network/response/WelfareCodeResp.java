/*
 * Gson-mapped reply for a welfare-code request: the base response carries the shared envelope, and
 * result holds the redeemed code's record, including its coin amount and a nested doll
 * description. WelfareResult maps its keys through explicit SerializedName annotations, while
 * DollBean has none, so its JSON keys must match its field names exactly. Both nested classes are
 * Serializable, so the parsed objects can travel in an Intent or Bundle.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.annotations.SerializedName;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class WelfareCodeResp extends BaseResponse {

    /**
     * Gson leaves this null when the JSON has no "result" key, so callers must check it before
     * reading.
     */
    @SerializedName("result")
    private WelfareResult result;

    public WelfareResult getResult() {
        return result;
    }


    public static class WelfareResult implements Serializable {

        @SerializedName("code")
        private String code;
        @SerializedName("coins")
        private long coins;
        @SerializedName("createdAt")
        private String createdAt;
        @SerializedName("doll")
        private DollBean doll;
        /**
         * The JSON key is "_id"; the field name drops the underscore.
         */
        @SerializedName("_id")
        private String id;
        @SerializedName("uid")
        private int uid;
        @SerializedName("updatedAt")
        private String updatedAt;
        @SerializedName("user")
        private String user;

        public String getCode() {
            return code;
        }

        public long getCoins() {
            return coins;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public DollBean getDoll() {
            return doll;
        }

        public String getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getUser() {
            return user;
        }

    }


    public static class DollBean implements Serializable {

        private long coin;
        private String coverimg;
        private int level;
        private String name;
        private int type;

        public long getCoin() {
            return coin;
        }

        public String getCoverimg() {
            return coverimg;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

    }
}
