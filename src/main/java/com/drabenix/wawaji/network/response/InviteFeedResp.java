/*
 * Reply listing invites as InviteBean records; getInvites returns the list unchanged, null when
 * absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class InviteFeedResp extends BaseResponse {

    private List<InviteBean> invites;

    public List<InviteBean> getInvites() {
        return invites;
    }
}
