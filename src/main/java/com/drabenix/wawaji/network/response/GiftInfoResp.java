/*
 * Reply describing one gift, with an optional doll attached. GiftBean and Doll are inner,
 * non-static classes bound to JSON keys by @SerializedName. The getters for gift and doll never
 * return null: when the field is missing they hand back a fresh empty bean whose strings are null
 * and numbers zero. That empty bean is not stored, so each such call returns a new object and
 * edits to it are lost.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.annotations.SerializedName;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class GiftInfoResp extends BaseResponse {

    private GiftBean gift;

    public GiftBean getGift() {
        // new GiftBean() needs this enclosing GiftInfoResp because GiftBean is an inner class; it
        // is returned here but not assigned to gift.
        if (gift == null) {
            return new GiftBean();
        }
        return gift;
    }

    public class GiftBean implements Serializable {

        @SerializedName("uid")
        public int uid;
        @SerializedName("type")
        public int type;
        @SerializedName("_id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
        @SerializedName("icon")
        public String icon;
        @SerializedName("iconimg")
        public String iconimg;
        @SerializedName("status")
        public int status;
        @SerializedName("bonus")
        public int bonus;
        @SerializedName("doll")
        public Doll doll;
        @SerializedName("coins")
        public int coins;
        /**
         * The annotation still applies to fee across the blank line, so the JSON key fee fills
         * this float.
         */
        @SerializedName("fee")

        public float fee;

        @SerializedName("label")
        public String label;

        public int getUid() {
            return uid;
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconimg() {
            return iconimg;
        }

        public int getStatus() {
            return status;
        }

        public int getBonus() {
            return bonus;
        }

        public Doll getDoll() {
            // Same empty-default rule as getGift: a missing doll gives a new Doll with null id and
            // zero level, not null.
            if (doll == null) {
                return new Doll();
            }
            return doll;
        }

        public int getCoins() {
            return coins;
        }

        public float getFee() {
            return fee;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Doll carried inside a gift, with _id read into id as in GiftBean.
     */
    public class Doll implements Serializable {

        @SerializedName("uid")
        public int uid;
        @SerializedName("type")
        public int type;
        @SerializedName("level")
        public int level;
        @SerializedName("_id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("coverimg")
        public String coverimg;

        public int getUid() {
            return uid;
        }

        public int getType() {
            return type;
        }

        public int getLevel() {
            return level;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverimg() {
            return coverimg;
        }
    }
}
