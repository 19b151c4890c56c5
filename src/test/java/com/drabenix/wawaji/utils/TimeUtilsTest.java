/*
 * Checks TimeUtils' duration, absolute date and relative time formatters against fixed expected
 * labels. The relative inputs come from ago, which formats the moment a given number of
 * milliseconds before now as a UTC ISO-8601 string. Those cases therefore depend on the clock at
 * run time.
 */
package com.drabenix.wawaji.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time labels of the prize, record and room lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilsTest {

    /**
     * MINUTE is a long, so HOUR, DAY and every multiple of them below are computed in long
     * arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** An ISO-8601 UTC time the given milliseconds before now, as the server sends it. */
    private static String ago(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        // Formatting in GMT makes the time agree with the trailing Z, which the pattern writes as
        // plain literal text.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void durationsInMinutesAndSeconds() {
        // 125500 ms is 125 whole seconds, shown as 2分5秒 with the half second dropped. 59999 ms
        // gives 59秒, so partial seconds are cut off and no minute part appears under a minute.
        assertEquals("2分5秒", TimeUtils.formatMinutesSeconds(125500));
        assertEquals("59秒", TimeUtils.formatMinutesSeconds(59999));
        // 30 seconds is expected as 1 minute, the shortest label, and 12 minutes 5 seconds as 12
        // minutes.
        assertEquals("1分钟", TimeUtils.formatShortDuration(30 * 1000));
        assertEquals("12分钟", TimeUtils.formatShortDuration(12 * MINUTE + 5000));
        assertEquals("5小时", TimeUtils.formatShortDuration(5 * HOUR));
        assertEquals("3天", TimeUtils.formatShortDuration(3 * DAY));
    }

    @Test
    public void serverTimeShownInLocalZone() {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is set to UTC+8, so 03:04:05Z is expected as 11:04:05. Restoring the
        // zone in finally keeps the other tests on the original zone even if the assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2020-01-02 11:04:05", TimeUtils.formatDateTime("2020-01-02T03:04:05.000Z"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void relativeLabels() {
        assertEquals("刚刚", TimeUtils.formatRelativeTime(ago(20 * 1000)));
        assertEquals("5分钟前", TimeUtils.formatRelativeTime(ago(5 * MINUTE + 10000)));
        assertEquals("1小时前", TimeUtils.formatRelativeTime(ago(60 * MINUTE)));
        // 3 hours 59 minutes is expected as 3 hours, so hours are cut off rather than rounded.
        assertEquals("3小时前", TimeUtils.formatRelativeTime(ago(3 * HOUR + 59 * MINUTE)));
        assertEquals("昨天", TimeUtils.formatRelativeTime(ago(30 * HOUR)));
        assertEquals("前天", TimeUtils.formatRelativeTime(ago(50 * HOUR)));
        assertEquals("10天前", TimeUtils.formatRelativeTime(ago(10 * DAY + HOUR)));
        assertEquals("1分钟", TimeUtils.formatRelativeTimeShort(ago(20 * 1000)));
        assertEquals("2小时", TimeUtils.formatRelativeTimeShort(ago(2 * HOUR + MINUTE)));
    }
}
