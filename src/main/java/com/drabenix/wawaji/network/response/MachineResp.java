/*
 * Reply with one machine and a list of dolls; getDollById finds a doll in that list by id.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class MachineResp extends BaseResponse {
    private MachineBean machine;
    private List<DollBean> dolls;

    public DollBean getDollById(String _id) {
        // Linear scan returning the first doll whose id equals _id, else null; _id and dolls must
        // be non-null, since equals and the loop dereference them.
        for (DollBean d : dolls) {
            if (_id.equals(d.get_id())) {
                return d;
            }
        }
        return null;
    }

    public List<DollBean> getDolls() {
        return dolls;
    }

    public MachineBean getMachine() {
        return machine;
    }
}
