/*
 * Plain data holder for one room as stored by ObjectBox. The @Entity annotation makes its fields
 * persistent. RoomEntityCursor reads and writes each field through its getter and setter, and
 * RoomEntity_ describes the fields to the store. It also implements Serializable so an instance
 * can be passed as a whole, and none of the setters check their input.
 */
package com.drabenix.wawaji.entity;

import io.objectbox.annotation.Entity;

import java.io.Serializable;

@Entity
public class RoomEntity implements Serializable {
    /**
     * Database key. It is 0 until a put stores the object, after which RoomEntityCursor.put writes
     * the assigned id back through setId.
     */
    private long id;

    private int uid;

    /**
     * String fields may be null; the cursor then leaves that property out of the stored record
     * rather than writing a value.
     */
    private String roomId;

    /**
     * int fields are always stored, so a value that was never set is saved as 0.
     */
    private int price;

    private String name;

    private int status;

    private int maintained;

    private int userCount;

    private String topPullUrl;

    /**
     * The cursor saves this as 1 for true and 0 for false.
     */
    private boolean rotation;
    /**
     * 前置摄像头
     */
    private String frontPullUrl;
    /**
     * 商品ID
     */
    private String dollId;
    /**
     * 商品名称
     */
    private String dollName;
    /**
     * 商品图片
     */
    private String dollImg;
    /**
     * 商品详情地址
     */
    private String dollLink;

    /**
     * Like thumbUrls, this is sent in the cursor's closing collect call together with all the
     * numeric fields.
     */
    private String websocket;

    private String thumbUrls;

    public String getDollId() {
        return dollId;
    }

    public String getDollImg() {
        return dollImg;
    }

    public String getDollLink() {
        return dollLink;
    }

    public String getDollName() {
        return dollName;
    }

    public String getFrontPullUrl() {
        return frontPullUrl;
    }

    public long getId() {
        return id;
    }

    public int getMaintained() {
        return maintained;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbUrls() {
        return thumbUrls;
    }


    public String getTopPullUrl() {
        return topPullUrl;
    }

    public int getUid() {
        return uid;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getWebsocket() {
        return websocket;
    }

    public boolean isRotation() {
        return rotation;
    }

    public void setDollId(String dollId) {
        this.dollId = dollId;
    }

    public void setDollImg(String dollImg) {
        this.dollImg = dollImg;
    }

    public void setDollLink(String dollLink) {
        this.dollLink = dollLink;
    }

    public void setDollName(String dollName) {
        this.dollName = dollName;
    }

    public void setFrontPullUrl(String frontPullUrl) {
        this.frontPullUrl = frontPullUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaintained(int maintained) {
        this.maintained = maintained;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRotation(boolean rotation) {
        this.rotation = rotation;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbUrls(String thumbUrls) {
        this.thumbUrls = thumbUrls;
    }


    public void setTopPullUrl(String topPullUrl) {
        this.topPullUrl = topPullUrl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setWebsocket(String websocket) {
        this.websocket = websocket;
    }
}
