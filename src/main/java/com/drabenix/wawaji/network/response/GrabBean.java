package com.drabenix.wawaji.network.response;

import com.google.gson.e;
import com.google.gson.j;
import com.google.gson.m;
import com.google.gson.p;

import java.io.Serializable;
import java.util.List;

/**
 * Grab record shared by several list responses. room, bill, order and doll are held as j because
 * each may arrive as p or m, and the getters build a new bean from them on every call.
 */
public class GrabBean implements Serializable {

    private AppealBean appeal;
    private long appealExpiredAt;
    private int appealcount;
    private j bill;
    private long coins;
    private CombineBean combine;
    private int count;
    private String coverimg;
    private String createdAt;
    private String desc;
    private j doll;
    private long dollExpiredAt;
    private int dollStatus;
    private int dollType;
    private j order;
    private int permission;
    private j room;
    private int status;
    private long timestamp;
    private int type;
    private int uid;
    private UserBean user;
    private int win_coins;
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
     * The float is cut toward zero: 2.9 becomes 2 and -2.9 becomes -2.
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

    /**
     * Never null. A missing user becomes a new empty UserBean on each call, so edits to it are not
     * kept.
     */
    public UserBean getUser() {
        if (user == null) {
            return new UserBean();
        }
        return user;
    }

    /**
     * Raw value; use getRoomBean for a RoomBean.
     */
    public j getRoom() {
        return room;
    }

    // The room may arrive either as a plain id string or as a full object.
    public RoomBean getRoomBean() {
        // A p gives a bean whose only set field is the id from b(); an m gives a full RoomBean.
        // Any exception, or any other form including null, gives null.
        try {
            if (room instanceof p) {
                return new RoomBean().set_id(room.b());
            } else if (room instanceof m) {
                return new e().a(room, RoomBean.class);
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

    /**
     * Same rules as getRoomBean. The bean is new on every call, so changes made to it are lost.
     */
    public BillBean getBill() {
        try {
            if (bill instanceof p) {
                return new BillBean().set_id(bill.b());
            } else if (bill instanceof m) {
                return new e().a(bill, BillBean.class);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public OrderBean getOrder() {
        try {
            if (order instanceof p) {
                return new OrderBean().set_id(order.b());
            } else if (order instanceof m) {
                return new e().a(order, OrderBean.class);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public DollBean getDoll() {
        try {
            if (doll instanceof p) {
                return new DollBean().set_id(doll.b());
            } else if (doll instanceof m) {
                return new e().a(doll, DollBean.class);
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
     * The only setter in this class; dollStyle is the one field callers can overwrite.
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

    public List<String> getThumburls() {
        return thumburls;
    }

    public int getWin_coins() {
        return win_coins;
    }
}
