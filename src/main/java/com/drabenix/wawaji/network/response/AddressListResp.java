/*
 * Adds an address string and a list of AddressBean entries to BaseResponse. The list is null, not
 * empty, when its key is absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class AddressListResp extends BaseResponse {
    private String address;

    private List<AddressBean> addresses;

    public String getAddress() {
        return address;
    }

    public List<AddressBean> getAddresses() {
        return addresses;
    }

}
