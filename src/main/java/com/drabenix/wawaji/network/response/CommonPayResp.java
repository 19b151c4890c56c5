/*
 * A payment response that can carry an Alipay result string, a trade id and a nested wechat
 * object, each null when its key is absent. WechatResultBean holds that object's fields as strings
 * plus an int time stamp.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.annotations.SerializedName;
import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class CommonPayResp extends BaseResponse {
    /**
     * The JSON key "alipay" fills alipayResult. The field can be renamed freely, but without the
     * annotation Gson would look for a key named alipayResult.
     */
    @SerializedName("alipay")
    private String alipayResult;
    private String trade_id;
    private WechatResultBean wechat;

    public String getAlipayResult() {
        return alipayResult;
    }

    public String getTrade_id() {
        return trade_id;
    }

    /**
     * Returns the field named wechat, which is the JSON key that must be present, despite this
     * getter's name.
     */
    public WechatResultBean getWechatResult() {
        return wechat;
    }


    public static class WechatResultBean implements Serializable {
        private String appid;

        private String mch_id;

        private String nonce_str;

        private String package_value;

        private String prepay_id;

        private String sign;

        private int time_stamp;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getPackage_value() {
            return package_value;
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
    }
}
