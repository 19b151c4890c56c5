/*
 * Has the same shape as CombineBean, but with dolls parsed into full DollBean objects.
 * BallResultBean exposes it through getCombine.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * 合成数据对象
 */
public class CombineBean2 implements Serializable {
    private String to;

    private List<DollBean> dolls;

    private List<String> from;

    public List<DollBean> getDolls() {
        return dolls;
    }

    public List<String> getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
