package com.qq.gdt.action.util;

/*
 * Stand-in for the GDT action SDK's ActionNameMapper (Tencent ad-conversion reporting, not
 * served). The action types the app logs (REGISTER, PURCHASE...) are sent under their own names.
 */

public class ActionNameMapper {
    public static String toEventName(String actionName) {
        return actionName;
    }
}
