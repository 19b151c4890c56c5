package com.qq.gdt.action.util;

/*
 * Stand-in for the GDT action SDK's ReportTimeStore (Tencent ad-conversion reporting, not
 * served): keeps the times the app was last active and last reported a start, in its own
 * preferences. An app that was away longer than the activate interval counts as activated again;
 * longer than the start interval, as started again.
 */

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class ReportTimeStore {
    private static final String PREFS = "gdt_action";
    private static final String KEY_ACTIVE = "last_active_time";
    private static final String KEY_START = "last_start_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLastActivateTime(Context context) {
        return prefs(context).getLong(KEY_ACTIVE, 0L);
    }

    public static long getLastStartTime(Context context) {
        return prefs(context).getLong(KEY_START, 0L);
    }

    public static long getActivateInterval(Context context) {
        return TimeUnit.DAYS.toMillis(30);
    }

    public static long getStartInterval(Context context) {
        return TimeUnit.MINUTES.toMillis(30);
    }

    public static void saveStartTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_START, time).apply();
    }

    public static void saveActiveTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_ACTIVE, time).apply();
    }
}
