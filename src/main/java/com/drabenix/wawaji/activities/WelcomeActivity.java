/*
 * Launcher entry screen with no layout of its own: it sends the user to the splash, main or login
 * screen and then finishes itself. If the app already has a main screen open and this is not the
 * task root, it finishes at once without routing. The splash is chosen only when a splash image is
 * recorded in prefs and its file exists; otherwise a stored token decides between main and login.
 * Before finishing, it sets the invite source from a hidden file in the shared Pictures folder, or
 * from a fresh random UUID.
 */
package com.drabenix.wawaji.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.FileUtil;
import com.drabenix.wawaji.utils.StatusBarUtils;

import java.io.File;
import java.util.UUID;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "Welcome";
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Overridden with an empty body and no super call, so this screen skips the base class's
     * version of this step.
     */
    @Override
    protected void setNavigationBarColor2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是不是首次启动
        if (WaApplication.getInstance().getActivities().size() > 1 && WaApplication.getInstance().findActivity(MainCNActivity.class) != null && !isTaskRoot()) {
            // Taken when the launcher reopens an already running app: the existing task is kept
            // and no new screen is started.
            finish();
            return;
        }

        StatusBarUtils.setStatusBar(this);

        SharedPreferences prefs = WaApplication.getInstance().getConfigPrefs();

        String splashImg = prefs.getString("splashimg", "");
        String splashImgPath = prefs.getString("splashImgPath", "");

        File imgFile = new File(splashImgPath);
        // All four conditions must hold; an empty path gives a File that does not exist, so a
        // missing path alone already rules out the splash.
        if (!TextUtils.isEmpty(splashImg) && !TextUtils.isEmpty(splashImgPath)
                && imgFile.exists() && WaApplication.getInstance().isSupported()) {

            SplashActivity.start(this);
        } else {

            String token = WaApplication.getInstance().getToken();

            Intent intent;
            // Only a null token sends the user to login; an empty string still opens the main
            // screen.
            if (token != null) {
                intent = new Intent(this, MainCNActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
            startActivity(intent);
        }


        File deviceFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.device.sys");
        String deviceId = deviceFile.exists() ? FileUtil.readFileToString(deviceFile.getAbsolutePath(), "UTF-8") : null;
        // File content of 10 characters or fewer is ignored, and a new UUID is generated each
        // launch without being saved here.
        if (deviceId != null && deviceId.length() > 10) {
            WaApplication.getInstance().setInviteSource(deviceId);
        } else {
            WaApplication.getInstance().setInviteSource(UUID.randomUUID().toString());
        }

        finish();
    }

    @Override
    public void finish() {
        // Drops the window background before finishing.
        getWindow().setBackgroundDrawable(null);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(10000);
            // API 21 and later make both bars transparent; API 19 to 20 can only make the status
            // bar translucent.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            } else if(android.os.Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
}
