package com.drabenix.wawaji.network.response;

import java.io.Serializable;

/**
 * The splash ad of the app config: its image, link, title, type and id.
 */
public class SplashBean implements Serializable {
    private String _id;
    private String img;
    private String link;
    private String title;
    private int type;

    public String get_id() {
        return _id;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
