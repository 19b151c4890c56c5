package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * The latest app version. version is null when the server names none.
 */
public class VersionResp extends BaseResponse {
    private VersionBean version;

    public VersionBean getVersion() {
        return version;
    }

    public static class VersionBean {
        private int versionCode;
        private String url;
        private String desc;
        private boolean must;
        private String versionVerify;

        public int getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * true when the update may not be skipped.
         */
        public boolean isMust() {
            return must;
        }

        public String getVersionVerify() {
            return versionVerify;
        }
    }
}
