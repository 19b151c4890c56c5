// Stand-in for com.tencent.cos.model.PutObjectRequest of the Tencent COS v4 Android SDK (not served).
package com.tencent.cos.model;

public class PutObjectRequest extends COSRequest {
    private String srcPath;

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}
