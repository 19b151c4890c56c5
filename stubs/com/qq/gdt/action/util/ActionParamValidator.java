package com.qq.gdt.action.util;

/*
 * Stand-in for the GDT action SDK's ActionParamValidator (Tencent ad-conversion reporting, not
 * served): an action type is a non-empty name, written in capitals; parameters are optional, and
 * their values are plain strings, numbers or booleans.
 */

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

public class ActionParamValidator {

    public static boolean isValidActionType(String actionType) {
        return !StringUtils.isEmpty(actionType) && actionType.trim().length() > 0;
    }

    public static boolean isValidActionParams(JSONObject params) {
        if (params == null) {
            return true;
        }
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            Object value = params.opt(keys.next());
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean)) {
                Logger.error("GDTAction parameter values must be strings, numbers or booleans");
                return false;
            }
        }
        return true;
    }

    public static String normalizeActionType(String actionType) {
        return actionType.trim().toUpperCase(Locale.US);
    }

    /**
     * Activation and start are reported by the core's own rules, not as plain actions.
     */
    public static boolean isAppEvent(String actionName) {
        return "ACTIVATE_APP".equals(actionName) || "START_APP".equals(actionName);
    }
}
