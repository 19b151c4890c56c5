/*
 * Models one room from a response: its doll, price, counts, network endpoints, stream URL beans,
 * icon set, users and status flags. Besides plain getters it derives two values:
 * getResolutionValue parses the resolution text of two numbers joined by x, and getRatioType feeds
 * those numbers into a check that picks one of two layout constants. The pull URL of both stream
 * beans goes through UrlDecoder on each read. A few setters let callers patch doll, group counts,
 * status and id after loading, and the nested beans are Serializable like the room itself.
 */
package com.drabenix.wawaji.network.response;

import android.text.TextUtils;

import com.drabenix.wawaji.widget.UrlDecoder;

import java.io.Serializable;
import java.util.List;

public class RoomBean implements Serializable {

    private String converimg;
    private DollBean doll;
    private int dollcount;
    private String domain;
    private String frpport;
    private int goalcoins;
    private int grabcount;
    private int grabtime;
    private UserBean grabuser;
    private int group_idle;
    private int group_total;
    private String hostname;
    private IconsBean icons;
    private String ip;
    private int jp;
    private long livetime;
    private String mac;
    private int maintained;
    private String name;
    private int price;
    private int proxy;
    private String remark;
    private String resolution;
    private String routerip;
    private RtmpBean rtmp;
    private String shadowimg;
    private long shadowtime;
    private int status;
    private int subtype;
    private int type;
    private int uid;
    private int usercount;
    private String websocket;
    private String _id;
    private List<String> thumburls;
    private List<UserBean> users;
    private RtmpTopBean rtmpTop;
    private int vip;

    public String getConverimg() {
        return converimg;
    }

    public DollBean getDoll() {
        return doll;
    }

    public int getDollcount() {
        return dollcount;
    }

    public String getDomain() {
        return domain;
    }

    public String getFrpport() {
        return frpport;
    }

    public int getGoalcoins() {
        return goalcoins;
    }

    public int getGrabcount() {
        return grabcount;
    }

    public int getGrabtime() {
        return grabtime;
    }

    public UserBean getGrabuser() {
        return grabuser;
    }

    public int getGroup_idle() {
        return group_idle;
    }

    public int getGroup_total() {
        return group_total;
    }

    public String getHostname() {
        return hostname;
    }

    public IconsBean getIcons() {
        return icons;
    }

    public String getIp() {
        return ip;
    }

    public long getLivetime() {
        return livetime;
    }

    public String getMac() {
        return mac;
    }

    public int getMaintained() {
        return maintained;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getProxy() {
        return proxy;
    }

    /**
     * The two results of getRatioType; any room whose resolution does not pass the 720 check gets
     * ROOM_TYPE_RATIO_34.
     */
    public static final int ROOM_TYPE_RATIO_34 = 0;
    public static final int ROOM_TYPE_RATIO_916 = 1;

    /**
     * Scales the first resolution number as if the second were 1280 and compares the integer
     * result with 720. For "720x1280", 720*1280/1280 = 720, giving ROOM_TYPE_RATIO_916;
     * "1080x1920" also gives 720; "721x1281" gives 720.44, truncated to 720, so it too counts;
     * "480x640" gives 960 and "1280x720" gives 2275, both ROOM_TYPE_RATIO_34. A null or unparsable
     * resolution also falls back to ROOM_TYPE_RATIO_34.
     */
    public int getRatioType() {
        int[] ratioValuse = getResolutionValue();
        // getResolutionValue returns either null or a two-element array, so this check acts as a
        // guard against null.
        if (ratioValuse != null && ratioValuse.length == 2) {
            int ratio = ratioValuse[0] * 1280 / ratioValuse[1];
            if (ratio == 720) {
                return ROOM_TYPE_RATIO_916;
            }
        }
        return ROOM_TYPE_RATIO_34;
    }

    public String getRemark() {
        return remark;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Splits on the letter x and converts the first two parts with Integer.valueOf, building a new
     * array each call. Null or empty text returns null, and any parse failure is caught and also
     * returns null: "720" has no second part, "720X1280" with a capital X does not split, and
     * "abcx1280" is not a number. Extra parts are ignored, so "720x1280x1" gives {720, 1280}.
     */
    public int[] getResolutionValue() {
        if (TextUtils.isEmpty(resolution)) {
            return null;
        }
        int[] res;
        try {
            String vals[] = resolution.split("x");
            res = new int[]{Integer.valueOf(vals[0]), Integer.valueOf(vals[1])};
        } catch (Exception e) {
            return null;
        }
        return res;
    }

    public String getRouterip() {
        return routerip;
    }

    public RtmpBean getRtmp() {
        return rtmp;
    }

    public String getShadowimg() {
        return shadowimg;
    }

    public long getShadowtime() {
        return shadowtime;
    }

    public int getStatus() {
        return status;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public int getUsercount() {
        return usercount;
    }

    public String getWebsocket() {
        return websocket;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or any other value returns false.
     */
    public boolean isSupportJp() {
        return jp == 1;
    }

    /**
     * Serializable so it can travel with the room.
     */
    public static class RtmpBean implements Serializable {

        private String pullurl;
        private String pushurl;

        /**
         * The stored text goes through UrlDecoder.decode on every call, while getPushurl returns
         * its field unchanged.
         */
        public String getPullurl() {
            return UrlDecoder.decode(pullurl);
        }

        public String getPushurl() {
            return pushurl;
        }
    }

    /**
     * Adds a rotation flag and inherits the decoding pull-URL getter, so rtmpTop's pull URL is
     * read the same way as rtmp's.
     */
    public static class RtmpTopBean extends RtmpBean {
        private boolean rotation;

        public boolean isRotation() {
            return rotation;
        }
    }

    public static class IconsBean implements Serializable {

        private String fg;
        private String lb;
        private String lt;
        private String price;
        private String rb;
        private String rt;

        public String getFg() {
            return fg;
        }

        public String getLb() {
            return lb;
        }

        public String getLt() {
            return lt;
        }

        public String getPrice() {
            return price;
        }

        public String getRb() {
            return rb;
        }

        public String getRt() {
            return rt;
        }
    }

    /**
     * These setters let a caller patch the loaded room in place.
     */
    public void setDoll(DollBean doll) {
        this.doll = doll;
    }

    public void setGroup_idle(int group_idle) {
        this.group_idle = group_idle;
    }

    public void setGroup_total(int group_total) {
        this.group_total = group_total;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns this so calls can chain, as in new RoomBean().set_id(id).
     */
    public RoomBean set_id(String _id) {
        this._id = _id;
        return this;
    }

    public List<String> getThumburls() {
        return thumburls;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    /**
     * The getters return the raw int, so comparing it with these constants is left to callers.
     */
    public static final int PROXY_TYPE_DAIZHUA = 1;
    public static final int PROXY_TPYE_COMMON = 0;

    public RtmpTopBean getRtmpTop() {
        return rtmpTop;
    }

    public int getVip() {
        return vip;
    }

}
