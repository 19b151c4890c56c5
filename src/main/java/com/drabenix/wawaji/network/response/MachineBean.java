/*
 * Describes one machine with its images, price, video fields and balls, and defines EggType, the
 * egg kinds used across these replies. Each BallBean carries a time span given by seek and
 * duration plus a numeric type, which BallBean.getType maps to an EggType. getTimeByType scans
 * balls with that mapping to find the span for a given egg kind.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;
import java.util.List;

public class MachineBean implements Serializable {

    private int uid;
    private String _id;
    private String name;
    private String desc;
    private String[] descimgs;
    private String frontimg;
    private String shadowimg;
    private String coverimg;
    private int price;
    private int status;
    private String link;
    private String videourl;
    private String videomd5;

    private int vip;

    public List<BallBean> getBalls() {
        return balls;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getVideomd5() {
        return videomd5;
    }

    private List<BallBean> balls;
    private IconBean icons;

    public IconBean getIcons() {
        return icons;
    }

    public String getFrontimg() {
        return frontimg;
    }

    public String get_id() {
        return _id;
    }

    public String getShadowImg() {
        return shadowimg;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }

    public String getDesc() {
        return desc;
    }

    public String[] getDescimgs() {
        return descimgs;
    }

    public int getUid() {
        return uid;
    }

    public static class IconBean implements Serializable {
        private String lb; // 左下
        private String rb; // 右下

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

        private String fg; // 前景
        private String lt; // 左上
        private String rt; // 右上
        private String price; // 价格
    }

    public int getVip() {
        return vip;
    }

    public static class BallBean implements Serializable {
        public int getCount() {
            return count;
        }

        public String[] getDolls() {
            return dolls;
        }

        public int getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public int getSeek() {
            return seek;
        }

        public EggType getType() {
            // Only codes 1 to 5 are mapped; anything else, including 0, -1 and -2, becomes WHITE,
            // so a ball never reports AWARD or SYNTHETIZE, unlike EggSynthetiseResp's
            // BallResultBean.getType.
            switch (type) {
                case 1:
                    return EggType.WHITE;
                case 2:
                    return EggType.RED;
                case 3:
                    return EggType.GRAY;
                case 4:
                    return EggType.GOLD;
                case 5:
                    return EggType.BLACK;
                default:
                    return EggType.WHITE;
            }
        }

        private int count;
        private String[] dolls;
        private int duration;
        private String name;
        private int seek;
        private int type;
    }

    /**
     * 返回该类型蛋的起止时间 {seek, seek + duration}，未找到时返回 null
     */
    public int[] getTimeByType(EggType type) {

        // With no balls parsed there is no span for any type.
        if (balls == null) {
            return null;
        }
        // The first ball whose mapped type matches wins; for seek 3 and duration 2 the result is
        // {3, 5}. Because unknown codes map to WHITE, a lookup for WHITE may match such a ball,
        // and AWARD or SYNTHETIZE never match.
        for (BallBean ballBean : balls) {
            if (ballBean.getType() == type) {
                return new int[]{ballBean.getSeek(), ballBean.getSeek() + ballBean.getDuration()};
            }
        }
        return null;
    }

    /**
     * 蛋的类型
     */
    public enum EggType implements Serializable {
        WHITE,
        RED,
        GRAY,
        /**
         * Declared before GOLD although code 5, not 4, maps to BLACK, so ordinal() does not match
         * the numeric codes.
         */
        BLACK,
        GOLD,//金蛋，
        AWARD,
        SYNTHETIZE //合成
    }
}
