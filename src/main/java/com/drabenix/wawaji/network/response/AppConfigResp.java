/*
 * Carries the app configuration as one nested PresetBean under the preset key. PresetBean is a
 * flat holder of strings, ints, two floats and a SplashBean, with getters that return the fields
 * unchanged. Absent keys leave the numbers at 0 and the strings and splash at null, so callers of
 * getPreset or getSplash must handle null.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class AppConfigResp extends BaseResponse {
    private PresetBean preset;

    public PresetBean getPreset() {
        return preset;
    }


    public static class PresetBean implements Serializable {
        private String _id;

        private String appQRCodeImg;

        private int catchedFeedInterval;

        private String faqurl;

        private int firstLandCoins;

        /**
         * The ratios are parsed as float, so a decimal JSON value such as 0.1 is held only
         * approximately.
         */
        private float gemExchangeRatio;

        private float gemGenerateRatio;

        private String gongzonghaoQRCodeImg;

        private int homeFeedDuration;

        private int inviteCoins;

        private int inviterCoins;

        private String QQGroup;

        private SplashBean splash;

        private String wechatSubscriptionName;

        public String getAppQRCodeImg() {
            return appQRCodeImg;
        }

        public int getCatchedFeedInterval() {
            return catchedFeedInterval;
        }

        public String getFaqurl() {
            return faqurl;
        }

        public int getFirstLandCoins() {
            return firstLandCoins;
        }

        public float getGemExchangeRatio() {
            return gemExchangeRatio;
        }

        public float getGemGenerateRatio() {
            return gemGenerateRatio;
        }

        public String getGongzonghaoQRCodeImg() {
            return gongzonghaoQRCodeImg;
        }

        public int getHomeFeedDuration() {
            return homeFeedDuration;
        }

        public int getInviteCoins() {
            return inviteCoins;
        }

        public int getInviterCoins() {
            return inviterCoins;
        }

        public String getQQGroup() {
            return QQGroup;
        }

        public SplashBean getSplash() {
            return splash;
        }

        public String getWechatSubscriptionName() {
            return wechatSubscriptionName;
        }

        public String get_id() {
            return _id;
        }
    }
}
