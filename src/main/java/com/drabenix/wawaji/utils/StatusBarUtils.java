/*
 * Static helpers for the status bar, with no state of their own. transparentStatusBar(), also
 * reached through four aliases, makes the bar transparent and lets the content lay out beneath it.
 * The remaining methods report API support, a display cutout, whether the window is full screen,
 * and the bar's height.
 */
package com.drabenix.wawaji.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Lays the content out under a transparent status bar, and reads the status bar's size.
 */
public class StatusBarUtils {

    /**
     * Only the API level decides; the activity is not looked at.
     */
    public static boolean isSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because the system ignores a status bar colour while it
        // is set; the system-bar-backgrounds flag is needed for the colour to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR keeps the existing flags; LAYOUT_FULLSCREEN lets content extend under the bar and
        // LAYOUT_STABLE keeps the insets steady when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBar(Activity activity) {
        transparentStatusBar(activity);
    }

    public static void setup(Activity activity) {
        transparentStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        transparentStatusBar(activity);
    }

    public static void applyTranslucentStatus(Activity activity) {
        transparentStatusBar(activity);
    }

    /**
     * True when the screen has a cutout (API 28+).
     */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null until the decor view is attached, so a call before then returns
        // false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * True unless the window is full screen.
     */
    public static boolean hasStatusBar(Activity activity) {
        // Looks only at FLAG_FULLSCREEN on the window attributes.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's dimension by name and returns 0 when the identifier is not
        // found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
