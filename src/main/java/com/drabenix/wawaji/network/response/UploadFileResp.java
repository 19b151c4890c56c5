package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * What an upload to the file store needs: the app id, bucket, region code (gz, tj, sgp or sh)
 * and the signature for the file.
 */
public class UploadFileResp extends BaseResponse {
    private String appid;
    private String bucket;
    private String region;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }

    public String getSign() {
        return sign;
    }
}
