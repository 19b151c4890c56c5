/*
 * Holds an action record parsed from JSON by field name and exposed through getters only. Missing
 * keys leave the numbers at 0 and user at null. The nested UserBean carries only an avatar and a
 * nickname.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;

public class ActionBean implements Serializable {
    private String _id;

    private long coins;

    private long expiredAt;

    private int status;

    private int type;

    private UserBean user;

    public long getCoins() {
        return coins;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public UserBean getUser() {
        return user;
    }

    public String get_id() {
        return _id;
    }

    public static class UserBean implements Serializable {
        private String avatar;

        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
