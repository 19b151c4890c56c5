/*
 * True only when the channel name equals "tencent"; a null name gives false.
 */
package com.drabenix.wawaji.utils;

import com.drabenix.wawaji.WaApplication;

public class ChannelUtils {

    public static boolean isTencentChannel() {
        return "tencent".equals(WaApplication.getInstance().getChannelName());
    }
}
