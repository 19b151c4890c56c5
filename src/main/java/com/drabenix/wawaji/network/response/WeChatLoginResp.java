/*
 * Same shape as UserResp: a token string, the package-level UserBean, and a deprecated firstland
 * alongside firstlandCoins. As there, the deprecation sits on the field only, so callers of
 * getFirstland see no warning.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class WeChatLoginResp extends BaseResponse {

    @Deprecated
    private int firstland;
    private int firstlandCoins;

    private String token;
    private UserBean user;

    public int getFirstland() {
        return firstland;
    }

    public int getFirstlandCoins() {
        return firstlandCoins;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }
}
