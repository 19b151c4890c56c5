/*
 * Holds a combine record as strings only: one to value plus dolls and from lists. CombineBean2
 * differs by parsing dolls into DollBean objects.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;
import java.util.List;

public class CombineBean implements Serializable {
    private String to;

    private List<String> dolls;

    private List<String> from;

    public List<String> getDolls() {
        return dolls;
    }

    public List<String> getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
