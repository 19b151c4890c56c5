/*
 * Connects a RoomLiveEggFragment to the views of its inflated layout. The constructor finds each
 * view in source by id, checks its type where the fragment field is typed, and stores it in the
 * fragment. It also hooks ten views to fragment methods. Four knob buttons each send debounced
 * clicks to their own start method, passing the clicked view, and all four share touchAnim for
 * touches. The views that get listeners are also held here, so unbind can remove those listeners
 * after nulling the fragment's fields. unbind works once only.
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
import com.drabenix.wawaji.widget.media.IjkVideoViewCommon;

/**
 * Keeps the fragment until unbind runs. The null target that unbind leaves behind makes a repeated
 * call fail fast.
 */
public class RoomLiveEggFragment_ViewBinding implements Unbinder {
    private RoomLiveEggFragment target;

    /**
     * Each view* field keeps a view that got a listener, and only unbind uses it. close,
     * layout_detail and layout_balance appear only here, because the fragment has no field for
     * them.
     */
    private View viewKnobTry;

    private View viewKnobThree;

    private View viewKnobOnce;

    private View viewKnobTen;

    private View viewKnobView;

    private View viewLayoutEgg;

    private View viewBtnRoomFeedback;

    private View viewClose;

    private View viewLayoutDetail;

    private View viewLayoutBalance;

