/*
 * Adds a single DollBean under the doll key to BaseResponse; it is null if the key is absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class DollInfoResp extends BaseResponse {
    private DollBean doll;

    public DollBean getDoll() {
        return doll;
    }
}
