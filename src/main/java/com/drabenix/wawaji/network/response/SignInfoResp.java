package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

/**
 * The daily sign-in state of reward/getSignRewards; signed is 0 until the player signs today.
 */
public class SignInfoResp extends BaseResponse implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private int signed;

        public int getSigned() {
            return signed;
        }
    }
}
