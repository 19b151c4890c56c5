/*
 * Carries one grab record from a response along with its video URL, coin amount, count, codes and
 * appeal data. Doll and room are plain strings here, unlike the DollBean in SynthetiseResp's grab.
 * The nested GrabBean has only getters and is not Serializable, so it cannot go through Java
 * serialization as it stands.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class UpdateGrabVideo extends BaseResponse {

    private GrabBean grab;

    public GrabBean getGrab() {
        return grab;
    }

    public static class GrabBean {

        private long coins;
        private int count;
        private String doll;
        private int permission;
        private String room;
        private int status;
        private int type;
        private int uid;
        private String user;
        /**
         * Returned as stored, without the UrlDecoder step that RoomBean applies to its pull URL.
         */
        private String videourl;
        private String _id;
        private int appealcount;
        private long appealExpiredAt;

        public long getAppealExpiredAt() {
            return appealExpiredAt;
        }

        public int getAppealcount() {
            return appealcount;
        }

        public long getCoins() {
            return coins;
        }

        public int getCount() {
            return count;
        }

        public String getDoll() {
            return doll;
        }

        public int getPermission() {
            return permission;
        }

        public String getRoom() {
            return room;
        }

        public int getStatus() {
            return status;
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

        public String getVideourl() {
            return videourl;
        }

        public String get_id() {
            return _id;
        }
    }
}
