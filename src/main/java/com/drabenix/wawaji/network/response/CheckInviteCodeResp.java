/*
 * Returns the result of an invite-code check as one nested InviteBean with a code, coin amounts,
 * owner, uid and a user. The user key may be an embedded object or a bare id, so it stays a raw
 * JsonElement until getUserId resolves it.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class CheckInviteCodeResp extends BaseResponse {
    private InviteBean invite;

    public InviteBean getInvite() {
        return invite;
    }


    public static class InviteBean implements Serializable {
        private String code;

        private long coins;

        private String owner;

        private int receivedCoins;

        private int uid;

        private JsonElement user;

        private String _id;

        public String getCode() {
            return code;
        }

        public long getCoins() {
            return coins;
        }

        public String getOwner() {
            return owner;
        }

        public int getReceivedCoins() {
            return receivedCoins;
        }

        public int getUid() {
            return uid;
        }

        /**
         * An object is parsed with a fresh Gson into UserBean and its _id returned, a primitive is
         * read as a string, and null, JsonNull or an array give "".
         */
        public String getUserId() {
            if (user instanceof JsonObject) {
                return new Gson().fromJson(user, UserBean.class).get_id();
            } else if (user instanceof JsonPrimitive) {
                return user.getAsString();
            }
            return "";
        }

        public String get_id() {
            return _id;
        }
    }
}
