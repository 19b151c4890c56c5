/*
 * Carries an updated order together with two description strings from a response. Its nested
 * OrderBean is a separate type from the package-level OrderBean: grabs are GrabsBean objects with
 * counts, expiry, level and combine lists instead of plain strings, and it declares its own
 * AddressBean and, inside GoodsBean, its own DollBean. Within this class those nested names hide
 * the package-level AddressBean and DollBean, so code here that names them gets the nested
 * versions. The JSON key status maps to statusX on both the order and each grab, and none of the
 * nested types is Serializable.
 */
package com.drabenix.wawaji.network.response;

import com.google.gson.annotations.SerializedName;
import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

public class UpdateOrderResp extends BaseResponse {

    /**
     * This is UpdateOrderResp.OrderBean declared below, not the package-level OrderBean, so one
     * cannot be assigned to the other.
     */
    private OrderBean order;
    private String orderDesc;
    private String orderFeeDesc;

    public OrderBean getOrder() {
        return order;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getOrderFeeDesc() {
        return orderFeeDesc;
    }

    /**
     * Has no setters; every value comes from deserialization.
     */
    public static class OrderBean {

        private AddressBean address;
        private float fee;
        private String orderNo;
        /**
         * Binds the JSON key status to statusX; without it Gson would look for a key named statusX
         * and the field would stay 0.
         */
        @SerializedName("status")
        private int statusX;
        private int uid;
        private String user;
        private String _id;
        private List<GoodsBean> goods;
        /**
         * Each grab is a full GrabsBean here, whereas the package-level OrderBean keeps grabs as
         * strings.
         */
        private List<GrabsBean> grabs;

        public AddressBean getAddress() {
            return address;
        }

        public float getFee() {
            return fee;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<GrabsBean> getGrabs() {
            return grabs;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatusX() {
            return statusX;
        }

        public int getUid() {
            return uid;
        }

        public String getUser() {
            return user;
        }

        public String get_id() {
            return _id;
        }

        /**
         * Pairs a count with the nested DollBean it refers to.
         */
        public static class GoodsBean {

            private int count;
            private DollBean doll;

            public int getCount() {
                return count;
            }

            public DollBean getDoll() {
                return doll;
            }

            /**
             * Reads only cover image, name, type and id; keys with no matching field are skipped
             * by Gson.
             */
            public static class DollBean {

                private String coverimg;
                private String name;
                private int type;
                private String _id;

                public String getCoverimg() {
                    return coverimg;
                }

                public String getName() {
                    return name;
                }

                public int getType() {
                    return type;
                }

                public String get_id() {
                    return _id;
                }
            }
        }

        /**
         * doll is a string here, not an object, and combine holds two string lists.
         */
        public static class GrabsBean {

            private long coins;
            private CombineBean combine;
            private int count;
            private String doll;
            private long dollExpiredAt;
            private int dollLevel;
            private int dollType;
            private int permission;
            /**
             * Same status-to-statusX mapping as on the order.
             */
            @SerializedName("status")
            private int statusX;
            private int type;
            private int uid;
            private String user;
            private String _id;
            private int appealcount;

            public int getAppealcount() {
                return appealcount;
            }

            public long getCoins() {
                return coins;
            }

            public CombineBean getCombine() {
                return combine;
            }

            public int getCount() {
                return count;
            }

            public String getDoll() {
                return doll;
            }

            public long getDollExpiredAt() {
                return dollExpiredAt;
            }

            public int getDollLevel() {
                return dollLevel;
            }

            public int getDollType() {
                return dollType;
            }

            public int getPermission() {
                return permission;
            }

            public int getStatusX() {
                return statusX;
            }

            public int getType() {
                return type;
            }

            public int getUid() {
                return uid;
            }

            public String getUser() {
                return user;
            }

            public String get_id() {
                return _id;
            }

            public static class CombineBean {
                private List<String> dolls;
                private List<String> from;

                public List<String> getDolls() {
                    return dolls;
                }

                public List<String> getFrom() {
                    return from;
                }
            }
        }

        /**
         * Hides the package-level AddressBean inside this class; it has only text getters and no
         * _id getter, unlike the AddressBean that UserBean unpacks.
         */
        public static class AddressBean {

            private String city;
            private String district;
            private String mobile;
            private String name;
            private String place;
            private String province;
            private String street;

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getPlace() {
                return place;
            }

            public String getProvince() {
                return province;
            }

            public String getStreet() {
                return street;
            }
        }
    }
}
