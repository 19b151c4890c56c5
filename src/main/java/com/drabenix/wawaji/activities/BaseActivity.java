/*
 * Shared lifecycle for the app's activities. onCreate may register with EventBus, then inflates
 * getLayoutId() and binds views, adds the activity to WaApplication's list, colours the system
 * bars and calls the afterCreate hook. onDestroy undoes this, first disposing every Rx
 * subscription added through addDisposable. onStart and onStop keep WaApplication.launchCount as a
 * count of started activities, and onRestart uses a zero count to detect a return from the
 * background and maybe show the splash ad. onResume and onPause report getPageName() to analytics
 * and track the visible activity.
 */
package com.drabenix.wawaji.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.ProgressDialogFragment;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.StatusBarTint;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created on first use by getDisposables, so activities that never subscribe allocate none.
     */
    private CompositeDisposable compositeDisposable;

    protected abstract String getPageName();

    /**
     * Ties the subscription to this activity's lifetime; it is disposed in onDestroy.
     */
    protected void addDisposable(Disposable d) {
        getDisposables().add(d);
    }

    protected void applyStatusBarStyle(boolean isLightMode) {
        // Passing false changes nothing, so this cannot reset flags set elsewhere.
        if (isLightMode) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Strictly greater, so this applies from API 22, not 21.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setNavigationBarColor(getNavigationBarColor());
            }
        }

    }

    protected abstract int getLayoutId();

    protected boolean useEventBus() {
        return false;
    }

    protected void afterCreate() {

    }

    protected CompositeDisposable getDisposables() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    protected void disposeAll() {
        if (compositeDisposable != null) {
            // Once disposed, the container disposes anything added later at once, so subscriptions
            // made after onDestroy are cancelled immediately.
            compositeDisposable.dispose();
        }
    }

    protected Context getContext() {
        return this;
    }

    @TargetApi(21)
    protected void setNavigationBarColor2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getNavigationBarColor());
        }
    }

    @TargetApi(19)
    protected void setTranslucentStatus() {
        // Applies only on API 19 and 20; from 21 on, this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (shouldTintStatusBar()) {
                StatusBarTint statusBarTint = new StatusBarTint(this);
                statusBarTint.setTintColor(ContextCompat.getColor(this, R.color.colorPrimary));
                statusBarTint.setLightStatusBar(true);
            }
        }
    }

    protected int getNavigationBarColor() {
        // White is used only from O, where the light navigation bar flag gives dark icons on it;
        // older versions get black.
        return ContextCompat.getColor(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? R.color.white : R.color.black);
    }

    protected boolean shouldTintStatusBar() {
        return true;
    }


    protected void setFullScreenUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    protected void setLightStatusBarUi() {
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 to 25 only the status bar is made light.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //set status text dark
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setSystemUiVisibility replaces the whole flag set, so on O and later this overrides
            // the call above, and both replace earlier flags such as those from
            // applyStatusBarStyle.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }


    protected void showSplashAd() {
        // 1800000 ms is 30 minutes since the recorded start time.
        if (System.currentTimeMillis() - WaApplication.getInstance().startTime > 1800000L &&
                WaApplication.getInstance().isSupported()) {
            LogUtil.logError(getClass().getSimpleName() + " start show AD");
            // The timer restarts before the image checks, so even when no ad is shown the next try
            // waits another 30 minutes.
            WaApplication.getInstance().startTime = System.currentTimeMillis();
            SharedPreferences sharedPreferences = WaApplication.getInstance().getConfigPrefs();
            String splashImg = sharedPreferences.getString("splashimg", "");
            String splashImgPath = sharedPreferences.getString("splashImgPath", "");
            File splashImageFile = new File(splashImgPath);
            // All three must hold: a stored image value, a stored path, and a file at that path.
            boolean isAdShowable = !TextUtils.isEmpty(splashImg) && !TextUtils.isEmpty(splashImgPath) && splashImageFile.exists();
            if (isAdShowable) {
                SplashActivity.startFromBackground(this);
            }
        }
    }

    public void dismissLoadingDialog() {
        // Looks up the fragment by its "progress" tag; nothing happens if none is showing.
        ProgressDialogFragment loadingDialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progress");
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            LogUtil.logError(getClass().getSimpleName() + " registered EventBus");
        }
        // A zero id skips setContentView and view binding, leaving the subclass to set its content
        // itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
        WaApplication.getInstance().addActivity(this);
        setNavigationBarColor2();
        setTranslucentStatus();
        // Runs after the bars are styled; code a subclass puts after super.onCreate runs later
        // still.
        afterCreate();
    }

    @Override
    protected void onDestroy() {
        disposeAll();
        // Checked regardless of useEventBus, so an activity that registered itself is unregistered
        // too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            LogUtil.logError(getClass().getSimpleName() + " unregistered EventBus");
        }
        WaApplication.getInstance().removeActivity(this);
        WaApplication.getInstance().popVisibleActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getPageName());

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logError(getClass().getSimpleName() + " onRestart");
        // onRestart runs before onStart increments the count, so zero means no other activity of
        // the app is started. Example: leaving the app stops the last activity (1 to 0); returning
        // calls onRestart with 0 and may show the ad, then onStart makes it 1. Pressing back
        // inside the app restarts the lower activity before the upper one stops, so the count is 1
        // and no ad is checked.
        if (WaApplication.getInstance().launchCount == 0) {
            showSplashAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getPageName());
        // Paired with popVisibleActivity in onDestroy, not in onPause.
        WaApplication.getInstance().pushVisibleActivity(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        WaApplication.getInstance().launchCount++;
        LogUtil.logError(getClass().getSimpleName() + " onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        WaApplication.getInstance().launchCount--;
        LogUtil.logError(getClass().getSimpleName() + " onStop");
    }

}
