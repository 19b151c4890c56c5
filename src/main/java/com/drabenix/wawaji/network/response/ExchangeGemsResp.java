/*
 * Reply carrying a user record after a gem exchange, read through getUser.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class ExchangeGemsResp extends BaseResponse{
    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
