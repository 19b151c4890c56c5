/*
 * Serializable holder of five display strings (title, desc, hint, confirm title and confirm hint),
 * each filled from the JSON key of the same name and read through its getter.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;

public class ExtraBean implements Serializable {

    private String confirmHint;
    private String confirmTitle;
    private String desc;
    private String hint;
    private String title;

    public String getConfirmHint() {
        return confirmHint;
    }

    public String getConfirmTitle() {
        return confirmTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }
}
