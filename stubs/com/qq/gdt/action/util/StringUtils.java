package com.qq.gdt.action.util;

/*
 * Stand-in for the GDT action SDK's StringUtils (Tencent ad-conversion reporting, not served).
 */

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
