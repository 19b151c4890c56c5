package com.drabenix.wawaji.network.response;

import com.google.gson.a.c_2;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class GiftInfoResp extends BaseResponse {

    private GiftBean gift;

    /**
     * Never returns null. A missing gift becomes a new GiftBean with numeric fields 0 and strings
     * null, and it is built anew on each call, so edits to it are not kept.
     */
    public GiftBean getGift() {
        if (gift == null) {
            return new GiftBean();
        }
        return gift;
    }

    /**
     * Fields are public and also have getters; both read the same values.
     */
    public class GiftBean implements Serializable {

        @c_2(a = "uid")
        public int uid;
        @c_2(a = "type")
        public int type;
        @c_2(a = "_id")
        public String id;
        @c_2(a = "name")
        public String name;
        @c_2(a = "desc")
        public String desc;
        @c_2(a = "icon")
        public String icon;
        @c_2(a = "iconimg")
        public String iconimg;
        @c_2(a = "status")
        public int status;
        @c_2(a = "bonus")
        public int bonus;
        @c_2(a = "doll")
        public Doll doll;
        @c_2(a = "coins")
        public int coins;
        /**
         * This annotation applies to fee despite the blank line after it.
         */
        @c_2(a = "fee")

        public float fee;

        @c_2(a = "label")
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

        /**
         * Same rule as getGift: a missing doll yields a new empty Doll on each call, never null.
         */
        public Doll getDoll() {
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
     * Doll summary inside a gift; id is read from the "_id" key.
     */
    public class Doll implements Serializable {

        @c_2(a = "uid")
        public int uid;
        @c_2(a = "type")
        public int type;
        @c_2(a = "level")
        public int level;
        @c_2(a = "_id")
        public String id;
        @c_2(a = "name")
        public String name;
        @c_2(a = "coverimg")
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