    /**
     * Suppresses the lint warning about the four knob touch listeners being set on clickable views
     * without performClick handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    public RoomLiveEggFragment_ViewBinding(final RoomLiveEggFragment target, View source) {
        this.target = target;

        View view;
        // Lookups happen in order, and the first missing id or wrong type throws
        // IllegalStateException, leaving the fragment fields assigned before it set.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
        target.ijkLayout = Utils.findRequiredViewAsType(source, R.id.ijk_layout, "field 'ijkLayout'", RelativeLayout.class);
        target.ijkFrontVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_front_video, "field 'ijkFrontVideoView'", IjkVideoViewCommon.class);
        target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
        target.networkDesc = Utils.findRequiredViewAsType(source, R.id.network_desc, "field 'networkDesc'", TextView.class);
        target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", ImageView.class);
        target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", RelativeLayout.class);
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
        target.switchMusic = Utils.findRequiredViewAsType(source, R.id.switch_music, "field 'switchMusic'", ImageView.class);
        // findRequiredView throws if knob_try is absent. The fragment field is a plain View, so no
        // type check is made. The same view object goes into the field, the unbind field and both
        // listeners.
        view = Utils.findRequiredView(source, R.id.knob_try, "field 'knobTry', method 'startTry', and method 'touchAnim'");
        target.knobTry = view;
        viewKnobTry = view;
        // startTry gets the clicked view as v. The debouncing listener drops a click that follows
        // a handled one too closely, so a burst of taps starts one try.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startTry(v);
            }
        });
        // touchAnim is shared by all four knobs and receives v so it can tell which knob was
        // touched. If it returns true for an event, Android skips the view's own handling, and the
        // click listener above is not triggered for that gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchAnim(v, event);
            }
        });
        // knob_once, knob_three and knob_ten follow the knob_try pattern exactly. Only the click
        // target changes, to startOnce, startThree and startTen.
        view = Utils.findRequiredView(source, R.id.knob_once, "field 'knobOnce', method 'startOnce', and method 'touchAnim'");
        target.knobOnce = view;
        viewKnobOnce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startOnce(v);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchAnim(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.knob_three, "field 'knobThree', method 'startThree', and method 'touchAnim'");
        target.knobThree = view;
        viewKnobThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startThree(v);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchAnim(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.knob_ten, "field 'knobTen', method 'startTen', and method 'touchAnim'");
        target.knobTen = view;
        viewKnobTen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startTen(v);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchAnim(v, event);
            }
        });
        target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.knobLayout = Utils.findRequiredView(source, R.id.knob_layout, "field 'knobLayout'");
        // knob_view must be a LottieAnimationView or castView throws. Its clicks call playVideo().
        view = Utils.findRequiredView(source, R.id.knob_view, "field 'knobView' and method 'playVideo'");
        target.knobView = Utils.castView(view, R.id.knob_view, "field 'knobView'", LottieAnimationView.class);
        viewKnobView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playVideo();
            }
        });
        target.eggView = Utils.findRequiredViewAsType(source, R.id.egg_view, "field 'eggView'", LottieAnimationView.class);
        target.layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'");
        target.layoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'layoutRight'");
        // The view with id egg_layout is stored as the plain-View field layoutEgg. Its clicks call
        // openEgg().
        view = Utils.findRequiredView(source, R.id.egg_layout, "field 'layoutEgg' and method 'openEgg'");
        target.layoutEgg = view;
        viewLayoutEgg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openEgg();
            }
        });
        // playerWait is a plain View here with no type check, while the diamond binding requires a
        // FrameLayout for the same id.
        target.playerWait = Utils.findRequiredView(source, R.id.player_wait, "field 'playerWait'");
        target.playerPortrait = Utils.findRequiredViewAsType(source, R.id.player_portrait, "field 'playerPortrait'", CircleImageView.class);
        target.layoutCurrentUser = Utils.findRequiredView(source, R.id.layout_current_user, "field 'layoutCurrentUser'");
        target.tvCurrnetUsername = Utils.findRequiredViewAsType(source, R.id.tv_current_username, "field 'tvCurrnetUsername'", TextView.class);
        target.tvEggCountDown = Utils.findRequiredViewAsType(source, R.id.tv_egg_countdown, "field 'tvEggCountDown'", TextView.class);
        target.tvKnobCountDown = Utils.findRequiredViewAsType(source, R.id.tv_knob_countdown, "field 'tvKnobCountDown'", TextView.class);
        target.tvEggNum = Utils.findRequiredViewAsType(source, R.id.tv_egg_num, "field 'tvEggNum'", TextView.class);
        target.replenishLayout = Utils.findRequiredView(source, R.id.replenish_layout, "field 'replenishLayout'");
        target.replenishView = Utils.findRequiredViewAsType(source, R.id.replenish_view, "field 'replenishView'", LottieAnimationView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // btn_room_feedback must be an ImageView. Its debounced clicks call machineFeedBack(), the
        // same method name the diamond binding uses.
        view = Utils.findRequiredView(source, R.id.btn_room_feedback, "field 'btnRoomFeedback' and method 'machineFeedBack'");
        target.btnRoomFeedback = Utils.castView(view, R.id.btn_room_feedback, "field 'btnRoomFeedback'", ImageView.class);
        viewBtnRoomFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.machineFeedBack();
            }
        });
        target.ivFore = Utils.findRequiredViewAsType(source, R.id.iv_fore, "field 'ivFore'", ImageView.class);
        // close, layout_detail and layout_balance are bound only for clicks, which call close(),
        // toDetail() and topUp(). The fragment holds no reference to these views.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_detail, "method 'toDetail'");
        viewLayoutDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_balance, "method 'topUp'");
        viewLayoutBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.topUp();
            }
        });
    }

    /**
     * Nulls each fragment field set by the constructor and then removes each listener. It throws
     * IllegalStateException if called after an earlier unbind.
     */
    @Override
    public void unbind() {
        RoomLiveEggFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a failure later in this method still leaves any repeated
        // call reporting cleared bindings.
        this.target = null;

        // From here on, the fragment's view fields read null, and any fragment code that runs
        // after unbind must allow for that.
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
        target.tvEggCountDown = null;
        target.tvKnobCountDown = null;
        target.tvEggNum = null;
        target.replenishLayout = null;
        target.replenishView = null;
        target.tvBalance = null;
        target.tvPrice = null;
        target.btnRoomFeedback = null;
        target.ivFore = null;

        // Each knob had both a click and a touch listener, so both are set to null. That removes
        // the views' references to anonymous classes that capture the fragment.
        viewKnobTry.setOnClickListener(null);
        viewKnobTry.setOnTouchListener(null);
        viewKnobTry = null;
        viewKnobOnce.setOnClickListener(null);
        viewKnobOnce.setOnTouchListener(null);
        viewKnobOnce = null;
        viewKnobThree.setOnClickListener(null);
        viewKnobThree.setOnTouchListener(null);
        viewKnobThree = null;
        viewKnobTen.setOnClickListener(null);
        viewKnobTen.setOnTouchListener(null);
        viewKnobTen = null;
        // The remaining six views had only click listeners, so clearing those is enough before
        // their fields are nulled.
        viewKnobView.setOnClickListener(null);
        viewKnobView = null;
        viewLayoutEgg.setOnClickListener(null);
        viewLayoutEgg = null;
        viewBtnRoomFeedback.setOnClickListener(null);
        viewBtnRoomFeedback = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewLayoutDetail.setOnClickListener(null);
        viewLayoutDetail = null;
        viewLayoutBalance.setOnClickListener(null);
        viewLayoutBalance = null;
    }
}
