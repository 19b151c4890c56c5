package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

/**
 * Answer to vericode/send; callers read only the BaseResponse fields.
 */
public class VerifyCodeResp extends BaseResponse {
}
