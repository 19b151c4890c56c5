/*
 * Adds the created OrderBean and three description strings, for the order, its fee and a lipstick
 * fee, to BaseResponse.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;

public class CreateOrderResp extends BaseResponse implements Serializable {
    private String lipstickFeeDesc;
    private OrderBean order;
    private String orderDesc;
    private String orderFeeDesc;

    public String getLipstickFeeDesc() {
        return lipstickFeeDesc;
    }

    public OrderBean getOrder() {
        return order;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getOrderFeeDesc() {
        return orderFeeDesc;
    }
}
