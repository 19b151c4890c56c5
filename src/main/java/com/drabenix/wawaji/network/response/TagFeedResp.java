package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

/**
 * The home screen's tabs. A tag of type 1 lists games; any other type lists rooms.
 */
public class TagFeedResp extends BaseResponse {
    private List<TagBean> tags;

    public List<TagBean> getTags() {
        return tags;
    }

    public static class TagBean {
        private String _id;
        private int type;
        private String name;

        public String get_id() {
            return _id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
