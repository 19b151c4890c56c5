/*
 * Reply carrying the home screen floating button; @SerializedName maps the JSON key float, a Java
 * keyword that cannot be a field name, onto floatBean.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.annotations.SerializedName;
import com.drabenix.wawaji.network.BaseResponse;

public class HomeFloatBtnResp extends BaseResponse {
    @SerializedName("float")
    private HomeFloatBean floatBean;

    public HomeFloatBean getFloatBean() {
        return floatBean;
    }

    public void setFloatBean(HomeFloatBean floatBean) {
        this.floatBean = floatBean;
    }
}
