package com.qq.gdt.action;

/*
 * Stand-in for the GDT action SDK's ActionEvent (Tencent ad-conversion reporting, not served):
 * one user action to report, its event name and parameters.
 */

import org.json.JSONObject;

public class ActionEvent {
    private final String name;
    private final JSONObject params;

    public ActionEvent(String name, JSONObject params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
