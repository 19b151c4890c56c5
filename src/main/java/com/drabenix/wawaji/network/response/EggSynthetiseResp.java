/*
 * Holds the reply to an egg-synthesis request, a BaseResponse subclass whose single ball field
 * carries the resulting record. BallResultBean keeps user, machine, bill and order as raw
 * JsonElement values. Its id getters turn each of these into a string, parsing a JsonObject into
 * the matching bean with a fresh Gson on every call, so the record can be read whether the server
 * sent an id or a full object. getType turns the numeric type code into a MachineBean.EggType.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class EggSynthetiseResp extends BaseResponse {

    /**
     * Null when the reply carries no ball key, and getBall returns it unchanged, so callers check
     * for null.
     */
    private BallResultBean ball;

    public BallResultBean getBall() {
        return ball;
    }

    /**
     * user, machine, bill and order are kept as JsonElement, since each may come as either
     * JsonObject or JsonPrimitive. The getters below check the form again on every call.
     */
    public class BallResultBean implements Serializable {

        private String _id;

        private int uid;
        private JsonElement user;
        private JsonElement machine;
        private int dollLevel;
        private int dollType;
        private int dollStatus;
        private int type;
        private int status;
        private JsonElement bill;
        private long coins;
        private JsonElement order;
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
         * A JsonObject yields the id of the OrderBean made from it; a JsonPrimitive yields
         * getAsString() directly. Any other form, null included, gives "", never null.
         */
        public String getOrderId() {
            // Gson errors from a JsonObject that does not fit OrderBean are not caught here and
            // reach the caller; a numeric primitive such as 42 gives "42".
            if (order instanceof JsonObject) {
                return new Gson().fromJson(order, OrderBean.class).get_id();
            } else if (order instanceof JsonPrimitive) {
                return order.getAsString();
            }
            return "";
        }

        public String getMachineId() {
            // Same three-way rule as getOrderId: a JsonObject is parsed into a MachineBean for its
            // id, a JsonPrimitive gives getAsString(), and null or any other form gives "".
            if (machine instanceof JsonObject) {
                return new Gson().fromJson(machine, MachineBean.class).get_id();
            } else if (machine instanceof JsonPrimitive) {
                return machine.getAsString();
            }
            return "";
        }

        public MachineBean.EggType getType() {
            // Codes 1 to 5 map to the five colours, and -1 and -2 map to AWARD and SYNTHETIZE;
            // unlike MachineBean.BallBean.getType, the negative codes are recognised here. Code 4
            // is GOLD and 5 is BLACK, which is not the enum's declaration order.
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
            // Any other code, including 0 when type is absent from the JSON, falls back to WHITE,
            // so a real WHITE cannot be told apart from an unknown code.
            return MachineBean.EggType.WHITE;
        }

        /**
         * Unlike getUserId, a JsonPrimitive form gives null here, not a bean, so callers must
         * handle null.
         */
        public UserBean getUser() {
            // Each call parses a new UserBean, so changes made to the returned bean are not kept
            // between calls.
            if (user instanceof JsonObject) {
                return new Gson().fromJson(user, UserBean.class);
            }
            return null;
        }

        public String getUserId() {
            // A JsonArray, a JsonNull or a missing user field all land on the "" return.
            if (user instanceof JsonObject) {
                return new Gson().fromJson(user, UserBean.class).get_id();
            } else if (user instanceof JsonPrimitive) {
                return user.getAsString();
            }
            return "";
        }

        public String getBillId() {
            // Same rule for bill: a BillBean's id from an object, the primitive's string,
            // otherwise "".
            if (bill instanceof JsonObject) {
                return new Gson().fromJson(bill, BillBean.class).get_id();
            } else if (bill instanceof JsonPrimitive) {
                return bill.getAsString();
            }
            return "";
        }

        public long getCoins() {
            return coins;
        }
    }
}
