/*
 * Runs a live machine room screen: it pulls the room's video stream with NodePlayer, joins the
 * room over a WebSocket, and turns each JSON message into a JsonHandler callback chosen by its
 * "action" field, all run on the UI thread. Those callbacks share the round state (currentPlayer,
 * canDrop, dropPending, grabId, billId, awaitingFirstState) and drive the start button, the viewer
 * avatar list in ViewerAdapter, the countdown timers, SoundPool effects and scrolling danmaku. The
 * room comes from the "bean" argument in onCreateView; onViewCreated runs initViews before
 * enterRoom and initPlayer, because they need the adapter and stream URL it creates. initPlayer
 * reads prefs and the socket messages read the user fields, which only initData sets. onDestroy
 * sends user_out, closes the socket and releases the player, timers, sounds and event bus
 * registration.
 */
package com.drabenix.wawaji.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.target.Target;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.ProfileActivity;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.activities.DiamondRoomActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.SslConfig;
import com.drabenix.wawaji.network.response.ProductBonusResp;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.UserBean;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.DeviceUtil;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.MuteUtil;
import com.drabenix.wawaji.utils.NetworkUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.LotoNodePlayerView;
import com.drabenix.wawaji.widget.TopCoinFly;
import com.drabenix.wawaji.widget.ViewCoinFly;
import com.robinhood.ticker.TickerView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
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
import java.util.concurrent.locks.ReentrantLock;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TuibiFragment
 */

public class RoomLiveTuibiFragment extends BaseFragment implements JsonHandler {
    @BindView(R.id.bg_img)
    ImageView bgImg;
    @BindView(R.id.view_holder) View view_holder;
    @BindView(R.id.tv_charge_text)
    TextView tvChargeText;
    @BindView(R.id.network_desc) TextView networkDesc;
    @BindView(R.id.close) ImageView close;
    @BindView(R.id.danmaku) DanmakuView danmaku;
    @BindView(R.id.img_start) ImageView imgStart;
    @BindView(R.id.iv_danmu) ImageView ivDanmu;
    @BindView(R.id.switch_music) ImageView switchMusic;
    @BindView(R.id.player_portrait) CircleImageView playerPortrait;
    @BindView(R.id.player_wait) FrameLayout playerWait;
    @BindView(R.id.control_layout) RelativeLayout controlLayout;
    @BindView(R.id.start) public LinearLayout start;
    @BindView(R.id.tv_game_count_down) TextView tvGameCountDown;
    @BindView(R.id.lottie_countdown) LottieAnimationView lottieCountDownView;
    @BindView(R.id.start_text) TextView startText;
    @BindView(R.id.signal) ImageView signal;
    @BindView(R.id.ijk_front_video)
    LotoNodePlayerView ijkFrontVideoView;
    @BindView(R.id.ijk_layout) RelativeLayout ijkLayout;
    @BindView(R.id.start_price) TextView startPrice;
    @BindView(R.id.current_coins) TickerView currentCoins;
    @BindView(R.id.iv_first_charge) TextView ivFirstCharge;
    @BindView(R.id.layout_detail) LinearLayout layoutDetail;
    @BindView(R.id.layout_brush) LinearLayout layoutBrush;
    @BindView(R.id.only_vip) LinearLayout onlyVip;
    @BindView(R.id.vip_mark) ImageView vipMark;
    @BindView(R.id.tv_delay) TextView tvDelay;
    @BindView(R.id.viewer_layout) ViewGroup viewerLayout;
    @BindView(R.id.viewer_recycler) RecyclerView recyclerView;
    @BindView(R.id.loading) RelativeLayout loading;
    @BindView(R.id.hud_view) TableLayout hudView;
    @BindView(R.id.viewer_num_layout) LinearLayout viewer_num_layout;
    @BindView(R.id.viewer_num) TextView viewerNum;
    @BindView(R.id.root_layout) ConstraintLayout rootLayout;
    @BindView(R.id.top_layout) View topLayout;
    @BindView(R.id.btn_room_feedback) ImageView btnRoomFeedback;
    @BindView(R.id.btn_jp_report) ImageView btnJpReport;
    @BindView(R.id.lottie_jp_scan) LottieAnimationView lottieJpScan;
    /**
     * Runs only while a scan started by startJpScan is active; resetJpScan cancels it and sets it
     * back to null, so a non-null value means a scan timer is pending.
     */
    private CountDownTimer jpScanTimer;

    /**
     * Created in initViews; enterRoom, the socket's onOpen and every user_in/user_out/user_drop
     * handler use it, so initViews must run before any of them.
     */
    public ViewerAdapter viewerAdapter;
    public RoomBean room;
    int retryCount = 0;

    /**
     * Loop flag for monitorNetwork, which reads it from a background thread; initPlayer sets it
     * and onDestroy clears it, which is the only way the loop ends.
     */
    AtomicBoolean isPolling = new AtomicBoolean(false);
    /**
     * Filled in initData; initPlayer reads "isMute" from it, so initData must have run before
     * initPlayer.
     */
    SharedPreferences prefs;
    private ImageView overlayView;
    private int lastStatus = -1;
    /**
     * Countdown during which the start button is kept disabled, re-disabling it on every tick and
     * enabling it with the idle layout on finish; it is replaced by user_in wait times and by
     * other players' user_drop countdowns.
     */
    CountDownTimer holdTimer;
    /**
     * Shared debounce timestamp for start (200 ms window) and brush (50 ms window); because both
     * read and write it, a tap on one also opens the other's window.
     */
    private long lastClickTime = 0;

    /**
     * Plays the notice slide with the no_notice image, the -1 case of showNotice.
     */
    private void hideNotice() {
        showNotice(-1);
    }

