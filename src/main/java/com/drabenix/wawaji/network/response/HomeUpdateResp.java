/*
 * Home refresh reply pairing each list of rooms, grabs and banners with an md5 string sent beside
 * it. Within this file RoomBean means the nested static class holding a doll string and idle and
 * total counts, not the package-level RoomBean. GrabBean here is the shared top-level class.
 */
package com.drabenix.wawaji.network.response;

import com.drabenix.wawaji.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeUpdateResp extends BaseResponse {

    private String rooms_md5;
    private List<RoomBean> rooms;
    private String grabs_md5;
    private String banners_md5;
    private List<BannerRsp.BannersBean> banners;

    public String getRooms_md5() {
        return rooms_md5;
    }

    public List<RoomBean> getRoomBeans() {
        return rooms;
    }

    public String getGrabs_md5() {
        return grabs_md5;
    }

    public String getBanners_md5() {
        return banners_md5;
    }

    public List<BannerRsp.BannersBean> getBannersBeans() {
        return banners;
    }

    public List<GrabBean> getGrabBeans() {
        return grabs;
    }

    private List<GrabBean> grabs;

    public static class RoomBean implements Serializable {

        /**
         * Held as a plain string, unlike the JsonElement form GrabBean uses for its doll.
         */
        private String doll;
        private int idle;
        private int total;

        public String getDoll() {
            return doll;
        }

        public void setDoll(String doll) {
            this.doll = doll;
        }

        public int getIdle() {
            return idle;
        }

        public void setIdle(int idle) {
            this.idle = idle;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
