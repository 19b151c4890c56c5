// Stand-in for com.tencent.cos.model.PutObjectResult of the Tencent COS v4 Android SDK (not served).
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String url;
    public String access_url;
    public String resource_path;
    public String source_url;
}
