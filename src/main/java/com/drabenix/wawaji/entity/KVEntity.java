package com.drabenix.wawaji.entity;

/**
 * One option of the address pickers: k is the area code, v the name shown.
 */
public class KVEntity {
    private String k;

    private String v;

    public KVEntity(String k, String v) {
        this.k = k;
        this.v = v;
    }

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    /**
     * The picker shows an option by its text.
     */
    @Override
    public String toString() {
        return v;
    }
}
