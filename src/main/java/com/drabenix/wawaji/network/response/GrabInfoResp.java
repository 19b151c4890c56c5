/*
 * Reply for one grab together with exchange text and an exchangeRatio. Its nested GrabBean is an
 * inner class that shadows the package's top-level GrabBean within this file. That nested class
 * binds room, doll, bill, order and user straight to bean types instead of JsonElement, so its
 * getters return the parsed beans with no per-call conversion, and it reads combine as
 * CombineBean2. Code that takes the shared GrabBean type cannot be given this one.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GrabInfoResp extends BaseResponse {

    private String exchangeDesc;
    private int exchangeRatio;
    private GrabBean grab;

    public String getExchangeDesc() {
        return exchangeDesc;
    }

    public int getExchangeRatio() {
        return exchangeRatio;
    }

    /**
     * Returns this file's inner GrabBean, not the top-level one; null when the reply has no grab.
     */
    public GrabBean getGrab() {
        return grab;
    }

    /**
     * Fields are declared both before and after the getters; Gson binds by name, so their order
     * does not matter.
     */
    public class GrabBean implements Serializable {

        private String _id;
        private AppealBean appeal;
        private List<String> thumburls;
        private CombineBean2 combine;
        private long appealExpiredAt;
        private int appealcount;
        private long dollExpiredAt;

        private String videourl;

        private OrderBean order;

        public RoomBean getRoom() {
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

        public int getPermission() {
            return permission;
        }

        public int getDollStatus() {
            return dollStatus;
        }

        public long getAppealExpiredAt() {
            return appealExpiredAt;
        }

        public long getDollExpiredAt() {
            return dollExpiredAt;
        }

        public String get_id() {
            return _id;
        }

        public CombineBean2 getCombineBean() {
            return combine;
        }

        public BillBean getBill() {
            return bill;
        }

        public long getCoins() {
            return coins;
        }

        public String getCoverimg() {
            return coverimg;
        }

        public OrderBean getOrder() {
            return order;
        }

        public AppealBean getAppeal() {
            return appeal;
        }

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public int getDollType() {
            return dollType;
        }

        public List<String> getThumburls() {
            return thumburls;
        }

        public int getAppealcount() {
            return appealcount;
        }

        public DollBean getDoll() {
            return doll;
        }

        /**
         * Unlike the top-level GrabBean.getUser, there is no empty default: null when the user key
         * is absent.
         */
        public UserBean getUser() {
            return user;
        }

        public String getVideourl() {
            return videourl;
        }

        private RoomBean room;

        private DollBean doll;

        private int status;
        private int type;
        private int uid;
        private int permission;
        private String desc;
        private BillBean bill;
        private int count;
        private String coverimg;
        private int dollStatus;
        private int dollType;
        private long coins;

        private UserBean user;

        /**
         * binding reads false when the key is missing.
         */
        public boolean isBinding() {
            return binding;
        }

        private boolean binding;
    }
}