    /**
     * Called from monitorNetwork's background thread, so the view update is posted to the UI
     * thread; when the fragment has no activity the state is dropped.
     */
    private void postNetworkState(final int state) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> updateNetworkState(state));
    }

    /**
     * Closes the host activity once the user acknowledges the maintenance dialog shown by
     * enterRoom.
     */
    private void onRepairConfirmed(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    /**
     * The button is selected while sound is on (onViewCreated sets it to the inverse of
     * MuteUtil.isMuted). The old selected value is posted as EnabledState and saved as isMute, and
     * onSoundChange treats true as mute: tapping while selected posts EnabledState(true), stores
     * isMute=true and switches player audio off.
     */
    private void toggleMusic(View view) {
        boolean currentSelected = view.isSelected();
        switchMusic.setSelected(!currentSelected);
        org.greenrobot.eventbus.EventBus.getDefault().post(new Models.EnabledState(currentSelected));
        WaApplication.getInstance().getConfigPrefs().editor().putBoolean("isMute", currentSelected).apply();
    }

    /**
     * Adds one scrolling comment with the text at the view's current time; other users' text goes
     * through NicknameUtils.mask, the current user's text is shown as is. The sleeps run on the
     * caller's thread, which for socket messages is the UI thread.
     */
    private void showDanmaku(String text, String userId) {
        // Mask the text unless it is about the current user
        if (!WaApplication.getInstance().isCurrentUser(userId)) {
            text = NicknameUtils.mask(text);
        }

        // Retry mechanism
        int tries = 0;
        // The pre-increment makes the body run for tries 1 to 4, so at most four 20 ms waits for
        // the danmaku view to report prepared before giving up silently.
        while (++tries < 5) {
            try {
                // Wait a bit before showing
                Thread.sleep(20);

                if (!danmaku.isPrepared()) {
                    continue;
                }
                // This local shadows the danmaku view field; the lines below use this.danmaku when
                // they mean the view.
                master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
                danmaku.text = text;
                danmaku.padding = 5;
                danmaku.isLive = true;
                danmaku.textSize = DensityUtils.dp2px(WaApplication.getInstance(), 14);
                danmaku.textShadowColor = Color.BLACK;
                danmaku.textColor = androidx.core.content.ContextCompat.getColor(WaApplication.getInstance(), R.color.colorAccent);
                // Stamping the item with the view's current time makes it enter immediately
                // instead of being scheduled later.
                danmaku.setTime(this.danmaku.getCurrentTime());
                this.danmaku.addDanmaku(danmaku);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a successful add or after an exception, so only the not-yet-prepared
            // case is retried.
            break;
        }
    }

    /**
     * Status 1 and 2 choose the two win images and -1 the no-notice image; any other value keeps
     * whatever image was set before. The image then slides 3000 px to the left over 7 s and is
     * hidden at the end, unless the activity is gone by then.
     */
    private void showNotice(int status) {
        // Set notice image based on status
        if (status == 1) {
            ivDanmu.setImageResource(R.drawable.win_notice);
        } else if (status == 2) {
            ivDanmu.setImageResource(R.drawable.win_notice_01);
        } else if (status == -1) {
            ivDanmu.setImageResource(R.drawable.no_notice);
        }

        // Resetting the offset first lets a repeated call restart the slide from the start
        // position instead of from where the last one ended.
        ivDanmu.setTranslationX(0);
        ivDanmu.setVisibility(View.VISIBLE);
        ivDanmu.animate().translationX(-3000).setDuration(7000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Check activity state to prevent crash if activity is destroyed
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    ivDanmu.setVisibility(View.GONE);
                }
            }
        }).start();
    }

    /**
     * Time of the last win sound; win results closer than 2800 ms to it play no sound.
     */
    private long lastWinSoundTime;

    /**
     * Maps the state from monitorNetwork to text, colour and signal icon: 0 fine, 1 common, 2
     * poor; any other value leaves the indicators as they are.
     */
    private void updateNetworkState(int state) {
        switch (state) {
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
     * Enabled also means selected and the comeon image, disabled means the occupy image. When the
     * room's VIP requirement exceeds the user's level, start is hidden and the VIP-only entry
     * shown instead whatever the argument; only updateVipUi shows start again.
     */
    private void setStartEnabled(boolean enabled) {
        Log.e("RoomLiveFullScreen", "setStartEnable: " + enabled);
        if (enabled) {
            start.setEnabled(true);
            start.setSelected(true);
            imgStart.setImageResource(R.drawable.comeon);
        } else {
            start.setEnabled(false);
            start.setSelected(false);
            imgStart.setImageResource(R.drawable.occupy);
        }
        if (roomVip > vipLevel) {
            start.setVisibility(View.GONE);
            onlyVip.setVisibility(View.VISIBLE);
            onlyVip.setEnabled(false);
        }
        Log.e("RoomLiveFullScreen", "roomVip: " + roomVip);
    }

    /**
     * Reacts to room_opt messages whose event is "jp" and that carry jp_id by capturing rootLayout
     * as a JPG; both listener callbacks are empty, so the outcome is not acted on. user_id is
     * required: getString throws JSONException when it is missing, the capture is skipped and
     * onMessage's catch prints the error.
     */
    private void handleJpEvent(JSONObject msgObj) throws JSONException {
        LogUtil.logError("jp_received" + msgObj.toString());
        if (msgObj.has("event") && "jp".equals(msgObj.getString("event")) && msgObj.has("jp_id")) {
            msgObj.getString("jp_id");
            msgObj.getString("user_id");
            com.muddzdev.pixelshot.PixelShot.of(rootLayout).toJPG().setResultListener(new com.muddzdev.pixelshot.PixelShot.PixelShotListener() {
                @Override
                public void onPixelShotFailed() {
                }

                @Override
                public void onPixelShotSuccess(String saveResponse) {
                }
            }).save();
        }
    }

    /**
     * Fetches the first-charge bonus on the io scheduler and handles it on the main thread; the
     * subscription is added to getDisposables() so it is tracked with the fragment's other
     * disposables.
     */
    private void loadFirstChargeBonus() {
        WaApplication.getInstance().getApiService().getProductBonus(WaApplication.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ProductBonusResp>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ProductBonusResp productBonusGroupResp) {
                        // A response that is not ok leaves the label as it was; an ok one with an
                        // empty group name hides it.
                        if (productBonusGroupResp.isOk()) {
                            if (!TextUtils.isEmpty(productBonusGroupResp.getGroup().getName())) {
                                String gift = productBonusGroupResp.getGroup().getName();
                                ivFirstCharge.setText(gift);
                                // Longer names get the smaller font: a 7-character name is shown
                                // at 10, a 6-character one at 12.
                                if (gift.length() > 6) {
                                    ivFirstCharge.setTextSize(10f);
                                } else {
                                    ivFirstCharge.setTextSize(12f);
                                }
                                ivFirstCharge.setVisibility(View.VISIBLE);
                            } else {
                                ivFirstCharge.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Balance read in initViews to seed the ticker display.
     */
    private long coins;
    /**
     * Set when the current player's user_out arrives mid-round and cleared when they come back;
     * when another player's grab finishes it decides whether that player's avatar returns to the
     * viewer list or is dropped.
     */
    private boolean currentPlayerLeft = false;

    /**
     * A room with maintained 0 gets its known users in the viewer list and a socket connection
     * opened on a background task; any other value only shows the repair dialog, whose confirm
     * button finishes the activity.
     */
    private void enterRoom() {
        if (room.getMaintained() == 0) {
            viewerAdapter.addViewers(room.getUsers());
            // connectWebSocket builds a key store and SSL context before connecting, so it runs
            // through TaskScheduler instead of on the UI thread.
            TaskScheduler.runAsync(new TaskScheduler.ScheduledTask<Object>() {
                @Override
                public Object call() {
                    connectWebSocket(false);
                    return null;
                }
            });
            room.getGrabuser();
        } else {
            DialogUtils.showMessageDialog(
                    getActivity(),
                    WaApplication.getInstance().getString(R.string.machine_in_repairing),
                    false,
                    WaApplication.getInstance().getString(R.string.confirm),
                    (dialog, which) -> onRepairConfirmed(dialog, which)
            );
        }
    }

    private long lastToubiSoundTime;
    /**
     * Created in initDanmaku; showDanmaku only uses its factory after the view reports prepared,
     * and prepare is called after this field is set.
     */
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;

    /**
     * The view starts drawing from its prepared callback, so items can only be added after prepare
     * below completes. Type 1, the type showDanmaku creates, is limited to 5 lines, and types 1
     * and 5 are kept from overlapping.
     */
    @SuppressLint("UseSparseArrays")
    private void initDanmaku() {
        danmaku.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmaku.start();
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmu) {

            }

            @Override
            public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer danmakus) {

            }

        });
        danmaku.enableDanmakuDrawingCache(true);

        HashMap<Integer, Integer> maxLinesPair = new HashMap<>(5);
        maxLinesPair.put(1, 5);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(5);
        overlappingEnablePair.put(1, false);
        overlappingEnablePair.put(5, false);
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        danmakuContext
                .setDanmakuStyle(2, 3f)
                .setDanmakuBold(true)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        // The parser yields an empty collection, so every item on screen comes from showDanmaku's
        // addDanmaku calls.
        danmaku.prepare(danmakuParser, danmakuContext);
    }

    /**
     * Counts reconnect attempts from onClosed and onFailure, which only retry while it is at most
     * 30. Text messages reset it only while it is still at most 30 and binary messages always
     * reset it, so once it reaches 31 the socket stays down until a binary message arrives.
     */
    public int reconnectCount = 0;

    /**
     * Every 2 s while isPolling is set, measures how far the buffered position is ahead of the
     * played position and posts a state: up to 500 ms is 0, 501 to 2000 ms is 1, above that 2. For
     * example a 1200 ms lead posts state 1 (common). An interrupt is printed and the loop
     * continues.
     */
    private void monitorNetwork() {
        while (isPolling.get()) {
            try {
                if (player != null) {
                    long delay = player.getBufferPosition() - player.getCurrentPosition();
                    int state = 0;
                    if (delay > 500) {
                        state = 1;
                        if (delay > 2000) {
                            state = 2;
                        }
                    }
                    postNetworkState(state);
                }
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Created in initPlayer; onPause, onResume, onSoundChange and onDestroy call it without a null
     * check, so initPlayer must have run first.
     */
    private NodePlayer player;

    /**
     * Sets up a low-latency pull of rtmpUrl (no start buffer, 100 ms maximum buffer, hardware
     * decoding) rendered through a TextureView, muted when prefs say isMute. On player event 1001
     * the loading cover is removed on the UI thread, and after start the network monitor loop is
     * launched on a background task.
     */
    private void initPlayer() {
        final long startTime = System.currentTimeMillis();
        ijkFrontVideoView.setRenderType(NodePlayerView.RenderType.TEXTUREVIEW);
        player = new NodePlayer(getContext());
        if (prefs.getBoolean("isMute", false)) {
            player.setAudioEnable(false);
        }
        player.setBufferTime(0); // 设置缓冲时间
        player.setMaxBufferTime(100); // 设置最大缓冲时间
        player.setHWEnable(true); // 硬件解码
        player.setSubscribe(false);

        player.setPlayerView(ijkFrontVideoView);        // 设置界面的View
        player.setInputUrl(rtmpUrl);            // 设置拉流地址
        player.setNodePlayerDelegate(new NodePlayerDelegate() {

            @Override
            public void onEventCallback(NodePlayer nodePlayer, int event, String msg) {
                switch (event) {
                    case 1001:
                        loading.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The callback can arrive after the screen is gone; touching views
                                // then would reach a destroyed activity.
                                if (getActivity() == null || getActivity().isDestroyed())
                                    return;
                                // Blocks until no other code holds playerLock, so the video is
                                // only revealed after any running bgm stop, pause or resume has
                                // finished.
                                waitPlayerLock();
                                ijkLayout.setAlpha(1);
                                DisplayMetrics dMetrics = new DisplayMetrics();
                                getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dMetrics);
                                loading.setVisibility(View.GONE);
                                Log.e("RoomLiveFullScreen", "initIjk: " + (System.currentTimeMillis() - startTime));

                            }
                        }, 1);
                        break;
                }
            }
        });
        player.start();
        isPolling.set(true);
        long coinsSnapshot = coins;
        room.getPrice();
        TaskScheduler.runAsync(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object call() {
                monitorNetwork();
                return null;
            }
        });
    }

    /**
     * Taken from user_in's "waittime" and passed unchanged to CountDownTimer, which reads it as
     * milliseconds.
     */
    int waitSeconds;
    /**
     * Started by onPause and cancelled by onResume: after 40 s in the background the stream is
     * stopped and released is set so onResume pulls it again. Away for 30 s, playback keeps going;
     * away for 45 s, it is stopped and restarted on return.
     */
    CountDownTimer releaseTimer = new CountDownTimer(40000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("RoomLiveFullScreen", "onTick: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            Log.e("RoomLiveFullScreen", "onFinish: Release Video");
            released = true;
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
            }
        }
    };
    private boolean released = false;

    @Override
    public void onPause() {
        super.onPause();
        // Audio is cut right away while the video keeps streaming until releaseTimer fires.
        player.setAudioEnable(false);
        releaseTimer.start();
        pauseAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio follows the current mute setting rather than what it was before the pause.
        player.setAudioEnable(!MuteUtil.isMuted());
        if (releaseTimer != null) {
            releaseTimer.cancel();
        }
        // Only a stream stopped by releaseTimer is restarted, pointed again at the room's pull
        // URL.
        if (released && !player.isPlaying()) {
            player.setInputUrl(room.getRtmp().getPullurl());
            player.start();
        }
        resumeAudio();
    }

    @Override
    protected String getPageName() {
        return "RoomLiveFullScreen";
    }

    /**
     * Pushes the viewer list below the status bar on notched screens and pads the top bar by 60 dp
     * when DeviceUtil.isModel8870() is true. It then caches the user's nickname, id, avatar and
     * VIP level and the room's VIP level, which setStartEnabled, updateVipUi and every outgoing
     * socket message read.
     */
    @Override
    protected void initData() {
        if (StatusBarUtils.hasNotch(getActivity())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            recyclerView.setLayoutParams(params);
        }
        if (DeviceUtil.isModel8870()) {
            topLayout.setPadding(DensityUtils.dp2px(getContext(), 60), 0, 0, 0);
        }
        // The ticker needs its digit list before setText can animate between balances.
        currentCoins.setCharacterLists(com.robinhood.ticker.TickerUtils.provideNumberList());
        currentCoins.setAnimationDuration(300L);
        roomActivity = (DiamondRoomActivity) getActivity();
        prefs = WaApplication.getInstance().getConfigPrefs();
        nickname = WaApplication.getInstance().getNickname();
        userId = WaApplication.getInstance().getCurrentUserId();
        avatarUrl = WaApplication.getInstance().getPortrait();
        vipLevel = WaApplication.getInstance().getVip();
        roomVip = room.getVip();
    }

    /**
     * Forwards the room's id and status as a Models.TitleIndex event; both keys are required,
     * getString and getInt throw when either is missing.
     */
    @Override
    public void onRoomUpdate(JSONObject msgObj) throws JSONException {
        String room_id = msgObj.getString("room_id");
        int status = msgObj.getInt("room_status");
        org.greenrobot.eventbus.EventBus.getDefault().post(new Models.TitleIndex(room_id, status));
    }

    /**
     * Builds a UserBean from the optional user fields, then branches on whether the user is this
     * one. For this user, the first user_in after connecting sets the start button from grabuser,
     * holding or waittime; later ones only react when grabuser names someone else. For anyone
     * else, the returning current player clears currentPlayerLeft and the rest join the viewer
     * list. Every user_in also shows an entry danmaku.
     */
    @Override
    public void onUserIn(JSONObject msgObj) throws JSONException {
        UserBean bean = new UserBean();
        bean.set_id(msgObj.has("user_id") ? msgObj.getString("user_id") : "");
        bean.setAvatar(msgObj.has("user_avatar") ? msgObj.getString("user_avatar") : null);
        if (msgObj.has("user_name")) bean.setNickname(msgObj.getString("user_name"));
        if (msgObj.has("user_vip")) bean.setVip(msgObj.getInt("user_vip"));

        // 判断自己进入
        if (msgObj.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
            // Someone is at the machine: that user becomes the current player, and start stays
            // disabled on first entry or when it is someone else.
            if (msgObj.has("grabuser")) {
                UserBean cur = new UserBean();
                JSONObject user = msgObj.getJSONObject("grabuser");
                cur.set_id(user.has("user_id") ? user.getString("user_id") : "");
                cur.setAvatar(user.has("user_avatar") ? user.getString("user_avatar") : null);
                if (user.has("user_name")) cur.setNickname(user.getString("user_name"));
                if (user.has("user_vip")) cur.setVip(user.getInt("user_vip"));
                setCurrentPlayer(cur);
                if (awaitingFirstState || !cur.get_id().equals(WaApplication.getInstance().getCurrentUserId())) {
                    setPayState(false);
                    setStartEnabled(false);
                }
            } else {
                // A holding block with user_waittime 3000 keeps start disabled for 3 s,
                // re-disabling it every 100 ms, then enables it with the idle layout; 0 or less
                // enables it at once.
                if (msgObj.has("holding")) {
                    if (awaitingFirstState) {
                        JSONObject holding = msgObj.getJSONObject("holding");
                        long waitTime = holding.getLong("user_waittime");
                        if (waitTime <= 0) {
                            setPayState(false);
                            setStartEnabled(true);
                        } else {
                            holdTimer = new CountDownTimer(waitTime, 100) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    setStartEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    setPayState(false);
                                    setStartEnabled(true);
                                }
                            };
                            holdTimer.start();
                        }
                    }
                } else {
                    if (msgObj.has("waittime")) {
                        if (awaitingFirstState) {
                            waitSeconds = msgObj.getInt("waittime");
                            if (waitSeconds <= 0) {
                                setPayState(false);
                                setStartEnabled(true);
                            } else {
                                holdTimer = new CountDownTimer(waitSeconds, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        setStartEnabled(false);
                                    }

                                    @Override
                                    public void onFinish() {
                                        setPayState(false);
                                        setStartEnabled(true);
                                    }

                                };
                                holdTimer.start();
                            }
                        }
                    } else {
                        // No grabuser, holding or waittime on first entry means the machine is
                        // free, so start is enabled immediately.
                        if (awaitingFirstState) {
                            setPayState(false);
                            setStartEnabled(true);
                        }
                    }
                }
            }
            // Cleared after any own user_in, so only the first one after connecting starts hold
            // timers.
            awaitingFirstState = false;
        } else {
            // Compares with an empty id when no one is playing, so any entering user is then
            // treated as a new viewer.
            if (bean.get_id().equals(currentPlayer == null ? "" : currentPlayer.get_id())) {
                LogUtil.logError("当前正在抓的玩家进入");
                currentPlayerLeft = false;
            } else {
                viewerAdapter.addViewer(bean);
            }
        }
        showDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_in),
                (bean.getNickname())), bean.get_id()
        );
    }

    /**
     * true switches to the in-round pay layout, false back to the idle layout.
     */
    public void setPayState(boolean change) {
        if (change) {
            showPayState();
        } else {
            showIdleState();
        }
    }

    /**
     * Shows a leave danmaku, removes the leaving user from the viewer list, and flags the current
     * player as gone if they are the one leaving. user_name and user_id are required; a missing
     * key throws before anything changes.
     */
    @Override
    public void onUserOut(JSONObject msgObj) throws JSONException {

        showDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_out),
                msgObj.getString("user_name")), msgObj.getString("user_id")
        );

        for (int i = 0; i < viewerAdapter.viewers.size(); i++) {
            if (viewerAdapter.viewers.get(i).get_id().equals(msgObj.getString("user_id"))) {
                viewerAdapter.removeViewer(viewerAdapter.viewers.get(i));
            }
        }

        if (currentPlayer != null) {
            if (msgObj.getString("user_id").equals(currentPlayer.get_id())) {
                // Keeps the departed player's avatar from being put back into the viewer list when
                // their grab finishes.
                currentPlayerLeft = true;
            }
        }

    }

    /**
     * Empty hooks: for room_ret messages onMessage calls one of these and then onRoomResult, which
     * does the actual work.
     */
    @Override
    public void onRoomResultOk(JSONObject msgObj) {

    }

    @Override
    public void onRoomResultFailed(JSONObject msgObj) {

    }

    /**
     * A retain reply without user_id is treated as a failure and its message is shown as a toast;
     * one with user_id changes nothing here.
     */
    @Override
    public void onUserRetain(JSONObject msgObj) throws JSONException {
        if (!msgObj.has("user_id")) {
            ToastUtils.showToast(msgObj.getString("message"));
        }
    }

    /**
     * Request code used by showRecharge; start() uses 999 for its top-up, and onActivityResult
     * tells the two apart.
     */
    private static int REQUEST_TOPUP = 3;

    /**
     * Logs an analytics event with room name, doll name and room VIP before opening the top-up
     * screen; any exception while building the event or starting the activity is printed and
     * swallowed, so the tap then has no effect.
     */
    void showRecharge() {
        try {
            HashMap<String, String> param = new HashMap<>(5);
            param.put("room_name", room.getName());
            param.put("doll_name", room.getDoll().getName());
            param.put("vip", String.valueOf(room.getVip()));
            MobclickAgent.onEvent(getContext(), "to_recharge_from_room", param);
            startActivityForResult(new Intent(getContext(), TopUpActivity.class), REQUEST_TOPUP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends user_out (action_from 1) only while the fragment is still attached, then closes with
     * the normal code 1000 and drops the reference even if sending failed. Exceptions go to the
     * crash reporter instead of propagating into onDestroy.
     */
    public void closeSocket() {
        if (webSocket != null) {
            try {
                JSONObject msgObj = JsonUtil.toJsonObject(
                        new String[]{"user_avatar", "action", "user_id", "user_name", "room_id", "action_from"},
                        new Object[]{avatarUrl, "user_out", userId, nickname, room.get_id(), 1}
                );
                if (getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
                    LogUtil.logErrorWithMessage("WebSocket Send:", msgObj.toString());
                    webSocket.send(msgObj.toString());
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
     * Set on every tick of this user's own round countdown and cleared when the round ends; while
     * true, start() sends drops carrying bill_id and grab_id and uses the 200 ms debounce.
     */
    public boolean canDrop = false;
    /**
     * Set when a drop is requested outside a round and cleared by the next user_drop reply, so
     * repeated taps before the reply send nothing.
     */
    private boolean dropPending = false;
    /**
     * True until the first user_in naming this user arrives; only that first message may start the
     * wait and hold timers.
     */
    private boolean awaitingFirstState = true;
    /**
     * Assigned in onOpen, not when the connection is requested, so sends before the socket opens
     * fail the null checks and are skipped.
     */
    WebSocket webSocket;
    /**
     * The user at the machine, or null when it is idle; their avatar is kept out of the viewer
     * list while they play.
     */
    UserBean currentPlayer;

    /**
     * player must not be null, since its avatar is loaded below. It is removed from the viewer
     * list by id, its avatar drawn circle-cropped into the player slot with the VIP mark shown for
     * VIP 1 or more once loading succeeds or fails, and tapping the slot opens that user's
     * profile.
     */
    public void setCurrentPlayer(UserBean player) {
        currentPlayer = player;
        viewerAdapter.removeViewer(currentPlayer);
        GlideHelper.with(WaApplication.getInstance())
                .asBitmap()
                .load(currentPlayer.getAvatar())
                .circleCrop()
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (currentPlayer != null && currentPlayer.getVip() >= 1) {
                            vipMark.setVisibility(View.VISIBLE);
                        } else {
                            vipMark.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide go on to update the target itself; the
                        // listener only adjusts the VIP mark.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        if (currentPlayer != null && currentPlayer.getVip() >= 1) {
                            vipMark.setVisibility(View.VISIBLE);
                        } else {
                            vipMark.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(playerPortrait);
        playerWait.setVisibility(View.GONE);
        playerPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPlayer == null) return;
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("userId", currentPlayer.get_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Stops the countdown warning stream, then frees the pool; the null check makes the second
     * call from onDestroy after onDestroyView do nothing.
     */
    public synchronized void releaseSound() {

        if (soundPool != null) {
            if (toubiStreamId != 0) {
                soundPool.stop(toubiStreamId);
            }
            soundPool.release();
            soundPool = null;
        }

    }

    /**
     * Timer for this user's own round, rebuilt from "countdown" on each user_drop or room_ret that
     * carries it; the previous one is cancelled first.
     */
    private CountDownTimer gameCountDown;

    /**
     * Ends any scan: clears the flag, stops the animation, shows the report button again and
     * cancels the pending timer. startJpScan calls it first so a new scan never leaves an old
     * timer running.
     */
    private void resetJpScan() {
        jpScanning.set(false);
        lottieJpScan.cancelAnimation();
        btnJpReport.setVisibility(View.VISIBLE);
        lottieJpScan.setVisibility(View.GONE);
        if (jpScanTimer != null) {
            jpScanTimer.cancel();
            jpScanTimer = null;
        }
    }

    /**
     * Horizontal list of viewer avatars. addViewer puts new viewers first and skips ids already
     * present, addViewers appends without checking ids, and the count label follows the list size
     * and is hidden when the list becomes empty.
     */
    public class ViewerAdapter extends RecyclerView.Adapter {
        public List<UserBean> viewers = new ArrayList<>();

        @Override
        public int getItemCount() {
            return viewers.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ViewHolder) holder, position);
        }

        /**
         * Loads the viewer's avatar, opens their profile on tap, and shows the VIP mark for VIP
         * level 1 or more.
         */
        public void bindViewHolder(ViewHolder holder, int position) {
            final UserBean viewer = viewers.get(position);
            GlideHelper.with(WaApplication.getInstance())
                    .load(viewer.getAvatar())
                    .circleCrop()
                    .into(holder.portrait);
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("userId", viewer.get_id());
                    startActivity(intent);
                }
            });
            if (viewer.getVip() >= 1) {
                holder.vipMark.setVisibility(View.VISIBLE);
            } else {
                holder.vipMark.setVisibility(View.GONE);
            }
        }

        /**
         * Linear scan by id; a viewer already in the list leaves the list and count unchanged.
         */
        public void addViewer(UserBean viewer) {
            boolean contain = false;
            for (int i = 0; i < viewers.size(); i++) {
                if (viewers.get(i).get_id().equals(viewer.get_id())) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                viewers.add(0, viewer);
                viewer_num_layout.setVisibility(View.VISIBLE);
                viewerNum.setText(String.valueOf(viewers.size()));
                notifyItemInserted(0);
            }
        }

        /**
         * A null list is ignored; an empty one on an empty adapter hides the count label.
         */
        public void addViewers(List<UserBean> viewers) {
            if (viewers != null) {
                this.viewers.addAll(viewers);
                if (this.viewers.size() == 0) {
                    viewer_num_layout.setVisibility(View.GONE);
                } else {
                    viewer_num_layout.setVisibility(View.VISIBLE);
                    viewerNum.setText(String.valueOf(this.viewers.size()));
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Removes only the first entry with the same id and stops; a null argument does nothing.
         */
        public void removeViewer(final UserBean viewer) {
            if (viewer == null) return;

            if (viewers != null) {
                for (int i = 0; i < viewers.size(); i++) {
                    if (viewers.get(i).get_id().equals(viewer.get_id())) {
                        viewers.remove(i);
                        if (viewers.size() == 0) {
                            viewer_num_layout.setVisibility(View.GONE);
                        } else {
                            viewer_num_layout.setVisibility(View.VISIBLE);
                            viewerNum.setText(String.valueOf(this.viewers.size()));
                        }
                        notifyDataSetChanged();
                        return;
                    }
                }
            }

        }

        public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
            // Uses the activity's inflater, so it needs the fragment to be attached.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_viewer_portrait, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
    }

    /**
     * Tells the room this user is leaving by their own choice; nothing is sent without an open
     * socket and an attached fragment.
     */
    public void sendUserOutManually() {

        JSONObject msgObj = JsonUtil.toJsonObject(
                new String[]{"action", "user_id", "room_id", "event"},
                new Object[]{"user_opt", userId, room.get_id(), "user_out_manually"}
        );
        if (webSocket != null && getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
            LogUtil.logErrorWithMessage("WebSocket Send:", msgObj.toString());
            webSocket.send(msgObj.toString());
        }
    }

    /**
     * Refreshed after a top-up or from onTopupSuccess; setStartEnabled and updateVipUi compare it
     * with roomVip.
     */
    int vipLevel;
    int roomVip;

    public CountDownTimer dropTimer;
    /**
     * Guards bgmPlayer across releasePlayer, pauseAudio and resumeAudio; waitPlayerLock takes it
     * only to wait for those.
     */
    private final ReentrantLock playerLock = new ReentrantLock();

    private void waitPlayerLock() {
        playerLock.lock();
        playerLock.unlock();
    }

    /**
     * Stream id of the countdown warning sound, 0 before one has played; the next user_drop and
     * releaseSound stop it.
     */
    private int toubiStreamId = 0;
    /**
     * Sent drop requests and received own drop replies, both only written to the log.
     */
    int dropRequestCount = 0;
    int dropResultCount = 0;

    /**
     * A balance below the room price shows the pay dialog instead; choosing pay opens the top-up
     * with request 999 and returns start to the idle, enabled state. Otherwise a drop is sent:
     * inside a round with the bill and grab ids, outside one as a plain request guarded by
     * dropPending.
     */
    @OnClick(R.id.start)
    void start() {
        if (WaApplication.getInstance().getCoins() < room.getPrice()) {
            DialogUtils.showMessageDialog(
                    getActivity(),
                    WaApplication.getInstance().getString(R.string.balance_not_enough),
                    true,
                    getString(R.string.pay),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                HashMap<String, String> param = new HashMap<>(5);
                                param.put("room_name", room.getName());
                                param.put("doll_name", room.getDoll().getName());
                                param.put("vip", String.valueOf(room.getVip()));
                                MobclickAgent.onEvent(getContext(), "to_recharge_from_room", param);
                                startActivityForResult(new Intent(getContext(), TopUpActivity.class), 999);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setPayState(false);
                            setStartEnabled(true);
                        }
                    }
            );
        } else {

            if (canDrop) {
                // Taps at 1000 ms and 1150 ms send once; a third at 1250 ms sends again, since
                // only accepted taps move the window.
                if (System.currentTimeMillis() - lastClickTime < 200) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                JSONObject msgObj = JsonUtil.toJsonObject(
                        new String[]{"user_avatar", "action", "doll_name", "user_id", "user_name", "room_id", "user_vip", "doll_id", "room_type", "bill_id", "grab_id"},
                        new Object[]{avatarUrl, "user_drop", room.getDoll().getName(), userId, nickname, room.get_id(), vipLevel, room.getDoll().get_id(), 1, billId, grabId}
                );
                if (webSocket != null && getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
                    LogUtil.logErrorWithMessage("WebSocket Send:", msgObj.toString());
                    webSocket.send(msgObj.toString());
                    dropRequestCount += 1;
                    LogUtil.logError("UserDropCount " + dropRequestCount);
                }
            } else {
                if (dropPending) {
                    return;
                }
                JSONObject msgObj = JsonUtil.toJsonObject(
                        new String[]{"user_avatar", "action", "doll_name", "user_id", "user_name", "room_id", "user_vip", "doll_id", "room_type"},
                        new Object[]{avatarUrl, "user_drop", room.getDoll().getName(), userId, nickname, room.get_id(), vipLevel, room.getDoll().get_id(), 1}
                );
                if (webSocket != null && getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
                    LogUtil.logErrorWithMessage("WebSocket Send:", msgObj.toString());
                    webSocket.send(msgObj.toString());
                    dropRequestCount += 1;
                    LogUtil.logError("UserDropCount " + dropRequestCount);
                }
                // Set even when nothing was sent because the socket was closed or the fragment
                // detached, so further taps are ignored until a user_drop reply clears it.
                dropPending = true;
            }

        }

    }

    /**
     * Filled from the user_drop reply and sent back with each in-round drop; both are set to null
     * when a round ends.
     */
    private String billId = "";
    private String grabId = "";

    @OnClick(R.id.close)
    void close() {
        // Leaving goes through the activity's back handling.
        roomActivity.onBackPressed();
    }

    /**
     * Keys 1 to 7 in soundIds map to the samples loaded in initSounds; callers play by key, for
     * example 2 for the countdown warning and 7 after each drop.
     */
    SoundPool soundPool;
    SparseIntArray soundIds;

    /**
     * On Lollipop and later the pool is built with music-stream attributes and 5 streams, on older
     * releases with the stream-type constructor. SoundPool loads samples asynchronously, so
     * playing a key before its sample has loaded does nothing.
     */
    private void initSounds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder audioAttrib = new AudioAttributes.Builder();
            audioAttrib.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(5);
            builder.setAudioAttributes(audioAttrib.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(
                    5,
                    AudioManager.STREAM_MUSIC,
                    5
            );
        }
        soundIds = new SparseIntArray();
        try {
            soundIds.put(1, soundPool.load(WaApplication.getInstance(), R.raw.go_01, 1));
            soundIds.put(2, soundPool.load(WaApplication.getInstance(), R.raw.warning, 1));
            soundIds.put(3, soundPool.load(WaApplication.getInstance(), R.raw.xiazhua, 1));
            soundIds.put(4, soundPool.load(WaApplication.getInstance(), R.raw.failed, 1));
            soundIds.put(5, soundPool.load(WaApplication.getInstance(), R.raw.succeed, 1));
            soundIds.put(6, soundPool.load(WaApplication.getInstance(), R.raw.coin28s, 1));
            soundIds.put(7, soundPool.load(WaApplication.getInstance(), R.raw.toubi, 1));
        } catch (NullPointerException e) {
            LogUtil.logErrorWithMessage("SoundPool", "fail loading sound assets");
        }

    }

    /**
     * Each call builds a new OkHttp client, using SslConfig over an empty default-type key store
     * when it can be created and the default builder otherwise, and connects to the room's socket
     * URL. The listener sends user_in on open, dispatches text messages, and reconnects on close
     * or failure; reconnecting adds action_from 0 to that user_in.
     */
    public void connectWebSocket(final boolean reconnecting) {
        SslConfig sslConfig = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initialises an empty key store, which SslConfig then
            // wraps.
            keyStore.load(null, null);
            sslConfig = new SslConfig(keyStore);
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | KeyManagementException e) {
            e.printStackTrace();
        }
        OkHttpClient client = (sslConfig == null ? new OkHttpClient.Builder() : new OkHttpClient.Builder()
                .sslSocketFactory(sslConfig.getSslContext().getSocketFactory(), sslConfig.getTrustManager()))
                .build();

        Request request = new Request.Builder()
                .url(room.getWebsocket())
                .build();
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(final WebSocket webSocket, Response response) {
                // Becomes the socket used by every later send; a reconnect replaces it.
                RoomLiveTuibiFragment.this.webSocket = webSocket;
                final long ts = System.currentTimeMillis();
                // The signature hashes the user id, uid, timestamp, room id and token concatenated
                // in that order, so both sides must use the same order and the same ts sent in the
                // message.
                final String sign = JsonUtil.digestHex(userId + WaApplication.getInstance().getUid() + ts + room.get_id() + WaApplication.getInstance().getToken());
                JSONObject msgObj;
                if (reconnecting) {
                    msgObj = JsonUtil.toJsonObject(
                            new String[]{"user_avatar", "action", "user_id", "user_name", "room_id", "user_vip", "ts", "sign", "v", "token", "action_from"},
                            new Object[]{avatarUrl, "user_in", userId, nickname, room.get_id(), vipLevel, ts, sign, 3, WaApplication.getInstance().getToken(), 0}
                    );
                } else {
                    msgObj = JsonUtil.toJsonObject(
                            new String[]{"user_avatar", "action", "user_id", "user_name", "room_id", "user_vip", "ts", "sign", "v", "token"},
                            new Object[]{avatarUrl, "user_in", userId, nickname, room.get_id(), vipLevel, ts, sign, 3, WaApplication.getInstance().getToken()}
                    );
                }
                // This webSocket is the callback parameter, which shadows the field of the same
                // name.
                if (webSocket != null && getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
                    // 日志中不输出 token 与签名
                    LogUtil.logErrorWithMessage("WebSocket Send:", "user_in");
                    webSocket.send(msgObj.toString());
                }
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // This user joins the viewer list unless they are already the
                                // player at the machine.
                                UserBean userBean = new UserBean();
                                userBean.set_id(userId);
                                userBean.setAvatar(avatarUrl);
                                userBean.setNickname(nickname);
                                userBean.setVip(vipLevel);
                                // 自己正在游戏时，不加入观众列表
                                if (currentPlayer != null) {
                                    if (currentPlayer.get_id().equals(userId)) {

                                    } else {
                                        viewerAdapter.addViewer(userBean);
                                    }
                                } else {
                                    viewerAdapter.addViewer(userBean);
                                }
                            }
                        }
                );
                super.onOpen(webSocket, response);

            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Skipped once the count is above 30, so a text message does not revive
                // reconnecting after the limit.
                if (reconnectCount <= 30) reconnectCount = 0;
                // Parsing and handling run on the UI thread because every handler updates views;
                // any exception, such as a missing required key, is printed and only that message
                // is dropped.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonHandler jsonHandler = RoomLiveTuibiFragment.this;
                        try {
                            if ("alpha".equals(WaApplication.getInstance().getFlavor())) {
                                LogUtil.logErrorWithMessage("RoomLiveFullScreen", "WebSocket onMessage: " + text);
                            }
                            JSONObject msgObj = new JSONObject(text);
                            if (msgObj.has("message")) {
                                if ("connected".equals(msgObj.getString("message"))) {
                                    LogUtil.logErrorWithMessage("RoomLiveFullScreen", "WebSocket onMessage: connected");
                                }
                            }

                            // The latest token sent by the server is kept in the token field.
                            if (msgObj.has("token")) {
                                token = msgObj.getString("token");
                            }


                            if (msgObj.has("action")) {

                                switch (msgObj.getString("action")) {
                                    case "room_update":
                                        jsonHandler.onRoomUpdate(msgObj);
                                        break;
                                    case "user_in":
                                        jsonHandler.onUserIn(msgObj);
                                        break;
                                    case "user_out":
                                        jsonHandler.onUserOut(msgObj);
                                        break;
                                    case "user_drop":
                                        jsonHandler.onUserDrop(msgObj);
                                        break;
                                    case "room_ret":
                                        // room_ret without a result key is ignored; with one, the
                                        // failed or ok hook runs first and onRoomResult runs for
                                        // every result value.
                                        if (msgObj.has("result")) {
                                            if ("failed".equals(msgObj.getString("result"))) {
                                                jsonHandler.onRoomResultFailed(msgObj);
                                            } else if ("ok".equals(msgObj.getString("result"))) {
                                                jsonHandler.onRoomResultOk(msgObj);
                                            }
                                            jsonHandler.onRoomResult(msgObj);
                                        }
                                        break;
                                    case "user_retain":
                                        jsonHandler.onUserRetain(msgObj);
                                        break;
                                    case "user_unretain":
                                        jsonHandler.onUserUnretain(msgObj);
                                        break;

                                    case "room_opt":
                                        handleJpEvent(msgObj);
                                        break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary messages reset the counter unconditionally, unlike text messages.
                reconnectCount = 0;
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                LogUtil.logErrorWithMessage("RoomLiveFullScreen", "onClosed: " + reason);
                // Waits 1 s on the socket's callback thread, then reconnects; with the counter at
                // 0 to 30 this allows 31 attempts in a row before giving up, unless a message
                // resets it. onFailure below follows the same rule.
                if (reconnectCount <= 30 && getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectWebSocket(true);
                    reconnectCount += 1;
                }
                super.onClosed(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.logErrorWithMessage("RoomLiveFullScreen", "onFailure: " + t);
                if (reconnectCount <= 30 && getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectWebSocket(true);
                    reconnectCount += 1;
                }
                super.onFailure(webSocket, t, response);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Only logged; the retry logic lives in onClosed and onFailure.
                LogUtil.logErrorWithMessage("RoomLiveFullScreen", "onClosing: " + reason);
                super.onClosing(webSocket, code, reason);
            }

        });
    }

    /**
     * Handles every drop reply. Maintenance shows the repair dialog and stops here; a reply
     * without user_id is a failure whose message is toasted. This user's own reply updates balance
     * and ids and starts or refreshes the round countdown; another user's reply disables start.
     * Every accepted reply plays the drop sound and promotes the dropping user from the viewer
     * list to current player.
     */
    @Override
    public void onUserDrop(final JSONObject msgObj) throws JSONException {

        // 停止倒计时警告音
        if (toubiStreamId != 0 && soundPool != null) {
            soundPool.stop(toubiStreamId);
        }
        // The reply to the request start() sent outside a round: further taps are allowed again,
        // and rooms that support it show the report button.
        if (dropPending) {
            if (room.isSupportJp()) {
                btnJpReport.setVisibility(View.VISIBLE);
            }
            dropPending = false;
        }

        // 维修中
        if (msgObj.has("maintained")) {
            if (msgObj.getInt("maintained") != 0) {
                DialogUtils.showMessageDialog(
                        getActivity(),
                        WaApplication.getInstance().getString(R.string.machine_in_repairing),
                        false,
                        WaApplication.getInstance().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        }
                );
                return;
            }
        }

        // 失败
        if (!msgObj.has("user_id")) {
            ToastUtils.showToast(msgObj.getString("message"));
            return;
        }
        if (msgObj.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
            String durl = rtmpTopUrl;
            dropResultCount += 1;
            LogUtil.logError("UserDropCountRet" + dropResultCount);
            // grabId is empty both before any grab_id arrives and after a round end nulls it, so
            // the go sound plays on the reply that opens a round, not on later drops within it.
            if (!MuteUtil.isMuted() && TextUtils.isEmpty(grabId)) {
                if (soundPool != null) {
                    soundPool.play(
                            soundIds.get(1),
                            1,
                            1,
                            0,
                            0,
                            1
                    );
                    LogUtil.logError("readyGo");
                }
            }
            if (msgObj.has("grab_id")) {
                grabId = msgObj.getString("grab_id");
            }
            if (msgObj.has("bill_id")) {
                billId = msgObj.getString("bill_id");
            }
            // user_coins is required; the reply's balance replaces both the app's cached coins and
            // the ticker.
            long userCoins = msgObj.getLong("user_coins");
            WaApplication.getInstance().setCoins(userCoins);
            currentCoins.setText(String.valueOf(userCoins));
            if (lottieCountDownView.getVisibility() == View.VISIBLE) {
                lottieCountDownView.setVisibility(View.GONE);
            }
            // Switches to the in-round layout before the countdown below starts filling its label.
            setPayState(true);
            if (msgObj.has("countdown")) {
                int countDown = msgObj.getInt("countdown");
                if (gameCountDown != null) {
                    gameCountDown.cancel();
                    gameCountDown = null;
                }
                // countdown is in seconds. With 500 ms ticks, the label shows whole seconds
                // rounded up: at 4300 ms left, wholeSeconds is 4 and the label shows 5.
                gameCountDown = new CountDownTimer(countDown * 1000, 500) {

                    private boolean warningStarted = false;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        long wholeSeconds = millisUntilFinished / 1000;
                        // wholeSeconds ≤ 5 holds for anything under 6000 ms left, so the last six displayed
                        // seconds are red.
                        if (wholeSeconds <= 5) {
                            if (!MuteUtil.isMuted() && !warningStarted && soundPool != null) {
                                toubiStreamId = soundPool.play(
                                        soundIds.get(2),
                                        1,
                                        1,
                                        2,
                                        0,
                                        1
                                );
                                lottieCountDownView.setVisibility(View.VISIBLE);
                                lottieCountDownView.setFrame(0);
                                lottieCountDownView.playAnimation();
                                warningStarted = true;
                            }
                            tvGameCountDown.setTextColor(androidx.core.content.ContextCompat.getColor(
                                    WaApplication.getInstance(),
                                    R.color.animate_red
                            ));
                        } else {
                            tvGameCountDown.setTextColor(androidx.core.content.ContextCompat.getColor(
                                    WaApplication.getInstance(),
                                    R.color.white
                            ));
                        }
                        // CountDownTimer delivers its first tick right after start, so in-round
                        // drops are enabled as soon as the round countdown begins.
                        canDrop = true;
                        tvGameCountDown.setText(" " + (wholeSeconds + 1) + "” ");
                    }

                    @Override
                    public void onFinish() {
                        // A countdown of 0 finishes without ever ticking, so canDrop is still
                        // false and the cleanup below is skipped.
                        if (!canDrop) return;
                        lottieCountDownView.setVisibility(View.GONE);
                        canDrop = false;
                        // Nulling the ids makes the next own drop reply count as a new round,
                        // which plays the go sound again.
                        grabId = null;
                        billId = null;
                        showIdleState();
                        playerPortrait.setOnClickListener(null);
                        playerWait.setVisibility(View.VISIBLE);
                        vipMark.setVisibility(View.INVISIBLE);
                        if (currentPlayer != null) {
                            // The player who just finished goes back into the viewer list and the
                            // machine is shown as free.
                            viewerAdapter.addViewer(currentPlayer);
                            currentPlayer = null;
                        }
                    }

                };
                gameCountDown.start();
            }
        } else {
            // 不是本人，禁用按钮
            setStartEnabled(false);
            if (msgObj.has("countdown")) {
                int countDown = msgObj.getInt("countdown");
                if (holdTimer != null) {
                    holdTimer.cancel();
                    holdTimer = null;
                }
                holdTimer = new CountDownTimer(countDown * 1000, 500) {
                    @Override
                    public void onTick(long l) {
                        setStartEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        setPayState(false);
                        setStartEnabled(true);
                    }
                };
                holdTimer.start();
            }
        }
        if (!MuteUtil.isMuted() && soundPool != null) {
            soundPool.play(
                    soundIds.get(7),
                    1,
                    1,
                    0,
                    0,
                    1);
            lastToubiSoundTime = System.currentTimeMillis();
        }

        // Timers that would otherwise change start from the previous state are cancelled.
        if (dropTimer != null) dropTimer.cancel();
        if (holdTimer != null) holdTimer.cancel();
        // The dropping user's entry from the viewer list becomes the current player, which also
        // removes it from the list.
        for (int i = 0; i < viewerAdapter.viewers.size(); i++) {
            if (viewerAdapter.viewers.get(i).get_id().equals(msgObj.getString("user_id"))) {
                setCurrentPlayer(viewerAdapter.viewers.get(i));
            }
        }


    }

    /**
     * For this user, grab_finished 1 ends the round with the timeout dialog and the idle layout;
     * otherwise win_coins and countdown update the running round and the method returns. For
     * others, a win plays the throttled sound and flies coins over the player slot, and a finished
     * grab frees the machine. start is re-enabled only after a finished grab.
     */
    @Override
    public void onRoomResult(JSONObject msgObj) throws JSONException {
        if (msgObj.has("user_id") && msgObj.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
            if (msgObj.has("grab_finished") && msgObj.getInt("grab_finished") == 1) {
                TuibiTimeoutDialogFragment dialogFragment = TuibiTimeoutDialogFragment.newInstance();
                dialogFragment.show(getFragmentManager(), "TuibiTimeoutDialogFragment");
                // The round's countdown would otherwise tick on and set canDrop again.
                if (gameCountDown != null) gameCountDown.cancel();
                canDrop = false;
                grabId = null;
                billId = null;
                showIdleState();
                playerPortrait.setOnClickListener(null);
                playerWait.setVisibility(View.VISIBLE);
                vipMark.setVisibility(View.INVISIBLE);
                if (currentPlayer != null) {
                    viewerAdapter.addViewer(currentPlayer);
                    currentPlayer = null;
                }
            } else {
                if (msgObj.has("win_coins")) {
                    // The new balance is the app's cached balance plus the win: 120 cached and 30
                    // won give 150, which is stored and shown.
                    long result = WaApplication.getInstance().getCoins() + msgObj.getLong("win_coins");

                    final long currentTime = System.currentTimeMillis();
                    // With the last win sound at 10000 ms, a result at 12000 ms stays silent (2000
                    // ms gap) and one at 13000 ms plays it (3000 ms gap).
                    if (currentTime - lastWinSoundTime > 2800) {
                        if (!MuteUtil.isMuted()) {
                            if (soundPool != null) {
                                soundPool.play(
                                        soundIds.get(6),
                                        1,
                                        1,
                                        0,
                                        0,
                                        1
                                );
                                lastWinSoundTime = System.currentTimeMillis();
                            }
                        }
                    }

                    TopCoinFly coinFly = new TopCoinFly(getContext());
                    int size;
                    // Text size grows with the amount: 15 coins give 22, 35 give 25, 60 give 28.
                    if (msgObj.getLong("win_coins") <= 20) {
                        size = 22;
                    } else if (msgObj.getLong("win_coins") <= 40) {
                        size = 25;

                    } else {
                        size = 28;
                    }
                    coinFly.setText(
                            "+" + msgObj.getLong("win_coins"),
                            Color.parseColor("#ffe500"),
                            size
                    );
                    coinFly.setIcon(R.drawable.gold44);
                    coinFly.prepare();
                    coinFly.show(start);
                    currentCoins.setText(String.valueOf(result));
                    WaApplication.getInstance().setCoins(result);
                }
                if (msgObj.has("countdown")) {
                    int countDown = msgObj.getInt("countdown");
                    if (gameCountDown != null) {
                        gameCountDown.cancel();
                        gameCountDown = null;
                    }
                    // Same per-tick colour and warning-sound rules as the round timer in
                    // onUserDrop, except that the lottie countdown is not shown.
                    gameCountDown = new CountDownTimer(countDown * 1000, 500) {

                        private boolean warningStarted = false;

                        @Override
                        public void onTick(long millisUntilFinished) {
                            long wholeSeconds = millisUntilFinished / 1000;
                            if (wholeSeconds <= 5) {
                                if (!MuteUtil.isMuted() && !warningStarted) {
                                    toubiStreamId = soundPool.play(
                                            soundIds.get(2),
                                            1,
                                            1,
                                            2,
                                            0,
                                            1
                                    );
                                    warningStarted = true;
                                }
                                tvGameCountDown.setTextColor(androidx.core.content.ContextCompat.getColor(
                                        WaApplication.getInstance(),
                                        R.color.animate_red
                                ));
                            } else {
                                tvGameCountDown.setTextColor(androidx.core.content.ContextCompat.getColor(
                                        WaApplication.getInstance(),
                                        R.color.white
                                ));
                            }
                            canDrop = true;

                            tvGameCountDown.setText(" " + (wholeSeconds + 1) + "” ");

                        }

                        @Override
                        public void onFinish() {
                            if (!canDrop) return;
                            canDrop = false;
                            grabId = null;
                            billId = null;
                            showIdleState();
                            playerPortrait.setOnClickListener(null);
                            playerWait.setVisibility(View.VISIBLE);
                            vipMark.setVisibility(View.INVISIBLE);
                            if (currentPlayer != null) {
                                viewerAdapter.addViewer(currentPlayer);
                                currentPlayer = null;
                            }
                        }

                    };
                    gameCountDown.start();
                }
                // The round is still running, so start is left as it is rather than re-enabled
                // below.
                return;
            }
        } else {

            if (msgObj.has("win_coins")) {
                final long currentTime = System.currentTimeMillis();
                if (currentTime - lastWinSoundTime > 2800) {
                    if (!MuteUtil.isMuted() && soundPool != null) {
                        soundPool.play(
                                soundIds.get(6),
                                1,
                                1,
                                0,
                                0,
                                1
                        );
                        lastWinSoundTime = System.currentTimeMillis();
                    }
                }
                if (currentPlayer != null) {
                    if (currentPlayer.get_id().equals(msgObj.getString("user_id"))) {
                        ViewCoinFly coinFly = new ViewCoinFly(getContext());
                        coinFly.setText(
                                "+" + msgObj.getLong("win_coins"), Color.parseColor("#ffe500"), 12
                        );
                        coinFly.setIcon(R.drawable.gold44);
                        coinFly.prepare();
                        coinFly.show(view_holder);
                    }
                }
            }
            // Other players' results only end the round when grab_finished is 1; anything else
            // stops after the win effects.
            if (!msgObj.has("grab_finished") || msgObj.getInt("grab_finished") != 1) {
                return;
            }
            playerPortrait.setOnClickListener(null);
            playerWait.setVisibility(View.VISIBLE);
            vipMark.setVisibility(View.INVISIBLE);
            if (currentPlayer != null) {
                // A player who left mid-round is dropped instead of returning to the viewer list,
                // and the flag is reset for the next player.
                if (currentPlayerLeft) {
                    currentPlayer = null;
                    currentPlayerLeft = false;
                } else {
                    viewerAdapter.addViewer(currentPlayer);
                    currentPlayer = null;
                }
            }
            showIdleState();
        }
        // Reached after this user's finished grab and after another player's finished grab,
        // freeing start for the next round.
        setStartEnabled(true);
    }

    /**
     * Returns an empty collection, so nothing is preloaded and the view only shows items added at
     * run time.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new master.flame.danmaku.danmaku.model.android.Danmakus();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_live_tuibi;
    }

    /**
     * In-round layout: bonus label and rules hidden, the brush control and an empty countdown
     * label shown.
     */
    private void showPayState() {
        ivFirstCharge.setVisibility(View.GONE);
        layoutDetail.setVisibility(View.GONE);
        layoutBrush.setVisibility(View.VISIBLE);
        imgStart.setImageResource(R.drawable.pay);
        tvGameCountDown.setText("");
        tvGameCountDown.setVisibility(View.VISIBLE);
    }


    /**
     * Idle layout, the reverse of showPayState; it also hides the report button.
     */
    private void showIdleState() {
        btnJpReport.setVisibility(View.GONE);
        tvGameCountDown.setVisibility(View.GONE);
        ivFirstCharge.setVisibility(View.VISIBLE);
        layoutDetail.setVisibility(View.VISIBLE);
        layoutBrush.setVisibility(View.GONE);
        imgStart.setImageResource(R.drawable.comeon);
    }

    /**
     * Cached in initData and sent in user_in, user_out and drop messages.
     */
    String nickname;
    String userId;
    String avatarUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a recreated fragment from registering twice, which EventBus rejects with
        // an exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments room stays null, and the view setup that follows dereferences it.
            room = (RoomBean) getArguments().getSerializable("bean");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {

        LogUtil.logError("RoomLiveTuibiFragment onDestroy");
        // Closing the socket comes first so user_out is sent while the fragment still counts as
        // attached.
        closeSocket();
        resetJpScan();
        // Ends the monitorNetwork loop after at most one more 2 s sleep.
        isPolling.set(false);
        player.release();
        if (danmaku != null) {
            danmaku.release();
        }
        if (dropTimer != null) dropTimer.cancel();
        if (holdTimer != null) holdTimer.cancel();
        if (releaseTimer != null) releaseTimer.cancel();
        if (gameCountDown != null) gameCountDown.cancel();
        if (delayMonitor != null) {
            delayMonitor.cancel();
            delayMonitor = null;
        }
        releaseSound();
        releasePlayer();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtil.logError("RoomLiveTuibiFragment onDestroyView");
        // releaseSound and releasePlayer are repeated in onDestroy; their null checks make the
        // second call do nothing.
        releaseSound();
        releasePlayer();
        super.onDestroyView();
    }

    /**
     * Keeps the last five buffer-ahead samples in a ring indexed by sampleIndex modulo 5 and
     * restarts playback when their sum exceeds 2500 ms, an average above 500 ms, at most once
     * every 2 minutes. For example samples of 600, 700, 500, 800 and 400 sum to 3000 and trigger a
     * restart if the last one was over 120 s ago. lastResetTime starts at construction, so no
     * restart happens in the first 2 minutes.
     */
    TaskScheduler.ScheduledTask delayMonitor = new TaskScheduler.ScheduledTask() {
        private long[] bufferDelays = new long[5];
        private int sampleIndex = 0;
        private long lastResetTime = System.currentTimeMillis();

        @Override
        public Object call() {
            bufferDelays[sampleIndex % bufferDelays.length] = player.getBufferPosition() - player.getCurrentPosition();
            LogUtil.logError("lastDelay" + Arrays.toString(bufferDelays));
            sampleIndex++;

            long sum = 0;
            for (long delay : bufferDelays) {
                sum += delay;
            }
            if (sum > 500 * bufferDelays.length && System.currentTimeMillis() - lastResetTime > 120000) {
                LogUtil.logError("PLAYER RESET");
                lastResetTime = System.currentTimeMillis();
                player.stop();
                player.start();
            }
            return null;
        }
    };

    /**
     * Stops and frees only the background music player, under playerLock so it cannot race with
     * pauseAudio or resumeAudio.
     */
    public void releasePlayer() {

        playerLock.lock();
        try {
            if (bgmPlayer != null) {
                bgmPlayer.stop();
                bgmPlayer.release();
                bgmPlayer = null;
            }
        } finally {
            playerLock.unlock();
        }

    }

    private void pauseAudio() {

        playerLock.lock();
        try {
            if (bgmPlayer != null) {
                bgmPlayer.pause();
            }
        } finally {
            playerLock.unlock();
        }
    }

    private void resumeAudio() {

        playerLock.lock();
        try {
            if (bgmPlayer != null) {
                bgmPlayer.start();
            }
        } finally {
            playerLock.unlock();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @OnTouch(R.id.start)
    boolean touchStart(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        return false;
    }

    private void initViews() {
        // 初始化recyclerview的适配器和点击事件
        GridLayoutManager gr = new GridLayoutManager(WaApplication.getInstance(), 1);
        gr.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gr);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = 4;
            }
        });
        viewerAdapter = new ViewerAdapter();
        recyclerView.setAdapter(viewerAdapter);
        // The main pull URL is required; the top URL is optional, and when reading it throws,
        // rtmpTopUrl stays null.
        rtmpUrl = room.getRtmp().getPullurl();
        try {
            rtmpTopUrl = room.getRtmpTop().getPullurl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String durl = rtmpTopUrl;

        // The count label starts from the room's user count and is then kept by ViewerAdapter as
        // viewers join and leave.
        if (room.getUsercount() == 0) {
            viewer_num_layout.setVisibility(View.GONE);
        } else {
            viewer_num_layout.setVisibility(View.VISIBLE);
            viewerNum.setText(String.valueOf(room.getUsercount()));
        }

        startPrice.setText(String.valueOf(room.getPrice()));
        coins = WaApplication.getInstance().getCoins();
        Log.e("RoomLiveFullScreen", "initView: " + coins);
        currentCoins.setText(String.valueOf(coins));
        updateVipUi();
    }

    /**
     * The only place that makes start visible again after setStartEnabled has hidden it for a
     * VIP-only room.
     */
    private void updateVipUi() {
        // VIP 用户显示反馈按钮
        if (WaApplication.getInstance().getVip() > 0) {
            btnRoomFeedback.setVisibility(View.VISIBLE);
        } else {
            btnRoomFeedback.setVisibility(View.GONE);
        }
        // 房间要求的 VIP 等级高于用户时只显示 VIP 入口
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

    String rtmpUrl;
    String rtmpTopUrl;
    String token;

    /**
     * Set while a scan animation runs; startJpScan and resetJpScan switch it.
     */
    private AtomicBoolean jpScanning = new AtomicBoolean(false);

    /**
     * Shows the scan animation in place of the report button for 90 s, then restores the button
     * and plays the no-notice slide. resetJpScan runs first so a repeated tap restarts the scan
     * rather than adding a second timer.
     */
    private void startJpScan() {

        resetJpScan();
        jpScanning.set(true);
        btnJpReport.setVisibility(View.GONE);
        lottieJpScan.setVisibility(View.VISIBLE);
        lottieJpScan.playAnimation();
        jpScanTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                jpScanning.set(false);
                btnJpReport.setVisibility(View.VISIBLE);
                lottieJpScan.setVisibility(View.GONE);
                lottieJpScan.cancelAnimation();
                hideNotice();

            }
        };
        jpScanTimer.start();
    }

    /**
     * A REQUEST_TOPUP result only refreshes the balance and VIP level on success. The 999 top-up
     * from start() refreshes on any result and shows the lucky box when it was not successful.
     * updateVipUi runs only for a VIP level above 0, so a user who stays non-VIP keeps the current
     * layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ((requestCode == REQUEST_TOPUP && resultCode == Activity.RESULT_OK)) {
            currentCoins.setText(String.valueOf(WaApplication.getInstance().getCoins()));
            vipLevel = WaApplication.getInstance().getVip();
            if (vipLevel > 0) {
                updateVipUi();
            }
        } else if (requestCode == 999) {
            currentCoins.setText(String.valueOf(WaApplication.getInstance().getCoins()));
            vipLevel = WaApplication.getInstance().getVip();
            if (vipLevel > 0) {
                updateVipUi();
            }
            if (resultCode != Activity.RESULT_OK) {
                DialogUtils.showLuckyBoxForFragment(this);
            }
        }
    }

    @OnClick(R.id.btn_room_feedback)
    void machineFeedBack() {
        Bundle bundle = new Bundle();
        bundle.putString("ROOM_ID", room.get_id());
        RoomFeedbackDialogFragment dialogFragment = new RoomFeedbackDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "TuibiFeedbackDialogFragment");
    }

    @OnClick(R.id.layout_brush)
    void brush() {

        // A second tap within 50 ms is refused with a toast; otherwise a move_brush event is sent
        // if the socket is open and the fragment attached.
        if (System.currentTimeMillis() - lastClickTime < 50) {
            ToastUtils.showToast("点击太频繁了");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        JSONObject msgObj = JsonUtil.toJsonObject(
                new String[]{"action", "user_id", "room_id", "event"},
                new Object[]{"user_opt", userId, room.get_id(), "move_brush"}
        );
        if (webSocket != null && getActivity() != null && !getActivity().isDestroyed() && !isDetached()) {
            LogUtil.logErrorWithMessage("WebSocket Send:", msgObj.toString());
            webSocket.send(msgObj.toString());
        }
    }

    /**
     * Background music player; every access goes through playerLock.
     */
    MediaPlayer bgmPlayer;

    @Override
    public void onUserUnretain(JSONObject msgObj) throws JSONException {
        // Mirrors onUserRetain: only a reply without user_id is shown, as a toast of its message.
        if (!msgObj.has("user_id")) {
            ToastUtils.showToast(msgObj.getString("message"));
        }
    }

    @OnClick(R.id.btn_jp_report)
    void onJpReport() {
        startJpScan();
    }

    /**
     * Row holder for ViewerAdapter; ButterKnife fills portrait and vipMark through its ViewBinding
     * class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewer_portrait) CircleImageView portrait;
        @BindView(R.id.vip_mark) ImageView vipMark;

        public ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.roomActivity = (DiamondRoomActivity) this.getActivity();

        if (!NetworkUtil.isWifiConnected() && WaApplication.getInstance().enabled) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.mobile_network_tip));
        }


        // start stays disabled until the first own user_in decides whether the machine is free.
        setStartEnabled(false);
        // Order matters: initViews creates viewerAdapter and rtmpUrl, which enterRoom and
        // initPlayer read.
        this.initViews();
        this.enterRoom();
        this.initPlayer();

        // 加载房间背景图
        GlideHelper.with(this).load(room.getShadowimg()).signature(new com.bumptech.glide.signature.ObjectKey(Long.valueOf(room.getShadowtime()))).into(bgImg);
        overlayView = new ImageView(getActivity());

        switchMusic.setSelected(!MuteUtil.isMuted());
        this.switchMusic.setOnClickListener((View it) -> toggleMusic(it));

        // Danmaku and sounds are prepared on a serial background task; showDanmaku waits for the
        // danmaku view to report prepared, and sound plays check soundPool for null.
        TaskScheduler.runSerial(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object call() {
                initDanmaku();
                initSounds();
                return null;
            }
        });

        loadFirstChargeBonus();
    }

    @OnClick(R.id.layout_pay)
    void toPay() {
        showRecharge();

    }

    @OnClick(R.id.layout_detail)
    void showDetail() {
        // Opens the rules page in a WebView dialog.
        String url = "https://t.clawgame.example/doc/pusherRule.html";
        WebViewDialogFragment.newInstance(url).show(getFragmentManager(), "WebViewDialogFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-caches the host activity, which close() uses for back handling.
        this.roomActivity = (DiamondRoomActivity) this.getActivity();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onSoundChange(Models.EnabledState state) {
        this.switchMusic.setSelected(!state.isEnabled());
        if (state.isEnabled()) {
            this.player.setAudioEnable(false);
            if (this.bgmPlayer == null) return;
            this.bgmPlayer.setVolume(0.0F, 0.0F);
        } else {
            this.player.setAudioEnable(true);
            if (this.bgmPlayer == null) return;
            this.bgmPlayer.setVolume(1.0F, 1.0F);
        }
    }

    private DiamondRoomActivity roomActivity;

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onTopupSuccess(Models.PlaceholderModel event) {
        currentCoins.setText(String.valueOf(WaApplication.getInstance().getCoins()));
        vipLevel = WaApplication.getInstance().getVip();
        if (vipLevel > 0) {
            updateVipUi();
        }
    }

}
