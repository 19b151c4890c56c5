/*
 * Serializable record of a doll held as a good, with its count and style string, read straight
 * from JSON with no defaults, so doll may be null.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;

public class GoodBean implements Serializable {

    private String _id;
    private DollBean doll;
    private int count;
    private String style;

    public String get_id() {
        return _id;
    }

    public DollBean getDoll() {
        return doll;
    }

    public int getCount() {
        return count;
    }

    public String getStyle() {
        return style;
    }
}
