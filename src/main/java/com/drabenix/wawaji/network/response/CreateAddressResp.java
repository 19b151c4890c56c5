package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * The address as the server stored it after a create or an update.
 */
public class CreateAddressResp extends BaseResponse {
    private AddressBean address;

    public AddressBean getAddress() {
        return address;
    }
}
