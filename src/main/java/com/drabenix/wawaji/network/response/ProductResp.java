package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

/**
 * The product groups of product/feed.group, each with its products. The first group is kept by
 * the application.
 */
public class ProductResp extends BaseResponse {
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public static class GroupsBean {
        private List<ProductBean> products;

        public List<ProductBean> getProducts() {
            return products;
        }
    }
}
