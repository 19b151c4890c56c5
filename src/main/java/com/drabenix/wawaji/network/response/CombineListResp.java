/*
 * Adds a list of combine entries to BaseResponse. The nested CombineBean is a different type from
 * the top-level CombineBean: it holds a DollBean, a level and a UserBean rather than strings.
 * Inside this file the nested class shadows the top-level one.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CombineListResp extends BaseResponse {
    private List<CombineBean> combines;

    public List<CombineBean> getCombines() {
        return combines;
    }


    public static class CombineBean implements Serializable {
        private DollBean doll;

        private int jump;

        private int level;

        private UserBean user;

        private String _id;

        public DollBean getDoll() {
            return doll;
        }

        public int getLevel() {
            return level;
        }

        public UserBean getUser() {
            return user;
        }

        public String get_id() {
            return _id;
        }
    }
}
