/*
 * Carries a token string, the package-level UserBean and two first-land values from a response.
 * The deprecation mark sits only on the firstland field, so callers of getFirstland get no
 * warning.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class UserResp extends BaseResponse {

    private String token;
    private UserBean user;

    @Deprecated
    private int firstland;
    private int firstlandCoins;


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
