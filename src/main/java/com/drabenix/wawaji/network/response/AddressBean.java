/*
 * Holds one postal address record parsed from JSON, with getters only. getStreet is the only
 * getter that guards against a missing value; every other string getter returns null when its key
 * was absent.
 */
package com.drabenix.wawaji.network.response;

import android.text.TextUtils;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String city;

    private String district;

    private String earacode;

    private String mobile;

    private String name;

    private String place;

    private String province;

    private int status;

    private String user;

    private String street;

    private int uid;

    private String _id;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getEaracode() {
        return earacode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getProvince() {
        return province;
    }

    public int getStatus() {
        return status;
    }

    public String getStreet() {
        // TextUtils.isEmpty is true for both null and "", so a missing street comes back as "" and
        // can be concatenated into an address line without printing null.
        if (TextUtils.isEmpty(street)) {
            return "";
        }
        return street;
    }

    public int getUid() {
        return uid;
    }

    public String getUser() {
        return user;
    }

    public String get_id() {
        return _id;
    }
}
