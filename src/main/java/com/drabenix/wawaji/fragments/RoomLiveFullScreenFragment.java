/*
 * Runs the full-screen live view of one machine room. It plays the room's stream with NodePlayer,
 * holds a WebSocket to the room server, and turns touches and joystick drags into JSON action
 * messages sent over that socket. Incoming socket text is posted through uiHandler to
 * handleMessage, which dispatches by action to the JsonHandler callbacks below. Those callbacks
 * switch between the viewer layout and the player layout with enterGame and gate the start button
 * with setStartEnabled. Several CountDownTimers (holding, retain, claw, round, pause) share that
 * UI state, so each server event cancels or replaces the timers it supersedes. A background loop
 * samples player buffering for the signal indicator, and onDestroy tears down the socket, player,
 * timers and EventBus registration.
 */
package com.drabenix.wawaji.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.jmedeisis.bugstick.Joystick;
import com.jmedeisis.bugstick.JoystickListener;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.MainCNActivity;
import com.drabenix.wawaji.activities.ProfileActivity;
import com.drabenix.wawaji.activities.RoomActivity;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.SslConfig;
import com.drabenix.wawaji.network.response.NextRoomResp;
import com.drabenix.wawaji.network.response.ProductBonusResp;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.UserBean;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.AnimHelper;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.DeviceUtil;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.MuteUtil;
import com.drabenix.wawaji.utils.NetworkUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.LotoNodePlayerView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonHandler is the type handleMessage calls through, so every socket action below reaches one of
 * this fragment's onRoomUpdate, onUserIn, onUserOut, onUserDrop, onRoomResult* or
 * onUserRetain/onUserUnretain methods.
 */
public class RoomLiveFullScreenFragment extends BaseFragment implements StateListener, JsonHandler {

    @BindView(R.id.player_layout)
    ConstraintLayout playerLayout;
    @BindView(R.id.joy_up)
    ImageView joyUp;
    @BindView(R.id.joy_right)
    ImageView joyRight;
    @BindView(R.id.joy_left)
    ImageView joyLeft;
    @BindView(R.id.joy_down)
    ImageView joyDown;
    @BindView(R.id.current_coins)
    TextView currentCoins;
    @BindView(R.id.viewer_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.bg_img)
    ImageView bgImg;
    @BindView(R.id.danmaku)
    DanmakuView danmaku;
    @BindView(R.id.control_layout)
    RelativeLayout controlLayout;
    @BindView(R.id.joystick)
    Joystick joystick;
    /**
     * Assigned only in onOpen and cleared only in disconnectWebSocket. Every send checks it for
     * null, so a message produced before the handshake completes or after a disconnect is dropped
     * and not queued.
     */
    WebSocket webSocket;
    private RoomActivity activity;
    public RoomBean room;
    @BindView(R.id.player_portrait)
    CircleImageView playerPortrait;

    @BindView(R.id.progress)
    ProgressBar baojiaProgress;
    @BindView(R.id.only_vip)
    LinearLayout onlyVip;
    @BindView(R.id.tv_daizhua)
    TextView tvDaizhuaFlag;
    @BindView(R.id.switch_room)
    ImageView switchRoom;
    @BindView(R.id.switch_music)
    ImageView switchMusic;
    @BindView(R.id.tv_delay)
    TextView tvDelay;
    @BindView(R.id.viewer_layout)
    ViewGroup viewerLayout;
    @BindView(R.id.signal)
    ImageView signal;
    @BindView(R.id.network_desc)
    TextView networkDesc;
    @BindView(R.id.hud_view)
    TableLayout hudView;
    @BindView(R.id.layout_baojia_desc)
    LinearLayout layoutBaojiaDesc;

    @BindView(R.id.layout_baojia_desc_mask)
    FrameLayout layoutBaojiaDescMask;
    @BindView(R.id.iv_baojia_desc)
    ImageView ivBaojiaDesc;
    @BindView(R.id.iv_first_charge)
    TextView ivFirstCharge;

    @BindView(R.id.iv_sight)
    ImageView ivSight;
    @BindView(R.id.player_wait)
    FrameLayout playerWait;
    @BindView(R.id.top_layout)
    View topLayout;

    @BindView(R.id.tv_charge_text)
    TextView tvChargeText;
    @BindView(R.id.ijk_layout)
    RelativeLayout ijkLayout;
    @BindView(R.id.tv_baojia)
    TextView tvBaojia;
    @BindView(R.id.layout_baojia)
    LinearLayout layoutBaojia;
    @BindView(R.id.tv_baji_tip)
    TextView tvBajiTip;

    SoundPool soundPool;
    SparseIntArray soundIds;
    UserBean playerUser;
    String userId;
    String userName;
    String userAvatar;
    SharedPreferences prefs;
    /**
     * Created by onUserIn to keep start disabled while the server reports a wait or hold for the
     * current user. onUserLeft, startRetainTimer, onUserDrop and onDestroy cancel it.
     */
    CountDownTimer holdingTimer;
    /**
     * Last top-level waittime, in milliseconds, read from a user_in message for the current user.
     */
    int waitTime;
    /**
     * Replaced by handleMessage whenever any incoming message has a "token" key. The arrow, grab,
     * stop and camera messages send it back; it is null until the first such message arrives.
     */
    String token;
    /**
     * Built by prepareShareImage and recycled by each share method after sending, so every share
     * needs a fresh prepareShareImage call first.
     */
    public Bitmap shareBitmap;
    SendMessageToWX.Req shareRequest;
    /**
     * Counts reconnects made by onClosed and onFailure. Retries stop once it passes 30, and an
     * incoming text message resets it to 0 only while it is still 30 or less.
     */
    public int reconnectCount = 0;
    /**
     * 0 while the front video view is at its normal X position, 1 while switchCamera has shifted
     * it. It is read only when a top stream URL exists.
     */
    int cameraState = 0;
    /**
     * Both the run flag for pollBufferDelay and the lock that orders a poll pass against
     * player.release in onDestroy.
     */
    AtomicBoolean pollingActive = new AtomicBoolean(false);
    /**
     * Set by disconnectWebSocket and never cleared here, so after it onClosed stops reconnecting.
     * It is volatile because the socket listener reads it on the socket's own callback thread.
     */
    private volatile boolean socketClosedLocally = false;

