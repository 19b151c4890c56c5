/*
 * Reply listing machines as MachineBean records, returned unchanged and null when the key is
 * absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class MachineListResp extends BaseResponse {
    private List<MachineBean> machines;

    public List<MachineBean> getMachines() {
        return machines;
    }
}
