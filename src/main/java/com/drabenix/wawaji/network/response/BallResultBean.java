/*
 * Holds one ball record whose bill, machine, order and user keys may arrive either as an embedded
 * object or as a bare id string. Those four are kept as raw JsonElement values and resolved on
 * each getter call. An object is parsed with a fresh Gson into its bean and its _id is taken, a
 * primitive is returned as its string, and anything else gives "". The doll and combine keys are
 * parsed up front into DollBean and CombineBean2, and getType turns the integer code into a
 * MachineBean.EggType.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;

public class BallResultBean implements Serializable {
    private long coins;

    private JsonElement bill;

    private long exchangeCoins;

    private DollBean doll;

    private int dollLevel;

    private int dollStatus;

    private int dollType;

    private long exchangeGems;

    private long expiredAt;

    private JsonElement machine;

    private JsonElement order;

    private int status;

    private int type;

    private int uid;

    private JsonElement user;

    private String _id;

    private String createdAt;

    private CombineBean2 combine;

    public String getBillId() {
        // Nothing is cached: each call builds a new Gson and parses the object again.
        if (bill instanceof JsonObject) {
            return new Gson().fromJson(bill, BillBean.class).get_id();
        } else if (bill instanceof JsonPrimitive) {
            return bill.getAsString();
        }
        // This is reached for null, JsonNull or an array, so a missing bill yields "" rather than
        // null.
        return "";
    }

    public long getCoins() {
        return coins;
    }

    public CombineBean2 getCombine() {
        return combine;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public DollBean getDoll() {
        return doll;
    }

    public int getDollLevel() {
        return dollLevel;
    }

    public int getDollStatus() {
        return dollStatus;
    }

    public int getDollType() {
        return dollType;
    }

    public long getExchangeCoins() {
        return exchangeCoins;
    }

    public long getExchangeGems() {
        return exchangeGems;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public String getMachineId() {
        if (machine instanceof JsonObject) {
            return new Gson().fromJson(machine, MachineBean.class).get_id();
        } else if (machine instanceof JsonPrimitive) {
            return machine.getAsString();
        }
        return "";
    }

    public String getOrderId() {
        if (order instanceof JsonObject) {
            return new Gson().fromJson(order, OrderBean.class).get_id();
        } else if (order instanceof JsonPrimitive) {
            return order.getAsString();
        }
        return "";
    }

    public int getStatus() {
        return status;
    }

    /**
     * Codes 1 to 5 map to WHITE, RED, GRAY, GOLD and BLACK, -2 to SYNTHETIZE and -1 to AWARD. Any
     * other code, including 0 when the key is missing, also yields WHITE; for example, type 7
     * returns WHITE.
     */
    public MachineBean.EggType getType() {
        switch(type){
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
            case -2:
                return MachineBean.EggType.SYNTHETIZE;
            case -1:
                return MachineBean.EggType.AWARD;
            default:
                return MachineBean.EggType.WHITE;
        }
    }

    public int getUid() {
        return uid;
    }

    public UserBean getUser() {
        if (user instanceof JsonObject) {
            return new Gson().fromJson(user, UserBean.class);
        }
        // When user is only an id string, no UserBean can be built, so this returns null.
        // getUserId returns the id for both shapes.
        return null;
    }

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
