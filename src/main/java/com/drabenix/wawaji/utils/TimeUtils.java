/*
 * Formats durations and server timestamps into Chinese display strings. Several methods parse the
 * same UTC pattern with milliseconds and a literal Z, use 0 when parsing fails, and multiply
 * results below 10^12 by 1000 as if they were seconds. The relative formatters then sort the gap
 * to now into minute, hour and day buckets. Each call builds its own SimpleDateFormat, so the
 * methods share no state.
 */
package com.drabenix.wawaji.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * 分秒格式化
     */
    public static String formatMinutesSeconds(long time) {
        String hms = "";
        long minute;
        long second;

        // Milliseconds are cut to whole seconds: 125999 gives 125, so "2分5秒"; under 60 s only
        // seconds are shown, e.g. 59000 gives "59秒".
        long total = time / 1000;
        if (total >= 60) {
            minute = total / 60;
            second = total % 60;
            hms = minute + "分" + second + "秒";
            return hms;
        }
        hms = total + "秒";
        return hms;
    }

    /**
     * Parses a UTC string and reformats it in the device's default time zone, since sdf2 sets no
     * zone; returns null when the input does not match the pattern.
     */
    public static String formatDateTime(String time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = sdf1.parse(time);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Time left until the given epoch millis, as hours and minutes; hours are not capped at 24, so
     * 25.5 h left gives "25:30", and a time already past produces negative fields.
     */
    public static String formatCountdown(long time) {
        long globalTime = time - System.currentTimeMillis();
        return String.format("%02d", globalTime / 3600000) + ":" +
                String.format("%02d", globalTime % 3600000 / 60000);
    }

    public static String formatRelativeTime(String time) {
        long timestamp;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            timestamp = sdf1.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            timestamp = 0;
        }
        // A failed parse stays 0 after scaling and lands in the "刚刚" branch below, as does any
        // future time.
        if (timestamp < 1000000000000L)
            timestamp = timestamp * 1000;
        long currentTime = System.currentTimeMillis();
        if (timestamp > currentTime || timestamp <= 0)
            return "刚刚";
        long diff = currentTime - timestamp;
        if (diff < 60 * 1000)
            return "刚刚";
        // Under 50 min shows whole minutes (49 min 59 s gives "49分钟前"); 50 to 89 min rounds to
        // "1小时前"; then whole hours below a day, then 昨天, then 前天, and whole days from 3 days on.
        if (diff < 50 * 60 * 1000)
            return diff / (60 * 1000) + "分钟前";
        if (diff < 90 * 60 * 1000)
            return "1小时前";
        if (diff < 24 * 60 * 60 * 1000)
            return diff / (60 * 60 * 1000) + "小时前";
        if (diff < 2 * 24 * 60 * 60 * 1000)
            return "昨天";
        if (diff < 3 * 24 * 60 * 60 * 1000)
            return "前天";
        return diff / (24 * 60 * 60 * 1000) + "天前";
    }

    /**
     * Time since the given epoch millis, in the same format as formatCountdown; 2 h 5 min ago
     * gives "02:05".
     */
    public static String formatElapsed(long time) {
        long diff = System.currentTimeMillis() - time;
        return String.format("%02d", diff / 3600000) + ":" +
                String.format("%02d", diff % 3600000 / 60000);
    }

    /**
     * 转换时间格式，转为距今时长，如 1分钟
     */
    public static String formatRelativeTimeShort(String time) {
        // Same parsing and buckets as formatRelativeTime without the 前 suffix and without 昨天/前天,
        // so 24 h and up shows whole days (30 h gives "1天"); future, failed or sub-minute input
        // shows "1分钟".
        long timestamp;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            timestamp = sdf1.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            timestamp = 0;
        }
        if (timestamp < 1000000000000L)
            timestamp = timestamp * 1000;
        long currentTime = System.currentTimeMillis();
        if (timestamp > currentTime || timestamp <= 0)
            return "1分钟";
        long diff = currentTime - timestamp;
        if (diff < 60 * 1000)
            return "1分钟";
        if (diff < 50 * 60 * 1000)
            return diff / (60 * 1000) + "分钟";
        if (diff < 90 * 60 * 1000)
            return "1小时";
        if (diff < 24 * 60 * 60 * 1000)
            return diff / (60 * 60 * 1000) + "小时";
        return diff / (24 * 60 * 60 * 1000) + "天";
    }

    /**
     * Milliseconds since the parsed time, clamped to 0 for future, unparseable or non-positive
     * timestamps.
     */
    public static long elapsedMillis(String time) {
        long timestamp;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            timestamp = sdf1.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            timestamp = 0;
        }
        if (timestamp < 1000000000000L)
            timestamp = timestamp * 1000;
        long currentTime = System.currentTimeMillis();
        if (timestamp > currentTime || timestamp <= 0)
            return 0;
        return currentTime - timestamp;
    }

    /**
     * Takes a millisecond duration; a value above 10^10 is divided by 1000 in float and truncated,
     * e.g. 20000000000 becomes 20000000, about 5.6 h, shown as "5小时". Negative or sub-minute
     * values give "1分钟".
     */
    public static String formatShortDuration(long time) {
        if (time > 10000000000L)
            time = (long) (time / 1000F);

        if (time < 60 * 1000)
            return "1分钟";
        if (time < 50 * 60 * 1000)
            return time / (60 * 1000) + "分钟";
        if (time < 90 * 60 * 1000)
            return "1小时";
        if (time < 24 * 60 * 60 * 1000)
            return time / (60 * 60 * 1000) + "小时";
        return time / (24 * 60 * 60 * 1000) + "天";
    }

    /**
     * Epoch millis for a UTC string, or 0 when parsing fails; a parsed value below 10^12 is
     * returned multiplied by 1000.
     */
    public static long parseIsoToMillis(String time) {
        long timestamp;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            timestamp = sdf1.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            timestamp = 0;
        }
        if (timestamp < 1000000000000L)
            return timestamp * 1000;
        return timestamp;
    }
}
