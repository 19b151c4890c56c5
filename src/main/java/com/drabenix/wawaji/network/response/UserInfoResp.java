/*
 * Carries a user from a response using its own nested UserBean, a different type from the
 * package-level UserBean. This version stores the address as a plain string, keeps i_coins as an
 * int rather than a long and has no WeChat bean, so the two user types are not interchangeable.
 * Its nested LipStickBannedBean is declared without Serializable, although the user bean itself is
 * Serializable.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserInfoResp extends BaseResponse {

    /**
     * Refers to the nested UserInfoResp.UserBean below, because the member type hides the
     * same-named class in the package.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean implements Serializable {

        /**
         * Held as plain text, so getAddress returns it as received, with no object form to unwrap.
         */
        private String address;
        private String avatar;
        private long coins;
        private float consume;
        private int grabCount;
        /**
         * An int here, versus a long in the package-level UserBean, so values above
         * Integer.MAX_VALUE cannot be held.
         */
        private int i_coins;
        private String inviter;
        private String mobile;
        private String nickname;
        private int status;
        private int tickets;
        private int uid;
        private String _id;
        private int catchedCount;
        private String inviteCode;
        private List<String> addresses;
        private LipStickBannedBean lipstick;
        private int vip;
        private int orderCount;

        public String getInviteCode() {
            return inviteCode;
        }

        public List<String> getAddresses() {
            return addresses;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public int getVip() {
            return vip;
        }

        public String getAddress() {
            return address;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getCoins() {
            return coins;
        }

        public float getConsume() {
            return consume;
        }

        public int getGrabCount() {
            return grabCount;
        }

        public int getI_coins() {
            return i_coins;
        }

        public String getInviter() {
            return inviter;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public int getStatus() {
            return status;
        }

        public int getTickets() {
            return tickets;
        }

        public int getUid() {
            return uid;
        }

        public String get_id() {
            return _id;
        }

        public int getCatchedCount() {
            return catchedCount;
        }

        public LipStickBannedBean getLipstick() {
            return lipstick;
        }

        public static class LipStickBannedBean {
            private int status;

            public int getStatus() {
                return status;
            }
        }

        private float gems;

        /**
         * Truncates like the package-level UserBean: 3.99 gems reads as 3.
         */
        public long getGems() {
            return (long) gems;
        }
    }
}
