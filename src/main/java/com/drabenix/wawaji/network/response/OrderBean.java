/*
 * Holds one order as read from a response: a float fee, address, receiver and logistics beans,
 * goods, grab ids, a reminder count and status codes. Most fields have only getters, so their
 * values come in through deserialization, and only the id and the address can be changed
 * afterwards. It is Serializable, and any nested bean it holds that is not null must also be
 * Serializable for that to succeed.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private AddressBean address;
    private String createdAt;
    private float fee;
    private LogisticBean logistics;
    private String orderNo;
    private ReceiverBean receiver;
    private int remindCount;
    private int status;
    private int uid;
    private String updatedAt;
    private String user;
    private String _id;
    private List<GoodBean> goods;
    /**
     * Grabs are kept as plain strings here, unlike the GrabsBean objects in UpdateOrderResp's own
     * order type.
     */
    private List<String> grabs;

    public AddressBean getAddress() {
        return address;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public float getFee() {
        return fee;
    }

    public List<GoodBean> getGoods() {
        return goods;
    }

    public List<String> getGrabs() {
        return grabs;
    }

    public LogisticBean getLogistics() {
        return logistics;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUser() {
        return user;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Returns this so the id can be set inline, as in new OrderBean().set_id(id).
     */
    public OrderBean set_id(String _id) {
        this._id = _id;
        return this;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }
}
