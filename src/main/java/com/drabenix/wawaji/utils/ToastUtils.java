/*
 * Shows short messages through whichever method the device state allows. showToast(Context,
 * String, int) tries these in order: ToastCompat on API 25, with bad-token errors posted to
 * CrashReport; a Toasty info toast when PermissionUtil reports notifications enabled; a ViewToast
 * inside the top fragment's view; otherwise an ActivityToast on the top activity. The other
 * overloads first resolve the application instance and return silently when it is null.
 */
package com.drabenix.wawaji.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.widget.ViewToast;
import com.drabenix.wawaji.widget.toast.ActivityToast;
import com.tencent.bugly.crashreport.CrashReport;

import es.dmoral.toasty.Toasty;
import me.drakeet.support.toast.BadTokenListener;
import me.drakeet.support.toast.ToastCompat;

public class ToastUtils {

    public static void showConnectError() {
        if (WaApplication.getInstance() != null) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.connect_error), Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(String message) {
        if (WaApplication.getInstance() != null) {
            ToastUtils.showToast(WaApplication.getInstance(), message, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(String message, int type) {
        if (WaApplication.getInstance() != null) {
            ToastUtils.showToast(WaApplication.getInstance(), message, type);
        }
    }

    public static void showToast(Context context, String message, int type) {
        // API 25 is singled out: the BadTokenListener reports the token error to CrashReport as a
        // caught exception instead of letting the toast throw.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                ToastCompat.makeText(context, message, type)
                    .setBadTokenListener(new BadTokenListener() {
                        @Override
                        public void onBadTokenCaught(Toast toast) {
                            CrashReport.postCatchedException(new Exception("BadTokenException on API25 but catched"));
                        }
                    })
                    .show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (PermissionUtil.isNotificationEnabled()) {
            try {
                Toasty.info(context, message, type, false)
                    .show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (WaApplication.getInstance().getTopFragment() != null) {
            ViewGroup view = (ViewGroup) WaApplication.getInstance().getTopFragment().getView();
            if (view != null) ViewToast.show(view, message);
        } else {
            Activity activity = WaApplication.getInstance().getTopActivity();
            // With no top activity, or a destroyed one, the message is dropped.
            if (activity != null && !activity.isDestroyed()) {
                try {
                    ActivityToast.make(activity, message, 2750)
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setStyle(2)
                        .show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
