/*
 * Runs a phone-number login dialog: the user asks the API service for a verification code for a
 * number, then sends the number and the six-character code to log in. A successful code request
 * starts a 60-second countdown on the get-code button, held in countDownTimer, which close, a
 * successful login and onDestroy each cancel. A successful login is checked against a per-device
 * list of account ids kept in a hidden file, may be refused there, and otherwise replaces the
 * stored user preferences and opens the main screen. Both requests run on the io scheduler and
 * deliver results on the main thread.
 */
package com.drabenix.wawaji.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.MainCNActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.UserBean;
import com.drabenix.wawaji.network.response.UserResp;
import com.drabenix.wawaji.network.response.VerifyCodeResp;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.FileUtil;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

public class LoginDialogFragment extends BaseDialogFragment {

    @BindView(R.id.roundLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.phone_num)
    AppCompatEditText phoneNum;
    @BindView(R.id.code)
    AppCompatEditText code;
    @BindView(R.id.get_code)
    TextView getCode;
    /**
     * Null until the first successful code request and replaced by each later one; only onDestroy
     * sets it back to null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Eleven digits starting with 1, e.g. 12345678901 matches while 02345678901 or a ten-digit
     * number does not; only getCode applies it.
     */
    String phoneRegex = "^1[0-9]{10}$";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mobile_login, container, false);
        ButterKnife.bind(this, view);
        // A transparent window background keeps the corners rounded on the root layout below from
        // being drawn over a square backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setRoundCorners(relativeLayout, 20.0F);
        return view;
    }

    @OnClick(R.id.close)
    void close() {
        // The timer exists only after a code was requested; cancelling it stops pending ticks from
        // touching the button once the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismiss();
    }

    @OnClick(R.id.get_code)
    void getCode() {
        // The whole text must match phoneRegex; otherwise no request is made and only the
        // phone_error toast is shown.
        if (Pattern.matches(phoneRegex, phoneNum.getText())) {
            String jsonData = JsonUtil.toJsonObject(
                    new String[]{"mobile"}, new Object[]{phoneNum.getText().toString()})
                    .toString();
            RequestBody body = RequestBody.create(
                    JsonMediaTypes.jsonMediaType(), jsonData);
            WaApplication.getInstance().getApiService().sendVerifyCode(body)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        // Passes the reply to the base observer's onNext first, then starts the
                        // countdown only when the reply reports success, so a failed request
                        // leaves the button enabled.
                        public void handleVerifyResponse(final VerifyCodeResp resp) {
                            super.onNext(resp);
                            if (resp.isOk()) {
                                startCountDown();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // The stream's items are plain objects; this cast treats each as
                            // VerifyCodeResp and would throw ClassCastException for any other
                            // type.
                            handleVerifyResponse((VerifyCodeResp) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Overrides BaseObserver's onSubscribe without calling it and hands
                            // the subscription to the base fragment's disposables collection
                            // instead.
                            getDisposables().add(d);
                        }
                    });
        } else {
            ToastUtils.showToast(
                    WaApplication.getInstance().getString(R.string.phone_error), Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.login)
    void login() {
        // Two candidate paths for the hidden id list, one under the shared public Pictures
        // directory and one in the app's private files directory; which one is used is decided
        // only after a successful reply.
        File log_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/.log.sys");
        File log_file_other = new File(getActivity().getFilesDir().getAbsolutePath() + "/.log.sys");
        // Only lengths are checked here, 11 characters for the number and 6 for the code, without
        // phoneRegex; anything else shows the please_check_phone toast.
        if (phoneNum.length() == 11 && code.length() == 6) {
            // Payload: number, code, the fixed os value android, the app's invite source under
            // deviceUUID and its flavor under channel.
            String jsonData = JsonUtil.toJsonObject(
                    new String[]{"mobile", "vericode", "os", "deviceUUID", "channel"}, new Object[]{phoneNum.getText().toString(),
                            code.getText().toString(), "android", WaApplication.getInstance().getInviteSource(), WaApplication.getInstance().getFlavor()})
                    .toString();
            RequestBody body = RequestBody.create(
                    JsonMediaTypes.jsonMediaType(), jsonData);
            WaApplication.getInstance().getApiService().loginByVerifyCode(body)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        public void handleUserResponse(final UserResp resp) {
                            super.onNext(resp);
                            if (resp.isOk()) {
                                WaApplication.getInstance().setLaunching(false);
                                UserBean currentUser = resp.getUser();

                                // The ids of up to three accounts used on this device are kept in a hidden file
                                boolean isKnownAccount = false;
                                File path;
                                // The public-directory file is used only if it already exists;
                                // otherwise the private file is used and created below when
                                // missing, so this code never starts a new list in the public
                                // directory.
                                if (log_file.exists()) {
                                    path = log_file;
                                } else {
                                    path = log_file_other;
                                }

                                if (!path.exists()) {
                                    try {
                                        // On failure the stack trace is printed and the flow goes
                                        // on to the read below.
                                        path.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                String users = FileUtil.readFileToString(path.getAbsolutePath(), "UTF-8");
                                // Content of five characters or fewer is treated as holding no
                                // ids. The file is rewritten to hold this id alone.
                                if (users == null || users.length() <= 5) {
                                    String newUser = currentUser.get_id();
                                    // Deleting and recreating the file makes the write start from
                                    // an empty file.
                                    path.delete();
                                    try {
                                        path.createNewFile();
                                        FileUtil.writeStringToFile(path.getAbsolutePath(), newUser, "UTF-8");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Ids are one comma-separated line; e.g. idA,idB,idC splits
                                    // into three entries, so a new id idD is refused, while
                                    // idA,idB with current id idC becomes idA,idB,idC.
                                    String[] arr = users.split(",");
                                    if (arr.length == 3) {
                                        for (int i = 0; i < arr.length; i++) {
                                            String user = arr[i];
                                            if (currentUser.get_id().equals(user)) {
                                                isKnownAccount = true;
                                            }
                                        }
                                        if (!isKnownAccount) {
                                            ToastUtils.showToast(
                                                    WaApplication.getInstance().getString(R.string.account_error), Toast.LENGTH_SHORT);
                                            // Returning here skips the analytics, the preference
                                            // write and the launch, so the refused user stays on
                                            // the dialog with no preferences changed.
                                            return;
                                        }
                                    } else if (arr.length <= 2 && !Arrays.asList(arr).contains(currentUser.get_id())) {
                                        String newUser = (users + "," + currentUser.get_id());
                                        path.delete();
                                        try {
                                            path.createNewFile();
                                            FileUtil.writeStringToFile(path.getAbsolutePath(), newUser, "UTF-8");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // A positive first-login coin amount triggers the register event,
                                // in addition to the login event reported for every accepted
                                // login.
                                if (resp.getFirstlandCoins() > 0) {
                                    AnalyticsUtils.reportRegister(getContext(), String.valueOf(resp.getUser().getUid()));
                                }

                                AnalyticsUtils.reportLogin(getContext(), String.valueOf(resp.getUser().getUid()));

                                SharedPreferences.Editor editor = WaApplication.getInstance().getUserPrefs().edit();
                                // Clearing first drops every key left by a previous account, so
                                // none of its values survive next to the new user's.
                                editor.clear();
                                editor.putString("token", resp.getToken());
                                editor.putString("id", currentUser.get_id());
                                editor.putInt("uid", currentUser.getUid());
                                editor.putString("portrait", currentUser.getAvatar());
                                editor.putString("nickname", currentUser.getNickname());
                                editor.putString("inviteCode", currentUser.getInviteCode());
                                editor.putInt("caughtCount", currentUser.getCatchedCount());
                                editor.putLong("coins", currentUser.getCoins());
                                editor.putInt("vip", currentUser.getVip());
                                editor.putFloat("consume", currentUser.getConsume());
                                // Grab count goes to the application object, not the preferences,
                                // so it is set even if the commit below fails.
                                WaApplication.getInstance().setGrabCount(currentUser.getGrabCount());
                                // commit writes synchronously and returns false on failure; only a
                                // successful write cancels the timer, records the player level
                                // from the first-login coins and opens the main activity.
                                if (editor.commit()) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    WaApplication.getInstance().setPlayerLevel(resp.getFirstlandCoins());
                                    MainCNActivity.launch(getContext());
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleUserResponse((UserResp) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            getDisposables().add(d);
                        }
                    });
        } else {
            ToastUtils.showToast(
                    WaApplication.getInstance().getString(R.string.please_check_phone), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Disabling the button first means no second request can start a parallel timer while this one
     * runs.
     */
    private void startCountDown() {
        getCode.setEnabled(false);
        // Runs 60000 ms with a tick every 1000 ms; each tick shows whole seconds left by integer
        // division, e.g. 42750 ms left shows 42s.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(final long l) {
                // Ticks can still arrive after the host activity is gone; the check skips the
                // button update then.
                if (getActivity() != null &&
                        !getActivity().isDestroyed()) {
                    getCode.post(new Runnable() {
                        @Override
                        public void run() {
                            getCode.setText(l / 1000L + "s");
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null &&
                        !getActivity().isDestroyed()) {
                    // Restores the original label and re-enables the button so a new code can be
                    // requested.
                    getCode.setText(WaApplication.getInstance().getString(R.string.get_code));
                    getCode.setEnabled(true);
                }
            }
        }.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected String getPageName() {
        return "LoginDialogFragment";
    }

    @Override
    public void onDestroy() {
        // Cancelling and clearing here stops ticks and the finish callback from reaching the
        // button after destruction, even when close was never pressed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
