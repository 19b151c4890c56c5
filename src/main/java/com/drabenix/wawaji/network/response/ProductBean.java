/*
 * Describes one product from a response: a float fee, coin and bonus amounts, tickets, name,
 * label, description and two icon strings. Every field has only a getter, so values are fixed once
 * deserialized, and the class is Serializable so a product can be passed along whole.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;

public class ProductBean implements Serializable {

    private int bonus;
    private long coins;
    private String desc;
    private float fee;
    private String icon;
    private String iconimg;
    private String label;
    private String name;
    private int status;
    private int tickets;
    private int uid;
    private String _id;

    public int getBonus() {
        return bonus;
    }

    public long getCoins() {
        return coins;
    }

    public String getDesc() {
        return desc;
    }

    public float getFee() {
        return fee;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconimg() {
        return iconimg;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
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
}