    /**
     * The isRegistered check keeps a second onCreate on the same instance from registering twice,
     * which EventBus rejects. The matching unregister is in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Press sends move_front with click false; release or cancel restores the idle icon and sends
     * move_stop. Returning true for every action keeps this view receiving the whole gesture, and
     * other actions such as ACTION_MOVE just re-apply the pressed icon.
     */
    @OnTouch(R.id.joy_up)
    boolean joyUp(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                joyUp.setImageResource(R.drawable.btn_upclick_fullscreen);
                JSONObject object = JsonUtil.toJsonObject(
                        new String[]{"click", "token", "action", "user_id", "user_name", "room_id"},
                        new Object[]{false, token, "move_front", userId, userName, room.get_id()}
                );
                // The send is skipped when the socket has not opened or the activity or fragment
                // is gone. Nothing is retried later, so a press during that window is lost.
                if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
                    LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
                    webSocket.send(object.toString());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                joyUp.setImageResource(R.drawable.btn_up_fullscreen);
                sendJoystickStop();
                return true;
        }
        joyUp.setImageResource(R.drawable.btn_upclick_fullscreen);
        return true;
    }

    /**
     * Same press and release protocol as joyUp, sending move_back while held.
     */
    @OnTouch(R.id.joy_down)
    boolean joyDown(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                joyDown.setImageResource(R.drawable.btn_downclick_fullscreen);
                JSONObject object = JsonUtil.toJsonObject(
                        new String[]{"click", "token", "action", "user_id", "user_name", "room_id"},
                        new Object[]{false, token, "move_back", userId, userName, room.get_id()}
                );
                if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
                    LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
                    webSocket.send(object.toString());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                joyDown.setImageResource(R.drawable.btn_down_fullscreen);
                sendJoystickStop();
                return true;
        }
        joyDown.setImageResource(R.drawable.btn_downclick_fullscreen);
        return true;
    }

    /**
     * Same press and release protocol as joyUp, sending move_right while held.
     */
    @OnTouch(R.id.joy_right)
    boolean joyRight(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                joyRight.setImageResource(R.drawable.btn_rightclick_fullscreen);
                JSONObject object = JsonUtil.toJsonObject(
                        new String[]{"click", "token", "action", "user_id", "user_name", "room_id"},
                        new Object[]{false, token, "move_right", userId, userName, room.get_id()}
                );
                if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
                    LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
                    webSocket.send(object.toString());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                joyRight.setImageResource(R.drawable.btn_right_fullscreen);
                sendJoystickStop();
                return true;
        }
        joyRight.setImageResource(R.drawable.btn_rightclick_fullscreen);
        return true;
    }

    /**
     * Same press and release protocol as joyUp, sending move_left while held.
     */
    @OnTouch(R.id.joy_left)
    boolean joyLeft(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                joyLeft.setImageResource(R.drawable.btn_leftclick_fullscreen);
                JSONObject object = JsonUtil.toJsonObject(
                        new String[]{"click", "token", "action", "user_id", "user_name", "room_id"},
                        new Object[]{false, token, "move_left", userId, userName, room.get_id()}
                );
                if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
                    LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
                    webSocket.send(object.toString());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                joyLeft.setImageResource(R.drawable.btn_left_fullscreen);
                sendJoystickStop();
                return true;
        }
        joyLeft.setImageResource(R.drawable.btn_leftclick_fullscreen);
        return true;
    }

    /**
     * Sends hold_Y on press and release_Y on release or cancel, both as user_opt events. Other
     * actions send nothing but are still consumed so the release arrives here.
     */
    @OnTouch(R.id.btn_Y)
    boolean btnY(View view, MotionEvent event) {
        String action = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = "hold_Y";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = "release_Y";
                break;
        }
        if (action != null) {
            sendAction(action);
        }
        return true;
    }

    /**
     * Sends hold_A on press and release_A on release or cancel through sendAction.
     */
    @OnTouch(R.id.btn_a)
    boolean btnA(View view, MotionEvent event) {
        String action = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = "hold_A";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = "release_A";
                break;
        }
        if (action != null) {
            sendAction(action);
        }
        return true;
    }

    /**
     * Sends hold_X on press and release_X on release or cancel through sendAction.
     */
    @OnTouch(R.id.btn_X)
    boolean btnX(View view, MotionEvent event) {
        String action = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = "hold_X";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = "release_X";
                break;
        }
        if (action != null) {
            sendAction(action);
        }
        return true;
    }

    /**
     * Sends hold_B on press and release_B on release or cancel through sendAction.
     */
    @OnTouch(R.id.btn_b)
    boolean btnB(View view, MotionEvent event) {
        String action = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = "hold_B";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = "release_B";
                break;
        }
        if (action != null) {
            sendAction(action);
        }
        return true;

    }

    /**
     * Sends start on press and release_start on release or cancel, as user_opt events; this is
     * separate from the round-starting start() click.
     */
    @OnTouch(R.id.game_start)
    boolean onGameStart(View view, MotionEvent event) {
        String action = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = "start";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = "release_start";
                break;
        }
        if (action != null) {
            sendAction(action);
        }
        return true;
    }

    @OnTouch(R.id.start)
    boolean touchStart(View view, MotionEvent event) {
        return false;
    }

    /**
     * Sends move_grab with the session token, then ends the claw countdown at once. Calling
     * clawTimer.onFinish directly plays the claw-down sound unless muted, shows the claw_down
     * label and locks the controls; cancel then stops the remaining ticks. It needs clawTimer from
     * onUserDrop, which is also the only place that enables the claw view.
     */
    @OnClick(R.id.claw)
    void claw() {
        clawPressed = true;
        // Values go in as a String array, so unlike the move messages there is no click flag.
        JSONObject object = JsonUtil.toJsonObject(
                new String[]{"token", "action", "user_id", "user_name", "room_id"},
                new String[]{token, "move_grab", userId, userName, room.get_id()}
        );
        if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
            LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
            webSocket.send(object.toString());
        }
        clawTimer.onFinish();
        clawTimer.cancel();
    }

    /**
     * Sends select on press and release_select on release or cancel through sendAction.
     */
    @OnTouch(R.id.select)
    boolean onSelect(View view, MotionEvent event) {
        String action = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = "select";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = "release_select";
                break;
        }
        if (action != null) {
            sendAction(action);
        }
        return true;
    }

    /**
     * Wraps a controller event as a user_opt message carrying only user ID, room ID and the event
     * name; no token or user name is sent. The guard reads getActivity() instead of the activity
     * field.
     */
    private void sendAction(String action) {
        JSONObject object = JsonUtil.toJsonObject(
                new String[]{"action", "user_id", "room_id", "event"},
                new Object[]{"user_opt", userId, room.get_id(), action}
        );
        if (webSocket != null && getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
            LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
            webSocket.send(object.toString());
        }
    }

    // 1前2后3左4右
    private void sendMove(final int direction) {
        // Builds the same move_* payloads the arrow buttons send, for direction codes 1 to 4. Any
        // other code, including the -1 the joystick listener starts with, returns without sending.
        JSONObject object;
        switch (direction) {
            case 1:
                object = JsonUtil.toJsonObject(
                        new String[]{"click", "token", "action", "user_id", "user_name", "room_id"},
                        new Object[]{false, token, "move_front", userId, userName, room.get_id()}
                );
                break;
            case 2:
                object = JsonUtil.toJsonObject(
                        new String[]{"click", "token", "action", "user_id", "user_name", "room_id"},
                        new Object[]{false, token, "move_back", userId, userName, room.get_id()}
                );
                break;
            case 3:
                object = JsonUtil.toJsonObject(
                        new String[]{"click", "token", "action", "user_id", "user_name", "room_id"},
                        new Object[]{false, token, "move_left", userId, userName, room.get_id()}
                );
                break;
            case 4:
                object = JsonUtil.toJsonObject(
                        new String[]{"click", "token", "action", "user_id", "user_name", "room_id"},
                        new Object[]{false, token, "move_right", userId, userName, room.get_id()}
                );
                break;
            default:
                return;
        }
        if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
            LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
            webSocket.send(object.toString());
        }
    }

    /**
     * Maps a direction code to its stop event: 1 up_stop, 2 down_stop, 3 backward_stop, 4
     * forward_stop, sent as user_opt through sendAction rather than as move_stop. Code -1 returns
     * without sending, so the first drag sends no stop.
     */
    private void sendMoveStop(final int direction) {
        String action;
        switch (direction) {
            case 1:
                action = "up_stop";
                break;
            case 2:
                action = "down_stop";
                break;
            case 3:
                action = "backward_stop";
                break;
            case 4:
                action = "forward_stop";
                break;
            default:
                return;
        }
        sendAction(action);
    }

    /**
     * Leaves the room through the activity's back handling.
     */
    @OnClick(R.id.close)
    void close() {
        activity.onBackPressed();
    }

    @Override
    protected void initData() {
        // When a status bar is present, the viewer strip is pushed below it by the status bar
        // height. The cast assumes the strip's parent is a LinearLayout.
        if (StatusBarUtils.hasStatusBar(getActivity())) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            recyclerView.setLayoutParams(layoutParams);
        }
        // Devices for which DeviceUtil.isModel8870() is true get 60 dp of left padding on the top
        // bar, converted to pixels for the screen.
        if(DeviceUtil.isModel8870()){
            topLayout.setPadding(DensityUtils.dp2px(getContext(),60),0,0,0);
        }
        // uiHandler must exist before the socket opens, since onOpen and onMessage post to it.
        activity = (RoomActivity) getActivity();
        uiHandler = new ActivityHandler(activity);
        prefs = WaApplication.getInstance().getConfigPrefs();
        userName = WaApplication.getInstance().getNickname();
        userId = WaApplication.getInstance().getCurrentUserId();
        userAvatar = WaApplication.getInstance().getPortrait();
        vipLevel = WaApplication.getInstance().getVip();
        roomVip = room.getVip();
        initJoystick();
    }

    /**
     * User's VIP level, refreshed after top-ups. When roomVip is greater, the start button is
     * replaced by the only-VIP panel.
     */
    int vipLevel;
    int roomVip;

    private void showBaojiaLayout() {
        layoutBaojia.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the bonus group on an IO thread and applies it on the main thread. Errors go to the
     * base observer only while the activity's showToasts flag is set, and the subscription is
     * added to getDisposables().
     */
    private void loadProductBonus() {
        WaApplication.getInstance().getApiService()
                .getProductBonus(WaApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ProductBonusResp>() {

                    @Override
                    public void onNext(ProductBonusResp response) {
                        if (response.isOk()) {
                            if (!TextUtils.isEmpty(response.getGroup().getName())) {
                                String coin = response.getGroup().getName();
                                ivFirstCharge.setText(coin);
                                // Long names shrink: a 7-character name is set at 10 sp, a
                                // 6-character one at 12 sp. An empty name hides the badge instead.
                                if (coin.length() > 6) {
                                    ivFirstCharge.setTextSize(10);
                                } else {
                                    ivFirstCharge.setTextSize(12);
                                }

                                ivFirstCharge.setVisibility(View.VISIBLE);
                            } else {
                                ivFirstCharge.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity.showToasts) {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                });
    }

    /**
     * Turns joystick drags into the same move messages as the buttons, sending only when the
     * direction changes. lastDirection belongs to the listener and starts at -1.
     */
    private void initJoystick() {
        joystick.setJoystickListener(new JoystickListener() {

            private int lastDirection = -1;

            @Override
            public void onDown() {
                LogUtil.logError("onDown");
            }

            @Override
            public void onDrag(float degrees, float offset) {
                // Angles split into four sectors: (-45, 45] right, (45, 135] up, (-135, -45] down,
                // anything else left. For example 90 maps to up (1), -90 to down (2), and 170 or
                // -170 to left (3).
                if (degrees > -45 && degrees <= 45) {
                    // dragged east
                    LogUtil.logError("drag right");
                    // On a change the old direction is stopped before the new one starts. A drag
                    // from right to up sends forward_stop, then move_front.
                    if (lastDirection != 4) {
                        sendMoveStop(lastDirection);
                        sendMove(4);
                        lastDirection = 4;
                    }
                } else if (degrees > 45 && degrees <= 135) {
                    // dragged north
                    LogUtil.logError("drag up");
                    if (lastDirection != 1) {
                        sendMoveStop(lastDirection);
                        sendMove(1);
                        lastDirection = 1;
                    }
                } else if (degrees > -135 && degrees <= -45) {
                    // dragged south
                    LogUtil.logError("drag down");
                    if (lastDirection != 2) {
                        sendMoveStop(lastDirection);
                        sendMove(2);
                        lastDirection = 2;
                    }
                } else {
                    // dragged west
                    LogUtil.logError("drag left");
                    if (lastDirection != 3) {
                        sendMoveStop(lastDirection);
                        sendMove(3);
                        lastDirection = 3;
                    }
                }
                LogUtil.logError("degrees:" + degrees + "  offset:" + offset);
            }

            // Stops the active direction and resets to -1, so the next drag always counts as a
            // change and starts a move.
            @Override
            public void onUp() {
                LogUtil.logError("onUp");
                sendMoveStop(lastDirection);
                lastDirection = -1;
            }
        });
    }

    private void initViews() {
        // A one-span GridLayoutManager turned horizontal lays the viewers out in a single row,
        // with 4 px added after each item.
        GridLayoutManager layoutManager = new GridLayoutManager(WaApplication.getInstance(), 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = 4;
            }
        });
        viewerAdapter = new ViewerAdapter();
        recyclerView.setAdapter(viewerAdapter);

        // initPlayer reads rtmpUrl, so initViews must run first. Any exception while reading the
        // top stream is caught and leaves rtmpTopUrl null.
        rtmpUrl = room.getRtmp().getPullurl();
        try {
            rtmpTopUrl = room.getRtmpTop().getPullurl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a top stream the camera button is hidden and the next-room button shown.
        // onUserDrop swaps them back for the current user's round, and showGameResult swaps them
        // again afterwards.
        if (rtmpTopUrl == null) {
            switchCamera.setVisibility(View.INVISIBLE);
            switchRoom.setVisibility(View.VISIBLE);
        }

        // A room with 0 users hides the count; addViewer and removeViewer keep it in step
        // afterwards.
        if (room.getUsercount() == 0) {
            viewerNumLayout.setVisibility(View.GONE);
        } else {
            viewerNumLayout.setVisibility(View.VISIBLE);
            viewerNum.setText(String.valueOf(room.getUsercount()));
        }
        // The countdown label starts at 20; onUserDrop resets it and the claw timer's ticks then
        // count down from the server's value.
        countDown.setText(String.format(WaApplication.getInstance().getString(R.string.count_down), 20));
        startPrice.setText(String.valueOf(room.getPrice()));
        // Coin balance read from the application; onUserDrop and top-up results refresh it.
        coins = WaApplication.getInstance().getCoins();
        Log.e(TAG, "initView: " + coins);
        currentCoins.setText(String.format(WaApplication.getInstance().getString(R.string.coins_num), coins));
        refreshVipState();
    }

    /**
     * The feedback button is shown only to VIP users. When the room needs a higher VIP level than
     * the user has, the only-VIP panel replaces start and the charge text asks for VIP instead of
     * payment.
     */
    private void refreshVipState() {
        if (WaApplication.getInstance().getVip() > 0) {
            btnRoomFeedback.setVisibility(View.VISIBLE);
        } else {
            btnRoomFeedback.setVisibility(View.GONE);
        }

        if (roomVip > vipLevel) {
            start.setVisibility(View.GONE);
            onlyVip.setVisibility(View.VISIBLE);
            tvChargeText.setText(WaApplication.getInstance().getString(R.string.be_vip));
        } else {
            start.setVisibility(View.VISIBLE);
            onlyVip.setVisibility(View.GONE);
            tvChargeText.setText(WaApplication.getInstance().getString(R.string.pay));
        }
    }

    /**
     * Only a room whose maintained value is 0 is joined: its current users seed the viewer row,
     * the socket connects on a background task with reconnect false, and a user already playing is
     * shown as the player. Otherwise a repair dialog finishes the activity on confirm.
     */
    private void checkMaintenance() {
        if (room.getMaintained() == 0) {
            viewerAdapter.addViewers(room.getUsers());
            // connectWebSocket runs off the calling thread; its listener reaches the views only by
            // posting through uiHandler.
            TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
                @Override
                public Object doInBackground() {
                    connectWebSocket(false);
                    return null;
                }
            });
            if (room.getGrabuser() != null) {
                setPlayerUser(room.getGrabuser());
            }
        } else {
            DialogUtils.showMessageDialog(activity, WaApplication.getInstance().getString(R.string.machine_in_repairing), false, WaApplication.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Simulates a tap on the start button, which runs start() through its click binding.
     */
    @Override
    public void onSuccess() {
        start.performClick();
    }

    /**
     * Sends user_retain for this user and room. Incoming user_retain messages are handled
     * separately by onUserRetain.
     */
    @Override
    public void onRetain() {
        JSONObject object = JsonUtil.toJsonObject(
                new String[]{"action", "user_id", "room_id"},
                new Object[]{"user_retain", userId, room.get_id()}
        );
        if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
            LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
            webSocket.send(object.toString());
        }
    }

    /**
     * Sends user_unretain for this user and room. Incoming user_unretain messages are handled by
     * onUserUnretain.
     */
    @Override
    public void onUnretain() {
        JSONObject object = JsonUtil.toJsonObject(
                new String[]{"action", "user_id", "room_id"},
                new Object[]{"user_unretain", userId, room.get_id()}
        );
        if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
            LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
            webSocket.send(object.toString());
        }
    }

    /**
     * Forwards the room ID and status as a TitleIndex event for other EventBus subscribers. A
     * message missing either key throws JSONException, which handleMessage catches.
     */
    @Override
    public void onRoomUpdate(JSONObject jsonObject) throws JSONException {
        String targetRoomId = jsonObject.getString("room_id");
        int targetRoomStatus = jsonObject.getInt("room_status");
        EventBus.getDefault().post(new Models.TitleIndex(targetRoomId, targetRoomStatus));
    }

    /**
     * True while another user holds the machine after startRetainTimer. onUserOut then treats that
     * player's leaving as the end of the hold.
     */
    private boolean retaining = false;

    /**
     * Ends a hold. The retain timer is always cancelled, but the screen is reset only when the
     * user who left is someone else: holding timer stopped, tip hidden, player area cleared,
     * viewer layout restored and start enabled.
     */
    public void onUserLeft(String targetUserId) {
        if (retainTimer != null) {
            retainTimer.cancel();
            retainTimer = null;
        }
        if (!TextUtils.equals(userId, targetUserId)) {
            if (holdingTimer != null) {
                holdingTimer.cancel();
            }
            retaining = false;
            tvBajiTip.setVisibility(View.GONE);
            resetPlayerPortrait();
            enterGame(0);
            setStartEnabled(true);
        }
    }

    /**
     * Starts a hold by another user. The round timer is cancelled in every case so it cannot
     * enable start later. For another user, controls and start lock, the tip shows, and a timer of
     * waittime milliseconds calls onUserLeft for that user when it runs out. A hold by the current
     * user changes nothing else.
     */
    public void startRetainTimer(final String targetUserId, int waittime) {
        if (roundTimer != null) {
            roundTimer.cancel();
        }
        if (!TextUtils.equals(userId, targetUserId)) {
            retaining = true;
            setControlsEnabled(false);
            setStartEnabled(false);
            tvBajiTip.setVisibility(View.VISIBLE);
            enterGame(0);
            if (retainTimer != null) {
                retainTimer.cancel();
                retainTimer = null;
            }
            if (holdingTimer != null) {
                holdingTimer.cancel();
            }
            // Only onFinish matters; the 1000 ms tick does nothing. With a user_retaintime of
            // 15000, start stays locked for 15 s unless onUserLeft runs earlier.
            retainTimer = new CountDownTimer(waittime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    onUserLeft(targetUserId);
                }
            }.start();
        }
    }

    /**
     * Position 0 shows the viewer layout and lets the activity's pager scroll; position 1 shows
     * the player layout and locks the pager. Any other value changes nothing.
     */
    public void enterGame(int position) {
        Log.e(TAG, "enterGame: " + position);
        switch (position) {
            case 0:
                if (roomState == 1) {
                    if (roomVip > vipLevel) {

                    } else {

                    }
                }
                activity.viewPager.setCanScroll(true);
                playerLayout.setVisibility(View.GONE);
                viewerLayout.setVisibility(View.VISIBLE);
                // enterStep moves from 1 to 2 on the first switch to viewer mode and then stays at
                // 2.
                if (enterStep == 1) {
                    enterStep++;
                }
                // On API 21 and later the root layout's Z is lowered to -16 for viewing and raised
                // to 16 for playing. Older versions post a VisibleState event instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rootLayout.setTranslationZ(-16f);
                } else {
                    EventBus.getDefault().post(new Models.VisibleState(true));
                }
                break;
            case 1:
                activity.viewPager.setCanScroll(false);
                playerLayout.setVisibility(View.VISIBLE);
                viewerLayout.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rootLayout.setTranslationZ(16f);
                } else {
                    EventBus.getDefault().post(new Models.VisibleState(false));
                }
                break;
        }
    }

    /**
     * Adds one line to the danmaku view. Text about other users goes through NicknameUtils.mask;
     * text about the current user is shown unchanged.
     */
    private void sendDanmaku(String content, String userId) {
        if (!WaApplication.getInstance().isCurrentUser(userId)) {
            content = NicknameUtils.mask(content);
        }
        // With maxTried 5 and a pre-increment, the loop body runs at most four times and sleeps 20
        // ms before each check. The view therefore gets about 80 ms to become prepared, or the
        // line is dropped. The break after the try ends the loop once a line is added or an
        // exception is caught.
        int maxTried = 5;
        int tried = 0;
        // wait briefly for the danmaku view to be prepared
        while (++tried < maxTried) {
            try {
                Thread.sleep(20);
                if (!danmaku.isPrepared()) {
                    continue;
                }
                // Type 1 is the type initDanmaku limits to 5 lines. The item is timed at the
                // view's current time, and the text size is 14 dp converted to pixels.
                BaseDanmaku danmu = danmakuContext.mDanmakuFactory.createDanmaku(1);
                danmu.text = content;
                danmu.padding = 5;
                danmu.isLive = true;
                danmu.textSize = DensityUtils.dp2px(WaApplication.getInstance(), 14);
                danmu.textShadowColor = Color.BLACK;
                danmu.textColor = ContextCompat.getColor(WaApplication.getInstance(), R.color.colorAccent);
                danmu.setTime(danmaku.getCurrentTime());
                danmaku.addDanmaku(danmu);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * Created in initData; socket callbacks and the poll loop post to it to reach the views.
     */
    private Handler uiHandler;

    /**
     * Returns to the viewer layout and puts the current player back into the viewer row.
     */
    @Override
    public void onHide() {
        enterGame(0);
        resetPlayerPortrait();
    }

    /**
     * Cancels a pending round timer so it cannot reset the player area and start button later.
     */
    @Override
    public void onShow() {
        if (roundTimer != null) {
            roundTimer.cancel();
        }
    }

    /**
     * Builds the share image on a background task, then sends it as a timeline share from
     * onResult.
     */
    @Override
    public void onRefresh() {
        TaskScheduler.submit(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object doInBackground() {
                prepareShareImage();
                return null;
            }

            @Override
            public void onResult(Object result) {
                super.onResult(result);
                shareTimeline();
            }
        });
    }

    /**
     * Builds the share image on a background task, then sends it as a session share from onResult.
     */
    @Override
    public void onShareSession() {
        TaskScheduler.submit(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object doInBackground() {
                prepareShareImage();
                return null;
            }

            @Override
            public void onResult(Object result) {
                super.onResult(result);
                shareSession();
            }
        });
    }

    /**
     * Builds the share image on a background task, then shares it through the Weibo path from
     * onResult.
     */
    @Override
    public void onShareWeibo() {
        TaskScheduler.submit(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object doInBackground() {
                prepareShareImage();
                return null;
            }

            @Override
            public void onResult(Object result) {
                super.onResult(result);
                shareWeibo();
            }
        });
    }

    /**
     * Controls and start stay disabled until a server message enables them. initViews must come
     * first because it creates viewerAdapter, used by checkMaintenance, and sets rtmpUrl, used by
     * initPlayer.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (RoomActivity) getActivity();
        // A mobile-data tip appears when Wi-Fi is not connected and the application's enabled flag
        // is set.
        if (!NetworkUtil.isWifiConnected() && WaApplication.getInstance().enabled) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.mobile_network_tip));
        }
        setControlsEnabled(false);
        setStartEnabled(false);
        initViews();
        checkMaintenance();
        initPlayer();

        // The room's shadowtime is the Glide cache signature, so a new time reloads the background
        // even when the URL is unchanged.
        GlideHelper.with(this).load(room.getShadowimg()).signature(new ObjectKey(room.getShadowtime())).into(bgImg);
        dollImage = new ImageView(getActivity());
        // Posted to the view's message queue so it runs later. Rooms whose proxy is 1 show the
        // tvDaizhuaFlag tag, and the doll animation hides it when it ends.
        switchMusic.post(new Runnable() {

            @Override
            public void run() {
                if (room.getProxy() == 1) {
                    tvDaizhuaFlag.setVisibility(View.VISIBLE);
                }
                animateDollImage(getActivity(), dollImage, room.getDoll().getDisplayimg(), rootLayout);
            }
        });
        // Selected means sound on. A tap flips it, posts EnabledState(isSelected) and stores
        // isMute as isSelected. With sound on, a tap posts true and stores isMute true, and
        // onSoundChange then turns player audio off.
        switchMusic.setSelected(!MuteUtil.isMuted());
        switchMusic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isSelected = v.isSelected();
                switchMusic.setSelected(!isSelected);
                EventBus.getDefault().post(new Models.EnabledState(isSelected));
                WaApplication.getInstance().getConfigPrefs().editor().putBoolean("isMute", isSelected).apply();
            }
        });

        // Danmaku setup and sound loading run on a background task; soundPool and soundIds are
        // assigned there.
        TaskScheduler.submit(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object doInBackground() {
                initDanmaku();
                initSounds();
                return null;
            }
        });
        loadProductBonus();
    }

    /**
     * Shows a user as the player. They leave the viewer row, their circle-cropped avatar goes into
     * the player portrait, the waiting placeholder hides, and the portrait opens their profile.
     * The VIP mark is set the same way whether the avatar loads or fails, and returning false lets
     * Glide finish its normal handling.
     */
    public void setPlayerUser(final UserBean user) {
        playerUser = user;
        viewerAdapter.removeViewer(playerUser);
        GlideHelper.withContext(WaApplication.getInstance()).asBitmap().load(playerUser.getAvatar()).circleCrop().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (playerUser != null && playerUser.getVip() >= 1) {
                    vipMark.setVisibility(View.VISIBLE);
                } else {
                    vipMark.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (playerUser != null && playerUser.getVip() >= 1) {
                    vipMark.setVisibility(View.VISIBLE);
                } else {
                    vipMark.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(playerPortrait);
        playerWait.setVisibility(View.GONE);

        playerPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerUser == null) {
                    return;
                }
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("userId", playerUser.get_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Opens a socket to the room's websocket URL with a new OkHttpClient on every call. The
     * listener sends user_in on open and posts each text message to handleMessage. On close or
     * failure it sleeps 1 s on the callback thread and calls this method again with reconnect
     * true.
     */
    public void connectWebSocket(final boolean reconnect) {
        SslConfig sslConfig = null;
        // The KeyStore loaded with null is an empty store of the default type. If any step throws,
        // sslConfig stays null and a default client is built.
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            sslConfig = new SslConfig(trusted);
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | KeyManagementException e) {
            e.printStackTrace();
        }

        OkHttpClient client;
        if (sslConfig == null) {
            client = new OkHttpClient.Builder().build();
        } else {
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslConfig.getSslContext().getSocketFactory(), sslConfig.getTrustManager())
                    .build();
        }


        Request request = new Request.Builder()
                .url(room.getWebsocket())
                .build();
        WebSocketListener wsListener = new WebSocketListener() {

            // Puts the current user into the viewer row, so onUserDrop later finds them there when
            // they start a round.
            private void addSelfViewer() {
                UserBean user = new UserBean();
                user.set_id(userId);
                user.setAvatar(userAvatar);
                user.setNickname(userName);
                user.setVip(vipLevel);
                viewerAdapter.addViewer(user);
            }

            // Runs through uiHandler. A message may carry a token, which replaces the stored one,
            // and an action, which picks the JsonHandler callback. Unknown actions are ignored.
            // Any exception from parsing or a handler is caught and printed, so one bad message
            // does not affect later ones.
            private void handleMessage(String text) {
                JsonHandler listener = RoomLiveFullScreenFragment.this;
                try {
                    // Full message text is logged only when the channel name is alpha.
                    if ("alpha".equals(WaApplication.getInstance().getChannelName())) {
                        LogUtil.logErrorWithMessage(TAG, "WebSocket onMessage: " + text);
                    }
                    JSONObject jsonObject = new JSONObject(text);
                    if (jsonObject.has("message")) {
                        if ("connected".equals(jsonObject.getString("message"))) {
                            LogUtil.logErrorWithMessage(TAG, "WebSocket onMessage: connected");

                        }
                    }
                    if (jsonObject.has("token")) {
                        token = jsonObject.getString("token");
                    }
                    if (jsonObject.has("action")) {
                        switch (jsonObject.getString("action")) {

                            case "room_update":
                                listener.onRoomUpdate(jsonObject);
                                break;

                            case "user_in":
                                listener.onUserIn(jsonObject);
                                break;

                            case "user_out":
                                listener.onUserOut(jsonObject);
                                break;

                            case "user_drop":
                                listener.onUserDrop(jsonObject);
                                break;

                            // A room_ret with a result always reaches onRoomResult after the win
                            // or loss handler. A result other than ok or failed still starts the
                            // round timer.
                            case "room_ret":
                                if (jsonObject.has("result")) {
                                    if ("failed".equals(jsonObject.getString("result"))) {
                                        listener.onRoomResultFailed(jsonObject);
                                    } else if ("ok".equals(jsonObject.getString("result"))) {
                                        listener.onRoomResultOk(jsonObject);
                                    }
                                    listener.onRoomResult(jsonObject);
                                }
                                break;

                            case "user_retain":
                                listener.onUserRetain(jsonObject);
                                break;

                            case "user_unretain":
                                listener.onUserUnretain(jsonObject);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The field is set here rather than when newWebSocket returns, so sends are
                // skipped until the handshake completes.
                RoomLiveFullScreenFragment.this.webSocket = webSocket;
                final long ts = System.currentTimeMillis();
                // The sign is a hex digest of user ID, uid, timestamp, room ID and token
                // concatenated in that order. The same ts goes into the payload.
                String sign = JsonUtil.digestHex(userId + WaApplication.getInstance().getUid() + ts + room.get_id()
                        + WaApplication.getInstance().getToken());
                JSONObject object;
                // A reconnect adds action_from 0; otherwise the two user_in payloads are the same,
                // both with v set to 3.
                if (reconnect) {
                    object = JsonUtil.toJsonObject(
                            new String[]{"user_avatar", "action", "user_id", "user_name", "room_id", "user_vip", "ts", "sign", "v", "token", "action_from"},
                            new Object[]{userAvatar, "user_in", userId, userName, room.get_id(), vipLevel, ts, sign, 3, WaApplication.getInstance().getToken(), 0}
                    );
                } else {
                    object = JsonUtil.toJsonObject(
                            new String[]{"user_avatar", "action", "user_id", "user_name", "room_id", "user_vip", "ts", "sign", "v", "token"},
                            new Object[]{userAvatar, "user_in", userId, userName, room.get_id(), vipLevel, ts, sign, 3, WaApplication.getInstance().getToken()}
                    );
                }
                if (RoomLiveFullScreenFragment.this.webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
                    // the payload carries the auth token and signature, so only the action is logged
                    LogUtil.logErrorWithMessage("WebSocket Send:", "user_in");
                    RoomLiveFullScreenFragment.this.webSocket.send(object.toString());
                }
                // addSelfViewer changes the adapter, so it is posted rather than run on the socket
                // thread.
                uiHandler.post(this::addSelfViewer);
                super.onOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                // Any text message clears the retry count, but only while it is 30 or less.
                if (reconnectCount <= 30) reconnectCount = 0;
                uiHandler.post(() -> handleMessage(text));
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary frames clear the count unconditionally and are not otherwise handled.
                reconnectCount = 0;
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                LogUtil.logErrorWithMessage("RoomLiveFullScreen", "onClosing: " + reason);
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                LogUtil.logErrorWithMessage("RoomLiveFullScreen", "onClosed: " + reason);
                // Reconnects only when disconnectWebSocket has not run, the count is at most 30,
                // and the activity and fragment are alive. Counts 0 to 30 all pass, so at most 31
                // reconnects happen with no text message between them. The 1 s sleep blocks this
                // listener thread.
                if (!socketClosedLocally && reconnectCount <= 30 && activity != null && !activity.isDestroyed() && !isDetached()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectWebSocket(true);
                    reconnectCount++;
                }
                super.onClosed(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.logErrorWithMessage("RoomLiveFullScreen", "onFailure: " + t);
                // Same retry as onClosed, except that socketClosedLocally is not checked here.
                if (reconnectCount <= 30 && activity != null && !activity.isDestroyed() && !isDetached()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectWebSocket(true);
                    reconnectCount++;
                }
                super.onFailure(webSocket, t, response);
            }

        };
        // newWebSocket returns at once; the connection runs asynchronously and reports through
        // wsListener.
        client.newWebSocket(request, wsListener);
    }

    @Override
    public void onUserIn(JSONObject jsonObject) throws JSONException {
        UserBean user = new UserBean();
        user.set_id(jsonObject.getString("user_id"));
        // Only the avatar is optional. A missing user_id, user_name or user_vip throws, and
        // handleMessage catches it before any viewer is added.
        user.setAvatar(jsonObject.has("user_avatar") ? jsonObject.getString("user_avatar") : null);
        user.setNickname(jsonObject.getString("user_name"));
        user.setVip(jsonObject.getInt("user_vip"));

        if (jsonObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
            // Goal errors are swallowed, so a malformed goal still lets the start-button logic
            // below run.
            if (jsonObject.has("goal")) {
                try {
                    JSONObject goalObject = jsonObject.getJSONObject("goal");
                    goalMax = goalObject.getInt("max");
                    if (goalObject.has("progress")) {
                        goalProgress = goalObject.getInt("progress");
                    }
                    if (goalObject.has("rule")) {
                        String rule = goalObject.getString("rule");
                        if (!TextUtils.isEmpty(rule)) {
                            goalRule = rule;
                        }
                    }

                    // A goal max of 0 leaves the progress layout hidden.
                    if (goalMax != 0) {
                        showBaojiaLayout();
                    }

                    // Progress counts as the user's own only when the goal's user_id matches.
                    // Otherwise it shows 0 of max, such as 0/30币 for max 30.
                    if (goalObject.has("user_id") && goalObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
                        setBaojiaProgress(goalMax, goalProgress);
                    } else {
                        setBaojiaProgress(goalMax, 0);
                    }
                } catch (Exception e) {

                }
            }

            if (jsonObject.has("grabuser")) {
                enterGame(0);
                setStartEnabled(false);
            } else {
                if (jsonObject.has("holding")) {
                    JSONObject holding = jsonObject.getJSONObject("holding");
                    long waittime = holding.getLong("user_waittime");
                    long retaintime = holding.getLong("user_retaintime");

                    // waittime takes precedence over retaintime, and with both at 0 start is
                    // enabled at once. Each 100 ms tick disables start again, so anything that
                    // enabled it meanwhile is undone until the timer ends.
                    if (waittime > 0) {
                        holdingTimer = new CountDownTimer(waittime, 100) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                setStartEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                enterGame(0);
                                setStartEnabled(true);
                            }

                        }.start();
                    } else if (retaintime > 0) {
                        holdingTimer = new CountDownTimer(retaintime, 100) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                setStartEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                enterGame(0);
                                setStartEnabled(true);
                            }

                        }.start();
                    } else {
                        enterGame(0);
                        setStartEnabled(true);
                    }
                } else {
                    // Without a holding object, a top-level waittime of 5000 keeps start locked
                    // for 5 s. A missing or non-positive value enables it at once.
                    if (!jsonObject.has("waittime")) {
                        enterGame(0);
                        setStartEnabled(true);
                    } else {
                        waitTime = jsonObject.getInt("waittime");
                        if (waitTime <= 0) {
                            enterGame(0);
                            setStartEnabled(true);
                        } else {
                            holdingTimer = new CountDownTimer(waitTime, 100) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    setStartEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    enterGame(0);
                                    setStartEnabled(true);
                                }

                            }.start();
                        }
                    }
                }
            }
        } else {
            viewerAdapter.addViewer(user);
        }
        sendDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_in), user.getNickname()), user.get_id());
    }

    /**
     * Enables or disables the four arrows and the claw together and swaps each to its normal or
     * disabled image. Only these five views change; the joystick and the Y, A, X and B buttons are
     * left as they are.
     */
    private void setControlsEnabled(boolean enable) {
        joyDown.setEnabled(enable);
        joyLeft.setEnabled(enable);
        joyRight.setEnabled(enable);
        joyUp.setEnabled(enable);
        claw.setEnabled(enable);

        if (enable) {
            joyDown.setImageResource(R.drawable.btn_down_fullscreen);
            joyLeft.setImageResource(R.drawable.btn_left_fullscreen);
            joyRight.setImageResource(R.drawable.btn_right_fullscreen);
            joyUp.setImageResource(R.drawable.btn_up_fullscreen);
            claw.setImageResource(R.drawable.btn_catch_dw_fullscreen);
        } else {
            joyDown.setImageResource(R.drawable.btn_downdisabled_fullscreen);
            joyLeft.setImageResource(R.drawable.btn_leftdisabled_fullscreen);
            joyRight.setImageResource(R.drawable.btn_rightdisabled_fullscreen);
            joyUp.setImageResource(R.drawable.btn_updisabled_fullscreen);
            claw.setImageResource(R.drawable.btn_catchdisabled_fullscreen);
        }
    }

    /**
     * Stores the goal numbers and shows progress/max followed by 币. For example, max 30 and
     * progress 12 shows 12/30币.
     */
    private void setBaojiaProgress(int max, int progress) {
        goalMax = max;
        goalProgress = progress;
        tvBaojia.setText(progress + "/" + max + "币");
    }

    /**
     * Enabled and selected always change together. When the room needs a higher VIP level than the
     * user has, start is hidden and the only-VIP panel shown but disabled, whatever enable is.
     */
    private void setStartEnabled(boolean enable) {
        Log.e(TAG, "setStartEnable: " + enable);
        if (enable) {
            start.setEnabled(true);
            start.setSelected(true);
        } else {
            start.setEnabled(false);
            start.setSelected(false);
        }

        if (roomVip > vipLevel) {
            start.setVisibility(View.GONE);
            onlyVip.setVisibility(View.VISIBLE);
            onlyVip.setEnabled(false);
        }

        Log.e(TAG, "roomVip: " + roomVip);
    }

    @Override
    public void onUserOut(JSONObject jsonObject) throws JSONException {

        sendDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_out), jsonObject.getString("user_name")), jsonObject.getString("user_id"));
        // The loop checks every position; removeViewer removes the first entry with the same ID.
        for (int i = 0; i < viewerAdapter.viewers.size(); i++) {
            if (viewerAdapter.viewers.get(i).get_id().equals(jsonObject.getString("user_id"))) {
                viewerAdapter.removeViewer(viewerAdapter.viewers.get(i));
            }
        }
        if (playerUser != null && jsonObject.getString("user_id").equals(playerUser.get_id())) {
            playerPortrait.setOnClickListener(null);
            playerWait.setVisibility(View.VISIBLE);
            vipMark.setVisibility(View.INVISIBLE);
            if (retaining) {
                onUserLeft(playerUser.get_id());
            }
            playerUser = null;
        }
    }

    /**
     * Per-round countdown created in onUserDrop for the current user; claw() ends it early.
     */
    private CountDownTimer clawTimer;

    /**
     * Hold countdown from startRetainTimer; onUserLeft and onDestroy cancel it and set it to null.
     */
    private CountDownTimer retainTimer;

    @Override
    public void onUserDrop(JSONObject jsonObject) throws JSONException {

        if (jsonObject.has("maintained") && jsonObject.getInt("maintained") != 0) {
            DialogUtils.showMessageDialog(activity, WaApplication.getInstance().getString(R.string.machine_in_repairing), false, WaApplication.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        } else {
            if (!jsonObject.has("user_id")) {
                ToastUtils.showToast(jsonObject.getString("message"));
                return;
            }
            if (jsonObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
                if (rtmpTopUrl == null) {
                    switchCamera.setVisibility(View.VISIBLE);
                    switchRoom.setVisibility(View.GONE);
                }
                AnalyticsUtils.reportCreateRole();
                activity.startRecording(jsonObject.getString("grab_id"));
                long coins = jsonObject.getLong("user_coins");
                WaApplication.getInstance().setCoins(coins);
                currentCoins.setText(String.format(WaApplication.getInstance().getString(R.string.coins_num), coins));

                if (!MuteUtil.isMuted()) {
                    soundPool.play(soundIds.get(1), 1f, 1f, 0, 0, 1f);
                }
                setControlsEnabled(true);
                enterGame(1);

                countDown.setTextSize(27);
                countDown.setText(String.format(WaApplication.getInstance().getString(R.string.count_down), 20));
                countDown.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.white));
                clawText.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.catch_text));
                // countdown is in seconds and one second is added: countdown 20 gives a 21000 ms
                // timer ticking every 1000 ms.
                int totalTime = (jsonObject.getInt("countdown") + 1) * 1000;
                clawTimer = new CountDownTimer(totalTime, 1000) {
                    boolean warned = false;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // leftSeconds is whole seconds by integer division. At 10 or fewer, the
                        // label and claw text turn red.
                        long leftSeconds = millisUntilFinished / 1000;
                        if (leftSeconds <= 10) {
                            warned = true;
                            countDown.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.animate_red));
                            clawText.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.animate_red));
                        } else {
                            countDown.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.white));
                            clawText.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.catch_text));
                        }
                        // The warning sound plays only on a tick where leftSeconds equals exactly
                        // 10.
                        if (leftSeconds == 10 && !MuteUtil.isMuted()) {
                            soundPool.play(soundIds.get(2), 1f, 1f, 2, 0, 1f);
                        }
                        countDown.setText(String.format(WaApplication.getInstance().getString(R.string.count_down), leftSeconds));
                    }

                    // Runs when time runs out or when claw() calls it early. The claw-down sound
                    // plays, the label shows claw_down in a smaller size, and the controls lock
                    // until the next round.
                    @Override
                    public void onFinish() {
                        if (!MuteUtil.isMuted()) {
                            soundPool.play(soundIds.get(3), 1f, 1f, 5, 0, 1f);
                        }
                        countDown.setTextSize(18);
                        countDown.setText(R.string.claw_down);
                        countDown.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.colorAccent));
                        setControlsEnabled(false);
                    }
                }.start();
            } else {
                setControlsEnabled(false);
                setStartEnabled(false);
                enterGame(0);
            }
            sendDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_drop), jsonObject.getString("user_name")), jsonObject.getString("user_id"));
            if (roundTimer != null) {
                roundTimer.cancel();
            }
            if (holdingTimer != null) {
                holdingTimer.cancel();
            }
            // The current user is in this list because onOpen added them, so the same lookup sets
            // the player in both branches. A user not in the list leaves the player area
            // unchanged.
            for (int i = 0; i < viewerAdapter.viewers.size(); i++) {
                if (viewerAdapter.viewers.get(i).get_id().equals(jsonObject.getString("user_id"))) {
                    setPlayerUser(viewerAdapter.viewers.get(i));
                }
            }
        }
    }

    /**
     * Started in onPause. If the fragment stays paused for 40 s, the stream stops and
     * playerReleased marks it for restart in onResume.
     */
    CountDownTimer pauseTimer = new CountDownTimer(40 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e(TAG, "onTick: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish: Release Video");
            playerReleased = true;
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        }
    };


    /**
     * The post-result wait created by onRoomResult. It is cancelled by onShow, startRetainTimer,
     * onUserDrop and onDestroy.
     */
    public CountDownTimer roundTimer;
    /**
     * Set true by claw() and false by showGameResult.
     */
    private boolean clawPressed = false;
    /**
     * Keeps the last five buffer delays, each buffer position minus play position, in a ring. When
     * their sum passes 2500 (an average above 500) and more than 2 minutes have passed since the
     * last reset, the player is stopped and started again. For example, delays 600, 700, 400, 900
     * and 500 sum to 3100, which triggers a reset if 120000 ms have elapsed.
     */
    TaskScheduler.ScheduledTask bufferMonitor = new TaskScheduler.ScheduledTask() {

        private long[] delays = new long[5];
        private int index = 0;
        private long lastReset = System.currentTimeMillis();

        @Override
        public Object doInBackground() {
            // index % 5 overwrites the oldest slot. Until five samples exist, unused slots stay 0
            // and pull the sum down.
            delays[index % delays.length] = player.getBufferPosition() - player.getCurrentPosition();
            LogUtil.logError("lastDelay" + Arrays.toString(delays));
            index++;
            long total = 0;
            for (long d : delays) {
                total += d;
            }
            if (total > delays.length * 500 && System.currentTimeMillis() - lastReset > 2 * 60 * 1000) {
                LogUtil.logError("PLAYER RESET");
                lastReset = System.currentTimeMillis();
                player.stop();
                player.start();
            }
            return null;
        }
    };
    /**
     * Set once pauseTimer has stopped the stream and not cleared afterwards, so each later resume
     * restarts the stream if it is not playing.
     */
    private boolean playerReleased = false;

    /**
     * Restores audio unless muted and cancels the pending release. If the release already
     * happened, the stream reopens from the room's main pull URL.
     */
    @Override
    public void onResume() {
        super.onResume();
        player.setAudioEnable(!MuteUtil.isMuted());
        if (pauseTimer != null) {
            pauseTimer.cancel();
        }
        if (playerReleased && !player.isPlaying()) {
            player.setInputUrl(room.getRtmp().getPullurl());
            player.start();
        }
    }

    /**
     * Silences the stream at once and starts the 40 s countdown to stopping it.
     */
    @Override
    public void onPause() {
        super.onPause();
        player.setAudioEnable(false);
        pauseTimer.start();

    }

    /**
     * The activity reference is read again on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
        activity = (RoomActivity) getActivity();
    }

    @OnClick(R.id.layout_detail)
    void showDetail() {
        activity.openRoomDesc();
    }

    /**
     * Requests a round. With fewer coins than the room price, for example 15 against 20, a dialog
     * offers top-up with request code 999 and then restores viewer mode with start enabled.
     * Otherwise a user_drop message with the doll's name and ID is sent, and the server's
     * user_drop reply drives onUserDrop.
     */
    @OnClick(R.id.start)
    void start() {
        if (WaApplication.getInstance().getCoins() < room.getPrice()) {
            DialogUtils.showMessageDialog(activity, WaApplication.getInstance().getString(R.string.balance_not_enough), true, getString(R.string.pay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        HashMap<String, String> args = new HashMap<>(5);
                        args.put("room_name", room.getName());
                        args.put("doll_name", room.getDoll().getName());
                        args.put("vip", String.valueOf(room.getVip()));
                        MobclickAgent.onEvent(activity, "to_recharge_from_room", args);
                        startActivityForResult(new Intent(activity, TopUpActivity.class), 999);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    enterGame(0);
                    setStartEnabled(true);
                }
            });

        } else {
            JSONObject object = JsonUtil.toJsonObject(
                    new String[]{"user_avatar", "action", "doll_name", "user_id", "user_name", "room_id", "user_vip", "doll_id"},
                    new Object[]{userAvatar, "user_drop", room.getDoll().getName(), userId, userName, room.get_id(), vipLevel, room.getDoll().get_id()}
            );
            if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
                LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
                webSocket.send(object.toString());
            }
        }

    }

    /**
     * Asks the API for a next room, passing the current room and doll IDs. On success the socket
     * closes first, sending user_out. A new RoomActivity then opens with the returned room and
     * from 1: directly from here when no MainCNActivity is found, or from the main activity after
     * this one finishes. A not-ok response or an error shows the no-more-rooms toast.
     */
    @OnClick(R.id.switch_room)
    void switchRoom() {
        WaApplication.getInstance().getApiService().getNextRoom(WaApplication.getInstance().getToken(), room.get_id(), room.getDoll().get_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NextRoomResp>() {

                    @Override
                    public void onNext(NextRoomResp response) {
                        if (response.isOk()) {
                            disconnectWebSocket();
                            Intent intent = new Intent(getActivity(), RoomActivity.class);
                            intent.putExtra("roomBean", response.getRoom());
                            intent.putExtra("from", 1);

                            if (WaApplication.getInstance().findActivity(MainCNActivity.class) == null) {
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            } else {
                                getActivity().finish();
                                Activity mainActivity = WaApplication.getInstance().findActivity(MainCNActivity.class);
                                Intent roomIntent = new Intent(mainActivity, RoomActivity.class);
                                roomIntent.putExtra("roomBean", response.getRoom());
                                roomIntent.putExtra("from", 1);
                                mainActivity.startActivity(roomIntent);
                            }
                        } else {
                            ToastUtils.showToast(getString(R.string.nomore_room));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(getString(R.string.nomore_room));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                });
    }

    @OnClick(R.id.layout_pay)
    void toPay() {
        toRecharge();
    }

    /**
     * Opens the feedback dialog with the room ID under ROOM_ID.
     */
    @OnClick(R.id.btn_room_feedback)
    void machineFeedBack() {
        Bundle args = new Bundle();
        args.putString("ROOM_ID", room.get_id());
        RoomFeedbackDialogFragment fragment = new RoomFeedbackDialogFragment();
        fragment.setArguments(args);
        fragment.show(getFragmentManager(), "RoomFeedbackDialogFragment");
    }

    /**
     * Filled from the goal object in onUserIn and onRoomResult. goalMax 0 means no goal;
     * showGameResult passes goalMax != 0 to the failure dialog.
     */
    private int goalMax = 0, goalProgress = 0;
    /**
     * Image URL for the goal rule panel. While it is empty, the panel never opens or closes.
     */
    private String goalRule = "";

    @OnClick(R.id.layout_baojia)
    void showBaojiaDesc() {
        if (!TextUtils.isEmpty(goalRule)) {
            layoutBaojiaDesc.animate().alpha(1f).setDuration(300).setListener(null).start();
            GlideHelper.with(this).load(goalRule).into(ivBaojiaDesc);
            layoutBaojiaDesc.setVisibility(View.VISIBLE);
            layoutBaojiaDescMask.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.layout_baojia_desc_mask)
    void hideBaojiaDesc() {
        if (!TextUtils.isEmpty(goalRule)) {
            layoutBaojiaDesc.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layoutBaojiaDesc.setVisibility(View.GONE);
                    ivBaojiaDesc.setImageResource(0);
                }
            }).setDuration(300).start();
            layoutBaojiaDescMask.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a 210 dp doll image to rootLayout, centred horizontally, and plays a 1.5 s wobble on
     * it. initPlayer later flies this same view to the detail area once the stream reports event
     * code 1001.
     */
    public void animateDollImage(final Activity activity, ImageView imageView, String dollImage, ViewGroup rootLayout) {
        if (TextUtils.isEmpty(dollImage) || activity == null || activity.isDestroyed()) {
            return;
        }
        // ConstraintSet can address the added view only through an ID, so one is generated.
        imageView.setId(View.generateViewId());
        GlideHelper.with(activity).load(dollImage).into(imageView);
        if (rootLayout instanceof ConstraintLayout) {
            // onViewCreated passes rootLayout, which is a ConstraintLayout, so that call takes
            // this branch.
            rootLayout.addView(imageView, new ConstraintLayout.LayoutParams(DensityUtils.dp2px(activity, 210), DensityUtils.dp2px(activity, 210)));

            ConstraintSet set = new ConstraintSet();
            ConstraintLayout constraintLayout = (ConstraintLayout) rootLayout;
            set.clone(constraintLayout);
            // 0 is ConstraintSet.PARENT_ID. The image sits 140 dp below the parent top, with a
            // left margin that centres it. On a 1080 px screen at 3x density, 210 dp is 630 px and
            // the margin is (1080 - 630) / 2 = 225 px.
            set.connect(imageView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, DensityUtils.dp2px(activity, 140));
            set.connect(imageView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, (WaApplication.getInstance().getScreenSize().width - DensityUtils.dp2px(activity, 210)) / 2);
            set.applyTo(constraintLayout);
        } else {
            // Any other parent gets RelativeLayout params with the same horizontal centring and a
            // fixed 420 px top margin.
            ViewGroup.MarginLayoutParams loc = new RelativeLayout.LayoutParams(DensityUtils.dp2px(activity, 210), DensityUtils.dp2px(activity, 210));

            loc.leftMargin = (WaApplication.getInstance().getScreenSize().width - DensityUtils.dp2px(activity, 210)) / 2;
            loc.topMargin = 420;
            loc.setMarginStart((WaApplication.getInstance().getScreenSize().width - DensityUtils.dp2px(activity, 210)) / 2);
            loc.setMarginEnd(420);
            rootLayout.addView(imageView, loc);
        }

        ValueAnimator mInRotateAnim = new ValueAnimator();
        mInRotateAnim.setDuration(1500);
        // Only one value is given and the evaluator ignores start and end, so the rotation depends
        // only on the fraction.
        mInRotateAnim.setObjectValues(0f);
        mInRotateAnim.setInterpolator(new AccelerateInterpolator());
        mInRotateAnim.setEvaluator(new TypeEvaluator<Float>() {

            @Override
            public Float evaluate(float fraction, Float startValue, Float endValue) {
                // The fraction is scaled to 0..1000 and folded into a triangle wave with period 4
                // × 71: rising 0 to 71, falling back, then the same below zero. The result times
                // 150/1000 gives degrees, so the peak of 71 is 10.65 degrees. For example,
                // fraction 0.1 gives 100, phase 100/71 = 1, value 71 − 29 = 42, and 6.3 degrees.
                int val = (int) (1000 * fraction);
                int deltaX = 71;
                if (val / deltaX % 4 == 0) {
                    val = val % deltaX;
                } else if (val / deltaX % 4 == 1) {
                    val = deltaX - val % deltaX;
                } else if (val / deltaX % 4 == 2) {
                    val = -(val % deltaX);
                } else if (val / deltaX % 4 == 3) {
                    val = val % deltaX - deltaX;
                }
                return val / (float) 1000 * 150;
            }
        });
        mInRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                imageView.setRotation(value);
            }
        });
        mInRotateAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The normal end only hides the tvDaizhuaFlag tag; only a cancel removes the image
            // from the layout.
            @Override
            public void onAnimationEnd(Animator animation) {
                tvDaizhuaFlag.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                imageView.setImageDrawable(null);
                rootLayout.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mInRotateAnim.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_live_fullscreen;
    }

    @Override
    protected String getPageName() {
        return "RoomLiveFullScreen";
    }

    private int enterStep = 1;

    /**
     * The room travels as a Serializable under bean, and onCreateView reads it back.
     */
    public static RoomLiveFullScreenFragment newInstance(RoomBean room) {
        RoomLiveFullScreenFragment frag = new RoomLiveFullScreenFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", room);
        frag.setArguments(args);
        return frag;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // room is read again on every view creation, before super.onCreateView runs.
        room = (RoomBean) (getArguments().getSerializable("bean"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        disconnectWebSocket();
        // The flag is cleared before the lock is taken. A poll pass waiting on the lock then sees
        // false and skips the player, and a pass already inside finishes before release runs.
        pollingActive.set(false);
        synchronized (pollingActive) {
            player.release();
        }
        if (danmaku != null) {
            danmaku.release();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        if (bufferMonitor != null) {
            bufferMonitor.cancel();
            bufferMonitor = null;
        }
        if (roundTimer != null) {
            roundTimer.cancel();
        }
        if (holdingTimer != null) {
            holdingTimer.cancel();
        }
        if (clawTimer != null) {
            clawTimer.cancel();
        }
        if (pauseTimer != null) {
            pauseTimer.cancel();
        }
        if (retainTimer != null) {
            retainTimer.cancel();
            retainTimer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private long coins;

    /**
     * Five-stream SoundPool on the music stream, built with the builder on API 21 and later. Keys
     * 1 to 5 hold readygo, warning, xiazhua, failed and succeed. onUserDrop plays 1, the claw
     * timer plays 2 and 3, and the result handlers play 4 and 5.
     */
    private void initSounds() {
        soundPool = Build.VERSION.SDK_INT >= 21 ? new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build() : new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
        soundIds = new SparseIntArray();
        try {
            soundIds.put(1, soundPool.load(WaApplication.getInstance(), R.raw.readygo, 1));
            soundIds.put(2, soundPool.load(WaApplication.getInstance(), R.raw.warning, 1));
            soundIds.put(3, soundPool.load(WaApplication.getInstance(), R.raw.xiazhua, 1));
            soundIds.put(4, soundPool.load(WaApplication.getInstance(), R.raw.failed, 1));
            soundIds.put(5, soundPool.load(WaApplication.getInstance(), R.raw.succeed, 1));
        } catch (NullPointerException e) {
            LogUtil.logErrorWithMessage(TAG, "fail loading sound assets");
        }
    }

    @Override
    public void onRoomResult(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("goal")) {
            JSONObject goalObject = jsonObject.getJSONObject("goal");
            if (goalObject.has("user_id") && TextUtils.equals(goalObject.getString("user_id"), WaApplication.getInstance().getCurrentUserId())) {
                setBaojiaProgress(goalObject.getInt("max"), goalObject.getInt("progress"));
            }
        }
        final int waitTime = jsonObject.has("waittime") ? jsonObject.getInt("waittime") : 10 * 1000;
        roundTimer = new CountDownTimer(waitTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtil.logErrorWithMessage(TAG, "countDownTimer: finish");
                resetPlayerPortrait();
                enterGame(0);
                setStartEnabled(true);
            }
        }.start();
    }

    /**
     * Clears the player area and returns the player to the viewer row; addViewer ignores them if
     * they are already listed. playerUser itself is kept.
     */
    public void resetPlayerPortrait() {
        playerPortrait.setOnClickListener(null);
        playerWait.setVisibility(View.VISIBLE);
        vipMark.setVisibility(View.INVISIBLE);
        if (playerUser != null) {
            viewerAdapter.addViewer(playerUser);
        }
    }

    @Override
    public void onRoomResultOk(JSONObject jsonObject) throws JSONException {
        if (jsonObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
            if (!MuteUtil.isMuted()) {
                soundPool.play(soundIds.get(5), 1f, 1f, 5, 0, 1f);
            }
            showGameResult(true, jsonObject);
        }
        sendDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_succeed), jsonObject.getString("user_name")), jsonObject.getString("user_id"));
    }

    @Override
    public void onRoomResultFailed(JSONObject jsonObject) throws JSONException {
        if (jsonObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
            if (!MuteUtil.isMuted()) {
                soundPool.play(soundIds.get(4), 1f, 1f, 4, 0, 1f);
            }
            showGameResult(false, jsonObject);
        }
        sendDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_failed), jsonObject.getString("user_name")), jsonObject.getString("user_id"));
    }

    /**
     * Marks the close as local so onClosed does not reconnect. It sends user_out with action_from
     * 1 while the activity is alive, closes with the normal closure code 1000 and drops the field.
     * Exceptions go to the crash reporter instead of being thrown.
     */
    public void disconnectWebSocket() {
        if (webSocket != null) {
            socketClosedLocally = true;
            try {
                JSONObject object = JsonUtil.toJsonObject(
                        new String[]{"user_avatar", "action", "user_id", "user_name", "room_id", "action_from"},
                        new Object[]{userAvatar, "user_out", userId, userName, room.get_id(), 1}
                );
                if (activity != null && !activity.isDestroyed() && !isDetached()) {
                    LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
                    webSocket.send(object.toString());
                }
                webSocket.close(1000, "destroy");
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
            webSocket = null;
        }
    }

    /**
     * Draws a 960 × 1704 share card: background art, the user's round avatar with a ring,
     * nickname, doll cover, QR code, invitation lines with the invite code, and a text overlay. It
     * also saves a copy as test.jpg in the app's external files directory. A null activity returns
     * null before drawing.
     */
    public Bitmap createShareBitmap() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        final Bitmap bmpGoods = DensityUtils.loadBitmap(room.getDoll().getCoverimg());
        // If the QR image stored under QRimg cannot be loaded, the bundled download_code drawable
        // is used. Likewise, the player portrait's round bitmap replaces an avatar that fails to
        // load.
        final Bitmap bmpDownloadQR = DensityUtils.loadBitmap(prefs.getString("QRimg", ""));
        final Bitmap downloadQR;
        if (bmpDownloadQR == null) {
            downloadQR = BitmapFactory.decodeResource(getResources(), R.drawable.download_code);
        } else {
            downloadQR = bmpDownloadQR;
        }
        Bitmap bmpPortrait = DensityUtils.loadBitmap(WaApplication.getInstance().getPortrait());
        if (bmpPortrait == null) {
            bmpPortrait = playerPortrait.getRoundBitmap();
        }
        final Bitmap portrait = bmpPortrait;
        // RGB_565 stores no alpha channel, so the card is fully opaque.
        final Bitmap bgBitmap = Bitmap.createBitmap(960,
                1704, Bitmap.Config.RGB_565);
        final Paint defaultPaint = new Paint();
        final Canvas canvas = new Canvas(bgBitmap);
        defaultPaint.setAntiAlias(true);
        defaultPaint.setColor(Color.WHITE);
        Bitmap bitmap = BitmapFactory.decodeResource(
                WaApplication.getInstance().getResources(), R.drawable.award_share_bg);
        canvas.drawBitmap(bitmap, 0, 0, defaultPaint);
        bitmap.recycle();

        Bitmap bitmapCircle = CircleImageView.toRoundBitmap(portrait, 150);
        bitmapCircle = Bitmap.createScaledBitmap(bitmapCircle, 150, 150, false);
        defaultPaint.setColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.colorPrimary));
        // The 150 px avatar drawn at (291, 612) is centred at (291 + 75, 612 + 75) = (366, 687),
        // where the 6 px ring of radius 74 is drawn.
        canvas.drawBitmap(bitmapCircle, 291, 612, defaultPaint);
        bitmapCircle.recycle();
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.colorPrimary));
        defaultPaint.setStrokeWidth(6);
        canvas.drawCircle(366, 687, 74f, defaultPaint);
        defaultPaint.setStyle(Paint.Style.FILL);

        defaultPaint.setColor(Color.parseColor("#e4914b"));
        defaultPaint.setFakeBoldText(true);
        defaultPaint.setTextSize(42);
        // The nickname starts at x 450, right of the ring's outer edge at 366 + 74 + 3 = 443.
        canvas.drawText(WaApplication.getInstance().getNickname(), 450, 711, defaultPaint);

        if (bmpGoods != null) {
            Bitmap ball = Bitmap.createScaledBitmap(bmpGoods, 387, 387, false);
            canvas.drawBitmap(ball, 286, 900, defaultPaint);
            ball.recycle();
        }

        bitmap = Bitmap.createScaledBitmap(downloadQR, 162, 162, false);
        // The 162 px QR code at x 135 ends at 297, and the text column starts 36 px later at 333.
        canvas.drawBitmap(bitmap, 135, 1401, defaultPaint);
        bitmap.recycle();

        defaultPaint.setColor(Color.parseColor("#f832a2"));
        defaultPaint.setFakeBoldText(false);
        defaultPaint.setTextSize(36);
        canvas.drawText(getString(R.string.invite_you_to_get_coins), 333, 1449, defaultPaint);
        canvas.drawText(WaApplication.getInstance().getString(R.string.long_press_to_scan_qrcode), 333, 1494, defaultPaint);
        defaultPaint.setColor(Color.parseColor("#4d4d4d"));
        defaultPaint.setFakeBoldText(false);
        defaultPaint.setTextSize(36);
        canvas.drawText(String.format(WaApplication.getInstance().getString(R.string.share_invite), WaApplication.getInstance().getInviteCode()), 333, 1551, defaultPaint);

        defaultPaint.setXfermode(null);
        Bitmap awardShareText = BitmapFactory.decodeResource(
                WaApplication.getInstance().getResources(), R.drawable.award_share_text);
        canvas.drawBitmap(awardShareText, 219, 780, defaultPaint);
        awardShareText.recycle();
        // The JPEG is saved at quality 100. The card is returned unrecycled because
        // prepareShareImage still uses it.
        DensityUtils.saveBitmap(bgBitmap,
                new File(this.activity.getExternalFilesDir(null), "test.jpg"), Bitmap.CompressFormat.JPEG, 100, false);
        return bgBitmap;
    }

    /**
     * Sends the prepared request to the timeline scene, notifies on failure and recycles the share
     * bitmap. It does nothing when prepareShareImage has not built a request.
     */
    public void shareTimeline() {
        if (shareRequest != null) {
            shareRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
            if (!WaApplication.getInstance().getWxApi().sendReq(shareRequest)) {
                ShareUtils.notifyShareFailed(WaApplication.getInstance());
            }
            shareBitmap.recycle();
        }
    }

    /**
     * Same as shareTimeline but for the session scene.
     */
    public void shareSession() {
        if (shareRequest != null) {
            shareRequest.scene = SendMessageToWX.Req.WXSceneSession;
            if (!WaApplication.getInstance().getWxApi().sendReq(shareRequest)) {
                ShareUtils.notifyShareFailed(WaApplication.getInstance());
            }
            shareBitmap.recycle();
        }
    }

    /**
     * Needs only shareBitmap: it is encoded to bytes for the image object, sent with a fixed text
     * through the activity's share handler, then recycled. A null bitmap shows the invite-failed
     * toast instead.
     */
    public void shareWeibo() {
        if (shareBitmap == null) {
            ToastUtils.showToast(getString(R.string.invite_failed));
            return;
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = getString(R.string.grab_success_weibo);
        weiboMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        imageObject.imageData = DensityUtils.toByteArray(shareBitmap);
        weiboMessage.imageObject = imageObject;
        activity.shareHandler.shareMessage(weiboMessage, false);
        shareBitmap.recycle();
    }

    /**
     * Replaces any earlier share bitmap, then wraps the new one in a request with a 90 × 160
     * thumbnail and the current time as the transaction ID. 90 × 160 keeps the card's shape:
     * 960/1704 and 90/160 are both about 0.56.
     */
    private void prepareShareImage() {
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        shareBitmap = createShareBitmap();
        WXImageObject weixinObject = new WXImageObject(shareBitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = weixinObject;
        mediaMessage.thumbData = DensityUtils.toByteArray(Bitmap.createScaledBitmap(shareBitmap, 90, 160, true));
        shareRequest = new SendMessageToWX.Req();
        shareRequest.transaction = String.valueOf(System.currentTimeMillis());
        shareRequest.message = mediaMessage;
    }

    @Override
    public void onUserRetain(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.has("user_id")) {
            ToastUtils.showToast(jsonObject.getString("message"));
            return;
        }
        if (jsonObject.has("user_retaintime")) {
            startRetainTimer(jsonObject.getString("user_id"), jsonObject.getInt("user_retaintime"));
        }
    }

    @Override
    public void onUserUnretain(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.has("user_id")) {
            ToastUtils.showToast(jsonObject.getString("message"));
            return;
        }
        onUserLeft(jsonObject.getString("user_id"));
    }

    /**
     * Called on the poll thread; the view update is posted through uiHandler.
     */
    private void postNetworkLevel(final int level) {
        uiHandler.post(() -> updateNetworkSignal(level));
    }

    /**
     * Levels 0, 1 and 2 from pollBufferDelay select the fine, common or poor text, colour and
     * icon. Any other value leaves the display unchanged.
     */
    private void updateNetworkSignal(int level) {
        switch (level) {
            case 0:
                networkDesc.setText(R.string.network_fine);
                networkDesc.setTextColor(Color.parseColor("#40e642"));
                signal.setImageResource(R.drawable.icon_wifi_fullscreen_01);
                break;

            case 1:
                networkDesc.setText(R.string.network_common);
                networkDesc.setTextColor(Color.parseColor("#ffcc33"));
                signal.setImageResource(R.drawable.icon_wifi_fullscreen_02);
                break;

            case 2:
                networkDesc.setText(R.string.network_poor);
                networkDesc.setTextColor(Color.parseColor("#ffcc33"));
                signal.setImageResource(R.drawable.icon_wifi_fullscreen_03);
                break;
        }
    }

    /**
     * Sends move_stop, the stop used by the four arrow buttons; the joystick uses sendMoveStop
     * instead.
     */
    private void sendJoystickStop() {
        JSONObject object = JsonUtil.toJsonObject(
                new String[]{"token", "action", "user_id", "user_name", "room_id"},
                new String[]{token, "move_stop", userId, userName, room.get_id()}
        );
        if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
            LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
            webSocket.send(object.toString());
        }
    }

    /**
     * Runs on a background task. The view starts drawing only after its callback reports prepared.
     * Type 1, the type sendDanmaku creates, is limited to 5 lines. preventOverlapping gets false
     * for types 1 and 5, duplicate merging is off, and the scroll speed factor is 1.2.
     */
    @SuppressLint("UseSparseArrays")
    private void initDanmaku() {
        danmaku.setCallback(new DrawHandler.Callback() {

            @Override
            public void prepared() {
                danmaku.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmu) {

            }
        });
        danmaku.enableDanmakuDrawingCache(true);
        HashMap<Integer, Integer> maxDanmakuLines = new HashMap<>(5);

        maxDanmakuLines.put(1, 5);
        HashMap<Integer, Boolean> overlappingStatus = new HashMap<>(5);
        overlappingStatus.put(1, false);
        overlappingStatus.put(5, false);
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3F)
                .setDanmakuBold(true)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setMaximumLines(maxDanmakuLines)
                .preventOverlapping(overlappingStatus);
        danmaku.prepare(danmakuParser, danmakuContext);
    }

    private DanmakuContext danmakuContext;
    /**
     * Returns an empty collection, so every item on screen comes from sendDanmaku.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    private NodePlayer player;

    private ImageView dollImage;

    /**
     * Sets up NodePlayer for the room's main stream with buffer time 0, maximum buffer 100 and
     * hardware decoding, with audio off when isMute is stored. Event code 1001 from the player
     * reveals the video, hides the loading view and flies the doll image to the detail area. After
     * start, the poll loop is launched on a background task.
     */
    private void initPlayer() {
        long startTime = System.currentTimeMillis();
        ijkFrontVideoView.setRenderType(NodePlayerView.RenderType.TEXTUREVIEW);
        ijkFrontVideoView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleAspectFit);
        player = new NodePlayer(getContext());
        if (prefs.getBoolean("isMute", false)) {
            player.setAudioEnable(false);
        }
        player.setBufferTime(0);
        player.setMaxBufferTime(100);
        player.setHWEnable(true);
        player.setSubscribe(false);
        player.setPlayerView(ijkFrontVideoView);
        player.setInputUrl(rtmpUrl);
        player.setNodePlayerDelegate(new NodePlayerDelegate() {
            @Override
            public void onEventCallback(NodePlayer nodePlayer, int event, String msg) {
                if (event == 1001) {
                    // Posted to the loading view so the view changes run on its thread; they are
                    // skipped if the activity is gone.
                    loading.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                ijkLayout.setAlpha(1f);
                                DisplayMetrics outMetrics = new DisplayMetrics();
                                getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                                int width = outMetrics.widthPixels;
                                int height = outMetrics.heightPixels;
                                loading.setVisibility(View.GONE);
                                if (dollImage != null && !TextUtils.isEmpty(room.getDoll().getDisplayimg())) {
                                    AnimHelper.getInstance().flyToTarget(getActivity(), room.getDoll().getDisplayimg(), dollImage, layoutDetail, rootLayout, 750, false);
                                }
                                Log.e(TAG, "initIjk: " + (System.currentTimeMillis() - startTime));
                            }
                        }
                    });
                }
            }
        });
        player.start();

        // The flag is set before the task is queued, so pollBufferDelay sees it as true on its
        // first check.
        pollingActive.set(true);
        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object doInBackground() {
                pollBufferDelay();
                return null;
            }
        });

    }

    private void pollBufferDelay() {
        // Runs on a background thread every 2 s until onDestroy clears pollingActive. The flag is
        // checked again before the player is read, so a pass after it is cleared skips the player.
        while (pollingActive.get()) {
            try {
                synchronized (pollingActive) {
                    if (pollingActive.get() && player != null) {
                        // diff is how far buffering runs ahead of playback. For example, 400 gives
                        // level 0, 1200 level 1 and 2500 level 2.
                        long diff = player.getBufferPosition() - player.getCurrentPosition();
                        int networkLevel = diff <= 500 ? 0 : diff <= 2000 ? 1 : 2;
                        postNetworkLevel(networkLevel);
                    }
                }
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends a round for the current user. It resets clawPressed, restores the buttons and viewer
     * layout, enables start, shows the matching dialog and calls activity.stopRecording(2000,
     * true). A win with type 1 shows the SucceedResultBaozhua dialog and returns before
     * stopRecording; other wins show SucceedResult.
     */
    private void showGameResult(boolean isSuccess, JSONObject jsonObject) {
        clawPressed = false;
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (rtmpTopUrl == null) {
            switchCamera.setVisibility(View.INVISIBLE);
            switchRoom.setVisibility(View.VISIBLE);
        }
        enterGame(0);
        setStartEnabled(true);
        if (isSuccess) {
            try {
                if (jsonObject.has("type") && jsonObject.getInt("type") == 1) {
                    SucceedResultBaozhuaDialogFragment dialogFragment = new SucceedResultBaozhuaDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("imgUrl", room.getDoll().getCoverimg());
                    dialogFragment.setArguments(args);
                    dialogFragment.show(getFragmentManager(), "SucceedResultBaozhua");
                    AnalyticsUtils.fetchUserInfo(null);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SucceedResultDialogFragment dialogFragment = new SucceedResultDialogFragment();
            Bundle args = new Bundle();
            args.putString("imgUrl", room.getDoll().getCoverimg());
            dialogFragment.setArguments(args);
            dialogFragment.show(getFragmentManager(), "SucceedResult");
            AnalyticsUtils.fetchUserInfo(null);
        } else {
            // A non-zero retain chooses the pay variant of the failure dialog; otherwise the plain
            // one, flagged with whether a goal exists. An existing dialog with the same tag is
            // reused when not added, and nothing new appears when it is. waittime defaults to
            // 10000.
            double retain = 0;
            if (jsonObject.has("retain")) {
                try {
                    retain = jsonObject.getDouble("retain");
                } catch (JSONException e) {
                }
            }
            if (retain != 0) {
                FailedResultPayDialogFragment dialog = (FailedResultPayDialogFragment) getFragmentManager().findFragmentByTag("FailedResultPay");
                if (dialog == null) {
                    dialog = FailedResultPayDialogFragment.newInstance(retain);
                    int waitTime = 10 * 1000;
                    if (jsonObject.has("waittime")) {
                        try {
                            waitTime = jsonObject.getInt("waittime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Bundle args = new Bundle();
                    args.putInt("waittime", waitTime);
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), "FailedResultPay");
                } else if (!dialog.isAdded()) {
                    int waitTime = 10 * 1000;
                    if (jsonObject.has("waittime")) {
                        try {
                            waitTime = jsonObject.getInt("waittime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Bundle args = new Bundle();
                    args.putInt("waittime", waitTime);
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), "FailedResultPay");
                }
            } else {
                FailedResultDialogFragment dialog = (FailedResultDialogFragment) getFragmentManager().findFragmentByTag("FailedResult");
                if (dialog == null) {
                    if (goalMax != 0) {
                        dialog = FailedResultDialogFragment.newInstance(true);
                    } else {
                        dialog = FailedResultDialogFragment.newInstance(false);
                    }
                    int waitTime = 10 * 1000;
                    if (jsonObject.has("waittime")) {
                        try {
                            waitTime = jsonObject.getInt("waittime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Bundle args = new Bundle();
                    args.putInt("waittime", waitTime);
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), "FailedResult");
                } else if (!dialog.isAdded()) {
                    int waitTime = 10 * 1000;
                    if (jsonObject.has("waittime")) {
                        try {
                            waitTime = jsonObject.getInt("waittime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Bundle args = new Bundle();
                    args.putInt("waittime", waitTime);
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), "FailedResult");
                }
            }
        }
        activity.stopRecording(2000, true);
    }

    /**
     * Logs the recharge event with room name, doll name and room VIP, then opens top-up with
     * topupRequestCode so onActivityResult refreshes the balance.
     */
    void toRecharge() {
        try {
            HashMap<String, String> args = new HashMap<>(5);
            args.put("room_name", room.getName());
            args.put("doll_name", room.getDoll().getName());
            args.put("vip", String.valueOf(room.getVip()));
            MobclickAgent.onEvent(activity, "to_recharge_from_room", args);
            startActivityForResult(new Intent(activity, TopUpActivity.class), topupRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == topupRequestCode && resultCode == Activity.RESULT_OK) {
            currentCoins.setText(String.format(WaApplication.getInstance().getString(R.string.coins_num), WaApplication.getInstance().getCoins()));
            vipLevel = WaApplication.getInstance().getVip();
            if (vipLevel > 0) {
                refreshVipState();
            }
        } else if (requestCode == 999) {
            currentCoins.setText(String.format(WaApplication.getInstance().getString(R.string.current_coins), WaApplication.getInstance().getCoins()));
            vipLevel = WaApplication.getInstance().getVip();
            if (vipLevel > 0) {
                refreshVipState();
            }
            if (resultCode != Activity.RESULT_OK) {
                DialogUtils.showLuckyBoxForFragment(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundChange(Models.EnabledState event) {
        switchMusic.setSelected(!event.isEnabled());
        if (event.isEnabled()) {
            player.setAudioEnable(false);
        } else {
            player.setAudioEnable(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopupSuccess(Models.PlaceholderModel event) {
        currentCoins.setText(String.format(WaApplication.getInstance().getString(R.string.coins_num), WaApplication.getInstance().getCoins()));
        vipLevel = WaApplication.getInstance().getVip();
        if (vipLevel > 0) {
            refreshVipState();
        }
    }

    /**
     * Read by enterGame; it keeps the initial -1 here.
     */
    private int roomState = -1;

    private String TAG = "RoomLiveFullScreen";
    /**
     * Request code for toRecharge; the start dialog uses 999 instead.
     */
    private static int topupRequestCode = 3;

    public ViewerAdapter viewerAdapter;
    @BindView(R.id.start)
    public LinearLayout start;
    @BindView(R.id.start_text)
    TextView startText;
    @BindView(R.id.ijk_front_video)
    LotoNodePlayerView ijkFrontVideoView;
    @BindView(R.id.viewer_num)
    TextView viewerNum;
    @BindView(R.id.count_down)
    TextView countDown;
    @BindView(R.id.start_price)
    TextView startPrice;
    @BindView(R.id.vip_mark)
    ImageView vipMark;
    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.viewer_num_layout)
    LinearLayout viewerNumLayout;

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.loading)
    RelativeLayout loading;

    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;

    @BindView(R.id.layout_detail)
    LinearLayout layoutDetail;

    @BindView(R.id.claw)
    ImageView claw;

    @BindView(R.id.claw_text)
    TextView clawText;

    @BindView(R.id.btn_room_feedback)
    ImageView btnRoomFeedback;

    String rtmpUrl;

    @BindView(R.id.switchCamera)
    ImageView switchCamera;

    String rtmpTopUrl;

    @OnClick(R.id.switchCamera)
    void switchCamera() {
        if (rtmpTopUrl == null) {
            JSONObject object = JsonUtil.toJsonObject(
                    new String[]{"token", "action", "user_id", "user_name", "room_id"},
                    new String[]{token, "camera_switch", userId, userName, room.get_id()});
            if (webSocket != null && activity != null && !activity.isDestroyed() && !isDetached()) {
                LogUtil.logErrorWithMessage("WebSocket Send:", object.toString());
                webSocket.send(object.toString());
            }
        } else {
            if (cameraState == 0) {
                ijkFrontVideoView.setTranslationX(6666);
                cameraState = 1;
            } else if (cameraState == 1) {
                ijkFrontVideoView.setTranslationX(0);
                cameraState = 0;
            }
        }

    }

    /**
     * Binds one viewer item's avatar and VIP mark with ButterKnife.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewer_portrait)
        CircleImageView portrait;
        @BindView(R.id.vip_mark)
        ImageView vipMark;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the viewer row, with index 0 as the first item shown. The count label follows
     * viewers.size() and hides when the list becomes empty.
     */
    public class ViewerAdapter extends RecyclerView.Adapter<ViewHolder> {
        public List<UserBean> viewers = new ArrayList<>();

        @Override
        public int getItemCount() {
            return viewers.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UserBean user = viewers.get(position);
            GlideHelper.withContext(WaApplication.getInstance()).load(user.getAvatar()).circleCrop().into(holder.portrait);
            // Each avatar opens the tapped user's profile.
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("userId", user.get_id());
                    startActivity(intent);
                }
            });
            if (user.getVip() >= 1) {
                holder.vipMark.setVisibility(View.VISIBLE);
            } else {
                holder.vipMark.setVisibility(View.GONE);
            }
        }

        /**
         * Adds a user at the front unless one with the same ID is already listed. If the added
         * user is the current player, the player area goes back to waiting, because the player is
         * now among the viewers.
         */
        public void addViewer(UserBean user) {
            boolean exists = false;
            for (int i = 0; i < viewers.size(); i++) {
                if (viewers.get(i).get_id().equals(user.get_id())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                viewers.add(0, user);
                viewerNumLayout.setVisibility(View.VISIBLE);
                viewerNum.setText(String.valueOf(viewers.size()));
                notifyItemInserted(0);
                if (playerUser != null && playerUser.get_id().equals(user.get_id())) {
                    playerPortrait.setOnClickListener(null);
                    playerWait.setVisibility(View.VISIBLE);
                    RoomLiveFullScreenFragment.this.vipMark.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Appends a whole list without the duplicate check addViewer does; a null list is ignored.
         */
        public void addViewers(List<UserBean> list) {
            if (list != null) {
                viewers.addAll(list);
                if (viewers.size() == 0) {
                    viewerNumLayout.setVisibility(View.GONE);
                } else {
                    viewerNumLayout.setVisibility(View.VISIBLE);
                    viewerNum.setText(String.valueOf(viewers.size()));
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Removes only the first entry with the user's ID, then stops. An unknown ID changes
         * nothing.
         */
        public void removeViewer(UserBean user) {
            if (viewers != null) {
                for (int i = 0; i < viewers.size(); i++) {
                    if (viewers.get(i).get_id().equals(user.get_id())) {
                        viewers.remove(i);
                        if (viewers.size() == 0) {
                            viewerNumLayout.setVisibility(View.GONE);
                        } else {
                            viewerNumLayout.setVisibility(View.VISIBLE);
                            viewerNum.setText(String.valueOf(viewers.size()));
                        }
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the activity's inflater, so the fragment must be attached while items
            // are created.
            View view = activity.getLayoutInflater().inflate(R.layout.item_viewer_portrait, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Holds the activity only through a WeakReference, so the handler does not keep it alive. Only
     * post() is used on it; handleMessage reads the reference and takes no action.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<RoomActivity> activityRef;

        ActivityHandler(RoomActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            RoomActivity activity = activityRef.get();
        }
    }

}
