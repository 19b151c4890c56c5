/*
 * Identifies the device ROM by probing system properties through the getprop shell command and
 * caches the result in static fields. isRom runs the detection once, then compares against the
 * cached name; isOppo is a shortcut for one of those names.
 */
package com.drabenix.wawaji.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtil {
    private static String mRom;
    private static String mRomInfo;

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isRom(String rom) {
        // Detect the rom once and cache it
        if (mRom == null) {
            String name;
            // Properties are tried in a fixed order and the first non-empty one wins, with
            // mRomInfo keeping its value. If none match, the build display string is checked for a
            // marker. Failing that, the upper-cased manufacturer becomes the name and mRomInfo is
            // set to "unknown".
            if (!TextUtils.isEmpty(mRomInfo = getSystemProperty(""))) {
                name = "";
            } else if (!TextUtils.isEmpty(mRomInfo = getSystemProperty("ro.build.version.emui"))) {
                name = "EMUI";
            } else if (!TextUtils.isEmpty(mRomInfo = getSystemProperty("ro.build.version.opporom"))) {
                name = "OPPO";
            } else if (!TextUtils.isEmpty(mRomInfo = getSystemProperty("ro.vivo.os.version"))) {
                name = "VIVO";
            } else if (!TextUtils.isEmpty(mRomInfo = getSystemProperty("ro.smartisan.version"))) {
                name = "SMARTISAN";
            } else {
                mRomInfo = Build.DISPLAY;
                if (mRomInfo.toUpperCase().contains("FLYME")) {
                    name = "FLYME";
                } else {
                    mRomInfo = "unknown";
                    name = Build.MANUFACTURER.toUpperCase();
                }
            }
            mRom = name;
        }
        // The comparison is exact and case-sensitive, so callers must pass the upper-case names
        // used above.
        return mRom.equals(rom);
    }

    /**
     * Returns the first line printed by getprop for the key, or null if starting the process or
     * reading its output fails; that failure is logged.
     */
    public static String getSystemProperty(String key) {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
            Log.e("", "Unable to read prop " + key, e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
