/*
 * Holds one doll record parsed from JSON: numbers for levels, coins and codes, strings and a list
 * for images and links, and nested ExtraBean and ProductBean objects that are null when absent.
 * set_id is the only mutator and returns this for chaining. For example, new DollBean().set_id(id)
 * gives a doll carrying only an id, with every other field left at its default. The nested
 * ProductBean holds an array of style strings.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;
import java.util.List;

public class DollBean implements Serializable {
    private int level;

    private String name;

    private long coins;

    private int oos;

    private int type;

    private String coverimg;

    private ExtraBean extra;

    private long exchangeCoins;

    private long exchangeGems;

    private String link;

    private List<String> descimgs;

    private String displayimg;

    private ProductBean product;

    private String _id;

    public long getCoins() {
        return coins;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public List<String> getDescimgs() {
        return descimgs;
    }

    public String getDisplayimg() {
        return displayimg;
    }

    public long getExchangeCoins() {
        return exchangeCoins;
    }

    public long getExchangeGems() {
        return exchangeGems;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public int getLevel() {
        return level;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getOos() {
        return oos;
    }

    public ProductBean getProduct() {
        return product;
    }

    public int getType() {
        return type;
    }

    public String get_id() {
        return _id;
    }

    public DollBean set_id(String _id) {
        this._id = _id;
        return this;
    }

    public static class ProductBean {
        private String[] styles;

        /**
         * Returns the stored array itself, so changes a caller makes to it show up in this bean.
         */
        public String[] getStyles() {
            return styles;
        }

    }
}
