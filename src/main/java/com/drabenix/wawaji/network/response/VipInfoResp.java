/*
 * Carries a float progress, a vip level and a table of ten per-level amounts from a response. The
 * table arrives as a JSON object keyed "0" to "9", which cannot be Java field names, so each key
 * is bound to lv0 through lv9 with SerializedName. A missing key leaves its field at 0, and keys
 * outside that range have no field and are skipped.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.annotations.SerializedName;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class VipInfoResp extends BaseResponse {

    private float progress;
    private int vip;
    private VipBean vips;

    public float getProgress() {
        return progress;
    }

    public int getVip() {
        return vip;
    }

    public VipBean getVips() {
        return vips;
    }

    public static class VipBean implements Serializable {

        /**
         * Java identifiers cannot start with a digit, so key "0" needs this mapping, as does each
         * key up to "9".
         */
        @SerializedName("0")
        private long lv0;
        @SerializedName("1")
        private long lv1;
        @SerializedName("2")
        private long lv2;
        @SerializedName("3")
        private long lv3;
        @SerializedName("4")
        private long lv4;
        @SerializedName("5")
        private long lv5;
        @SerializedName("6")
        private long lv6;
        @SerializedName("7")
        private long lv7;
        @SerializedName("8")
        private long lv8;
        @SerializedName("9")
        private long lv9;

        public long getLv0() {
            return lv0;
        }

        public long getLv1() {
            return lv1;
        }

        public long getLv2() {
            return lv2;
        }

        public long getLv3() {
            return lv3;
        }

        public long getLv4() {
            return lv4;
        }

        public long getLv5() {
            return lv5;
        }

        public long getLv6() {
            return lv6;
        }

        public long getLv7() {
            return lv7;
        }

        public long getLv8() {
            return lv8;
        }

        public long getLv9() {
            return lv9;
        }
    }

}
