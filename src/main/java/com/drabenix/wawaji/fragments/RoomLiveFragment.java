package com.drabenix.wawaji.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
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

import com.bumptech.glide.request.target.Target;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.InviteActivity;
import com.drabenix.wawaji.activities.ProfileActivity;
import com.drabenix.wawaji.activities.RoomActivity;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.SslConfig;
import com.drabenix.wawaji.network.response.BonusTypeResp;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.UserBean;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.AnimHelper;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.MuteUtil;
import com.drabenix.wawaji.utils.NetworkUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.utils.ViewUtils;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.RoundProgressBar;
import com.drabenix.wawaji.widget.media.IjkVideoView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RoomLiveFragment extends BaseFragment implements StateListener, JsonHandler {

  /**
   * Request code that topUp and beVip pass to TopUpActivity; onActivityResult refreshes coins and
   * VIP state when that activity returns RESULT_OK. The insufficient-balance dialog in start uses
   * 999 instead, which has its own branch there.
   */
  private static int REQUEST_TOP_UP = 3;
  @BindView(R.id.root_layout) ConstraintLayout rootLayout;
  @BindView(R.id.close) ImageView close;
  @BindView(R.id.discount) ImageView discount;
  @BindView(R.id.signal) ImageView signal;
  @BindView(R.id.viewer_num) TextView viewerNum;
  @BindView(R.id.viewer_recycler) RecyclerView recyclerView;
  @BindView(R.id.be_vip) TextView beVip;
  @BindView(R.id.player_layout) ConstraintLayout playerLayout;
  @BindView(R.id.player_portrait) CircleImageView playerPortrait;
  @BindView(R.id.vip_mark) ImageView vipMark;
  @BindView(R.id.current_coins) TextView currentCoins;
  @BindView(R.id.start_price) TextView startPrice;
  @BindView(R.id.danmaku) DanmakuView danmaku;
  @BindView(R.id.btn_room_feedback) ImageView btnRoomFeedback;
  @BindView(R.id.viewer_layout) RelativeLayout viewerLayout;
  @BindView(R.id.ijk_layout) RelativeLayout ijkLayout;
  @BindView(R.id.ijk_front_video) IjkVideoView ijkFrontVideoView;
  @BindView(R.id.ijk_top_video) IjkVideoView ijkTopVideoView;
  @BindView(R.id.switchCamera) ImageView switchCamera;
  @BindView(R.id.network_desc) TextView networkDesc;
  @BindView(R.id.bottom_bg) ImageView bottomBlock;
  @BindView(R.id.iv_doll_preview) ImageView ivDollPreview;
  @BindView(R.id.iv_first_charge) ImageView ivFirstCharge;
  @BindView(R.id.only_vip) LinearLayout onlyVip;
  @BindView(R.id.switch_music) ImageView switchMusic;
  @BindView(R.id.bottom_ntf) TextView bottomNtf;
  @BindView(R.id.free_to_play_ntf) TextView freeToPlayNtf;
  @BindView(R.id.add_coins) LinearLayout addCoins;
  @BindView(R.id.start) public LinearLayout start;
  @BindView(R.id.start_text) TextView startText;
  @BindView(R.id.loading) RelativeLayout loading;
  @BindView(R.id.joy_up) ImageView joyUp;
  @BindView(R.id.joy_down) ImageView joyDown;
  @BindView(R.id.joy_right) ImageView joyRight;
  @BindView(R.id.joy_left) ImageView joyLeft;
  @BindView(R.id.claw) ImageView claw;
  @BindView(R.id.round_progress) RoundProgressBar roundProgressBar;
  @BindView(R.id.hud_view) TableLayout hudView;
  @BindView(R.id.control_layout) RelativeLayout controlLayout;
  @BindView(R.id.claw_text) TextView clawText;
  @BindView(R.id.count_down) TextView countDown;
  @BindView(R.id.layout_baojia) LinearLayout layoutBaojia;
  @BindView(R.id.tv_baojia) TextView tvBaojia;
  @BindView(R.id.layout_baojia_desc) LinearLayout layoutBaojiaDesc;
  @BindView(R.id.layout_baojia_desc_mask) FrameLayout layoutBaojiaDescMask;
  @BindView(R.id.iv_baojia_desc) ImageView ivBaojiaDesc;
  @BindView(R.id.progress) ProgressBar baojiaProgress;
  /**
   * Front stream URL, read from room.getRtmp() in initViews and reused by onResume to restart
   * playback.
   */
  String pullUrl;
  /**
   * Second stream URL. It stays null when the room has no top stream or reading it throws, and
   * null puts the whole fragment in single-stream mode: switchCamera then asks the server to
   * change cameras instead of swapping two local views.
   */
  String pullUrlTop;
  public RoomBean room;
  String userName;
  String userId;
  String avatarUrl;
  int vipLevel;
  int roomVip;
  public ViewerAdapter viewerAdapter;
  /**
   * Cooldown timer started by onRoomResult after each game; when it finishes, the start button
   * comes back. onShow, onUserDrop and startHoldCountdown cancel it.
   */
  public CountDownTimer countDownTimer;
  /**
   * Last token seen in any incoming socket message; the joystick, claw, stop and camera commands
   * send it. It is null until a message carrying token arrives.
   */
  String token;
  WebSocket webSocket;
  SoundPool soundPool;
  /**
   * Maps the keys 1 to 5 to the SoundPool sample ids loaded in initSound; every play call looks
   * its sample up by these keys.
   */
  SparseIntArray soundIds;
  /**
   * Created in initData around the RoomActivity. The fragment only calls post on it, to move
   * WebSocket callbacks and signal updates onto the thread whose looper the handler was built on.
   */
  private Handler handler;
  AudioManager audioManager;
  private RoomActivity activity;
  SharedPreferences prefs;
  float fpsSum;
  int fpsSamples;
  private long coins;
  /**
   * 0 while the front view is shown and 1 while the top view is shown. Only switchCamera toggles
   * it, in two-stream rooms, and monitorFps reads it to measure the visible stream.
   */
  int videoSwitchState = 0;
  /**
   * Keeps the monitorFps loop running. initPlayer sets it and onDestroy clears it, after which the
   * loop exits at its next pass, within about two seconds.
   */
  boolean playing = false;
  /**
   * Bonus state from loadBonusType: -1 until a response with a nonzero type arrives, 1 for type 1,
   * and 2 for any other nonzero type. onGameStateChanged reads it to pick the first-charge and
   * discount icons.
   */
  private int firstChargeState = -1;
  /**
   * Started by onPause and cancelled by onResume. If the screen stays paused for the full 40
   * seconds, onFinish releases whichever players are still playing and sets needResume so that
   * onResume restarts them from the stored URLs.
   */
  CountDownTimer resumeTimer = new CountDownTimer(40000, 1000) {
    @Override public void onTick(long millisUntilFinished) {
      Log.e("RoomLiveFragment", "onTick: " + millisUntilFinished);
    }

    @Override public void onFinish() {
      Log.e("RoomLiveFragment", "onFinish: Release Video");
      needResume = true;
      if (ijkFrontVideoView != null && ijkFrontVideoView.isPlaying()) {
        ijkFrontVideoView.release(true);
      }
      if (pullUrlTop != null && ijkTopVideoView != null && ijkTopVideoView.isPlaying()) {
        ijkTopVideoView.release(true);
      }
    }
  };
  /**
   * Set by resumeTimer.onFinish and never cleared, so after the first long pause every onResume
   * checks isPlaying before restarting a stream.
   */
  private boolean needResume = false;
  private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
  /**
   * Returns an empty collection, so the danmaku view starts blank and only the items that
   * sendDanmaku adds live appear.
   */
  private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
    @Override protected IDanmakus parse() {
      return new master.flame.danmaku.danmaku.model.android.Danmakus();
    }
  };
  /**
   * Counts consecutive reconnect attempts. onFailure and onClosed reconnect only while it is at
   * most 30 and then increment it, so at most 31 attempts run back to back. Incoming messages
   * reset it only while it has not passed 30.
   */
  public int retryCount = 0;
  int waitTime;
  /**
   * User currently shown as the player. While it is set, ViewerAdapter.addViewer refuses to add
   * this user to the viewer row, and onUserOut clears it when that user leaves.
   */
  UserBean currentUser;
  /**
   * Wait started when the current user enters while the machine is held or cooling down. Each tick
   * keeps start disabled, and onFinish returns to the idle state.
   */
  CountDownTimer retainTimer;
  /**
   * Goal ceiling and progress, shown as progress/max in tvBaojia. A goalMax of 0 means there is no
   * goal: layoutBaojia stays hidden and failed results use
   * FailedResultDialogFragment.newInstance(false).
   */
  private int goalMax = 0;
  private int goalProgress = 0;
  /**
   * Image URL for the goal rules, loaded into ivBaojiaDesc. While it is empty, showBaojiaDesc and
   * hideBaojiaDesc do nothing.
   */
  private String goalRule = "";
  /**
   * Per-game countdown that onUserDrop creates for the current user. claw reads it without a null
   * check; claw can only be reached after onUserDrop, because the claw button stays disabled until
   * then.
   */
  private CountDownTimer clawTimer;
  /**
   * Latest share image from createShareBitmap; prepareShareMessage recycles the previous one
   * before building a new one.
   */
  public Bitmap shareBitmap;
  SendMessageToWX.Req shareRequest;
  /**
   * Starts at 1 so the first idle transition in onGameStateChanged skips showing ivDollPreview;
   * later transitions show it.
   */
  private int enterCount = 1;
  /**
   * True while another user holds the machine after startHoldCountdown. onUserOut uses it to
   * release the start button early when that player leaves.
   */
  private boolean waitingOthers = false;
  /**
   * Holds the hold countdown from startHoldCountdown. onUserLeft cancels and clears it, so only
   * one hold wait exists at a time.
   */
  private CountDownTimer pendingTimer;
  /**
   * Set in onDestroy; a socket closed after that is not reconnected.
   */
  private volatile boolean destroyed = false;

  /**
   * Sends user_unretain for this user and room. The send is skipped when no socket is open, the
   * activity is destroyed or the fragment is detached. room.get_id() is read before that check, so
   * room must already be set.
   */
  @Override
  public void onUnretain() {
    JSONObject jsonObject = JsonUtil.toJsonObject(new String[] {
        "action", "user_id", "room_id"
    }, new Object[] {
        "user_unretain", userId, room.get_id()
    });
    if (webSocket != null && (activity != null && !activity.isDestroyed()) && !this.isDetached()) {
      LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
      webSocket.send(jsonObject.toString());
    }
  }

  /**
   * Same as onUnretain, with user_retain.
   */
  @Override
  public void onRetain() {
    JSONObject jsonObject = JsonUtil.toJsonObject(new String[] {
        "action", "user_id", "room_id"
    }, new Object[] {
        "user_retain", userId, room.get_id()
    });
    if (webSocket != null && (activity != null && !activity.isDestroyed()) && !this.isDetached()) {
      LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
      webSocket.send(jsonObject.toString());
    }
  }

  /**
   * 初始化弹幕
   */
  @SuppressLint("UseSparseArrays") private void initDanmaku() {

    // Playback starts only in prepared, which the library calls after danmaku.prepare below.
    // sendDanmaku checks isPrepared and retries briefly until that point is reached.
    danmaku.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
      @Override public void prepared() {
        danmaku.start();
      }

      @Override public void drawingFinished() {

      }

      @Override public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

      }

      @Override public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku drawItem) {

      }
    });
    danmaku.enableDanmakuDrawingCache(true);
    // 设置最大显示行数
    HashMap<Integer, Integer> maxLinesPair = new HashMap<>(5);
    maxLinesPair.put(1, 5); // 滚动弹幕最大显示5行
    // 设置是否禁止重叠
    HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(5);
    overlappingEnablePair.put(1, false);
    overlappingEnablePair.put(5, false);

    danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
    // Styles every danmaku: bold text, no merging of identical messages, scroll speed factor 1.2,
    // plus the line limit and the no-overlap map built above.
    danmakuContext.setDanmakuStyle(2, 3.0f).setDanmakuBold(true).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
    danmaku.prepare(danmakuParser, danmakuContext);
  }

  /**
   * Stores the values and renders them as progress/max with the 币 suffix; for example, 120 of 300
   * shows as 120/300币. It does not change the visibility of layoutBaojia.
   */
  private void showGoal(int max, int progress) {
    goalMax = max;
    goalProgress = progress;
    tvBaojia.setText(progress + "/" + max + "币");
  }

  /**
   * 房间状态更新
   */
  @Override
  public void onRoomUpdate(JSONObject jsonObject) throws JSONException {
    // Forwards only the room id and status through EventBus as Models.TitleIndex; the fragment's
    // own views do not change.
    String roomId = jsonObject.getString("room_id");
    int status = jsonObject.getInt("room_status");
    EventBus.getDefault().post(new Models.TitleIndex(roomId, status));
  }

  /**
   * 有用户进入房间
   */
  @Override
  public void onUserIn(JSONObject jsonObject) throws JSONException {
    // The viewer is built from user_id, user_name and user_vip, which must be present or a
    // JSONException ends the handler. user_avatar may be missing, in which case it becomes null.
    UserBean viewer = new UserBean();
    viewer.set_id(jsonObject.getString("user_id"));
    viewer.setAvatar(jsonObject.has("user_avatar") ? jsonObject.getString("user_avatar") : null);
    viewer.setNickname(jsonObject.getString("user_name"));
    viewer.setVip(jsonObject.getInt("user_vip"));
    // The echo of this user's own user_in carries the room state: optional goal data, then one of
    // grabuser, holding or waittime. These decide whether start is enabled now or after a wait.
    if (jsonObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
      if (jsonObject.has("goal")) {
        try {
          JSONObject goal = jsonObject.getJSONObject("goal");
          // A missing max throws, and the catch below skips the rest of the goal handling.
          // progress and a non-empty rule overwrite the stored values only when present.
          goalMax = goal.getInt("max");
          if (goal.has("progress")) {
            goalProgress = goal.getInt("progress");
          }
          if (goal.has("rule")) {
            String tempRule = goal.getString("rule");
            if (!TextUtils.isEmpty(tempRule)) {
              goalRule = tempRule;
            }
          }
          if (goalMax != 0) {
            showGoalLayout();
          }
          // The bar shows the stored progress only when the goal belongs to this user; otherwise
          // it shows 0 of max, e.g. 0/300币.
          if (goal.has("user_id")
              && goal.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
            showGoal(goalMax, goalProgress);
          } else {
            showGoal(goalMax, 0);
          }
        } catch (Exception ignored) {
        }
      }
      // 如果有目标过来就必然是被占用了
      if (jsonObject.has("grabuser")) {
        onGameStateChanged(0);
        setStartEnabled(false);
      } else if (jsonObject.has("holding")) {
        // user_waittime takes precedence over user_retaintime. Whichever positive value is chosen
        // runs a timer ticking every 100 ms that keeps start disabled; e.g. a retaintime of 8000
        // disables start for about 8 seconds before onFinish enables it. When both are 0 or below,
        // start is enabled at once.
        JSONObject holding = jsonObject.getJSONObject("holding");
        long waittime = holding.getLong("user_waittime");
        long retaintime = holding.getLong("user_retaintime");
        if (waittime > 0) {
          retainTimer = new CountDownTimer(waittime, 1000 / 10) {
            @Override public void onFinish() {
              onGameStateChanged(0);
              setStartEnabled(true);
            }

            @Override public void onTick(long millisUntilFinished) {
              setStartEnabled(false);
            }
          }.start();
        } else if (retaintime > 0) {
          retainTimer = new CountDownTimer(retaintime, 1000 / 10) {
            @Override public void onFinish() {
              onGameStateChanged(0);
              setStartEnabled(true);
            }

            @Override public void onTick(long millisUntilFinished) {
              setStartEnabled(false);
            }
          }.start();
        } else {
          onGameStateChanged(0);
          setStartEnabled(true);
        }
      } else if (jsonObject.has("waittime")) {
        waitTime = jsonObject.getInt("waittime");
        if (waitTime > 0) {
          retainTimer = new CountDownTimer(waitTime, 1000 / 10) {
            @Override public void onFinish() {
              onGameStateChanged(0);
              setStartEnabled(true);
            }

            @Override public void onTick(long millisUntilFinished) {
              setStartEnabled(false);
            }
          }.start();
        } else {
          onGameStateChanged(0);
          setStartEnabled(true);
        }
      } else {
        onGameStateChanged(0);
        setStartEnabled(true);
      }
    } else {
      // Anyone else who enters joins the viewer row, unless already listed or currently playing,
      // and gets an entry notice in the danmaku.
      viewerAdapter.addViewer(viewer);
      sendDanmaku(
          String.format(WaApplication.getInstance().getString(R.string.danmaku_in), viewer.getNickname()),
          viewer.get_id());
    }
  }

  /**
   * 有用户退出房间
   */
  @Override
  public void onUserOut(JSONObject jsonObject) throws JSONException {
    // Removes every viewer-row entry with the departing id. If the departing user is the shown
    // player, their VIP mark is hidden, a pending hold on their behalf is released through
    // onUserLeft, and currentUser is cleared.
    sendDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_out),
        jsonObject.getString("user_name")), jsonObject.getString("user_id"));
    for (int i = 0; i < viewerAdapter.viewers.size(); i++) {
      if (viewerAdapter.viewers.get(i).get_id().equals(jsonObject.getString("user_id"))) {
        viewerAdapter.removeViewer(viewerAdapter.viewers.get(i));
      }
    }
    if (currentUser != null) {
      if (jsonObject.getString("user_id").equals(currentUser.get_id())) {
        vipMark.setVisibility(View.INVISIBLE);
        if (waitingOthers) {
          onUserLeft(currentUser.get_id());
        }
        currentUser = null;
      }
    }
  }

  /**
   * 用户开始游戏
   */
  @Override
  public void onUserDrop(JSONObject jsonObject) throws JSONException {
    // Handles a game start. A nonzero maintained flag means the machine is under repair: a dialog
    // whose confirm button finishes the activity is shown, and nothing else runs.
    if (jsonObject.has("maintained")) {
      if (jsonObject.getInt("maintained") != 0) {
        DialogUtils.showMessageDialog(activity,
            WaApplication.getInstance().getString(R.string.machine_in_repairing), false,
            WaApplication.getInstance().getString(R.string.confirm),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                activity.finish();
              }
            });
        return;
      }
    }
    // Without user_id the message is an error reply. Its message is toasted, and the shared tail
    // below (danmaku, timer cancels, avatar) is skipped.
    if (jsonObject.has("user_id")) {
      // 如果是我进入了游戏那么就要处理消息了，如果不是我就需要禁掉按钮
      if (jsonObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
        // In single-stream rooms the camera button appears only while this user plays, because it
        // then sends camera_switch to the server.
        if (pullUrlTop == null) {
          switchCamera.setVisibility(View.VISIBLE);
        }
        // Recording starts with the server's grab_id, the balance is taken from user_coins, and
        // sample 1 (readygo) plays unless muted.
        activity.startRecording(jsonObject.getString("grab_id"));
        long coins = jsonObject.getLong("user_coins");
        WaApplication.getInstance().setCoins(coins);
        currentCoins.setText(String.format(
            WaApplication.getInstance().getString(R.string.current_coins), coins));
        if (!MuteUtil.isMuted()) {
          soundPool.play(soundIds.get(1), 1, 1, 0, 0, 1);
        }
        setJoyEnabled(true);
        onGameStateChanged(1);
        countDown.setTextSize(30);
        countDown.setText(
            String.format(WaApplication.getInstance().getString(R.string.count_down), 20));
        countDown.setTextColor(
            ContextCompat.getColor(WaApplication.getInstance(), R.color.white));
        clawText.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.catch_text));
        // One extra second is added to the server countdown; e.g. countdown 30 gives 31000 ms.
        // Ticks arrive every 50 ms.
        final int countdownMillis = (jsonObject.getInt("countdown") + 1) * 1000;
        clawTimer = new CountDownTimer(countdownMillis, 50) {
          boolean urgent = false;

          public void onTick(long millisUntilFinished) {
            roundProgressBar.setVisibility(View.VISIBLE);
            // The ring shows the percent of time left: 15500 ms left of 31000 shows 50. c is the
            // whole seconds left, so 15500 gives 15.
            roundProgressBar.setProgress((long) 100 * millisUntilFinished / countdownMillis);
            long c = millisUntilFinished / 1000;
            // At 10 seconds or less, the text, claw image and ring switch to the red urgent
            // colours; above that, each tick restores the normal colours.
            if (c <= 10) {
              onCritical();
            } else {
              countDown.setTextColor(
                  ContextCompat.getColor(WaApplication.getInstance(), R.color.white));
              clawText.setTextColor(
                  ContextCompat.getColor(WaApplication.getInstance(), R.color.catch_text));
              roundProgressBar.setCricleProgressColor(Color.parseColor("#fa6b66"));
              claw.setImageResource(R.drawable.btn_catch_dw);
            }
            if (c == 10 && !MuteUtil.isMuted()) {
              soundPool.play(soundIds.get(2), 1, 1, 2, 0, 1);
            }
            countDown.setText(String.format(
                WaApplication.getInstance().getString(R.string.count_down), c));
          }

          private void onCritical() {
            urgent = true;
            countDown.setTextColor(
                ContextCompat.getColor(WaApplication.getInstance(), R.color.animate_red));
            clawText.setTextColor(
                ContextCompat.getColor(WaApplication.getInstance(), R.color.animate_red));
            claw.setImageResource(R.drawable.btn_catch_red_dw);
            roundProgressBar.setCricleProgressColor(Color.parseColor("#fc5874"));
          }

          // Runs on timeout and also directly from claw. It plays sample 3 (xiazhua), shows the
          // claw_down text, hides the ring, picks the red or normal highlighted claw background
          // depending on whether the urgent phase was reached, and disables the joystick.
          public void onFinish() {
            if (!MuteUtil.isMuted()) {
              soundPool.play(soundIds.get(3), 1, 1, 5, 0, 1);
            }
            countDown.setTextSize(20);
            countDown.setText(WaApplication.getInstance().getString(R.string.claw_down));
            roundProgressBar.setVisibility(View.GONE);
            countDown.setTextColor(
                ContextCompat.getColor(WaApplication.getInstance(), R.color.colorAccent));
            claw.setBackgroundResource(
                urgent ? R.drawable.btn_redhlighted : R.drawable.btn_catchhlighted);
            setJoyEnabled(false);
          }
        }.start();
      } else {
        // 如果不是我进入了就需要禁掉按钮
        setJoyEnabled(false);
        // Another user started, so both the joystick and start are disabled and the idle layout
        // stays until result or wait events change it.
        setStartEnabled(false);
        onGameStateChanged(0);
      }
    } else {
      ToastUtils.showToast(jsonObject.getString("message"));
      return;
    }
    // Reached for both this user and others. It announces the start, cancels any cooldown or hold
    // wait, and shows the starting user as the player if they are in the viewer row.
    sendDanmaku(
        String.format(WaApplication.getInstance().getString(R.string.danmaku_drop),
            jsonObject.getString("user_name")), jsonObject.getString("user_id"));
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if (retainTimer != null) {
      retainTimer.cancel();
    }
    // 找到开始游戏的用户并显示其头像
    for (int i = 0; i < viewerAdapter.viewers.size(); i++) {
      // showPlayerAvatar removes this entry from the list, so the player moves out of the viewer
      // row.
      if (viewerAdapter.viewers.get(i).get_id().equals(jsonObject.getString("user_id"))) {
        showPlayerAvatar(viewerAdapter.viewers.get(i));
      }
    }
  }

  /**
   * 抓起娃娃结束
   */
  @Override
  public void onRoomResult(JSONObject jsonObject) throws JSONException {
    // Runs after the ok or failed handler for every room_ret that has a result. The goal bar
    // updates only for the goal's own user. The cooldown lasts waittime ms, or 10000 ms by
    // default; when it ends, the player is reset, the screen returns to idle and start is enabled.
    if (jsonObject.has("goal")) {
      JSONObject goal = jsonObject.getJSONObject("goal");
      if (goal.has("user_id")
          && TextUtils.equals(goal.getString("user_id"), WaApplication.getInstance().getCurrentUserId())) {
        showGoal(goal.getInt("max"), goal.getInt("progress"));
      }
    }
    int coundDownTime = 10000;
    if (jsonObject.has("waittime")) {
      coundDownTime = jsonObject.getInt("waittime");
    }
    countDownTimer = new CountDownTimer(coundDownTime, 1000 / 10) {
      @Override public void onFinish() {
        LogUtil.logErrorWithMessage("RoomLiveFragment", "countDownTimer: finish");
        resetPlayerAvatar();
        onGameStateChanged(0);
        setStartEnabled(true);
      }

      @Override public void onTick(long millisUntilFinished) {

      }
    }.start();
  }

  /**
   * 用户抓取成功
   */
  @Override
  public void onRoomResultOk(JSONObject jsonObject) throws JSONException {
    // Only the winner gets the success sound (sample 5) and the result dialog; every viewer gets
    // the danmaku notice.
    if (jsonObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
      // 这里是我抓中了
      if (!MuteUtil.isMuted()) {
        soundPool.play(soundIds.get(5), 1, 1, 5, 0, 1);
      }
      // 提示结果
      showResult(true, jsonObject);
    }
    sendDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_succeed),
        jsonObject.getString("user_name")), jsonObject.getString("user_id"));
  }

  /**
   * 抓取失败
   */
  @Override
  public void onRoomResultFailed(JSONObject jsonObject) throws JSONException {
    // Same split as onRoomResultOk: the loser gets sample 4 and the failed dialog, and everyone
    // gets the notice.
    if (jsonObject.getString("user_id").equals(WaApplication.getInstance().getCurrentUserId())) {
      // 这里是我抓失败了
      // 弹出失败提示
      if (!MuteUtil.isMuted()) {
        soundPool.play(soundIds.get(4), 1, 1, 4, 0, 1);
      }
      showResult(false, jsonObject);
    }
    sendDanmaku(String.format(WaApplication.getInstance().getString(R.string.danmaku_failed),
        jsonObject.getString("user_name")), jsonObject.getString("user_id"));
  }

  /**
   * 占用房间事件
   */
  @Override
  public void onUserRetain(JSONObject jsonObject) throws JSONException {
    // A user_retain with user_retaintime starts a hold countdown for that user, and one without
    // retaintime is ignored. One without user_id is an error whose message is toasted.
    if (jsonObject.has("user_id")) { // 正常情况
      if (jsonObject.has("user_retaintime")) {
        int retaintime = jsonObject.getInt("user_retaintime");
        startHoldCountdown(jsonObject.getString("user_id"), retaintime);
      }
    } else { // 异常情况
      ToastUtils.showToast(jsonObject.getString("message"));
    }
  }

  /**
   * 解除房间占用
   */
  @Override
  public void onUserUnretain(JSONObject jsonObject) throws JSONException {
    // Releasing a hold goes through onUserLeft, which also ends any pending hold wait.
    if (jsonObject.has("user_id")) { // 正常情况
      onUserLeft(jsonObject.getString("user_id"));
    } else { // 异常情况
      ToastUtils.showToast(jsonObject.getString("message"));
    }
  }

  /**
   * 其他用户解除占用后恢复开始按钮
   */
  public void onUserLeft(String userId) {
    // The pending hold timer is always cancelled, even for this user's own release. The rest runs
    // only for other users: it clears waitingOthers, moves the player back to the viewer row,
    // returns to idle and enables start.
    if (pendingTimer != null) {
      pendingTimer.cancel();
      pendingTimer = null;
    }
    if (!TextUtils.equals(this.userId, userId)) {
      if (retainTimer != null) {
        retainTimer.cancel();
      }
      waitingOthers = false;
      resetPlayerAvatar();
      onGameStateChanged(0);
      setStartEnabled(true);
    }
  }

  /**
   * 房间进入等待阶段
   */
  public void startHoldCountdown(String userId, int durationMs) {
    // Any cooldown is cancelled first. A hold by this user changes nothing else. For another user,
    // start and the joystick are disabled, the old hold and retain waits are dropped, and a new
    // wait of durationMs calls onUserLeft when it expires; e.g. 15000 re-enables start after 15
    // seconds unless user_unretain arrives sooner.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if (!TextUtils.equals(this.userId, userId)) {
      waitingOthers = true;
      this.setJoyEnabled(false);
      this.setStartEnabled(false);
      this.onGameStateChanged(0);
      if (retainTimer != null) {
        retainTimer.cancel();
      }
      // 如果已经有进行中的等待，则取消
      if (pendingTimer != null) {
        pendingTimer.cancel();
        pendingTimer = null;
      }
      // 然后等待
      pendingTimer = new CountDownTimer(durationMs, 1000) {
        @Override public void onTick(long millisUntilFinished) {
        }

        // Passes the captured parameter userId, not the field, so onUserLeft sees the other user's
        // id and releases start.
        @Override public void onFinish() {
          onUserLeft(userId);
        }
      }.start();
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_room_live;
  }

  /**
   * Takes the room from the bean argument and snapshots the user's name, id, avatar and VIP level
   * from WaApplication. Later methods read these fields rather than asking again; only top-up
   * results refresh vipLevel.
   */
  @Override protected void initData() {
    activity = (RoomActivity) getActivity();
    handler = new ActivityHandler(activity);
    room = (RoomBean) getArguments().getSerializable("bean");
    prefs = WaApplication.getInstance().getConfigPrefs();
    userName = WaApplication.getInstance().getNickname();
    userId = WaApplication.getInstance().getCurrentUserId();
    avatarUrl = WaApplication.getInstance().getPortrait();
    vipLevel = WaApplication.getInstance().getVip();
    roomVip = room.getVip();
  }

  /**
   * The feedback button follows the app-wide VIP level. The room is locked when its VIP level
   * exceeds vipLevel (e.g. room 2, user 1): start and top-up are hidden and the VIP prompts are
   * shown.
   */
  private void refreshVipState() {
    if (WaApplication.getInstance().getVip() > 0) {
      btnRoomFeedback.setVisibility(View.VISIBLE);
    } else {
      btnRoomFeedback.setVisibility(View.GONE);
    }
    if (roomVip > vipLevel) {
      beVip.setVisibility(View.VISIBLE);
      addCoins.setVisibility(View.GONE);
      start.setVisibility(View.GONE);
      onlyVip.setVisibility(View.VISIBLE);
    } else {
      beVip.setVisibility(View.GONE);
      addCoins.setVisibility(View.VISIBLE);
      start.setVisibility(View.VISIBLE);
      onlyVip.setVisibility(View.GONE);
    }
  }

  /**
   * Makes the goal bar visible and renders the stored goal values in it.
   */
  private void showGoalLayout() {
    layoutBaojia.setVisibility(View.VISIBLE);
    showGoal(goalMax, goalProgress);
  }

  /**
   * Builds a five-stream SoundPool on the music stream, using SoundPool.Builder from Lollipop on
   * and the older constructor before that, then loads the five samples.
   */
  @SuppressWarnings("deprecation") private void initSound() {
    audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      SoundPool.Builder builder = new SoundPool.Builder();
      AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
      attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
      builder.setMaxStreams(5);
      builder.setAudioAttributes(attrBuilder.build());
      soundPool = builder.build();// create a audio implementation instance here
    } else {
      soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
    }
    // Keys: 1 is readygo at game start, 2 is warning, 3 is xiazhua when the claw drops, and 4
    // failed and 5 succeed are played on results.
    soundIds = new SparseIntArray();
    try {
      soundIds.put(1,
          soundPool.load(WaApplication.getInstance(), R.raw.readygo, 1));
      soundIds.put(2,
          soundPool.load(WaApplication.getInstance(), R.raw.warning, 1));
      soundIds.put(3,
          soundPool.load(WaApplication.getInstance(), R.raw.xiazhua, 1));
      soundIds.put(4, soundPool.load(WaApplication.getInstance(), R.raw.failed, 1));
      soundIds.put(5,
          soundPool.load(WaApplication.getInstance(), R.raw.succeed, 1));
    } catch (NullPointerException e) {
      LogUtil.logErrorWithMessage("RoomLiveFragment", "fail loading sound assets");
    }
  }

  /**
   * Drops any pending cooldown when the fragment is shown again.
   */
  @Override public void onShow() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override protected String getPageName() {
    return "RoomLiveFragment";
  }

  /**
   * 0 is the idle/watching layout and 1 is the playing layout; any other value does nothing.
   */
  public void onGameStateChanged(int gameState) {
    Log.e("RoomLiveFragment", "enterGame: " + gameState);
    switch (gameState) {
      case 0:
        // The first-charge icon is shown only for state 1 in rooms the user may play, where it
        // replaces the discount icon. State 2 hides only the first-charge icon and leaves discount
        // as it is; the default -1 hides both.
        if (firstChargeState == 1) {
          if (roomVip <= vipLevel) {
            ivFirstCharge.setVisibility(View.VISIBLE);
            discount.setVisibility(View.GONE);
          } else {
            ivFirstCharge.setVisibility(View.GONE);
          }
        } else if (firstChargeState == 2) {
          ivFirstCharge.setVisibility(View.GONE);
        } else {
          ivFirstCharge.setVisibility(View.GONE);
          discount.setVisibility(View.GONE);
        }
        // Paging between rooms is allowed only while idle; state 1 turns it off.
        activity.viewPager.setCanScroll(true);
        playerLayout.setVisibility(View.GONE);
        viewerLayout.setVisibility(View.VISIBLE);
        if (enterCount == 1) {
          enterCount++;
        } else {
          ivDollPreview.setVisibility(View.VISIBLE);
        }

        // From API 21 on, the z translation moves the whole layout back or forward; earlier
        // versions post Models.VisibleState instead.
        if (Build.VERSION.SDK_INT >= 21) {
          rootLayout.setTranslationZ(-16);
        } else {
          EventBus.getDefault().post(new Models.VisibleState(true));
        }
        break;
      case 1:
        discount.setVisibility(View.GONE);
        ivFirstCharge.setVisibility(View.GONE);
        activity.viewPager.setCanScroll(false);
        playerLayout.setVisibility(View.VISIBLE);
        viewerLayout.setVisibility(View.GONE);
        ivDollPreview.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= 21) {
          rootLayout.setTranslationZ(16);
        } else {
          EventBus.getDefault().post(new Models.VisibleState(false));
        }
        clearGameState();
        break;
    }
  }

  private void clearGameState() {
  }

  /**
   * Names of other users in the message are masked by NicknameUtils; a message about the current
   * user keeps the name. The loop sleeps on the calling thread, for up to 80 ms in total.
   */
  private void sendDanmaku(String message, String id) {
    if (!WaApplication.getInstance().isCurrentUser(id)) {
      message = NicknameUtils.maskNickname(message);
    }
    int count = 0;
    // Up to 4 attempts, 20 ms apart. Only a false danmaku.isPrepared() leads to another try; any other
    // outcome, exceptions included, ends the loop.
    while (++count < 5) {
      try {
        Thread.sleep(20);
        if (!danmaku.isPrepared()) {
          continue;
        }
        // Type 1 is the scrolling type that the five-line limit in initDanmaku applies to.
        master.flame.danmaku.danmaku.model.BaseDanmaku item = danmakuContext.mDanmakuFactory.createDanmaku(1);
        item.text = message;
        item.padding = 5;
        item.isLive = true;
        item.textSize = DensityUtils.dpToPx(WaApplication.getInstance(), 14);
        item.textShadowColor = Color.BLACK;
        item.textColor = ContextCompat.getColor(WaApplication.getInstance(), R.color.colorAccent);
        // Stamped with the view's current time so it starts at once.
        item.setTime(danmaku.getCurrentTime());
        danmaku.addDanmaku(item);
      } catch (Exception e) {
        e.printStackTrace();
      }
      break;
    }
  }

  /**
   * Adds imageView to layout as a 210 dp square centred horizontally, loads imageUrl into it and
   * swings it for 1500 ms. Nothing happens for an empty URL or a missing or destroyed activity.
   */
  public void playFlyingDoll(final Activity activity,
      final ImageView imageView,
      final String imageUrl,
      final ViewGroup layout) {
    if (TextUtils.isEmpty(imageUrl) || (activity == null || activity.isDestroyed())) {
      return;
    }
    // A generated id is required because ConstraintSet connects views by id.
    imageView.setId(View.generateViewId());
    GlideHelper.withActivity(activity).load(imageUrl).into(imageView);
    if (layout instanceof ConstraintLayout) {
      int diameter = 210;
      layout.addView(imageView, new ConstraintLayout.LayoutParams(DensityUtils.dpToPx(activity, diameter),
          DensityUtils.dpToPx(activity, diameter)));
      ConstraintSet set = new ConstraintSet();
      ConstraintLayout constraintLayout = (ConstraintLayout) layout;
      set.clone(constraintLayout);
      // Side 3 is ConstraintSet.TOP and side 1 is ConstraintSet.LEFT, so the view sits 140 dp from
      // the top with a left margin of half the spare width; e.g. a 1080 px screen and a 630 px
      // view give 225 px.
      set.connect(imageView.getId(), 3, ConstraintSet.PARENT_ID, 3,
          DensityUtils.dpToPx(activity, 140));
      set.connect(imageView.getId(), 1, ConstraintSet.PARENT_ID, 1, (WaApplication.getInstance().getDisplayMetrics().width
          - DensityUtils.dpToPx(activity, diameter)) / 2);
      set.applyTo(constraintLayout);
    } else {
      // Outside a ConstraintLayout the same centring uses RelativeLayout margins, but the top
      // margin is a fixed 420 px rather than dp.
      int diameter = 210;
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(DensityUtils.dpToPx(activity, diameter),
              DensityUtils.dpToPx(activity, diameter));
      params.leftMargin = (WaApplication.getInstance().getDisplayMetrics().width
          - DensityUtils.dpToPx(activity, diameter)) / 2;
      params.topMargin = 420;
      params.setMarginStart(
          (WaApplication.getInstance().getDisplayMetrics().width - DensityUtils.dpToPx(activity, diameter)) / 2);
      params.setMarginEnd(420);
      layout.addView(imageView, params);
    }

    // setObjectValues only gives the animator a Float type. The evaluator below ignores the start
    // and end values and builds the angle from the fraction alone.
    ValueAnimator animator = new ValueAnimator();
    animator.setDuration(1500);
    animator.setObjectValues(0.0f);
    AccelerateInterpolator interpolator = new AccelerateInterpolator();
    animator.setInterpolator(interpolator);
    // 左右摇摆的角度
    animator.setEvaluator(new TypeEvaluator<Float>() {
      // Produces a triangle wave in degrees. The accelerated fraction is scaled to 0..1000 and cut
      // into 71-unit segments that cycle up, down, negative and back, so the peak is 71/1000*150,
      // about 10.65 degrees. At fraction 0.5, 500 is segment 7, phase 3, remainder 3, which gives
      // -68 and -10.2 degrees; fraction 1 gives -6 and -0.9 degrees.
      @Override public Float evaluate(float fraction, Float startValue, Float endValue) {
        int base = 71;
        int tempX = (int) (fraction * 1000);
        if ((tempX / base) % 4 == 0) {
          tempX = tempX % base;
        } else if ((tempX / base) % 4 == 1) {
          tempX = (base - tempX % base);
        } else if ((tempX / base) % 4 == 2) {
          tempX = -(tempX % base);
        } else if ((tempX / base) % 4 == 3) {
          tempX = (-base + tempX % base);
        }
        return (tempX / 1000f) * 150;
      }
    });
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        imageView.setRotation(value);
      }
    });
    animator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {

      }

      // Only cancellation removes the image; after a normal end it stays in the layout.
      @Override public void onAnimationCancel(Animator animation) {
        imageView.setImageDrawable(null);
        layout.removeView(imageView);
      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    animator.start();
  }

  /**
   * Marks bean as the player, removes them from the viewer row and loads their round avatar. Both
   * load callbacks show the portrait and set the VIP mark, so a failed load still shows the view.
   * Returning false lets Glide handle the target as usual.
   */
  public void showPlayerAvatar(UserBean bean) {
    currentUser = bean;
    viewerAdapter.removeViewer(currentUser);
    GlideHelper.withContext(WaApplication.getInstance())
        .asBitmap()
        .load(currentUser.getAvatar())
        .circleCrop()
        .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
          @Override public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
              com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            playerPortrait.setVisibility(View.VISIBLE);
            if (currentUser != null && currentUser.getVip() >= 1) {
              vipMark.setVisibility(View.VISIBLE);
            } else {
              vipMark.setVisibility(View.GONE);
            }
            return false;
          }

          @Override public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
              Target<Bitmap> target, boolean isFirstResource) {
            playerPortrait.setVisibility(View.VISIBLE);
            if (currentUser != null && currentUser.getVip() >= 1) {
              vipMark.setVisibility(View.VISIBLE);
            } else {
              vipMark.setVisibility(View.GONE);
            }
            return false;
          }
        })
        .into(playerPortrait);
    // Reads currentUser at click time, so the profile opened is that of whoever is the player
    // then; a null player makes the click do nothing.
    playerPortrait.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (currentUser == null) return;
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("userId", currentUser.get_id());
        startActivity(intent);
      }
    });
  }

  /**
   * Hides the player portrait and returns the player to the viewer row without clearing
   * currentUser. currentUser is nulled only around the addViewer call, because addViewer refuses
   * the id of the current player.
   */
  public void resetPlayerAvatar() {
    playerPortrait.setVisibility(View.INVISIBLE);
    vipMark.setVisibility(View.INVISIBLE);
    if (currentUser != null) {
      UserBean player = currentUser;
      currentUser = null;
      viewerAdapter.addViewer(player);
      currentUser = player;
    }
  }

  /**
   * Opens a WebSocket to room.getWebsocket() with a new OkHttpClient on every call, reconnects
   * included. enter is false for the first connection from loadRoomState and true for reconnects,
   * and true adds action_from 0 to user_in.
   */
  public void connectWebSocket(final boolean enter) {
    SslConfig sslConfig = null;
    try {
      // Builds an empty key store of the default type. If any step throws, sslConfig stays null
      // and the client keeps OkHttp's default SSL settings.
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      keyStore.load(null, null);
      sslConfig = new SslConfig(keyStore);
    } catch (KeyStoreException
        | NoSuchAlgorithmException
        | CertificateException
        | IOException
        | KeyManagementException e) {
      e.printStackTrace();
    }
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    OkHttpClient x =
        (sslConfig == null ? builder : builder.sslSocketFactory(sslConfig.getSslContext().getSocketFactory(),
            sslConfig.getTrustManager())).build();
    x.newWebSocket(
        new Request.Builder().url(
            room.getWebsocket()).build(),
        new WebSocketListener() {
          @Override
          public void onOpen(WebSocket webSocket,
              Response response) {
            // The socket is stored only once it is open; until then every send path sees null and
            // skips sending.
            RoomLiveFragment.this.webSocket = webSocket;

            JSONObject test;
            long ts = System.currentTimeMillis();
            // The digest input is userId, uid, ts, room id and token concatenated in that order.
            // It uses the same ts value that is sent in the ts field.
            String signVal = JsonUtil.digestHex(userId + WaApplication.getInstance().getUid() + ts
                + room.get_id() + WaApplication.getInstance().getToken());
            if (enter) {
              test = JsonUtil.toJsonObject(new String[] {
                  "user_avatar", "action", "user_id", "user_name", "room_id", "user_vip", "ts",
                  "sign", "v", "token", "action_from"
              }, new Object[] {
                  avatarUrl, "user_in", userId, userName, room.get_id(), vipLevel, ts, signVal, 3,
                  WaApplication.getInstance().getToken(), 0
              });
            } else {
              test = JsonUtil.toJsonObject(new String[] {
                  "user_avatar", "action", "user_id", "user_name", "room_id", "user_vip", "ts",
                  "sign", "v", "token"
              }, new Object[] {
                  avatarUrl, "user_in", userId, userName, room.get_id(), vipLevel, ts, signVal, 3,
                  WaApplication.getInstance().getToken()
              });
            }

            if (RoomLiveFragment.this.webSocket != null && (activity != null && !activity.isDestroyed()) && !RoomLiveFragment.this.isDetached()) {
              // 消息中含有登录 token 和签名，只记录动作
              LogUtil.logErrorWithMessage("WebSocket Send:", "user_in");
              RoomLiveFragment.this.webSocket.send(test.toString());
            }
            // Adds this user to the viewer row locally and shows their entry notice. This is
            // posted to the handler because OkHttp delivers listener callbacks on its own thread,
            // not the one the views belong to.
            handler.post(new Runnable() {
              @Override public void run() {
                UserBean recvUser = new UserBean();
                recvUser.set_id(userId);
                recvUser.setAvatar(avatarUrl);
                recvUser.setNickname(userName);
                recvUser.setVip(vipLevel);
                viewerAdapter.addViewer(recvUser);
                sendDanmaku(
                    String.format(WaApplication.getInstance().getString(R.string.danmaku_in),
                        recvUser.getNickname()), recvUser.get_id());
              }
            });
            super.onOpen(webSocket, response);
          }

          // Binary frames are not parsed; they only reset the retry count.
          @Override public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            retryCount = 0;
          }

          @Override
          public void onMessage(WebSocket webSocket, final String text) {
            // Once retries have passed 30, text messages no longer reset the count.
            if (retryCount <= 30) retryCount = 0;
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  // Raw messages are logged only in the alpha channel build.
                  if ("alpha".equals(WaApplication.getInstance().getChannelName())) {
                    LogUtil.logErrorWithMessage("RoomLiveFragment", "WebSocket onMessage: " + text);
                  }
                  JSONObject jsonObject = new JSONObject(text);
                  if (jsonObject.has("message")) {
                    if ("connected".equals(jsonObject.getString("message"))) {
                      LogUtil.logErrorWithMessage("RoomLiveFragment", "WebSocket onMessage: connected");
                    }
                  }
                  // Any message with a token replaces the stored one, which later move commands
                  // send.
                  if (jsonObject.has("token")) {
                    token = jsonObject.getString("token");
                  }

                  // Unknown actions are ignored. An exception thrown by a handler is caught below,
                  // so any UI changes it made before the throw remain.
                  if (jsonObject.has("action")) {
                    switch (jsonObject.getString("action")) {
                      case "room_update": // 房间状态改变事件
                        RoomLiveFragment.this.onRoomUpdate(jsonObject);
                        break;
                      case "user_in": // 进入事件
                        RoomLiveFragment.this.onUserIn(jsonObject);
                        break;
                      case "user_out": // 退出事件
                        RoomLiveFragment.this.onUserOut(jsonObject);
                        break;
                      case "user_drop": // 开始游戏
                        RoomLiveFragment.this.onUserDrop(jsonObject);
                        break;
                      case "room_ret": // 游戏结算
                        // room_ret is handled only when it has a result field. After the ok or
                        // failed handler, onRoomResult runs for any result value, so the goal
                        // update and cooldown follow the result dialog.
                        if (jsonObject.has("result")) {
                          if ("failed".equals(jsonObject.getString("result"))) {
                            RoomLiveFragment.this.onRoomResultFailed(jsonObject);
                          } else if ("ok".equals(jsonObject.getString("result"))) {
                            RoomLiveFragment.this.onRoomResultOk(jsonObject);
                          }
                          RoomLiveFragment.this.onRoomResult(jsonObject);
                        }
                        break;
                      case "user_retain": // 占用房间
                        RoomLiveFragment.this.onUserRetain(jsonObject);
                        break;
                      case "user_unretain": // 解除占用
                        RoomLiveFragment.this.onUserUnretain(jsonObject);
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
          public void onClosing(WebSocket webSocket, int code, String reason) {
            LogUtil.logErrorWithMessage("RoomLiveFragment", "onClosing: " + reason);
            super.onClosing(webSocket, code, reason);
          }

          // Reconnects only while retryCount is at most 30 and the activity and fragment are
          // alive. It sleeps one second on the callback thread, then opens a new socket with enter
          // true.
          @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            LogUtil.logErrorWithMessage("RoomLiveFragment", "onFailure: " + t);
            if (retryCount <= 30
                && activity != null
                && !activity.isDestroyed()
                && !isDetached()) {
              try {
                Thread.sleep(1000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              connectWebSocket(true);
              retryCount++;
            }
            super.onFailure(webSocket, t, response);
          }

          @Override
          public void onClosed(WebSocket webSocket, int code, String reason) {
            LogUtil.logErrorWithMessage("RoomLiveFragment", "onClosed: " + reason);
            // Same reconnect as onFailure, but also skipped once onDestroy has set destroyed, so
            // the close started by disconnectWebSocket ends the connection for good.
            if (retryCount <= 30
                && !destroyed
                && activity != null
                && !activity.isDestroyed()
                && !isDetached()) {
              try {
                Thread.sleep(1000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              connectWebSocket(true);
              retryCount++;
            }
            super.onClosed(webSocket, code, reason);
          }
        }
    );
  }

  @Override public void onHide() {
    onGameStateChanged(0);
    resetPlayerAvatar();
  }

  @Override public void onRefresh() {
    // The StateListener callbacks map to share targets: onRefresh to the WeChat timeline, onShareWeibo
    // to Weibo, onShareSession to a WeChat chat. The image is built in execute and sent in
    // onResult.
    TaskScheduler.submitWithCallback(new TaskScheduler.ScheduledTask<Object>() {
      @Override public Object execute() {
        prepareShareMessage();
        return null;
      }

      @Override public void onResult(Object result) {
        super.onResult(result);
        shareToWeChatTimeline();
      }
    });
  }

  @Override public void onShareWeibo() {
    TaskScheduler.submitWithCallback(new TaskScheduler.ScheduledTask<Object>() {
      @Override public Object execute() {
        prepareShareMessage();
        return null;
      }

      @Override public void onResult(Object result) {
        super.onResult(result);
        shareToWeibo();
      }
    });
  }

  @Override public void onShareSession() {
    TaskScheduler.submitWithCallback(new TaskScheduler.ScheduledTask<Object>() {
      @Override public Object execute() {
        prepareShareMessage();
        return null;
      }

      @Override public void onResult(Object result) {
        super.onResult(result);
        shareToWeChatSession();
      }
    });
  }

  /**
   * Runs the start click again, with the same coin check and user_drop send as a tap.
   */
  @Override public void onSuccess() {
    start.performClick();
  }

  /**
   * Builds the WeChat request shared by both WeChat share methods: the full image plus a 90x160
   * thumbnail, with the current time as the transaction id.
   */
  private void prepareShareMessage() {
    if (shareBitmap != null) {
      shareBitmap.recycle();
      shareBitmap = null;
    }
    shareBitmap = createShareBitmap();
    WXImageObject imgObj = new WXImageObject(shareBitmap);
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imgObj;
    msg.thumbData = DensityUtils.bitmapToBytes(Bitmap.createScaledBitmap(shareBitmap, 90, 160, true));
    shareRequest = new SendMessageToWX.Req();
    shareRequest.transaction = String.valueOf(System.currentTimeMillis());
    shareRequest.message = msg;
  }

  /**
   * If sendReq returns false, the user is prompted to install WeChat. The bitmap is recycled after
   * sending.
   */
  public void shareToWeChatTimeline() {
    if (shareRequest != null) {
      shareRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
      if (!WaApplication.getInstance().getWxApi().sendReq(shareRequest)) {
        ShareUtils.promptWeChatInstall(WaApplication.getInstance());
      }
      shareBitmap.recycle();
    }
  }

  /**
   * Needs a bitmap from an earlier prepareShareMessage, otherwise shows a share_failed toast. The
   * text and image bytes go to RoomActivity's shareHandler, then the bitmap is recycled.
   */
  public void shareToWeibo() {
    if (shareBitmap == null) {
      ToastUtils.showToast(
          WaApplication.getInstance().getString(R.string.share_failed));
      return;
    }
    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
    TextObject textObject = new TextObject();
    textObject.text = WaApplication.getInstance().getString(R.string.grab_success_weibo);
    weiboMessage.textObject = textObject;
    ImageObject imageObject = new ImageObject();
    imageObject.imageData = DensityUtils.bitmapToBytes(shareBitmap);
    weiboMessage.imageObject = imageObject;
    activity.shareHandler.shareMessage(weiboMessage, false);
    shareBitmap.recycle();
  }

  /**
   * Draws the 960x1704 share card: background, round portrait with ring, nickname, doll cover, QR
   * code and invite text. Returns null without an activity. It also writes the card as a JPEG at
   * quality 100 to test.jpg in the app's external files directory.
   */
  public Bitmap createShareBitmap() {
    if (getActivity() == null) {
      return null;
    }
    Bitmap grabBitmap = DensityUtils.loadBitmap(room.getDoll().getCoverimg());
    // The QR code URL comes from the QRimg preference; if that image cannot be loaded, the bundled
    // download_code image is used.
    String qrImage = prefs.getString("QRimg", "");
    Bitmap qrBitmap = DensityUtils.loadBitmap(qrImage);
    if (qrBitmap == null) {
      qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.download_code);
    }
    // Falls back to the round bitmap already shown in playerPortrait.
    Bitmap portrait = DensityUtils.loadBitmap(WaApplication.getInstance().getPortrait());
    if (portrait == null) {
      portrait = playerPortrait.getRoundBitmap();
    }

    Bitmap toSaveBitmap = Bitmap.createBitmap(960, 1704, Bitmap.Config.RGB_565);
    Paint paint = new Paint();
    Canvas canvas = new Canvas(toSaveBitmap);
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);

    Bitmap bg = BitmapFactory.decodeResource(WaApplication.getInstance().getResources(),
        R.drawable.award_share_bg);
    canvas.drawBitmap(bg, 0, 0, paint);
    bg.recycle();

    int radius = 150;
    Bitmap portraitZoomed =
        Bitmap.createScaledBitmap(CircleImageView.toRoundBitmap(portrait, radius), radius, radius, false);
    paint.setColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.colorPrimary));
    // The 150 px portrait drawn at 291,612 has its centre at 366,687, where the 74 px ring below
    // is drawn just inside the portrait's edge.
    canvas.drawBitmap(portraitZoomed, 291, 612, paint);
    portraitZoomed.recycle();

    //绘制圆形头像的边框线条
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.colorPrimary));
    paint.setStrokeWidth(6);
    canvas.drawCircle(366, 687, 74, paint);

    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.parseColor("#e4914b"));
    paint.setFakeBoldText(true);
    paint.setTextSize(42);
    canvas.drawText(WaApplication.getInstance().getNickname(), 450, 711, paint);

    // The doll cover is optional; when it cannot be loaded, that area keeps the background.
    if (grabBitmap != null) {
      Bitmap grabBitmapZoomed = Bitmap.createScaledBitmap(grabBitmap, 387, 387, false);
      canvas.drawBitmap(grabBitmapZoomed, 286, 900, paint);
      grabBitmapZoomed.recycle();
    }

    int smallQRMax = 162;
    Bitmap qrBitmapZoomed = Bitmap.createScaledBitmap(qrBitmap, smallQRMax, smallQRMax, false);
    canvas.drawBitmap(qrBitmapZoomed, 135, 1401, paint);
    qrBitmapZoomed.recycle();

    paint.setColor(Color.parseColor("#f832a2"));
    paint.setFakeBoldText(false);
    paint.setTextSize(36);
    canvas.drawText(WaApplication.getInstance().getString(R.string.invite_you_to_get_coins), 333,
        1449, paint);
    canvas.drawText(WaApplication.getInstance().getString(R.string.long_press_to_scan_qrcode), 333,
        1494, paint);

    paint.setColor(Color.parseColor("#4d4d4d"));
    paint.setFakeBoldText(false);
    paint.setTextSize(36);
    canvas.drawText(
        String.format(WaApplication.getInstance().getString(R.string.share_invite),
            WaApplication.getInstance().getInviteCode()), 333, 1551, paint);

    paint.setXfermode(null);
    Bitmap textBitmap = BitmapFactory.decodeResource(WaApplication.getInstance().getResources(),
        R.drawable.award_share_text);
    canvas.drawBitmap(textBitmap, 219, 780, paint);
    textBitmap.recycle();

    // 保存分享图片到应用外部目录
    File file = new File(activity.getExternalFilesDir(null), "test.jpg");
    DensityUtils.saveBitmap(toSaveBitmap, file, Bitmap.CompressFormat.JPEG, 100, false);
    return toSaveBitmap;
  }

  public void shareToWeChatSession() {
    if (shareRequest != null) {
      shareRequest.scene = SendMessageToWX.Req.WXSceneSession;
      if (!WaApplication.getInstance().getWxApi().sendReq(shareRequest)) {
        ShareUtils.promptWeChatInstall(WaApplication.getInstance());
      }
      shareBitmap.recycle();
    }
  }

  /**
   * Returns the screen to idle with start enabled, then shows the result dialog. Success shows the
   * type 1 variant or the normal one. Failure shows the pay dialog when retain is nonzero and the
   * plain failed dialog otherwise. Failure dialogs get waittime, 10000 ms by default.
   */
  private void showResult(boolean result, JSONObject jsonObject) {
    if (getActivity() == null || getActivity().isDestroyed()) {
      return;
    }
    // In single-stream rooms the camera button is hidden again at game end, mirroring how
    // onUserDrop shows it.
    if (pullUrlTop == null) {
      switchCamera.setVisibility(View.INVISIBLE);
    }
    onGameStateChanged(0);
    setStartEnabled(true);
    if (result) {
      try {
        // A type that is not an int throws, and the catch falls through to the normal success
        // dialog.
        if (jsonObject.has("type") && jsonObject.getInt("type") == 1) {
          SucceedResultBaozhuaDialogFragment succeedResultBaozhuaDialogFragment =
              new SucceedResultBaozhuaDialogFragment();
          Bundle bundle1 = new Bundle();
          bundle1.putString("imgUrl", room.getDoll().getCoverimg());
          succeedResultBaozhuaDialogFragment.setArguments(bundle1);
          succeedResultBaozhuaDialogFragment.show(getFragmentManager(), "SucceedResultBaozhua");
          AnalyticsUtils.fetchUserInfo(null);
          return;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      SucceedResultDialogFragment succeedResultDialogFragment = new SucceedResultDialogFragment();
      Bundle bundle = new Bundle();
      bundle.putString("imgUrl", room.getDoll().getCoverimg());
      succeedResultDialogFragment.setArguments(bundle);
      succeedResultDialogFragment.show(getFragmentManager(), "SucceedResult");
    } else {
      double retain = 0;
      if (jsonObject.has("retain")) {
        try {
          retain = jsonObject.getDouble("retain");
        } catch (JSONException ignored) {
        }
      }
      if (retain != 0.0) {
        FailedResultPayDialogFragment failedResultPayDialogFragment =
            (FailedResultPayDialogFragment) getFragmentManager().findFragmentByTag(
                "FailedResultPay");
        // An existing dialog under the same tag is reused, and one that is already added is left
        // showing, so a second failure does not stack a second dialog.
        if (failedResultPayDialogFragment == null) {
          failedResultPayDialogFragment =
              FailedResultPayDialogFragment.newInstance(retain);
          int waittime = 10000;
          if (jsonObject.has("waittime")) {
            try {
              waittime = jsonObject.getInt("waittime");
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          Bundle bundle = new Bundle();
          bundle.putInt("waittime", waittime);
          failedResultPayDialogFragment.setArguments(bundle);
          failedResultPayDialogFragment.show(getFragmentManager(), "FailedResultPay");
        } else if (!failedResultPayDialogFragment.isAdded()) {
          int waittime = 10000;
          if (jsonObject.has("waittime")) {
            try {
              waittime = jsonObject.getInt("waittime");
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          Bundle bundle = new Bundle();
          bundle.putInt("waittime", waittime);
          failedResultPayDialogFragment.setArguments(bundle);
          failedResultPayDialogFragment.show(getFragmentManager(), "FailedResultPay");
        }
      } else {
        FailedResultDialogFragment failedResultDialogFragment =
            (FailedResultDialogFragment) getFragmentManager().findFragmentByTag(
                "FailedResult");
        if (failedResultDialogFragment == null) {
          // The failed dialog's flag is true whenever a goal is active.
          if (goalMax != 0) {
            failedResultDialogFragment = FailedResultDialogFragment.newInstance(true);
          } else {
            failedResultDialogFragment = FailedResultDialogFragment.newInstance(false);
          }
          int waittime = 10000;
          if (jsonObject.has("waittime")) {
            try {
              waittime = jsonObject.getInt("waittime");
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          Bundle bundle = new Bundle();
          bundle.putInt("waittime", waittime);
          failedResultDialogFragment.setArguments(bundle);
          failedResultDialogFragment.show(getFragmentManager(), "FailedResult");
        } else if (!failedResultDialogFragment.isAdded()) {
          int waittime = 10000;
          if (jsonObject.has("waittime")) {
            try {
              waittime = jsonObject.getInt("waittime");
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          Bundle bundle = new Bundle();
          bundle.putInt("waittime", waittime);
          failedResultDialogFragment.setArguments(bundle);
          failedResultDialogFragment.show(getFragmentManager(), "FailedResult");
        }
      }
    }
    // Ends the recording that onUserDrop started.
    activity.stopRecording(1000, true);
  }

  /**
   * States 0, 1 and 2 set the good, ok and worse text and icon; other values change nothing. The
   * update is posted because monitorFps calls this from its loop.
   */
  private void updateSignal(int state) {
    handler.post(new Runnable() {
      @Override public void run() {
        switch (state) {
          case 0:
            networkDesc.setText(R.string.network_good);
            signal.setImageResource(R.drawable.icon_signal3);
            break;
          case 1:
            networkDesc.setText(R.string.network_ok);
            signal.setImageResource(R.drawable.icon_signal2);
            break;
          case 2:
            networkDesc.setText(R.string.network_worse);
            signal.setImageResource(R.drawable.icon_signal1);
            break;
        }
      }
    });
  }

  /**
   * Enabling also restores the normal button art, text and price colour. In a room above the
   * user's VIP level, start is hidden again whatever enable is, and this method never makes start
   * visible.
   */
  private void setStartEnabled(boolean enable) {
    Log.e("RoomLiveFragment", "setStartEnable: " + enable);
    if (enable) {
      start.setEnabled(true);
      start.setBackgroundResource(R.drawable.btn_star);
      startText.setText(R.string.start);
      startPrice.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.text_price));
    } else {
      start.setEnabled(false);
      start.setBackgroundResource(R.drawable.btn_wait);
      startText.setText(R.string.wait);
      startPrice.setTextColor(ContextCompat.getColor(WaApplication.getInstance(), R.color.white));
    }

    if (roomVip > vipLevel) {
      start.setVisibility(View.GONE);
      onlyVip.setVisibility(View.VISIBLE);
      onlyVip.setEnabled(false);
    }
    Log.e("RoomLiveFragment", "roomVip: " + roomVip);
  }

  /**
   * Disabling swaps in the highlighted arrow images but leaves the claw image alone; the claw
   * timer sets that one.
   */
  private void setJoyEnabled(boolean enable) {
    joyDown.setEnabled(enable);
    joyLeft.setEnabled(enable);
    joyRight.setEnabled(enable);
    joyUp.setEnabled(enable);
    claw.setEnabled(enable);
    if (enable) {
      joyDown.setImageResource(R.drawable.btn_down);
      joyLeft.setImageResource(R.drawable.btnleft);
      joyRight.setImageResource(R.drawable.btnright);
      joyUp.setImageResource(R.drawable.btnup);
      claw.setImageResource(R.drawable.btn_catch_dw);
    } else {
      joyDown.setImageResource(R.drawable.btn_downhighlighted);
      joyLeft.setImageResource(R.drawable.btn_lefthighlighted);
      joyRight.setImageResource(R.drawable.btn_righthighlighted);
      joyUp.setImageResource(R.drawable.btn_uphighlighted);
    }
  }

  /**
   * Both codes refresh the shown balance and vipLevel, but the VIP layout is refreshed only when
   * vipLevel is positive. For 999, which comes from the low-balance dialog, any result other than
   * RESULT_OK opens the lucky box dialog.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_TOP_UP && resultCode == Activity.RESULT_OK) {
      currentCoins.setText(String.format(
          WaApplication.getInstance().getString(R.string.current_coins),
          WaApplication.getInstance().getCoins()));
      vipLevel = WaApplication.getInstance().getVip();
      if (vipLevel > 0) {
        refreshVipState();
      }
    } else if (requestCode == 999) {
      currentCoins.setText(String.format(
          WaApplication.getInstance().getString(R.string.current_coins),
          WaApplication.getInstance().getCoins()));
      vipLevel = WaApplication.getInstance().getVip();
      if (vipLevel > 0) {
        refreshVipState();
      }
      if (resultCode != Activity.RESULT_OK) {
        DialogUtils.showLuckyBoxForFragment(this);
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers the EventBus subscribers onSoundChange and onTopupSuccess.
    EventBus.getDefault().register(this);
  }

  /**
   * destroyed is set before disconnectWebSocket so the onClosed that follows the close does not
   * reconnect. After that the video, danmaku, FPS loop, all timers and sounds are stopped.
   */
  @Override public void onDestroy() {
    destroyed = true;
    disconnectWebSocket();
    ijkFrontVideoView.release(true);
    if (pullUrlTop != null) {
      ijkTopVideoView.release(true);
    }
    if (danmaku != null) {
      danmaku.release();
    }
    playing = false;
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if (retainTimer != null) {
      retainTimer.cancel();
    }
    if (clawTimer != null) {
      clawTimer.cancel();
    }
    if (pendingTimer != null) {
      pendingTimer.cancel();
      pendingTimer = null;
    }
    if (resumeTimer != null) {
      resumeTimer.cancel();
    }
    if (soundPool != null) {
      soundPool.release();
    }
    super.onDestroy();
  }

  /**
   * Sends user_out with action_from 1, closes with the normal closure code 1000, and drops the
   * reference so later sends are skipped. Failures go to the crash reporter, and the reference is
   * still cleared.
   */
  public void disconnectWebSocket() {
    if (webSocket != null) {
      try {
        // 退出之前先通知服务器
        JSONObject disconnectMsg = JsonUtil.toJsonObject(
            new String[] {
                "user_avatar", "action", "user_id", "user_name", "room_id", "action_from"
            }, new Object[] {
                avatarUrl, "user_out", userId, userName, room.get_id(), 1
            });
        if (activity != null
            && !activity.isDestroyed()
            && !isDetached()) {
          LogUtil.logErrorWithMessage("WebSocket Send:", disconnectMsg.toString());
          webSocket.send(disconnectMsg.toString());
        }
        webSocket.close(1000, "destroy");
      } catch (Exception e) {
        CrashReport.postCatchedException(e);
        e.printStackTrace();
      }
      webSocket = null;
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Mutes the front stream and starts the 40-second release timer.
   */
  @Override public void onPause() {
    super.onPause();
    ijkFrontVideoView.setMute(true);
    resumeTimer.start();
  }

  /**
   * Restores the mute setting and stops the release timer. If the timer already fired, it restarts
   * any stream that is not playing.
   */
  @Override public void onResume() {
    super.onResume();
    ijkFrontVideoView.setMute(MuteUtil.isMuted());
    if (resumeTimer != null) {
      resumeTimer.cancel();
    }
    if (needResume) {
      // 恢复直播
      if (!ijkFrontVideoView.isPlaying()) {
        ijkFrontVideoView.setVideoURI(Uri.parse(pullUrl));
        ijkFrontVideoView.start();
      }

      if (pullUrlTop != null) {
        if (!ijkTopVideoView.isPlaying()) {
          ijkTopVideoView.setVideoURI(Uri.parse(pullUrlTop));
          ijkTopVideoView.start();
        }
      }
    }
  }

  /**
   * An enabled payload means mute: true mutes the front stream and deselects switchMusic.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onSoundChange(Models.EnabledState payload) {
    switchMusic.setSelected(!payload.isEnabled());
    if (payload.isEnabled()) {
      ijkFrontVideoView.setMute(true);
    } else {
      ijkFrontVideoView.setMute(false);
    }
  }

  @Override public void onStart() {
    super.onStart();
    activity = ((RoomActivity) getActivity());
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onTopupSuccess(Models.PlaceholderModel m) {
    currentCoins.setText(String.format(
        WaApplication.getInstance().getString(R.string.coins_num),
        WaApplication.getInstance().getCoins()));
    vipLevel = WaApplication.getInstance().getVip();
    if (vipLevel > 0) {
      refreshVipState();
    }
  }

  /**
   * Shows a network warning when not on Wi-Fi and the app's enabled flag is set. The controls
   * start disabled until the server's user_in echo decides their state.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity = ((RoomActivity) getActivity());
    if (!NetworkUtil.isWifiConnected() && WaApplication.getInstance().enabled) {
      ToastUtils.showToast(
          WaApplication.getInstance().getString(R.string.mobile_network_tip));
    }
    setJoyEnabled(false);
    setStartEnabled(false);
    initViews();
    // 这里获取房间的状态并显示在页面上
    loadRoomState();
    initPlayer();
    // The preview image is created before the post so that initPlayer's first-frame callback can
    // fly it to ivDollPreview.
    dollPreviewCover = new ImageView(getActivity());
    // Posted so it runs on the UI thread after ivDollPreview is attached.
    ivDollPreview.post(new Runnable() {
      @Override public void run() {
        playFlyingDoll(getActivity(), dollPreviewCover, room.getDoll().getDisplayimg(),
            rootLayout);
      }
    });
    switchMusic.setSelected(!MuteUtil.isMuted());
    switchMusic.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Selected means sound on. Tapping while selected sends EnabledState(true), which
        // onSoundChange turns into mute, and stores isMute true for the next initPlayer.
        boolean isMute = v.isSelected();
        switchMusic.setSelected(!isMute);
        EventBus.getDefault().post(new Models.EnabledState(isMute));
        WaApplication.getInstance()
            .getConfigPrefs()
            .editor()
            .putBoolean("isMute", isMute)
            .apply();
      }
    });
    // Danmaku and sounds are set up in a task; sendDanmaku tolerates the view not being ready yet.
    TaskScheduler.submitWithCallback(new TaskScheduler.ScheduledTask<Object>() {
      @Override public Object execute() {
        initDanmaku();
        initSound();
        return null;
      }
    });

    loadBonusType();
  }

  private ImageView dollPreviewCover;

  /**
   * Shrinks the preview away and pops up the full doll image.
   */
  @OnClick(R.id.iv_doll_preview) void previewDoll() {
    playScaleAnimation();
    loadDollPreview();
  }

  /**
   * 执行缩小的动画
   */
  private void playScaleAnimation() {
    // Scales to 0.2 over 200 ms. The listener on the x animator clears the image, hides the view
    // and resets the scale to 1, so the next appearance starts at full size.
    AnimatorSet set = new AnimatorSet();
    Animator xAnimator = ObjectAnimator.ofFloat(ivDollPreview, "scaleX", 1f, 0.2f);
    Animator yAnimator = ObjectAnimator.ofFloat(ivDollPreview, "scaleY", 1f, 0.2f);
    xAnimator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {
        ivDollPreview.setEnabled(false);
      }

      @Override public void onAnimationEnd(Animator animator) {
        ivDollPreview.setImageResource(0);
        ivDollPreview.setVisibility(View.INVISIBLE);
        ivDollPreview.setScaleX(1);
        ivDollPreview.setScaleY(1);
      }

      @Override public void onAnimationCancel(Animator animator) {
      }

      @Override public void onAnimationRepeat(Animator animator) {
      }
    });
    set.setDuration(200);
    set.playTogether(xAnimator, yAnimator);
    set.start();
  }

  /**
   * 显示娃娃的预览图
   */
  private void loadDollPreview() {
    AnimHelper.getInstance()
        .popUpImage(getActivity(), room.getDoll().getDisplayimg(), ivDollPreview, rootLayout);
  }

  /**
   * Sets firstChargeState from the bonus type; the result only affects later idle transitions.
   * Errors are shown only when the activity allows toasts.
   */
  private void loadBonusType() {
    String token = WaApplication.getInstance().getToken();
    WaApplication.getInstance()
        .getApiService()
        .getBonusType(token)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<BonusTypeResp>() {
          @Override public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            getDisposables().add(disposable);
          }

          @Override public void onNext(BonusTypeResp value) {
            if (value.isOk() && value.getType() != 0) {
              firstChargeState = value.getType() == 1 ? 1 : 2;
            }
          }

          @Override public void onError(Throwable e) {
            if (activity.showToasts) {
              super.onError(e);
            }
          }
        });
  }

  /**
   * Builds the one-row horizontal viewer list with 4 px spacing and fills the texts from the room
   * and the balance. It must run before loadRoomState and initPlayer.
   */
  private void initViews() {
    GridLayoutManager manager = new GridLayoutManager(WaApplication.getInstance(), 1);
    manager.setOrientation(RecyclerView.HORIZONTAL);
    recyclerView.setLayoutManager(manager);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = 4;
      }
    });
    viewerAdapter = new ViewerAdapter();
    recyclerView.setAdapter(viewerAdapter);
    pullUrl = room.getRtmp().getPullurl();
    // Any exception, such as a room without a top stream, leaves pullUrlTop null.
    try {
      pullUrlTop = room.getRtmpTop().getPullurl();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (pullUrlTop == null) {
      switchCamera.setVisibility(View.INVISIBLE);
    }
    // Starts with the room's count; the adapter replaces it with its own list size on every
    // change.
    viewerNum.setText(String.valueOf(room.getUsercount()));
    countDown.setText(String.format(WaApplication.getInstance().getString(R.string.count_down), 20));
    startPrice.setText(String.format(WaApplication.getInstance().getString(R.string.start_price),
        room.getPrice()));
    coins = WaApplication.getInstance().getCoins();
    Log.e("RoomLiveFragment", "initView: " + coins);
    currentCoins.setText(String.format(
        WaApplication.getInstance().getString(R.string.current_coins), coins));
    refreshVipState();
    ViewUtils.setCornerRadius(ijkLayout, DensityUtils.dpToPx(WaApplication.getInstance(), 12));
  }

  private void loadRoomState() {
    // A maintained room shows the repair dialog and finishes on confirm. Otherwise the listed
    // viewers are shown, the socket connects as a first entry, and the current grab user, if any,
    // becomes the player.
    if (room.getMaintained() == 0) {
      // 没有维护那么就连通
      viewerAdapter.addViewers(room.getUsers());
      TaskScheduler.submit(new TaskScheduler.ScheduledTask<Object>() {
        @Override public Object execute() {
          connectWebSocket(false);
          return null;
        }
      });
      if (room.getGrabuser() != null) {
        showPlayerAvatar(room.getGrabuser());
      }
    } else {
      // 显示维护并且退出房间
      DialogUtils.showMessageDialog(activity,
          WaApplication.getInstance().getString(R.string.machine_in_repairing), false,
          WaApplication.getInstance().getString(R.string.confirm),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              activity.finish();
            }
          });
    }
  }

  /**
   * Starts the front stream, then the top stream when present, then the FPS monitor. The top view
   * is muted, rotated and moved 5000 px sideways, so it plays out of view until switchCamera swaps
   * the translations.
   */
  private void initPlayer() {
    long start = System.currentTimeMillis();
    IjkMediaPlayer.loadLibrariesOnce(null);
    IjkMediaPlayer.native_profileBegin("libijkplayer.so");

    // Mute comes from the isMute preference, which is the key the music switch writes.
    boolean isMuted = prefs.getBoolean("isMute", false);
    if (isMuted) {
      ijkFrontVideoView.setMute(true);
    }
    ijkFrontVideoView.setVideoURI(Uri.parse(pullUrl));
    ijkFrontVideoView.start();
    ijkFrontVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
      private int renderedCount = 0;

      @Override public boolean onInfo(IMediaPlayer mp, final int what, int extra) {
        LogUtil.logErrorWithMessage("RoomLiveFragment", "onInfo: " + what + "---" + extra);
        // 视频首帧开始渲染
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          // On the first rendered frame, after 666 ms (1000*2/3 in integer arithmetic), the
          // loading cover is hidden and the doll preview flies in. renderedCount is checked inside
          // the delayed run, so repeated render-start events within that delay still act only
          // once.
          loading.postDelayed(new Runnable() {
            @Override public void run() {
              if (getActivity() == null || getActivity().isDestroyed()) return;
              // 只在首次渲染时处理
              if (renderedCount != 0) return;
              // 隐藏加载界面
              loading.setVisibility(View.GONE);
              // 播放娃娃预览图飞入的动画
              if (dollPreviewCover != null && !TextUtils.isEmpty(
                  room.getDoll().getDisplayimg())) {
                AnimHelper.getInstance()
                    .flyToTarget(getActivity(), room.getDoll().getDisplayimg(),
                        dollPreviewCover, ivDollPreview, rootLayout, 750, true);
              }
              renderedCount++;
              Log.e("RoomLiveFragment", "initIjk: " + (System.currentTimeMillis() - start));
            }
          }, 1000 * 2 / 3);
        }
        return false;
      }
    });

    if (pullUrlTop != null) {
      ijkTopVideoView.setMute(true);
      ijkTopVideoView.setRotate90(true);
      ijkTopVideoView.setTranslationX(5000);
      ijkTopVideoView.setVideoURI(Uri.parse(pullUrlTop));
      ijkTopVideoView.start();
    }
    playing = true;

    // Without enough coins for one game, the free-to-play notice fades in and rises 48 px after 4
    // s, fades back after another 4 s, and is then removed.
    if (coins < room.getPrice()) {
      freeToPlayNtf.setVisibility(View.VISIBLE);
      freeToPlayNtf.animate().alpha(1).setStartDelay(4000).translationY(-48).withEndAction(
          new Runnable() {
            @Override public void run() {
              freeToPlayNtf.animate().alpha(0).translationY(0).setStartDelay(4000).withEndAction(
                  new Runnable() {
                    @Override public void run() {
                      if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                      }
                      freeToPlayNtf.setVisibility(View.GONE);
                    }
                  }).start();
            }
          }).start();
    }
    TaskScheduler.submit(new TaskScheduler.ScheduledTask<Object>() {
      @Override public Object execute() {
        monitorFps();
        return null;
      }
    });
  }

  /**
   * 根据当前画面的帧率定时刷新信号显示
   */
  private void monitorFps() {
    // Every 2 s, reads the FPS of the visible stream and posts a signal state, exiting when
    // playing is false. Above 25 fps gives 0, above 20 gives 1, above 0 gives 2, and a reading of
    // 0 or below leaves 0; e.g. 22 fps shows network_ok.
    while (true) {
      if (!playing) {
        return;
      }
      int state = 0;
      try {
        if (pullUrlTop != null) {
          if (videoSwitchState == 0) {
            final float fpsSource = ijkFrontVideoView.getFps();
            if (fpsSource > 0) {
              state = 2;
              if (fpsSource > 20) {
                state = 1;
              }
              if (fpsSource > 25) {
                state = 0;
              }
            }
            Log.e("RoomLiveFragment", "fps: " + fpsSource);
          } else {
            final float fpsSource = ijkTopVideoView.getFps();
            if (fpsSource > 0) {
              state = 2;
              if (fpsSource > 20) {
                state = 1;
              }
              if (fpsSource > 25) {
                state = 0;
              }
            }
            Log.e("RoomLiveFragment", "fps: " + fpsSource);
          }
        } else {
          final float fpsSource = ijkFrontVideoView.getFps();
          Log.e("RoomLiveFragment", "fps: " + fpsSource);
          if (fpsSource > 5 && fpsSamples < 4) {
            fpsSamples++;
            fpsSum += fpsSource;
          }
          if (fpsSamples == 3) {
            float ave = fpsSum / (float) fpsSamples;
          }
          if (fpsSource > 0) {
            state = 2;
            if (fpsSource > 20) {
              state = 1;
            }
            if (fpsSource > 25) {
              state = 0;
            }
          }
        }
        updateSignal(state);
        Thread.sleep(2000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Fades the rule panel in over 300 ms. setListener(null) clears the listener left by
   * hideBaojiaDesc, which would otherwise hide the panel at the end of this fade-in.
   */
  @OnClick(R.id.layout_baojia) void showBaojiaDesc() {
    if (!TextUtils.isEmpty(goalRule)) {
      layoutBaojiaDesc.animate().alpha(1).setListener(null).setDuration(300).start();
      GlideHelper.withFragment(this).load(goalRule).into(ivBaojiaDesc);
      layoutBaojiaDesc.setVisibility(View.VISIBLE);
      layoutBaojiaDescMask.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Holds the viewer row. viewers is public and the fragment iterates it directly; every change
   * updates viewerNum with the list size.
   */
  public class ViewerAdapter extends RecyclerView.Adapter {
    public List<UserBean> viewers = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup g, int viewType) {
      return newViewHolder(g, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindViewer((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
      return viewers.size();
    }

    public void bindViewer(ViewHolder holder, int position) {
      final UserBean user = viewers.get(position);
      GlideHelper.withContext(WaApplication.getInstance())
          .load(user.getAvatar())
          .circleCrop()
          .into(holder.portrait);
      holder.portrait.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(activity, ProfileActivity.class);
          intent.putExtra("userId", user.get_id());
          startActivity(intent);
        }
      });
      holder.vipMark.setVisibility(user.getVip() >= 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Skips a viewer whose id is already listed or matches the current player's. New viewers go
     * first; e.g. adding a third viewer makes viewerNum show 3.
     */
    public void addViewer(UserBean viewer) {
      // 这里检查有没有重复
      boolean repeat = false;
      for (int i = 0; i < viewers.size(); i++) {
        if (viewers.get(i).get_id().equals(viewer.get_id())) {
          repeat = true;
        }
      }
      if (!repeat) {
        if (currentUser != null) {
          if (currentUser.get_id().equals(viewer.get_id())) {
            return;
          }
        }
        viewers.add(0, viewer);
        viewerNum.setText(String.valueOf(viewers.size()));
        notifyItemInserted(0);
      }
    }

    /**
     * Appends without the duplicate and player checks that addViewer makes.
     */
    public void addViewers(List<UserBean> viewers) {
      if (viewers != null) {
        this.viewers.addAll(viewers);
        viewerNum.setText(String.valueOf(this.viewers.size()));
        notifyDataSetChanged();
      }
    }

    /**
     * Removes every entry with the viewer's id.
     */
    public void removeViewer(UserBean viewer) {
      if (viewers == null) {
        return;
      }
      for (int i = 0; i < viewers.size(); i++) {
        if (viewers.get(i).get_id().equals(viewer.get_id())) {
          viewers.remove(i);
          viewerNum.setText(String.valueOf(viewers.size()));
          notifyDataSetChanged();
        }
      }
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
      View view = activity.getLayoutInflater()
          .inflate(R.layout.item_viewer_portrait, parent, false);
      return new ViewHolder(view);
    }
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.viewer_portrait) CircleImageView portrait;
    @BindView(R.id.vip_mark) ImageView vipMark;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * The handler keeps only a WeakReference to the activity.
   */
  private static class ActivityHandler extends Handler {
    private final WeakReference<RoomActivity> activityRef;

    ActivityHandler(RoomActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message message) {
      RoomActivity activity = activityRef.get();
    }
  }

  /**
   * Opens the feedback dialog for this room; the button is visible only to VIP users.
   */
  @OnClick(R.id.btn_room_feedback) void machineFeedBack() {
    Bundle bundle = new Bundle();
    bundle.putString("ROOM_ID", room.get_id());
    RoomFeedbackDialogFragment dlg = new RoomFeedbackDialogFragment();
    dlg.setArguments(bundle);
    dlg.show(getFragmentManager(), "RoomFeedbackDialogFragment");
  }

  /**
   * Only swaps the art and shifts the price by 3 px. Returning false lets the click reach start().
   */
  @OnTouch(R.id.start) boolean touchStart(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        start.setBackgroundResource(R.drawable.btn_starclick);
        startPrice.setTranslationY(3);
        return false;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        start.setBackgroundResource(R.drawable.btn_star);
        startPrice.setTranslationY(-3);
        return false;
      default:
        start.setBackgroundResource(R.drawable.btn_starclick);
        return false;
    }
  }

  /**
   * Pressing sends move_front with the token and click false; release or cancel sends move_stop;
   * other actions only keep the pressed image. Returning true consumes the whole gesture.
   */
  @OnTouch(R.id.joy_up) boolean joyUp(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        joyUp.setImageResource(R.drawable.btn_upclick);
        JSONObject jsonObject = JsonUtil.toJsonObject(
            new String[] {
                "click", "token", "action", "user_id", "user_name", "room_id"
            }, new Object[] {
                false, token, "move_front", userId, userName, room.get_id()
            });
        if (webSocket != null
            && activity != null
            && !activity.isDestroyed()
            && !isDetached()) {
          LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
          webSocket.send(jsonObject.toString());
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        joyUp.setImageResource(R.drawable.btnup);
        sendMoveStop();
        return true;
      default:
        joyUp.setImageResource(R.drawable.btn_upclick);
        return true;
    }
  }

  private void sendMoveStop() {
    JSONObject jsonObject = JsonUtil.toJsonObject(
        new String[] {
            "token", "action", "user_id", "user_name", "room_id"
        }, new String[] {
            token, "move_stop", userId, userName, room.get_id()
        });
    if (webSocket != null && (activity != null && !activity.isDestroyed()) && !isDetached()) {
      LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
      webSocket.send(jsonObject.toString());
    }
  }

  /**
   * Same press and release protocol as joyUp, with move_back.
   */
  @OnTouch(R.id.joy_down) boolean joyDown(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        joyDown.setImageResource(R.drawable.btn_downclick);
        JSONObject jsonObject = JsonUtil.toJsonObject(
            new String[] {
                "click", "token", "action", "user_id", "user_name", "room_id"
            }, new Object[] {
                false, token, "move_back", userId, userName, room.get_id()
            });
        if (webSocket != null
            && activity != null
            && !activity.isDestroyed()
            && !isDetached()) {
          LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
          webSocket.send(jsonObject.toString());
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        joyDown.setImageResource(R.drawable.btn_down);
        sendMoveStop();
        return true;
      default:
        joyDown.setImageResource(R.drawable.btn_downclick);
        return true;
    }
  }

  /**
   * Same protocol as joyUp, with move_right.
   */
  @OnTouch(R.id.joy_right) boolean joyRight(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        joyRight.setImageResource(R.drawable.btn_rightclick);
        JSONObject jsonObject = JsonUtil.toJsonObject(
            new String[] {
                "click", "token", "action", "user_id", "user_name", "room_id"
            }, new Object[] {
                false, token, "move_right", userId, userName, room.get_id()
            });
        if (webSocket != null
            && activity != null
            && !activity.isDestroyed()
            && !isDetached()) {
          LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
          webSocket.send(jsonObject.toString());
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        joyRight.setImageResource(R.drawable.btnright);
        sendMoveStop();
        return true;
      default:
        joyRight.setImageResource(R.drawable.btn_rightclick);
        return true;
    }
  }

  /**
   * Same protocol as joyUp, with move_left.
   */
  @OnTouch(R.id.joy_left) boolean joyLeft(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        joyLeft.setImageResource(R.drawable.btn_leftclick);
        JSONObject jsonObject = JsonUtil.toJsonObject(
            new String[] {
                "click", "token", "action", "user_id", "user_name", "room_id"
            }, new Object[] {
                false, token, "move_left", userId, userName, room.get_id()
            });
        if (webSocket != null
            && activity != null
            && !activity.isDestroyed()
            && !isDetached()) {
          LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
          webSocket.send(jsonObject.toString());
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        joyLeft.setImageResource(R.drawable.btnleft);
        sendMoveStop();
        return true;
      default:
        joyLeft.setImageResource(R.drawable.btn_leftclick);
        return true;
    }
  }

  /**
   * Sends move_grab, then calls clawTimer.onFinish directly so the claw-down state appears at
   * once, and cancels the timer so it cannot finish again.
   */
  @OnClick(R.id.claw) void claw() {
    JSONObject jsonObject = JsonUtil.toJsonObject(
        new String[] {
            "token", "action", "user_id", "user_name", "room_id"
        }, new String[] {
            token, "move_grab", userId, userName, room.get_id()
        });
    if (webSocket != null && (activity != null && !activity.isDestroyed()) && !isDetached()) {
      LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
      webSocket.send(jsonObject.toString());
    }
    clawTimer.onFinish();
    clawTimer.cancel();
  }

  @OnClick(R.id.discount) void discount() {
    topUp();
  }

  @OnClick(R.id.free_to_play_ntf) void freeToPlay() {
    startActivity(new Intent(activity, InviteActivity.class));
  }

  @OnClick(R.id.close) void close() {
    activity.onBackPressed();
  }

  /**
   * Logs an analytics event with the room, doll and room VIP level, then opens TopUpActivity for
   * REQUEST_TOP_UP.
   */
  @OnClick(R.id.add_coins) void topUp() {
    try {
      HashMap<String, String> kv = new HashMap<>(5);
      kv.put("room_name", room.getName());
      kv.put("doll_name", room.getDoll().getName());
      kv.put("vip", String.valueOf(room.getVip()));
      MobclickAgent.onEvent(activity, "to_recharge_from_room", kv);
      Intent intent = new Intent(activity, TopUpActivity.class);
      startActivityForResult(intent, REQUEST_TOP_UP);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the same event and request as topUp.
   */
  @OnClick(R.id.be_vip) void beVip() {
    try {
      HashMap<String, String> kv = new HashMap<>(5);
      kv.put("room_name", room.getName());
      kv.put("doll_name", room.getDoll().getName());
      kv.put("vip", String.valueOf(room.getVip()));
      MobclickAgent.onEvent(activity, "to_recharge_from_room", kv);
      Intent intent = new Intent(activity, TopUpActivity.class);
      startActivityForResult(intent, REQUEST_TOP_UP);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With fewer app coins than the price, a dialog offers a top-up with request 999 and returns to
   * idle with start enabled. Otherwise it sends user_drop, and the UI changes only when the
   * server's user_drop arrives in onUserDrop.
   */
  @OnClick(R.id.start) void start() {
    if (WaApplication.getInstance().getCoins() < room.getPrice()) {
      DialogUtils.showMessageDialog(activity,
          WaApplication.getInstance().getString(R.string.balance_not_enough),
          true, getString(R.string.pay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              try {
                HashMap<String, String> kv = new HashMap<>(5);
                kv.put("room_name", room.getName());
                kv.put("doll_name", room.getDoll().getName());
                kv.put("vip", String.valueOf(room.getVip()));
                MobclickAgent.onEvent(activity, "to_recharge_from_room", kv);
                Intent intent = new Intent(activity, TopUpActivity.class);
                startActivityForResult(intent, 999);
              } catch (Exception e) {
                e.printStackTrace();
              }
              onGameStateChanged(0);
              setStartEnabled(true);
            }
          }
      );
      return;
    }
    JSONObject jsonObject = JsonUtil.toJsonObject(
        new String[] {
            "user_avatar", "action", "doll_name", "user_id", "user_name", "room_id", "user_vip",
            "doll_id"
        }, new Object[] {
            avatarUrl, "user_drop", room.getDoll().getName(), userId, userName, room.get_id(),
            vipLevel, room.getDoll().get_id()
        });
    if (webSocket != null && (activity != null && !activity.isDestroyed()) && !isDetached()) {
      LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
      webSocket.send(jsonObject.toString());
    }
  }

  /**
   * Single-stream rooms ask the server to switch the camera. Two-stream rooms swap which view is
   * moved 6666 px out of view and flip videoSwitchState.
   */
  @OnClick(R.id.switchCamera) void switchCamera() {
    if (pullUrlTop == null) {
      JSONObject jsonObject = JsonUtil.toJsonObject(
          new String[] {
              "token", "action", "user_id", "user_name", "room_id"
          }, new String[] {
              token, "camera_switch", userId, userName, room.get_id()
          });
      if (webSocket != null && (activity != null && !activity.isDestroyed()) && !isDetached()) {
        LogUtil.logErrorWithMessage("WebSocket Send:", jsonObject.toString());
        webSocket.send(jsonObject.toString());
      }
    } else {
      if (videoSwitchState == 0) {
        ijkTopVideoView.setTranslationX(0);
        ijkFrontVideoView.setTranslationX(6666);
        videoSwitchState = 1;
      } else if (videoSwitchState == 1) {
        ijkTopVideoView.setTranslationX(6666);
        ijkFrontVideoView.setTranslationX(0);
        videoSwitchState = 0;
      }
    }
  }

  /**
   * Fades the rule panel out over 300 ms. The mask hides at once; the panel is hidden and its
   * image cleared when the fade ends.
   */
  @OnClick(R.id.layout_baojia_desc_mask) void hideBaojiaDesc() {
    if (!TextUtils.isEmpty(goalRule)) {
      layoutBaojiaDesc.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          layoutBaojiaDesc.setVisibility(View.GONE);
          ivBaojiaDesc.setImageResource(0);
        }
      }).setDuration(300).start();
      layoutBaojiaDescMask.setVisibility(View.GONE);
    }
  }
}
