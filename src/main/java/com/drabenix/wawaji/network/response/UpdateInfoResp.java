package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * The user as the server stored it after user/update.
 */
public class UpdateInfoResp extends BaseResponse {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
