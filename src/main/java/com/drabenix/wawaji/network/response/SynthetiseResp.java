/*
 * Carries one grab record from a response: its doll, coin amount, count, type and permission
 * codes, appeal count, level, two expiry values and a combine section of two string lists. The
 * JSON key status is bound to the field statusX through Gson's SerializedName, so its getter is
 * getStatusX. GrabBeanX and CombineBean are Serializable, so the record can be passed whole.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.annotations.SerializedName;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SynthetiseResp extends BaseResponse {

    private GrabBeanX grab;

    public GrabBeanX getGrab() {
        return grab;
    }

    /**
     * Unlike UpdateGrabVideo's GrabBean, doll here is a full DollBean rather than a string.
     */
    public static class GrabBeanX implements Serializable {

        private long coins;
        private CombineBean combine;
        private int count;
        private DollBean doll;
        private int dollType;
        private int permission;
        /**
         * Without this mapping Gson would look for a key named statusX and leave the field at 0.
         */
        @SerializedName("status")
        private int statusX;
        private int type;
        private int uid;
        private String user;
        private String _id;
        private int appealcount;
        private long appealExpiredAt;
        private long dollExpiredAt;
        private int dollLevel;

        public long getAppealExpiredAt() {
            return appealExpiredAt;
        }

        public int getAppealcount() {
            return appealcount;
        }

        public long getCoins() {
            return coins;
        }

        public CombineBean getCombine() {
            return combine;
        }

        public int getCount() {
            return count;
        }

        public DollBean getDoll() {
            return doll;
        }

        public long getDollExpiredAt() {
            return dollExpiredAt;
        }

        public int getDollLevel() {
            return dollLevel;
        }

        public int getPermission() {
            return permission;
        }

        public int getStatusX() {
            return statusX;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public String getUser() {
            return user;
        }

        public String get_id() {
            return _id;
        }

        public int getDollType() {
            return dollType;
        }

        /**
         * dolls and from are both plain string lists; either is null when its key is absent.
         */
        public static class CombineBean implements Serializable {
            private List<String> dolls;
            private List<String> from;

            public List<String> getDolls() {
                return dolls;
            }

            public List<String> getFrom() {
                return from;
            }
        }
    }
}
