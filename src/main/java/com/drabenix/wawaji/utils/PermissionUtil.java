/*
 * Helpers to open this app's system settings page and to read whether notifications are enabled,
 * both using the WaApplication instance.
 */
package com.drabenix.wawaji.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.drabenix.wawaji.WaApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class PermissionUtil {
    /**
     * 打开 App 的详情设置
     */
    public static void openAppSettings(Context activity) {
        // Opens the app-details settings page for this package. Failures, such as no activity
        // handling the intent, are reported to CrashReport and swallowed.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", WaApplication.getInstance().getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 判断 通知权限是否启用
     *
     */
    public static boolean isNotificationEnabled() {
        // Any exception is treated as enabled, so a failing check reads as permission granted.
        try {
            Context mContext = WaApplication.getInstance();
            return NotificationManagerCompat.from(mContext).areNotificationsEnabled();

        } catch (Exception e) {
            return true;
        }
    }
}
