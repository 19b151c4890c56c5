/*
 * Login screen that offers WeChat and phone sign-in. On creation it also checks for a newer app
 * version, loads the first-login coin award text and walks the user through granting storage
 * permission. Network calls go through the application's ApiService on io threads, with results
 * delivered on the main thread, and each subscription is handed to addDisposable. The permission
 * flow is a loop: checkStoragePermission requests with code 123, and both
 * onRequestPermissionsResult and onActivityResult (code 111, back from app settings) call it
 * again. storagePermissionAttempts caps the requests before a settings dialog takes over, and once
 * storage is granted on the channel ChannelUtils.isTencentChannel() reports, phone-state
 * permission gates the START_APP action log.
 */
package com.drabenix.wawaji.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.LoginDialogFragment;
import com.drabenix.wawaji.fragments.NewVersionDialogFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.AppConfigResp;
import com.drabenix.wawaji.network.response.VersionResp;
import com.drabenix.wawaji.utils.ChannelUtils;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.widget.dialog.DialogBuilder;
import com.qq.gdt.action.GDTAction;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.mobile_login)
    TextView mobileLogin;
    @BindView(R.id.award_text)
    TextView awardText;

    /**
     * Counts calls to checkStoragePermission, not only real requests, and is never reset, so after
     * five checks in one activity instance any further denial goes straight to the settings
     * dialog.
     */
    int storagePermissionAttempts = 0;

    @Override
    protected String getPageName() {
        return "Login";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Has no body; its only effect is that the binding attaches a click listener to the bg view.
     */
    @OnClick(R.id.bg)
    void onBgClick() {
    }

    @OnClick(R.id.wechat_login)
    void wechatLogin() {
        // Builds an auth request: the scope asks for user info, the state string is echoed back
        // with the response, and the millisecond timestamp serves as a per-request transaction id.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        req.transaction = String.valueOf(System.currentTimeMillis());
        boolean res = WaApplication.getInstance().getWxApi().sendReq(req);
        // sendReq returns false when the request could not be handed over to the SDK, in which
        // case the user is told the app is unavailable.
        if (!res) {
            ShareUtils.notifyWechatUnavailable(WaApplication.getInstance());
        }
    }

    @OnClick(R.id.mobile_login)
    void mobileLogin() {
        // Looks up the dialog under the same tag used in show(), so a dialog that already exists
        // is reused rather than stacked.
        LoginDialogFragment loginDialogFragment = (LoginDialogFragment)
                getSupportFragmentManager().findFragmentByTag("LoginDialog");
        if (loginDialogFragment == null) {
            loginDialogFragment = new LoginDialogFragment();
        } else {
            // An instance that is already added is on screen, so showing it again is skipped; a
            // found but detached instance is shown again.
            if (loginDialogFragment.isAdded()) return;
        }
        loginDialogFragment.show(getSupportFragmentManager(), "LoginDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarUi();
        // Refreshes the application-wide display metrics from this window's default display.
        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        // Signs the analytics profile off whenever the login screen is created.
        MobclickAgent.onProfileSignOff();


        // updateDialogShown lives on the application object, so once an update dialog has appeared
        // in this process the check is skipped; while no newer version is found it stays false and
        // each new LoginActivity checks again.
        if (!WaApplication.getInstance().updateDialogShown) {
            checkAppVersion();
        }

        // ORs in the underline flag so the text's existing paint flags are kept.
        mobileLogin.getPaint().setFlags(mobileLogin.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Only builds whose channel name is "alpha" get the long-press shortcut to
        // SettingsActivity.
        if ("alpha".equals(WaApplication.getInstance().getChannelName())) {
            mobileLogin.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        // The config request and the permission check run independently; the award text is filled
        // whenever the response arrives.
        loadAppConfig();

        checkStoragePermission();
    }

    private void loadAppConfig() {
        WaApplication.getInstance().getApiService().getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppConfigResp>() {
                    @Override
                    public void onNext(AppConfigResp appConfigResp) {
                        // Only an ok response changes the text, so otherwise awardText keeps what
                        // it had. The coin count is turned into a string first, so
                        // getFirstLandCoins() of 50 fills the %s slot with 50.
                        if (appConfigResp.isOk()) {
                            awardText.setText(String.format("新用户首次登录就送%s抓币",
                                    "" + appConfigResp.getPreset().getFirstLandCoins()));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each subscription is passed to addDisposable from the base class rather
                        // than kept in this activity.
                        addDisposable(d);
                    }
                });
    }

    private void checkAppVersion() {
        WaApplication.getInstance().getApiService().getVersionInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VersionResp>() {
                    @Override
                    public void onNext(VersionResp versionResp) {
                        super.onNext(versionResp);
                        // A dialog appears only for an ok response carrying a version whose
                        // versionCode is above 23300; for example 23400 shows it, while 23300 or
                        // less does nothing.
                        if (versionResp.isOk()
                                && versionResp.getVersion() != null
                                && 23300 < versionResp.getVersion().getVersionCode()) {
                            // The download url, description and mandatory flag travel to the
                            // dialog as arguments under the keys url, desc and isMust.
                            Bundle args = new Bundle();
                            args.putString("url", versionResp.getVersion().getUrl());
                            args.putString("desc", versionResp.getVersion().getDesc());
                            args.putBoolean("isMust", versionResp.getVersion().isMust());
                            NewVersionDialogFragment dialogFragment = new NewVersionDialogFragment();
                            dialogFragment.setArguments(args);

                            Log.e("LoginActivity", "isMust: " + versionResp.getVersion().isMust());
                            // A mandatory update makes the dialog non-cancelable, so back presses
                            // and outside taps cannot dismiss it.
                            if (versionResp.getVersion().isMust()) {
                                dialogFragment.setCancelable(false);
                            } else {
                                dialogFragment.setCancelable(true);
                            }
                            dialogFragment.show(getSupportFragmentManager(), "update");
                            // Set only after show(), so the flag records that a dialog really
                            // appeared.
                            WaApplication.getInstance().updateDialogShown = true;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels the phone-login dialog's countDownTimer before the activity is torn down, so the
        // timer stops together with the screen.
        LoginDialogFragment dialogFragment = (LoginDialogFragment) getSupportFragmentManager().findFragmentByTag("LoginDialog");
        if (dialogFragment != null) {
            if (dialogFragment.countDownTimer != null) {
                dialogFragment.countDownTimer.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when opening app settings; coming back re-runs the storage
        // check whatever the result code, because the permission state is read afresh there.
        if (requestCode == 111) {
            checkStoragePermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 109 is the phone-state request from checkPhoneStatePermission; only a grant logs
        // START_APP, and a denial just ends the flow.
        if (requestCode == 109) {
            // An empty grantResults array, which the platform delivers when a request is
            // interrupted, counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.logError("LogAction StartAPP");
                GDTAction.logAction("START_APP");
            }
        } else if (requestCode == 123) {
            // 123 is the storage request. A grant goes on to the phone-state step through
            // checkStoragePermission, and a denial with rationale asks again. A denial without
            // rationale, where the user chose not to be asked again, falls to the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkStoragePermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                checkStoragePermission();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    private void checkStoragePermission() {
        // Incremented before the permission is checked, so the call that finds it granted also
        // counts.
        this.storagePermissionAttempts++;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Example: the first check is attempt 1, and four denials with rationale bring it to
            // attempt 5, which shows the settings dialog instead of requesting; at most four
            // system prompts appear.
            if (this.storagePermissionAttempts >= 5) {
                showPermissionDeniedDialog();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        } else if (ChannelUtils.isTencentChannel()) {
            // Storage is granted here; only the channel ChannelUtils.isTencentChannel() reports
            // continues to the phone-state step.
            checkPhoneStatePermission();
        }

    }

    private void checkPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back to onRequestPermissionsResult under code 109.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 109);
        } else {
            // Already granted, so START_APP is logged right away, the same as after a grant.
            LogUtil.logError("LogAction StartAPP");
            GDTAction.logAction("START_APP");
        }
    }

    private void showPermissionDeniedDialog() {
        // Built non-cancelable; its OK button opens this app's page in system settings.
        new DialogBuilder(getContext()).setTitle(R.string.record_perm_not_granted)
                .setMessage(R.string.go_setting_to_enable_permission)
                .setPositiveButton(R.string.ok, view -> openAppSettings(view))
                .setCancelable(false).show();
    }

    private void openAppSettings(View view) {
        Intent intentSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI carrying this app's package name selects its own details page.
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intentSettings.setData(uri);
        // resolveActivity returns null on devices without such a settings screen, and then nothing
        // is started.
        if (getContext().getPackageManager().resolveActivity(intentSettings, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                // Started for result under 111 so onActivityResult re-checks storage on return;
                // any exception is only printed.
                startActivityForResult(intentSettings, 111);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
