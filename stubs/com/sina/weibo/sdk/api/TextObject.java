// Stand-in for com.sina.weibo.sdk.api.TextObject of the Weibo SDK 4.x (not served): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
