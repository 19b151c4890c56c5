/*
 * Wraps a group entry from a response and gives callers a non-null group even when the entry is
 * absent.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

public class ProductBonusResp extends BaseResponse {

    private GroupBean group;

    /**
     * A missing group yields a fresh, empty GroupBean with a null name on each call; it is not
     * stored back, so changes made to it are lost.
     */
    public GroupBean getGroup() {
        if (group == null) {
            return new GroupBean();
        } else {
            return group;
        }
    }

    /**
     * Only name is exposed; _id, type and uid are read in but have no getters.
     */
    public static class GroupBean {

        private String _id;
        private String name;
        private int type;
        private long uid;

        public String getName() {
            return name;
        }

    }
}
