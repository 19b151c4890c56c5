/*
 * Binds the views of the coin-pusher live-room fragment's layout to that fragment's fields and
 * connects click and touch handlers to its methods, using Butter Knife. The constructor looks up
 * every view by id in the supplied root view, assigns it to the target, and keeps its own
 * references only to views that carry listeners. unbind() must be called once, after the
 * constructor, to null the target's view fields and detach those listeners. Handlers registered
 * here call straight into the fragment, so they stay live until unbind runs.
 */
package com.drabenix.wawaji.fragments;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.LotoNodePlayerView;
import com.robinhood.ticker.TickerView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Holds the fragment being bound plus one reference per view that received a listener, so unbind
 * can detach exactly those listeners later.
 */
public class RoomLiveTuibiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind sets it to null and uses that as the marker
   * that bindings are gone.
   */
  private RoomLiveTuibiFragment target;

  /**
   * Kept separately from the target's fields because the layout_pay view has a listener but no
   * target field, and unbind nulls the target fields before detaching listeners.
   */
  private View closeView;

  private View startView;

  private View layoutDetailView;

  private View layoutBrushView;

  private View btnRoomFeedbackView;

  private View btnJpReportView;

  private View layoutPayView;

  /**
   * Each required lookup throws IllegalStateException when the id is absent from source or the
   * view is not of the requested class, and the quoted text names the field or method for that
   * message. Any binding that fails stops construction, leaving the target partly filled.
   */
  @SuppressLint("ClickableViewAccessibility")
  public RoomLiveTuibiFragment_ViewBinding(final RoomLiveTuibiFragment target, View source) {
    this.target = target;

    // Reused temporary for every view that both fills a field and receives a listener, so it is
    // assigned just before each such binding.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.ijkLayout = Utils.findRequiredViewAsType(source, R.id.ijk_layout, "field 'ijkLayout'", RelativeLayout.class);
    target.ijkFrontVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_front_video, "field 'ijkFrontVideoView'", LotoNodePlayerView.class);
    target.danmaku = Utils.findRequiredViewAsType(source, R.id.danmaku, "field 'danmaku'", DanmakuView.class);
    target.viewer_num_layout = Utils.findRequiredViewAsType(source, R.id.viewer_num_layout, "field 'viewer_num_layout'", LinearLayout.class);
    // Looked up as a plain View first so the same instance can be both cast into the target field
    // and stored for later listener removal.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // The debouncing listener drops extra clicks arriving before it re-enables itself, so a rapid
    // double tap on close reaches target.close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.viewer_recycler, "field 'recyclerView'", RecyclerView.class);
    target.playerPortrait = Utils.findRequiredViewAsType(source, R.id.player_portrait, "field 'playerPortrait'", CircleImageView.class);
    target.playerWait = Utils.findRequiredViewAsType(source, R.id.player_wait, "field 'playerWait'", FrameLayout.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.viewerNum = Utils.findRequiredViewAsType(source, R.id.viewer_num, "field 'viewerNum'", TextView.class);
    target.networkDesc = Utils.findRequiredViewAsType(source, R.id.network_desc, "field 'networkDesc'", TextView.class);
    target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", ImageView.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", RelativeLayout.class);
    target.viewerLayout = Utils.findRequiredViewAsType(source, R.id.viewer_layout, "field 'viewerLayout'", ViewGroup.class);
    // The start button is the only view given two handlers, a debounced click and a raw touch
    // listener.
    view = Utils.findRequiredView(source, R.id.start, "field 'start', method 'start', and method 'touchStart'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", LinearLayout.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    // By Android's event rules, when touchStart returns true the touch is consumed and the view's
    // own click handling never runs, so start() fires only on gestures where touchStart returns
    // false.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchStart(v, event);
      }
    });
    target.startText = Utils.findRequiredViewAsType(source, R.id.start_text, "field 'startText'", TextView.class);
    target.startPrice = Utils.findRequiredViewAsType(source, R.id.start_price, "field 'startPrice'", TextView.class);
    target.onlyVip = Utils.findRequiredViewAsType(source, R.id.only_vip, "field 'onlyVip'", LinearLayout.class);
    target.currentCoins = Utils.findRequiredViewAsType(source, R.id.current_coins, "field 'currentCoins'", TickerView.class);
    target.ivFirstCharge = Utils.findRequiredViewAsType(source, R.id.iv_first_charge, "field 'ivFirstCharge'", TextView.class);
    target.hudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'hudView'", TableLayout.class);
    target.imgStart = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'imgStart'", ImageView.class);
    target.tvChargeText = Utils.findRequiredViewAsType(source, R.id.tv_charge_text, "field 'tvChargeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_detail, "field 'layoutDetail' and method 'showDetail'");
    target.layoutDetail = Utils.castView(view, R.id.layout_detail, "field 'layoutDetail'", LinearLayout.class);
    layoutDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_brush, "field 'layoutBrush' and method 'brush'");
    target.layoutBrush = Utils.castView(view, R.id.layout_brush, "field 'layoutBrush'", LinearLayout.class);
    layoutBrushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.brush();
      }
    });
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    target.tvGameCountDown = Utils.findRequiredViewAsType(source, R.id.tv_game_count_down, "field 'tvGameCountDown'", TextView.class);
    target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
    target.switchMusic = Utils.findRequiredViewAsType(source, R.id.switch_music, "field 'switchMusic'", ImageView.class);
    target.lottieCountDownView = Utils.findRequiredViewAsType(source, R.id.lottie_countdown, "field 'lottieCountDownView'", LottieAnimationView.class);
    // Bound without a type check, so topLayout accepts whatever view class the layout declares for
    // this id.
    target.topLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    view = Utils.findRequiredView(source, R.id.btn_room_feedback, "field 'btnRoomFeedback' and method 'machineFeedBack'");
    target.btnRoomFeedback = Utils.castView(view, R.id.btn_room_feedback, "field 'btnRoomFeedback'", ImageView.class);
    btnRoomFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.machineFeedBack();
      }
    });
    target.lottieJpScan = Utils.findRequiredViewAsType(source, R.id.lottie_jp_scan, "field 'lottieJpScan'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.btn_jp_report, "field 'btnJpReport' and method 'onJpReport'");
    target.btnJpReport = Utils.castView(view, R.id.btn_jp_report, "field 'btnJpReport'", ImageView.class);
    btnJpReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJpReport();
      }
    });
    target.ivDanmu = Utils.findRequiredViewAsType(source, R.id.iv_danmu, "field 'ivDanmu'", ImageView.class);
    // Like topLayout, view_holder is bound without a type check.
    target.view_holder = Utils.findRequiredView(source, R.id.view_holder, "field 'view_holder'");
    // Only a click handler is bound here; the fragment gets no field for this view, so
    // layoutPayView is the sole reference to it.
    view = Utils.findRequiredView(source, R.id.layout_pay, "method 'toPay'");
    layoutPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPay();
      }
    });
  }

  /**
   * Releases the fragment's view references so the fragment no longer points at a destroyed
   * layout, then detaches every listener registered in the constructor.
   */
  @Override
  public void unbind() {
    RoomLiveTuibiFragment target = this.target;
    // A second call finds target already null and throws, so callers must invoke unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling so that a later call hits the check above even though the
    // local copy is still used below.
    this.target = null;

    target.rootLayout = null;
    target.ijkLayout = null;
    target.ijkFrontVideoView = null;
    target.danmaku = null;
    target.viewer_num_layout = null;
    target.close = null;
    target.recyclerView = null;
    target.playerPortrait = null;
    target.playerWait = null;
    target.vipMark = null;
    target.loading = null;
    target.viewerNum = null;
    target.networkDesc = null;
    target.signal = null;
    target.controlLayout = null;
    target.viewerLayout = null;
    target.start = null;
    target.startText = null;
    target.startPrice = null;
    target.onlyVip = null;
    target.currentCoins = null;
    target.ivFirstCharge = null;
    target.hudView = null;
    target.imgStart = null;
    target.tvChargeText = null;
    target.layoutDetail = null;
    target.layoutBrush = null;
    target.bgImg = null;
    target.tvGameCountDown = null;
    target.tvDelay = null;
    target.switchMusic = null;
    target.lottieCountDownView = null;
    target.topLayout = null;
    target.btnRoomFeedback = null;
    target.lottieJpScan = null;
    target.btnJpReport = null;
    target.ivDanmu = null;
    target.view_holder = null;

    // Listener removal matters because each anonymous listener captures the fragment; leaving one
    // attached would keep the fragment reachable through the view hierarchy.
    closeView.setOnClickListener(null);
    closeView = null;
    startView.setOnClickListener(null);
    // The start view needs both of its listeners removed, matching the two registered in the
    // constructor.
    startView.setOnTouchListener(null);
    startView = null;
    layoutDetailView.setOnClickListener(null);
    layoutDetailView = null;
    layoutBrushView.setOnClickListener(null);
    layoutBrushView = null;
    btnRoomFeedbackView.setOnClickListener(null);
    btnRoomFeedbackView = null;
    btnJpReportView.setOnClickListener(null);
    btnJpReportView = null;
    // layout_pay is detached here through its stored view, since the target never held a field for
    // it.
    layoutPayView.setOnClickListener(null);
    layoutPayView = null;
  }
}
