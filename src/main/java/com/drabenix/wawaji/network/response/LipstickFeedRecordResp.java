/*
 * Reply whose result key holds a list of the shared GrabBean records, returned unchanged.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class LipstickFeedRecordResp extends BaseResponse {

    private List<GrabBean> result;

    public List<GrabBean> getResult() {
        return result;
    }
}
