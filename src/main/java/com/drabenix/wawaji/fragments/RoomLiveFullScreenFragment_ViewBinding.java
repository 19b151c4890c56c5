/*
 * Binds a RoomLiveFullScreenFragment to the views of an inflated layout using ButterKnife. The
 * constructor finds each required view under `source` by resource ID, casts it to the expected
 * widget class and stores it in the fragment's fields. It also attaches click or touch listeners
 * that forward events to fragment methods. Every view that gets a listener is also kept in a
 * private field here, so unbind() can detach it later. unbind() undoes all of this and may run
 * only once, after the constructor.
 */
package com.drabenix.wawaji.fragments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.jmedeisis.bugstick.Joystick;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.LotoNodePlayerView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Holds the bound fragment plus every view that received a listener, so unbind() can still reach
 * those views after the fragment's own fields are cleared.
 */
public class RoomLiveFullScreenFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null value here is how a second unbind() call
     * is detected.
     */
    private RoomLiveFullScreenFragment target;

    /**
     * Each of these View fields is assigned in the constructor and dereferenced in unbind()
     * without a null check, so unbind() relies on the constructor having completed.
     */
    private View closeView;

    private View switchCameraView;

    private View switchRoomView;

    private View startView;

    private View joyDownView;

    private View joyLeftView;

    private View joyRightView;

    private View joyUpView;

    private View clawView;

    private View layoutDetailView;

    private View layoutBaojiaView;

    private View layoutBaojiaDescMaskView;

    private View btnRoomFeedbackView;

    private View layoutPayView;

    private View selectView;

    private View gameStartView;

    /**
     * The four pad buttons, like the pay, select and game-start views, have no matching field in
     * the fragment; these private references are the only handle kept on them.
     */
    private View btnAView;

    private View btnBView;

    private View btnXView;

    private View btnYView;

    @SuppressLint("ClickableViewAccessibility")
    public RoomLiveFullScreenFragment_ViewBinding(final RoomLiveFullScreenFragment target, View source) {
        this.target = target;

        // A scratch variable reused for each view that needs a listener: the view is found once,
        // cast into the fragment field and kept in its own private field.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one step, so a view of the wrong
        // class fails here, during binding, instead of later inside the fragment.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
        target.ijkLayout = Utils.findRequiredViewAsType(source, R.id.ijk_layout, "field 'ijkLayout'", RelativeLayout.class);
        target.ijkFrontVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_front_video, "field 'ijkFrontVideoView'", LotoNodePlayerView.class);
        target.danmaku = Utils.findRequiredViewAsType(source, R.id.danmaku, "field 'danmaku'", DanmakuView.class);
        target.viewerNumLayout = Utils.findRequiredViewAsType(source, R.id.viewer_num_layout, "field 'viewerNumLayout'", LinearLayout.class);
        // The separate findRequiredView and castView calls are used when the raw View is also
        // needed to attach a listener; the description names both the field and the method for
        // error messages.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread runs its queued re-enable, so a fast double tap reaches close() once.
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
        // Same pattern as close: the ImageView stored in the fragment and the view carrying the
        // listener are the same instance.
        view = Utils.findRequiredView(source, R.id.switchCamera, "field 'switchCamera' and method 'switchCamera'");
        target.switchCamera = Utils.castView(view, R.id.switchCamera, "field 'switchCamera'", ImageView.class);
        switchCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_room, "field 'switchRoom' and method 'switchRoom'");
        target.switchRoom = Utils.castView(view, R.id.switch_room, "field 'switchRoom'", ImageView.class);
        switchRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchRoom();
            }
        });
        target.viewerNum = Utils.findRequiredViewAsType(source, R.id.viewer_num, "field 'viewerNum'", TextView.class);
        target.networkDesc = Utils.findRequiredViewAsType(source, R.id.network_desc, "field 'networkDesc'", TextView.class);
        target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", ImageView.class);
        target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", RelativeLayout.class);
        target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", ConstraintLayout.class);
        // viewerLayout is typed only as ViewGroup, so the layout may use any container class under
        // this ID.
        target.viewerLayout = Utils.findRequiredViewAsType(source, R.id.viewer_layout, "field 'viewerLayout'", ViewGroup.class);
        // start is the only view here that gets both a click listener and a touch listener.
        view = Utils.findRequiredView(source, R.id.start, "field 'start', method 'start', and method 'touchStart'");
        target.start = Utils.castView(view, R.id.start, "field 'start'", LinearLayout.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.start();
            }
        });
        // Android calls the touch listener before the view's own touch handling. If touchStart
        // returns true for the ACTION_UP event, the click is never performed and start() is not
        // called for that gesture. So start() depends on touchStart returning false.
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
        // The direction arrows use touch listeners instead of clicks, so the fragment receives
        // every MotionEvent, including the press and the release, rather than one click after the
        // finger lifts; the fragment's return value decides whether the event is consumed.
        view = Utils.findRequiredView(source, R.id.joy_down, "field 'joyDown' and method 'joyDown'");
        target.joyDown = Utils.castView(view, R.id.joy_down, "field 'joyDown'", ImageView.class);
        joyDownView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.joyDown(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.joy_left, "field 'joyLeft' and method 'joyLeft'");
        target.joyLeft = Utils.castView(view, R.id.joy_left, "field 'joyLeft'", ImageView.class);
        joyLeftView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.joyLeft(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.joy_right, "field 'joyRight' and method 'joyRight'");
        target.joyRight = Utils.castView(view, R.id.joy_right, "field 'joyRight'", ImageView.class);
        joyRightView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.joyRight(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.joy_up, "field 'joyUp' and method 'joyUp'");
        target.joyUp = Utils.castView(view, R.id.joy_up, "field 'joyUp'", ImageView.class);
        joyUpView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.joyUp(v, event);
            }
        });
        // claw uses the debounced click listener, so repeated taps in quick succession produce a
        // single claw() call.
        view = Utils.findRequiredView(source, R.id.claw, "field 'claw' and method 'claw'");
        target.claw = Utils.castView(view, R.id.claw, "field 'claw'", ImageView.class);
        clawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.claw();
            }
        });
        target.clawText = Utils.findRequiredViewAsType(source, R.id.claw_text, "field 'clawText'", TextView.class);
        // Although named like an image, ivFirstCharge is cast to TextView, so the layout must
        // declare a TextView or a subclass under iv_first_charge.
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
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
        target.tvBaojia = Utils.findRequiredViewAsType(source, R.id.tv_baojia, "field 'tvBaojia'", TextView.class);
        // layoutBaojia and the mask bound below form a pair: tapping the layout calls
        // showBaojiaDesc and tapping the mask calls hideBaojiaDesc, and both are subject to the
        // same debounce.
        view = Utils.findRequiredView(source, R.id.layout_baojia, "field 'layoutBaojia' and method 'showBaojiaDesc'");
        target.layoutBaojia = Utils.castView(view, R.id.layout_baojia, "field 'layoutBaojia'", LinearLayout.class);
        layoutBaojiaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showBaojiaDesc();
            }
        });
        // The field name differs from the resource ID tv_daizhua, so a search by field name will
        // not find the ID.
        target.tvDaizhuaFlag = Utils.findRequiredViewAsType(source, R.id.tv_daizhua, "field 'tvDaizhuaFlag'", TextView.class);
        // The ID here is the generic `progress`; renaming it in the layout breaks this lookup at
        // bind time.
        target.baojiaProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'baojiaProgress'", ProgressBar.class);
        target.layoutBaojiaDesc = Utils.findRequiredViewAsType(source, R.id.layout_baojia_desc, "field 'layoutBaojiaDesc'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_baojia_desc_mask, "field 'layoutBaojiaDescMask' and method 'hideBaojiaDesc'");
        target.layoutBaojiaDescMask = Utils.castView(view, R.id.layout_baojia_desc_mask, "field 'layoutBaojiaDescMask'", FrameLayout.class);
        layoutBaojiaDescMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideBaojiaDesc();
            }
        });
        target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
        // findRequiredView is used without a cast, so topLayout is stored as a plain View and no
        // type check is made.
        target.topLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
        target.switchMusic = Utils.findRequiredViewAsType(source, R.id.switch_music, "field 'switchMusic'", ImageView.class);
        // The feedback button forwards its debounced click to machineFeedBack.
        view = Utils.findRequiredView(source, R.id.btn_room_feedback, "field 'btnRoomFeedback' and method 'machineFeedBack'");
        target.btnRoomFeedback = Utils.castView(view, R.id.btn_room_feedback, "field 'btnRoomFeedback'", ImageView.class);
        btnRoomFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.machineFeedBack();
            }
        });
        // Only the field is bound; this class attaches no listener to the joystick.
        target.joystick = Utils.findRequiredViewAsType(source, R.id.joystick, "field 'joystick'", Joystick.class);
        target.ivSight = Utils.findRequiredViewAsType(source, R.id.iv_sight, "field 'ivSight'", ImageView.class);
        target.ivBaojiaDesc = Utils.findRequiredViewAsType(source, R.id.iv_baojia_desc, "field 'ivBaojiaDesc'", ImageView.class);
        target.tvBajiTip = Utils.findRequiredViewAsType(source, R.id.tv_baji_tip, "field 'tvBajiTip'", TextView.class);
        // layout_pay is bound only for its click, and the description has no field part; the
        // fragment receives no reference to this view.
        view = Utils.findRequiredView(source, R.id.layout_pay, "method 'toPay'");
        layoutPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPay();
            }
        });
        // select and game_start forward raw touch events, so each receives press and release
        // separately, and the fragment's return value decides whether the event is consumed.
        view = Utils.findRequiredView(source, R.id.select, "method 'onSelect'");
        selectView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onSelect(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.game_start, "method 'onGameStart'");
        gameStartView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onGameStart(v, event);
            }
        });
        // The A, B, X and Y buttons follow the same touch-forwarding pattern as the arrows; each
        // handler gets the touched view and the event.
        view = Utils.findRequiredView(source, R.id.btn_a, "method 'btnA'");
        btnAView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.btnA(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_b, "method 'btnB'");
        btnBView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.btnB(v, event);
            }
        });
        // These IDs use upper-case letters (btn_X, btn_Y), unlike btn_a and btn_b, and must match
        // the layout exactly.
        view = Utils.findRequiredView(source, R.id.btn_X, "method 'btnX'");
        btnXView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.btnX(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_Y, "method 'btnY'");
        btnYView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.btnY(v, event);
            }
        });
    }

    /**
     * Must be called exactly once after the constructor; a second call finds target already null
     * and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        // Copying target to a local lets this.target be cleared first, so any later call is
        // rejected even if this one stops part-way.
        RoomLiveFullScreenFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling each fragment field drops the fragment's references to the views, so the
        // inflated hierarchy is not kept alive through the fragment. Fragment code that reads
        // these fields after unbind() sees null.
        target.rootLayout = null;
        target.ijkLayout = null;
        target.ijkFrontVideoView = null;
        target.danmaku = null;
        target.viewerNumLayout = null;
        target.close = null;
        target.recyclerView = null;
        target.playerPortrait = null;
        target.playerWait = null;
        target.vipMark = null;
        target.loading = null;
        target.switchCamera = null;
        target.switchRoom = null;
        target.viewerNum = null;
        target.networkDesc = null;
        target.signal = null;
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
        target.ivFirstCharge = null;
        target.hudView = null;
        target.imgStart = null;
        target.tvChargeText = null;
        target.layoutDetail = null;
        target.bgImg = null;
        target.tvBaojia = null;
        target.layoutBaojia = null;
        target.tvDaizhuaFlag = null;
        target.baojiaProgress = null;
        target.layoutBaojiaDesc = null;
        target.layoutBaojiaDescMask = null;
        target.tvDelay = null;
        target.topLayout = null;
        target.switchMusic = null;
        target.btnRoomFeedback = null;
        target.joystick = null;
        target.ivSight = null;
        target.ivBaojiaDesc = null;
        target.tvBajiTip = null;

        // Listeners are removed from the views themselves because each anonymous listener holds
        // target; a view that outlived this call would otherwise still call into the fragment.
        closeView.setOnClickListener(null);
        closeView = null;
        switchCameraView.setOnClickListener(null);
        switchCameraView = null;
        switchRoomView.setOnClickListener(null);
        switchRoomView = null;
        // start had both kinds of listener, so both are cleared before its reference is dropped.
        startView.setOnClickListener(null);
        startView.setOnTouchListener(null);
        startView = null;
        // The arrow, select, game-start and pad views were given only touch listeners, so only
        // those are cleared for them.
        joyDownView.setOnTouchListener(null);
        joyDownView = null;
        joyLeftView.setOnTouchListener(null);
        joyLeftView = null;
        joyRightView.setOnTouchListener(null);
        joyRightView = null;
        joyUpView.setOnTouchListener(null);
        joyUpView = null;
        clawView.setOnClickListener(null);
        clawView = null;
        layoutDetailView.setOnClickListener(null);
        layoutDetailView = null;
        layoutBaojiaView.setOnClickListener(null);
        layoutBaojiaView = null;
        layoutBaojiaDescMaskView.setOnClickListener(null);
        layoutBaojiaDescMaskView = null;
        btnRoomFeedbackView.setOnClickListener(null);
        btnRoomFeedbackView = null;
        // Views with no fragment field, such as layout_pay, are reachable only through these
        // private references, which is why the constructor kept them.
        layoutPayView.setOnClickListener(null);
        layoutPayView = null;
        selectView.setOnTouchListener(null);
        selectView = null;
        gameStartView.setOnTouchListener(null);
        gameStartView = null;
        btnAView.setOnTouchListener(null);
        btnAView = null;
        btnBView.setOnTouchListener(null);
        btnBView = null;
        btnXView.setOnTouchListener(null);
        btnXView = null;
        btnYView.setOnTouchListener(null);
        btnYView = null;
    }
}
