/*
 * Holds one bill record with nested grab, invite, other, trade and user objects, each null when
 * its key is absent. set_id is the only mutator and returns this, so a bill carrying just an id
 * can be built in one expression, such as new BillBean().set_id(id). The nested InviteBean is a
 * separate type from CheckInviteCodeResp.InviteBean: it has createdAt, updatedAt and a string
 * owner, but no user element.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;

public class BillBean implements Serializable {
    private String createdAt;

    private GrabBean grab;

    private InviteBean invite;

    private OtherBean other;

    private int status;

    private TradeBean trade;

    private int uid;

    private String updatedAt;

    private UserBean user;

    private String _id;


    public String getCreatedAt() {
        return createdAt;
    }

    public GrabBean getGrab() {
        return grab;
    }

    public InviteBean getInvite() {
        return invite;
    }

    public OtherBean getOther() {
        return other;
    }

    public int getStatus() {
        return status;
    }

    public TradeBean getTrade() {
        return trade;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public UserBean getUser() {
        return user;
    }

    public String get_id() {
        return _id;
    }

    public BillBean set_id(String _id) {
        this._id = _id;
        return this;
    }

    public static class InviteBean implements Serializable {
        private String code;

        private long coins;

        private String createdAt;

        private String owner;

        /**
         * receivedCoins is an int while coins is a long, so a receivedCoins value outside the int
         * range makes Gson parsing fail.
         */
        private int receivedCoins;

        private int uid;

        private String updatedAt;

        private String _id;

        public String getCode() {
            return code;
        }

        public long getCoins() {
            return coins;
        }

        public String getCreatedAt() {
            return createdAt;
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

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String get_id() {
            return _id;
        }
    }
}
