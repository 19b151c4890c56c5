package com.qq.gdt.action.util;

/*
 * Stand-in for the GDT action SDK's ApplicationChecker (Tencent ad-conversion reporting, not
 * served): tells whether the caller runs inside an Application's onCreate.
 */

import android.app.Application;

public class ApplicationChecker {
    public static boolean isInApplicationOnCreate() {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            if (!"onCreate".equals(frame.getMethodName())) {
                continue;
            }
            try {
                if (Application.class.isAssignableFrom(Class.forName(frame.getClassName()))) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                // a frame of a class this loader can't see is no Application
            }
        }
        return false;
    }
}
