package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * Answer to address/delete and address/setDefault; callers read only the BaseResponse fields.
 */
public class DeleteAddressResp extends BaseResponse {
}
