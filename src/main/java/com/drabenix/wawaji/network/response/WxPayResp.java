/*
 * Gson-mapped reply to a payment order request, with trade_id sitting beside the result object
 * that holds the payment parameters (app id, merchant id, nonce, prepay id, signature, timestamp,
 * package value). No field has a SerializedName, so each JSON key must equal its field name,
 * underscores included.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class WxPayResp extends BaseResponse {

    private ResultBean result;
    private String trade_id;

    public ResultBean getResult() {
        return result;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public static class ResultBean implements Serializable{

        private String appid;
        private String mch_id;
        private String nonce_str;
        private String prepay_id;
        private String sign;
        /**
         * Held as an int, so the JSON value must fit in 32 bits.
         */
        private int time_stamp;
        private String package_value;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }


        public String getPrepay_id() {
            return prepay_id;
        }

        public String getSign() {
            return sign;
        }

        public int getTime_stamp() {
            return time_stamp;
        }

        public String getPackage_value() {
            return package_value;
        }
    }
}
