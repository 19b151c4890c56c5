package com.drabenix.wawaji.network.response;

/**
 * Holds the banner item of the home feed.
 */
public class BannerRsp {

    /**
     * One banner: its image, and what a tap does (type 1 top-up, 2 share the "key" of the JSON
     * text in content, 3 a web page with the app's parameters, others the plain link).
     */
    public static class BannersBean {
        private String coverimg;
        private String link;
        private String title;
        private String content;
        private int type;

        public String getCoverimg() {
            return coverimg;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }
}
