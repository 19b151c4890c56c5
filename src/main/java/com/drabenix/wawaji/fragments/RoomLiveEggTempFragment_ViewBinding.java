/*
 * Wires a RoomLiveEggTempFragment to its inflated layout using ButterKnife. The constructor looks
 * up each view by id under the given source, stores it in the fragment's fields, and attaches
 * click and touch listeners that call fragment methods such as startTry, openEgg and topUp. Views
 * that got listeners are also kept in private fields here. unbind reverses this work by nulling
 * the fragment's view fields and detaching every listener, and it may run only once per binding.
 */
package com.drabenix.wawaji.fragments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.gsy.EmptyControlVideo;

public class RoomLiveEggTempFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private RoomLiveEggTempFragment target;

  /**
   * Private copies of the views that received listeners, held so unbind can detach them after the
   * fragment's own fields are nulled; close, layout_detail and layout_balance are referenced only
   * here because the fragment has no field for them.
   */
  private View knobTryView;

  private View knobOnceView;

  private View knobThreeView;

  private View knobTenView;

  private View knobViewRef;

  private View layoutEggRef;

  private View btnRoomFeedbackRef;

  private View closeRef;

  private View layoutDetailRef;

  private View layoutBalanceRef;

  /**
   * Every lookup is required: if an id is missing from source, or a view has the wrong class,
   * ButterKnife throws an IllegalStateException whose message includes the quoted description, so
   * the layout ids and these calls must stay in step.
   */
  @SuppressLint("ClickableViewAccessibility")
  public RoomLiveEggTempFragment_ViewBinding(RoomLiveEggTempFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a listener as well as, or instead of, a
    // fragment field.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.ijkLayout = Utils.findRequiredViewAsType(source, R.id.ijk_layout, "field 'ijkLayout'", RelativeLayout.class);
    target.ijkFrontVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_front_video, "field 'ijkFrontVideoView'", EmptyControlVideo.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.networkDesc = Utils.findRequiredViewAsType(source, R.id.network_desc, "field 'networkDesc'", TextView.class);
    target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", ImageView.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", RelativeLayout.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    target.switchMusic = Utils.findRequiredViewAsType(source, R.id.switch_music, "field 'switchMusic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.knob_try, "field 'knobTry', method 'startTry', and method 'touchAnim'");
    target.knobTry = view;
    knobTryView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been released, and that state is shared across ButterKnife's debounced listeners, so a
    // fast double tap calls startTry once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTry(p0);
      }
    });
    // The touch listener runs before the view's own click handling; if touchAnim returns true for
    // the finger-up event, the event is consumed and startTry is never reached, so touchAnim must
    // return false there for the click to fire.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchAnim(p0, p1);
      }
    });
    // Same click-plus-touch pairing for the once, three and ten knobs; each one calls its own
    // start method with the clicked view, and all of them share touchAnim.
    view = Utils.findRequiredView(source, R.id.knob_once, "field 'knobOnce', method 'startOnce', and method 'touchAnim'");
    target.knobOnce = view;
    knobOnceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOnce(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchAnim(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.knob_three, "field 'knobThree', method 'startThree', and method 'touchAnim'");
    target.knobThree = view;
    knobThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startThree(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchAnim(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.knob_ten, "field 'knobTen', method 'startTen', and method 'touchAnim'");
    target.knobTen = view;
    knobTenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTen(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchAnim(p0, p1);
      }
    });
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.knobLayout = Utils.findRequiredView(source, R.id.knob_layout, "field 'knobLayout'");
    // knob_view is fetched as a plain View first so that untyped reference can be kept for unbind,
    // then cast to LottieAnimationView for the fragment field; a type mismatch throws at the cast.
    view = Utils.findRequiredView(source, R.id.knob_view, "field 'knobView' and method 'playVideo'");
    target.knobView = Utils.castView(view, R.id.knob_view, "field 'knobView'", LottieAnimationView.class);
    knobViewRef = view;
    // The clicked view is not passed on, because playVideo takes no arguments; the same holds for
    // openEgg, machineFeedBack, close, toDetail and topUp below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    target.eggView = Utils.findRequiredViewAsType(source, R.id.egg_view, "field 'eggView'", LottieAnimationView.class);
    target.layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'");
    target.layoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'layoutRight'");
    view = Utils.findRequiredView(source, R.id.egg_layout, "field 'layoutEgg' and method 'openEgg'");
    target.layoutEgg = view;
    layoutEggRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEgg();
      }
    });
    target.playerWait = Utils.findRequiredView(source, R.id.player_wait, "field 'playerWait'");
    target.playerPortrait = Utils.findRequiredViewAsType(source, R.id.player_portrait, "field 'playerPortrait'", CircleImageView.class);
    target.layoutCurrentUser = Utils.findRequiredView(source, R.id.layout_current_user, "field 'layoutCurrentUser'");
    target.tvCurrnetUsername = Utils.findRequiredViewAsType(source, R.id.tv_current_username, "field 'tvCurrnetUsername'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvEggCountDown = Utils.findRequiredViewAsType(source, R.id.tv_egg_countdown, "field 'tvEggCountDown'", TextView.class);
    target.tvKnobCountDown = Utils.findRequiredViewAsType(source, R.id.tv_knob_countdown, "field 'tvKnobCountDown'", TextView.class);
    target.tvEggNum = Utils.findRequiredViewAsType(source, R.id.tv_egg_num, "field 'tvEggNum'", TextView.class);
    target.replenishLayout = Utils.findRequiredView(source, R.id.replenish_layout, "field 'replenishLayout'");
    target.replenishView = Utils.findRequiredViewAsType(source, R.id.replenish_view, "field 'replenishView'", LottieAnimationView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.topLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    view = Utils.findRequiredView(source, R.id.btn_room_feedback, "field 'btnRoomFeedback' and method 'machineFeedBack'");
    target.btnRoomFeedback = Utils.castView(view, R.id.btn_room_feedback, "field 'btnRoomFeedback'", ImageView.class);
    btnRoomFeedbackRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.machineFeedBack();
      }
    });
    // Method-only bindings: close, layout_detail and layout_balance get click handlers but no
    // fragment field, so their only references are closeRef, layoutDetailRef and layoutBalanceRef.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_detail, "method 'toDetail'");
    layoutDetailRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_balance, "method 'topUp'");
    layoutBalanceRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topUp();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the target into a local and clearing this.target before any other work means a
    // second unbind call hits the null check and throws instead of running the teardown again.
    RoomLiveEggTempFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the view hierarchy so the views can
    // be collected once the fragment's view is gone; after this point the fragment must not use
    // these fields.
    target.rootLayout = null;
    target.ijkLayout = null;
    target.ijkFrontVideoView = null;
    target.vipMark = null;
    target.loading = null;
    target.networkDesc = null;
    target.signal = null;
    target.controlLayout = null;
    target.bgImg = null;
    target.switchMusic = null;
    target.knobTry = null;
    target.knobOnce = null;
    target.knobThree = null;
    target.knobTen = null;
    target.bottomLayout = null;
    target.knobLayout = null;
    target.knobView = null;
    target.eggView = null;
    target.layoutLeft = null;
    target.layoutRight = null;
    target.layoutEgg = null;
    target.playerWait = null;
    target.playerPortrait = null;
    target.layoutCurrentUser = null;
    target.tvCurrnetUsername = null;
    target.tvStatus = null;
    target.tvEggCountDown = null;
    target.tvKnobCountDown = null;
    target.tvEggNum = null;
    target.replenishLayout = null;
    target.replenishView = null;
    target.tvBalance = null;
    target.tvPrice = null;
    target.topLayout = null;
    target.btnRoomFeedback = null;

    // The anonymous listeners capture the fragment, so detaching them breaks the path from the
    // views back to it; the four knobs need both their click and touch listeners cleared, and the
    // rest only need the click listener cleared.
    knobTryView.setOnClickListener(null);
    knobTryView.setOnTouchListener(null);
    knobTryView = null;
    knobOnceView.setOnClickListener(null);
    knobOnceView.setOnTouchListener(null);
    knobOnceView = null;
    knobThreeView.setOnClickListener(null);
    knobThreeView.setOnTouchListener(null);
    knobThreeView = null;
    knobTenView.setOnClickListener(null);
    knobTenView.setOnTouchListener(null);
    knobTenView = null;
    knobViewRef.setOnClickListener(null);
    knobViewRef = null;
    layoutEggRef.setOnClickListener(null);
    layoutEggRef = null;
    btnRoomFeedbackRef.setOnClickListener(null);
    btnRoomFeedbackRef = null;
    closeRef.setOnClickListener(null);
    closeRef = null;
    layoutDetailRef.setOnClickListener(null);
    layoutDetailRef = null;
    layoutBalanceRef.setOnClickListener(null);
    layoutBalanceRef = null;
  }
}
