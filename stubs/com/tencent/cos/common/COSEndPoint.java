// Stand-in for com.tencent.cos.common.COSEndPoint of the Tencent COS v4 Android SDK (not served).
// The storage regions, each with its upload host.
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_GZ("gz"), COS_TJ("tj"), COS_SH("sh"), COS_SGP("sgp");

    private final String region;

    COSEndPoint(String region) {
        this.region = region;
    }

    public String getHost() {
        return region + ".file.myqcloud.com";
    }
}
