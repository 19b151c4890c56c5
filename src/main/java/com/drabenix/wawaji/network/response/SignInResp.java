/*
 * Carries one user_coins value from a response, kept as text rather than a number.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class SignInResp extends BaseResponse {

    private String user_coins;

    public String getUser_coins() {
        return user_coins;
    }

}
