package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

/**
 * The levels the player holds dolls (or balls) of, one entry per level.
 */
public class GrabDollLevelResp extends BaseResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int level;

        public int getLevel() {
            return level;
        }
    }
}
