package com.drabenix.wawaji.network.response;

import java.io.Serializable;

/**
 * The WeChat account bound to a user; no field of it is read.
 */
public class WeChatInfoBean implements Serializable {
}
