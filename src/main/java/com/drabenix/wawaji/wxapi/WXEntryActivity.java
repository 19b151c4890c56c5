/*
 * Handles results coming back from the WeChat SDK. onCreate and onNewIntent pass the intent to the
 * shared IWXAPI, which calls onResp. A successful auth sends the code to the login API. The login
 * handler then checks a small per-device list of account ids held in a file, stores the user in
 * preferences and launches the main screen. A failed auth or share shows a message. The activity
 * finishes directly at the end of onResp, except during the login request, where the observer's
 * onComplete or onError closes it.
 */
package com.drabenix.wawaji.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.MainCNActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.UserBean;
import com.drabenix.wawaji.network.response.WeChatLoginResp;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.FileUtil;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through WXEntryActivity_ViewBinding.
     */
    @BindView(R.id.root_layout) CoordinatorLayout rootLayout;
    @BindView(R.id.text) TextView text;

    private IWXAPI wxApi;

    /**
     * Holds the login subscription so onDestroy can dispose it and stop callbacks into a destroyed
     * activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        ButterKnife.bind(this);
        // A color of 0 makes the window background fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        wxApi = WaApplication.getInstance().getWxApi();
        // handleIntent parses the intent and calls onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because onResp reads the auth token through getIntent(), which must
        // return this new intent and not the one that created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses whose transaction is "img" skip all handling and go straight to finish().
        if (baseResp.transaction == null || !"img".equals(baseResp.transaction)) {
            int result;
            // The SDK codes map to ok 0, user cancel 1, auth denied 2, unsupported 3, ban -1 and
            // any other code 4. Below, only zero versus non-zero matters.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    result = 3;
                    break;
                case BaseResp.ErrCode.ERR_BAN:
                    result = -1;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = 2;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = 1;
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    result = 0;
                    break;
                default:
                    result = 4;
                    break;
            }
            // Only a successful auth response starts a login; a successful response of any other
            // type falls through to finish() with no message.
            if (result == 0 && baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // The same file name is tried in two places, the public Pictures directory or the
                // app's files directory, and the write-storage permission picks between them
                // later.
                final File logFile = new File(Environment.getExternalStoragePublicDirectory(Environment
                        .DIRECTORY_PICTURES) + "/.log.sys");
                final File privateLog = new File(getFilesDir()
                        .getAbsolutePath() + "/.log.sys");
                String code = getIntent().getExtras().getString("_wxapi_sendauth_resp_token");
                // Keys and values are paired by index, so "deviceUUID" receives the invite source
                // and "channel" receives the flavor.
                String[] keys = {"code", "os", "deviceUUID", "channel"};
                String[] values = {code, "android", WaApplication.getInstance().getInviteSource(),
                        WaApplication.getInstance().getFlavor()};
                RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(),
                        JsonUtil.toJsonObject(keys, values).toString());
                // The request runs on the IO scheduler, and results arrive on the main thread,
                // where the toasts, preference writes and activity launch happen.
                WaApplication.getInstance().getApiService().loginByWechat(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver() {
                            // This is not an override: onNext casts each value and forwards it
                            // here.
                            public void handleLogin(WeChatLoginResp login) {
                                super.onNext(login);
                                // A response that is not ok does nothing here, and the activity
                                // still finishes when the stream completes.
                                if (login.isOk()) {
                                    WaApplication.getInstance().setLaunching(false);
                                    File cacheFile;
                                    if (EasyPermissions.hasPermissions(WXEntryActivity.this,
                                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                        cacheFile = logFile;
                                    } else {
                                        cacheFile = privateLog;
                                    }
                                    boolean isExists = false;
                                    // A failure to create the file is only printed, and the code
                                    // goes on to read it.
                                    if (!cacheFile.exists()) {
                                        try {
                                            cacheFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Comma-separated account ids that have logged in on this device
                                    String userIds = FileUtil.readFileToString(cacheFile.getAbsolutePath(), "UTF-8");
                                    // Content of five characters or fewer counts as empty and is
                                    // replaced by the current id alone; for example, an empty file
                                    // ends up holding just that id.
                                    if (userIds != null && userIds.length() > 5) {
                                        String[] uids = userIds.split(",");
                                        // With exactly three stored ids, the current user must be
                                        // one of them. For stored ids "a,b,c" and user "d", a
                                        // toast is shown and the activity finishes, skipping the
                                        // preference write and the launch.
                                        if (uids.length == 3) {
                                            for (int i = 0; i < uids.length; i++) {
                                                String s = uids[i];
                                                if (login.getUser().get_id().equals(s)) {
                                                    isExists = true;
                                                }
                                            }
                                            if (!isExists) {
                                                ToastUtils.showToast(WaApplication.getInstance().getString(R.string.account_error), 0);
                                                WXEntryActivity.this.finish();
                                                return;
                                            }
                                        } else if (uids.length <= 2 && !Arrays.asList(uids).contains(login.getUser().get_id())) {
                                            userIds += "," + login.getUser().get_id();
                                            // The file is deleted and recreated so the write
                                            // starts from an empty file.
                                            cacheFile.delete();
                                            try {
                                                cacheFile.createNewFile();
                                                FileUtil.writeStringToFile(cacheFile.getAbsolutePath(), userIds, "UTF-8");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        userIds = login.getUser().get_id();
                                        cacheFile.delete();
                                        try {
                                            cacheFile.createNewFile();
                                            FileUtil.writeStringToFile(cacheFile.getAbsolutePath(), userIds, "UTF-8");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A positive first-land coin amount is reported as a
                                    // registration before the login report.
                                    if (login.getFirstlandCoins() > 0) {
                                        AnalyticsUtils.reportRegister(WXEntryActivity.this, String.valueOf(login.getUser().getUid()));
                                    }
                                    AnalyticsUtils.reportLogin(WXEntryActivity.this, String.valueOf(login.getUser().getUid()));
                                    SharedPreferences.Editor editor = WaApplication.getInstance().getUserPrefs().edit();
                                    // Clearing first removes the previous user's keys, so only
                                    // this login's values remain once the commit succeeds.
                                    editor.clear();
                                    UserBean loginUser = login.getUser();
                                    editor.putString("token", login.getToken());
                                    editor.putString("id", loginUser.get_id());
                                    editor.putInt("uid", loginUser.getUid());
                                    editor.putString("portrait", loginUser.getAvatar());
                                    editor.putString("nickname", loginUser.getNickname());
                                    editor.putString("inviteCode", loginUser.getInviteCode());
                                    editor.putInt("caughtCount", loginUser.getCatchedCount());
                                    editor.putLong("coins", loginUser.getCoins());
                                    editor.putInt("vip", loginUser.getVip());
                                    editor.putFloat("consume", loginUser.getConsume());
                                    // The grab count goes to the application object, not to
                                    // preferences, so it is set even if the commit fails.
                                    WaApplication.getInstance().setGrabCount(loginUser.getGrabCount());

                                    // commit writes synchronously and returns whether it
                                    // succeeded. The player level and main screen are only set
                                    // when it did, and the activity finishes on completion either
                                    // way.
                                    if (editor.commit()) {
                                        WaApplication.getInstance().setPlayerLevel(login.getFirstlandCoins());
                                        MainCNActivity.launch(WXEntryActivity.this);
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                // Closing here waits until the login stream has delivered its
                                // value.
                                WXEntryActivity.this.finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On error the activity closes without launching the main screen.
                                WXEntryActivity.this.finish();
                            }

                            @Override
                            public void onNext(Object value) {
                                // The cast expects a WeChatLoginResp; any other value type throws
                                // ClassCastException.
                                handleLogin((WeChatLoginResp) value);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Adding the subscription lets onDestroy cancel a request still in
                                // flight.
                                disposables.add(d);
                            }
                        });
                // Returning skips the finish() below so the activity stays open until the observer
                // finishes it.
                return;
            } else if (result != 0) {
                String msg = null;
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        msg = "微信登录失败";
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        msg = "取消微信分享";
                        break;
                    default:
                        break;
                }
                if (msg != null)
                    ToastUtils.showToast(msg, 0);
            }
        }
        // Every path that does not start a login closes the activity here.
        finish();
    }
}
