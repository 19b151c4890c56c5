package com.drabenix.wawaji.network.response;

import com.google.gson.e;
import com.google.gson.j;
import com.google.gson.m;
import com.google.gson.p;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

/**
 * Response to an egg synthesis request; the resulting record sits under "ball".
 */
public class EggSynthetiseResp extends BaseResponse {

    private BallResultBean ball;

    public BallResultBean getBall() {
        return ball;
    }

    /**
     * user, machine, bill and order are kept as j, since each may come as either m or p. The
     * getters below check the form again on every call.
     */
    public class BallResultBean implements Serializable {

        private String _id;

        private int uid;
        private j user;
        private j machine;
        private int dollLevel;
        private int dollType;
        private int dollStatus;
        private int type;
        private int status;
        private j bill;
        private long coins;
        private j order;
        private long exchangeGems;
        private long exchangeCoins;
        private long expiredAt;
        private DollBean doll;
        private String createdAt;

        public DollBean getDoll() {
            return doll;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public long getExchangeGems() {
            return exchangeGems;
        }

        public long getExchangeCoins() {
            return exchangeCoins;
        }

        public long getExpiredAt() {
            return expiredAt;
        }

        public String get_id() {
            return _id;
        }

        public int getUid() {
            return uid;
        }

        public int getDollLevel() {
            return dollLevel;
        }

        public int getDollType() {
            return dollType;
        }

        public int getDollStatus() {
            return dollStatus;
        }

        public int getStatus() {
            return status;
        }

        /**
         * An m yields the id of the OrderBean made from it; a p yields b() directly. Any other
         * form, null included, gives "", never null.
         */
        public String getOrderId() {
            if (order instanceof m) {
                return new e().a(order, OrderBean.class).get_id();
            } else if (order instanceof p) {
                return order.b();
            }
            return "";
        }

        public String getMachineId() {
            if (machine instanceof m) {
                return new e().a(machine, MachineBean.class).get_id();
            } else if (machine instanceof p) {
                return machine.b();
            }
            return "";
        }

        /**
         * Server codes are not enum ordinals: 4 is GOLD (ordinal 4), but 5 is BLACK (ordinal 3).
         * Unknown codes fall back to WHITE, and so does 0 when the field is missing.
         */
        public MachineBean.EggType getType() {
            switch (type) {
                case 1:
                    return MachineBean.EggType.WHITE;
                case 2:
                    return MachineBean.EggType.RED;
                case 3:
                    return MachineBean.EggType.GRAY;
                case 4:
                    return MachineBean.EggType.GOLD;
                case 5:
                    return MachineBean.EggType.BLACK;
                case -1:
                    return MachineBean.EggType.AWARD;
                case -2:
                    return MachineBean.EggType.SYNTHETIZE;
            }
            return MachineBean.EggType.WHITE;
        }

        /**
         * Unlike getUserId, a p form gives null here, not a bean, so callers must handle null.
         */
        public UserBean getUser() {
            if (user instanceof m) {
                return new e().a(user, UserBean.class);
            }
            return null;
        }

        public String getUserId() {
            if (user instanceof m) {
                return new e().a(user, UserBean.class).get_id();
            } else if (user instanceof p) {
                return user.b();
            }
            return "";
        }

        public String getBillId() {
            if (bill instanceof m) {
                return new e().a(bill, BillBean.class).get_id();
            } else if (bill instanceof p) {
                return bill.b();
            }
            return "";
        }

        public long getCoins() {
            return coins;
        }
    }
}
