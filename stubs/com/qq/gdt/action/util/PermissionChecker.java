package com.qq.gdt.action.util;

/*
 * Stand-in for the GDT action SDK's PermissionChecker (Tencent ad-conversion reporting, not
 * served): reporting needs network access.
 */

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    public static boolean hasManifestPermissions(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * quiet: the check comes from the app's lifecycle, not from a call of the app, so a refusal
     * is not logged.
     */
    public static boolean isReportAllowed(Context context, boolean quiet) {
        boolean allowed = context != null && hasManifestPermissions(context);
        if (!allowed && !quiet) {
            Logger.error("GDTAction can't report: no network permission");
        }
        return allowed;
    }
}
