/*
 * Binds the live room fragment's views from an inflated layout and attaches their click and touch
 * handlers, then removes those bindings on demand. The constructor looks up each id in the source
 * view, casts the view to the declared widget type and writes it into a field of the target
 * fragment. Views that carry a listener are also kept in private fields here. unbind() must run
 * once, after construction: it clears the fragment's view fields and detaches each stored
 * listener, so the fragment no longer holds the views and the views' listeners no longer reach the
 * fragment.
 */
package com.drabenix.wawaji.fragments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.RoundProgressBar;
import com.drabenix.wawaji.widget.media.IjkVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Implements Unbinder so the owner can release every binding through a single unbind() call
 * without knowing the fragment's fields.
 */
public class RoomLiveFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here is what tells a later unbind()
   * call that the bindings are already gone.
   */
  private RoomLiveFragment target;

  /**
   * Each of these private fields keeps a view that received a listener, because unbind() still
   * needs the view to detach that listener after the fragment's own field has been set to null.
   */
  private View viewClose;

  private View viewSwitchCamera;

  private View viewDiscount;

  private View viewDollPreview;

  private View viewStart;

  private View viewJoyDown;

  private View viewJoyLeft;

  private View viewJoyRight;

  private View viewJoyUp;

  private View viewClaw;

  private View viewAddCoins;

  private View viewFreeToPlay;

  private View viewBeVip;

  private View viewLayoutBaojia;

  private View viewBaojiaDescMask;

  private View viewRoomFeedback;

  /**
   * Lint warns when a view gets a touch listener that never calls performClick; this annotation
   * suppresses that warning for the five views bound with setOnTouchListener below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public RoomLiveFragment_ViewBinding(final RoomLiveFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a listener: the view is fetched untyped, cast into the
    // fragment field, stored in a private field and then given its handler.
    View view;
    // findRequiredViewAsType throws an IllegalStateException carrying the quoted description when
    // the id is missing from source or the view has another type, so a layout lacking any of these
    // ids fails during binding.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.ijkLayout = Utils.findRequiredViewAsType(source, R.id.ijk_layout, "field 'ijkLayout'", RelativeLayout.class);
    target.ijkFrontVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_front_video, "field 'ijkFrontVideoView'", IjkVideoView.class);
    target.ijkTopVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_top_video, "field 'ijkTopVideoView'", IjkVideoView.class);
    target.danmaku = Utils.findRequiredViewAsType(source, R.id.danmaku, "field 'danmaku'", DanmakuView.class);
    // The description names both the field and the method because one lookup serves both: castView
    // checks the type for the field, and the same view then receives the close handler.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    // A debouncing listener drops a click that arrives right after another debounced click on any
    // bound view, so a quick double tap on close calls close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // The field name need not match the id: recyclerView is read from viewer_recycler, and
    // bottomBlock below from bottom_bg.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.viewer_recycler, "field 'recyclerView'", RecyclerView.class);
    target.playerPortrait = Utils.findRequiredViewAsType(source, R.id.player_portrait, "field 'playerPortrait'", CircleImageView.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.switchCamera, "field 'switchCamera' and method 'switchCamera'");
    target.switchCamera = Utils.castView(view, R.id.switchCamera, "field 'switchCamera'", ImageView.class);
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
    target.viewerNum = Utils.findRequiredViewAsType(source, R.id.viewer_num, "field 'viewerNum'", TextView.class);
    target.networkDesc = Utils.findRequiredViewAsType(source, R.id.network_desc, "field 'networkDesc'", TextView.class);
    target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.discount, "field 'discount' and method 'discount'");
    target.discount = Utils.castView(view, R.id.discount, "field 'discount'", ImageView.class);
    viewDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.discount();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_doll_preview, "field 'ivDollPreview' and method 'previewDoll'");
    target.ivDollPreview = Utils.castView(view, R.id.iv_doll_preview, "field 'ivDollPreview'", ImageView.class);
    viewDollPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previewDoll();
      }
    });
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.round_progress, "field 'roundProgressBar'", RoundProgressBar.class);
    target.bottomBlock = Utils.findRequiredViewAsType(source, R.id.bottom_bg, "field 'bottomBlock'", ImageView.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", RelativeLayout.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", ConstraintLayout.class);
    target.viewerLayout = Utils.findRequiredViewAsType(source, R.id.viewer_layout, "field 'viewerLayout'", RelativeLayout.class);
    // This view is the only one bound to two methods, so the lookup description lists start and
    // touchStart together.
    view = Utils.findRequiredView(source, R.id.start, "field 'start', method 'start', and method 'touchStart'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", LinearLayout.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    // Android hands touch events to touchStart before the view's own onTouchEvent; when touchStart
    // returns true, onTouchEvent is skipped for that event, so no click is produced and start() is
    // not called from that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchStart(v, event);
      }
    });
    target.startText = Utils.findRequiredViewAsType(source, R.id.start_text, "field 'startText'", TextView.class);
    target.startPrice = Utils.findRequiredViewAsType(source, R.id.start_price, "field 'startPrice'", TextView.class);
    target.onlyVip = Utils.findRequiredViewAsType(source, R.id.only_vip, "field 'onlyVip'", LinearLayout.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", TextView.class);
    target.currentCoins = Utils.findRequiredViewAsType(source, R.id.current_coins, "field 'currentCoins'", TextView.class);
    view = Utils.findRequiredView(source, R.id.joy_down, "field 'joyDown' and method 'joyDown'");
    target.joyDown = Utils.castView(view, R.id.joy_down, "field 'joyDown'", ImageView.class);
    viewJoyDown = view;
    // The four direction pads get only touch listeners. joyDown and the other three handlers
    // therefore receive each MotionEvent of a gesture, such as the press and the release, rather
    // than one click. If a handler returns false, the view's own onTouchEvent also runs.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.joyDown(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.joy_left, "field 'joyLeft' and method 'joyLeft'");
    target.joyLeft = Utils.castView(view, R.id.joy_left, "field 'joyLeft'", ImageView.class);
    viewJoyLeft = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.joyLeft(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.joy_right, "field 'joyRight' and method 'joyRight'");
    target.joyRight = Utils.castView(view, R.id.joy_right, "field 'joyRight'", ImageView.class);
    viewJoyRight = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.joyRight(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.joy_up, "field 'joyUp' and method 'joyUp'");
    target.joyUp = Utils.castView(view, R.id.joy_up, "field 'joyUp'", ImageView.class);
    viewJoyUp = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.joyUp(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.claw, "field 'claw' and method 'claw'");
    target.claw = Utils.castView(view, R.id.claw, "field 'claw'", ImageView.class);
    viewClaw = view;
    // Unlike the direction pads, claw is bound to a debounced click, so one tap reaches claw()
    // once and a fast repeat is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.claw();
      }
    });
    target.clawText = Utils.findRequiredViewAsType(source, R.id.claw_text, "field 'clawText'", TextView.class);
    // Here the handler name differs from the field: tapping addCoins runs topUp().
    view = Utils.findRequiredView(source, R.id.add_coins, "field 'addCoins' and method 'topUp'");
    target.addCoins = Utils.castView(view, R.id.add_coins, "field 'addCoins'", LinearLayout.class);
    viewAddCoins = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topUp();
      }
    });
    target.bottomNtf = Utils.findRequiredViewAsType(source, R.id.bottom_ntf, "field 'bottomNtf'", TextView.class);
    // A TextView acts as a button here. Setting a click listener makes it clickable, so tapping
    // the notice calls freeToPlay().
    view = Utils.findRequiredView(source, R.id.free_to_play_ntf, "field 'freeToPlayNtf' and method 'freeToPlay'");
    target.freeToPlayNtf = Utils.castView(view, R.id.free_to_play_ntf, "field 'freeToPlayNtf'", TextView.class);
    viewFreeToPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.freeToPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.be_vip, "field 'beVip' and method 'beVip'");
    target.beVip = Utils.castView(view, R.id.be_vip, "field 'beVip'", TextView.class);
    viewBeVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.beVip();
      }
    });
    // ivFirstCharge, hudView and tvBaojia are bound for display only and get no listener, so
    // unbind() only nulls their fields.
    target.ivFirstCharge = Utils.findRequiredViewAsType(source, R.id.iv_first_charge, "field 'ivFirstCharge'", ImageView.class);
    target.hudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'hudView'", TableLayout.class);
    target.tvBaojia = Utils.findRequiredViewAsType(source, R.id.tv_baojia, "field 'tvBaojia'", TextView.class);
    // layoutBaojia opens the description through showBaojiaDesc, and the mask view bound below
    // closes it through hideBaojiaDesc; layoutBaojiaDesc itself has no handler.
    view = Utils.findRequiredView(source, R.id.layout_baojia, "field 'layoutBaojia' and method 'showBaojiaDesc'");
    target.layoutBaojia = Utils.castView(view, R.id.layout_baojia, "field 'layoutBaojia'", LinearLayout.class);
    viewLayoutBaojia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBaojiaDesc();
      }
    });
    // baojiaProgress is read from the generic id progress; a second view with that id in the same
    // layout would make the lookup return whichever one the search meets first.
    target.baojiaProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'baojiaProgress'", ProgressBar.class);
    target.layoutBaojiaDesc = Utils.findRequiredViewAsType(source, R.id.layout_baojia_desc, "field 'layoutBaojiaDesc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_baojia_desc_mask, "field 'layoutBaojiaDescMask' and method 'hideBaojiaDesc'");
    target.layoutBaojiaDescMask = Utils.castView(view, R.id.layout_baojia_desc_mask, "field 'layoutBaojiaDescMask'", FrameLayout.class);
    viewBaojiaDescMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideBaojiaDesc();
      }
    });
    target.switchMusic = Utils.findRequiredViewAsType(source, R.id.switch_music, "field 'switchMusic'", ImageView.class);
    // Tapping btnRoomFeedback calls machineFeedBack(), another case where the field and method
    // names differ.
    view = Utils.findRequiredView(source, R.id.btn_room_feedback, "field 'btnRoomFeedback' and method 'machineFeedBack'");
    target.btnRoomFeedback = Utils.castView(view, R.id.btn_room_feedback, "field 'btnRoomFeedback'", ImageView.class);
    viewRoomFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.machineFeedBack();
      }
    });
    target.ivBaojiaDesc = Utils.findRequiredViewAsType(source, R.id.iv_baojia_desc, "field 'ivBaojiaDesc'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local and nulling it before any other step means a second call
    // always finds null and throws, even if this call fails partway through.
    RoomLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null drops the fragment's references to the views, so the view
    // hierarchy can be collected while the fragment instance lives on.
    target.rootLayout = null;
    target.ijkLayout = null;
    target.ijkFrontVideoView = null;
    target.ijkTopVideoView = null;
    target.danmaku = null;
    target.close = null;
    target.recyclerView = null;
    target.playerPortrait = null;
    target.vipMark = null;
    target.loading = null;
    target.switchCamera = null;
    target.viewerNum = null;
    target.networkDesc = null;
    target.signal = null;
    target.discount = null;
    target.ivDollPreview = null;
    target.roundProgressBar = null;
    target.bottomBlock = null;
    target.controlLayout = null;
    target.playerLayout = null;
    target.viewerLayout = null;
    target.start = null;
    target.startText = null;
    target.startPrice = null;
    target.onlyVip = null;
    target.countDown = null;
    target.currentCoins = null;
    target.joyDown = null;
    target.joyLeft = null;
    target.joyRight = null;
    target.joyUp = null;
    target.claw = null;
    target.clawText = null;
    target.addCoins = null;
    target.bottomNtf = null;
    target.freeToPlayNtf = null;
    target.beVip = null;
    target.ivFirstCharge = null;
    target.hudView = null;
    target.tvBaojia = null;
    target.layoutBaojia = null;
    target.baojiaProgress = null;
    target.layoutBaojiaDesc = null;
    target.layoutBaojiaDescMask = null;
    target.switchMusic = null;
    target.btnRoomFeedback = null;
    target.ivBaojiaDesc = null;

    // Each listener is an anonymous class that captures the fragment. Detaching it stops any code
    // that still holds one of these views from keeping the fragment reachable.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewDiscount.setOnClickListener(null);
    viewDiscount = null;
    viewDollPreview.setOnClickListener(null);
    viewDollPreview = null;
    // start had both a click and a touch listener, so both are cleared; clearing only one would
    // leave the fragment reachable through the other.
    viewStart.setOnClickListener(null);
    viewStart.setOnTouchListener(null);
    viewStart = null;
    // The direction pads were bound with touch listeners only, so only setOnTouchListener(null) is
    // needed to release them.
    viewJoyDown.setOnTouchListener(null);
    viewJoyDown = null;
    viewJoyLeft.setOnTouchListener(null);
    viewJoyLeft = null;
    viewJoyRight.setOnTouchListener(null);
    viewJoyRight = null;
    viewJoyUp.setOnTouchListener(null);
    viewJoyUp = null;
    viewClaw.setOnClickListener(null);
    viewClaw = null;
    viewAddCoins.setOnClickListener(null);
    viewAddCoins = null;
    viewFreeToPlay.setOnClickListener(null);
    viewFreeToPlay = null;
    viewBeVip.setOnClickListener(null);
    viewBeVip = null;
    viewLayoutBaojia.setOnClickListener(null);
    viewLayoutBaojia = null;
    viewBaojiaDescMask.setOnClickListener(null);
    viewBaojiaDescMask = null;
    viewRoomFeedback.setOnClickListener(null);
    viewRoomFeedback = null;
  }
}
