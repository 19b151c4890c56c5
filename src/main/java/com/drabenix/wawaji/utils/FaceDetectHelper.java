/*
 * Decides whether the app runs on an emulator. with() makes a helper, setStrict() and setAsync()
 * configure it in a chain, and detect() runs the checks and hands the result to the callback. The
 * checks stop at the first match: build properties, then known emulator files, then, only when
 * strict, telephony values. Without async the callback runs at once on the calling thread; with
 * async the checks run on a new thread and the result is posted to the main looper.
 */
package com.drabenix.wawaji.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Tells whether the app runs on an emulator rather than on a phone: from the build properties,
 * the emulators' own device files and, when strict, the telephony values emulators report. The
 * result is given to the callback on the main thread.
 */
public class FaceDetectHelper {
    /**
     * Any one of these paths existing counts as a match.
     */
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd",
            "/fstab.andy", "/ueventd.andy.rc", "/fstab.nox", "/init.nox.rc", "/ueventd.nox.rc",
            "/fstab.vbox86", "/init.vbox86.rc", "/ueventd.vbox86.rc"};
    /**
     * Compared in full with the device's line-1 number; only an exact match counts.
     */
    private static final String[] EMULATOR_NUMBERS = {
            "15555215554", "15555215556", "15555215558", "15555215560", "15555215562", "15555215564",
            "15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576",
            "15555215578", "15555215580", "15555215582", "15555215584"};

    private final Context context;
    /**
     * Both flags default to false and are read only when detect() runs, so they must be set before
     * it.
     */
    private boolean strict;
    private boolean async;

    private FaceDetectHelper(Context context) {
        this.context = context;
    }

    public static FaceDetectHelper with(Context context) {
        return new FaceDetectHelper(context);
    }

    /** With true, the telephony values are checked as well. */
    public FaceDetectHelper setStrict(boolean strict) {
        this.strict = strict;
        return this;
    }

    /** With true, the checks run on a background thread. */
    public FaceDetectHelper setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * Each async call starts its own thread; the handler targets the main looper whatever thread
     * calls detect().
     */
    public void detect(final Callback callback) {
        if (!async) {
            callback.onResult(isEmulator());
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean result = isEmulator();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    private boolean isEmulator() {
        // Short-circuit order: property reads first, file checks only when they find nothing,
        // telephony only in strict mode after both come up empty.
        return checkBuild() || checkFiles() || (strict && checkTelephony());
    }

    private static boolean checkBuild() {
        // A single match is enough, e.g. HARDWARE "ranchu" alone gives true; the brand and device
        // test needs both to start with "generic".
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.contains("vbox86")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk_gphone");
    }

    private static boolean checkFiles() {
        for (String path : EMULATOR_FILES) {
            // Returns on the first existing path without checking the rest.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private boolean checkTelephony() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service this check cannot match and reports no emulator.
        if (telephonyManager == null) {
            return false;
        }
        // An operator name of "android", in any letter case, counts.
        if ("android".equalsIgnoreCase(telephonyManager.getNetworkOperatorName())) {
            return true;
        }
        // Without READ_PHONE_STATE only the operator name decides.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // A null number equals no entry, so it gives false.
                String number = telephonyManager.getLine1Number();
                for (String emulatorNumber : EMULATOR_NUMBERS) {
                    if (emulatorNumber.equals(number)) {
                        return true;
                    }
                }
            } catch (SecurityException ignored) {
                // Reading the number needs a further permission on newer systems.
            }
        }
        return false;
    }

    public interface Callback {
        void onResult(boolean detected);
    }
}
