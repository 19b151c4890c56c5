package com.drabenix.wawaji.network.response;

/**
 * The home screen's float button: its icon, and what a tap does (type 0 opens link in a web page
 * titled title; 1, 2 and 3 open app screens).
 */
public class HomeFloatBean {
    private String icon;
    private String link;
    private String title;
    private int type;

    public String getIcon() {
        return icon;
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
