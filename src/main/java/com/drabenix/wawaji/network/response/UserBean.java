/*
 * Describes one user from a response: coin, gem and i_coins balances, counters, profile text, vip
 * level, address ids and nested lipstick and WeChat beans. The address is held as a raw Gson
 * JsonElement, and getAddress reduces it to a string id. To stay Serializable with that field,
 * writeObject and readObject write the address as JSON text after the default fields and rebuild
 * it on read, so those two methods must stay in step.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    private long coins;
    private String mobile;
    private int vip;
    private int orderCount;

    public int getOrderCount() {
        return orderCount;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Truncates the float toward zero, so 12.9 gems reads as 12 and -2.7 as -2.
     */
    public long getGems() {
        return (long) gems;
    }

    private float gems;
    private String avatar;
    /**
     * Not marked transient; writeObject clears it around default serialization and writes it
     * separately.
     */
    private JsonElement address;
    private float consume;
    private int grabCount;
    private long i_coins;
    private String inviter;
    private String nickname;
    private int status;
    private int tickets;
    private int uid;
    private String _id;
    private int catchedCount;
    private String inviteCode;
    private List<String> addresses;
    private LipStickBannedBean lipstick;
    private WeChatInfoBean wechat;

    public String getInviteCode() {
        return inviteCode;
    }

    public List<String> getAddresses() {
        return addresses;
    }

    public WeChatInfoBean getWechat() {
        return wechat;
    }

    // The address arrives either as a full address object or as its id string
    public String getAddress() {
        // An object is parsed with a new Gson into AddressBean and only its _id is returned; a
        // primitive is returned as text, so a number 42 gives "42". JSON null, arrays and an
        // absent field all give null.
        if (address instanceof JsonObject) {
            return new Gson().fromJson(address, AddressBean.class).get_id();
        } else if (address instanceof JsonPrimitive) {
            return address.getAsString();
        } else {
            return null;
        }
    }

    // JsonElement is not Serializable, so the address travels as its JSON text
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Keeps the element aside and nulls the field so defaultWriteObject does not try to write
        // a JsonElement.
        JsonElement kept = address;
        address = null;
        // The finally block restores the field even when writing fails, leaving the live object
        // unchanged.
        try {
            out.defaultWriteObject();
        } finally {
            address = kept;
        }
        // The JSON text, or null, follows the default fields; readObject reads it back from the
        // same position, so the order here and there must match.
        out.writeObject(kept == null ? null : kept.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Default fields are read first, matching the order writeObject used.
        in.defaultReadObject();
        String json;
        try {
            json = (String) in.readObject();
        } catch (OptionalDataException e) {
            json = null;
        }
        // A JsonNull was written as the text "null", which parses back to JsonNull, so getAddress
        // still returns null for it.
        address = json == null ? null : new JsonParser().parse(json);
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

    public long getI_coins() {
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getCatchedCount() {
        return catchedCount;
    }

    public LipStickBannedBean getLipstick() {
        return lipstick;
    }

    /**
     * Serializable so it can go along with the user; status is its only value.
     */
    public static class LipStickBannedBean implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
