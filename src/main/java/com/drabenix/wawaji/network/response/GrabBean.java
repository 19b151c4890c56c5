/*
 * Describes one grab record with its doll, room, bill, order, appeal and exchange values, filled
 * from JSON by Gson. Most getters return stored fields unchanged. getUser substitutes an empty
 * UserBean and getWin_gems truncates to int. The four bean getters for room, bill, order and doll
 * parse their raw JsonElement on each call and turn any failure into null, so their callers must
 * handle null, and each call yields a new bean.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.util.List;

/**
 * Grab record shared by several list responses. room, bill, order and doll are held as
 * JsonElement because each may arrive as JsonPrimitive or JsonObject, and the getters build a new
 * bean from them on every call.
 */
public class GrabBean implements Serializable {

    private AppealBean appeal;
    private long appealExpiredAt;
    private int appealcount;
    private JsonElement bill;
    private long coins;
    private CombineBean combine;
    private int count;
    private String coverimg;
    private String createdAt;
    private String desc;
    private JsonElement doll;
    private long dollExpiredAt;
    private int dollStatus;
    private int dollType;
    private JsonElement order;
    private int permission;
    private JsonElement room;
    private int status;
    private long timestamp;
    private int type;
    private int uid;
    private UserBean user;
    private int win_coins;
    /**
     * Stored as float but exposed by getWin_gems as int.
     */
    private float win_gems;
    private long exchangeCoins;
    private long exchangeGems;
    private String updatedAt;
    private String _id;

    private String dollStyle;

    private String videourl;
    private List<String> thumburls;

    private boolean binding;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * The cast truncates toward zero, so 2.9 gems reads as 2 and -1.5 as -1.
     */
    public int getWin_gems() {
        return (int) win_gems;
    }

    public int getStatus() {
        return status;
    }

    public long getExchangeCoins() {
        return exchangeCoins;
    }

    public long getExchangeGems() {
        return exchangeGems;
    }

    public AppealBean getAppeal() {
        return appeal;
    }

    public long getDollExpiredAt() {
        return dollExpiredAt;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public CombineBean getCombineBean() {
        return combine;
    }

    public long getAppealExpiredAt() {
        return appealExpiredAt;
    }

    public int getDollType() {
        return dollType;
    }

    public long getCoins() {
        return coins;
    }

    public int getAppealcount() {
        return appealcount;
    }

    public String get_id() {
        return _id;
    }

    public int getUid() {
        return uid;
    }

    public UserBean getUser() {
        // A missing user gives a new empty UserBean on each call; it is not saved into user, so
        // edits to it are lost.
        if (user == null) {
            return new UserBean();
        }
        return user;
    }

    /**
     * Raw element as received, which may be a JsonPrimitive id, a JsonObject or null; getRoomBean
     * gives the parsed form.
     */
    public JsonElement getRoom() {
        return room;
    }

    // The room may arrive either as a plain id string or as a full object.
    public RoomBean getRoomBean() {
        // A JsonPrimitive gives a bean whose only set field is the id from getAsString(); a
        // JsonObject gives a full RoomBean.
        // Any exception, or any other form including null, gives null.
        try {
            if (room instanceof JsonPrimitive) {
                return new RoomBean().set_id(room.getAsString());
            } else if (room instanceof JsonObject) {
                return new Gson().fromJson(room, RoomBean.class);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public int getPermission() {
        return permission;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public BillBean getBill() {
        // Mirrors getRoomBean: a primitive id becomes a BillBean holding just that id, an object
        // is parsed in full, and null, other forms or any exception give null.
        try {
            if (bill instanceof JsonPrimitive) {
                return new BillBean().set_id(bill.getAsString());
            } else if (bill instanceof JsonObject) {
                return new Gson().fromJson(bill, BillBean.class);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public OrderBean getOrder() {
        try {
            // Same conversion for order; the catch also covers a JsonObject whose fields do not
            // fit OrderBean.
            if (order instanceof JsonPrimitive) {
                return new OrderBean().set_id(order.getAsString());
            } else if (order instanceof JsonObject) {
                return new Gson().fromJson(order, OrderBean.class);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public DollBean getDoll() {
        try {
            // Same conversion for doll, so a doll sent as an id string yields a DollBean with only
            // its id set and every other field at its default.
            if (doll instanceof JsonPrimitive) {
                return new DollBean().set_id(doll.getAsString());
            } else if (doll instanceof JsonObject) {
                return new Gson().fromJson(doll, DollBean.class);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public int getDollStatus() {
        return dollStatus;
    }

    public String getDollStyle() {
        return dollStyle;
    }

    /**
     * dollStyle is the only field with a setter, so it alone can be changed after parsing.
     */
    public void setDollStyle(String dollStyle) {
        this.dollStyle = dollStyle;
    }

    public boolean isBinding() {
        return binding;
    }

    public String getVideourl() {
        return videourl;
    }

    /**
     * Returned unchanged, so it may be null and callers share the same list object.
     */
    public List<String> getThumburls() {
        return thumburls;
    }

    public int getWin_coins() {
        return win_coins;
    }
}
