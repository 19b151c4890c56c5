// Stand-in for com.sina.weibo.sdk.api.ImageObject of the Weibo SDK 4.x (not served): the image of a share,
// as bytes or as a file path.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
    public String imagePath;
}
