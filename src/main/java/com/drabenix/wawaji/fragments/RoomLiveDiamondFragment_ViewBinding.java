/*
 * Connects a RoomLiveDiamondFragment to the views inside its inflated layout, and later
 * disconnects it. The constructor looks up each view by resource id in source, checks its type
 * where the field is typed, and stores it in a field of the fragment. Seven of those views also
 * get listeners that forward clicks to fragment methods, and the start view also forwards touches.
 * The same seven views are kept in this object's own fields so that unbind can detach the
 * listeners. The constructor runs once after the layout exists, and unbind may run at most once
 * after that.
 */
package com.drabenix.wawaji.fragments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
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
 * Holds the fragment only between construction and unbind. After unbind, target is null, which is
 * how a second unbind call is detected.
 */
public class RoomLiveDiamondFragment_ViewBinding implements Unbinder {
    private RoomLiveDiamondFragment target;

    /**
     * Each view* field keeps a view that received a listener, and only unbind reads it. layout_pay
     * has such a field even though the fragment has no field for that view.
     */
    private View viewClose;

    private View viewLayoutDetail;

    private View viewStart;

    private View viewBtnRoomFeedback;

    private View viewBtnJpReport;

    private View viewLayoutBrush;

    private View viewLayoutPay;

    /**
     * Silences the lint warning raised when a touch listener is set on a clickable view without
     * performClick handling. It applies to the start view's OnTouchListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public RoomLiveDiamondFragment_ViewBinding(final RoomLiveDiamondFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, if source has
        // no view with this id. A layout without start therefore fails at bind time rather than
        // with a later NullPointerException. The view found here is shared by the field, the
        // unbind field and both listeners.
        view = Utils.findRequiredView(source, R.id.start, "field 'start', method 'start', and method 'touchStart'");
        // castView throws IllegalStateException if the view found is not a LinearLayout, so a
        // wrong widget type in the layout also fails here.
        target.start = Utils.castView(view, R.id.start, "field 'start'", LinearLayout.class);
        viewStart = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives too soon after one
        // it has just handled, so rapid taps reach start() once. These anonymous listeners capture
        // target, which is why unbind must remove them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.start();
            }
        });
        // In Android's dispatch the touch listener runs before the view's own touch handling. If
        // touchStart returns true for an event, that event is consumed and the click listener
        // above never sees it. start() therefore runs only for gestures whose events touchStart
        // passes through by returning false.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.touchStart(v, event);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call. Fields are filled
        // in this order, so if a view is missing or has the wrong type, binding stops with the
        // earlier fields already set on the fragment.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
        target.ijkLayout = Utils.findRequiredViewAsType(source, R.id.ijk_layout, "field 'ijkLayout'", RelativeLayout.class);
        target.ijkFrontVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_front_video, "field 'ijkFrontVideoView'", LotoNodePlayerView.class);
        target.danmaku = Utils.findRequiredViewAsType(source, R.id.danmaku, "field 'danmaku'", DanmakuView.class);
        target.viewer_num_layout = Utils.findRequiredViewAsType(source, R.id.viewer_num_layout, "field 'viewer_num_layout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.viewer_recycler, "field 'recyclerView'", RecyclerView.class);
        target.playerPortrait = Utils.findRequiredViewAsType(source, R.id.player_portrait, "field 'playerPortrait'", CircleImageView.class);
        target.playerWait = Utils.findRequiredViewAsType(source, R.id.player_wait, "field 'playerWait'", FrameLayout.class);
        target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
        target.viewerNum = Utils.findRequiredViewAsType(source, R.id.viewer_num, "field 'viewerNum'", TextView.class);
        target.networkDesc = Utils.findRequiredViewAsType(source, R.id.network_desc, "field 'networkDesc'", TextView.class);
        target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", ImageView.class);
        target.startText = Utils.findRequiredViewAsType(source, R.id.start_text, "field 'startText'", TextView.class);
        target.startPrice = Utils.findRequiredViewAsType(source, R.id.start_price, "field 'startPrice'", TextView.class);
        target.onlyVip = Utils.findRequiredViewAsType(source, R.id.only_vip, "field 'onlyVip'", LinearLayout.class);
        target.currentCoins = Utils.findRequiredViewAsType(source, R.id.current_coins, "field 'currentCoins'", TickerView.class);
        target.currentDiamond = Utils.findRequiredViewAsType(source, R.id.current_diamond, "field 'currentDiamond'", TickerView.class);
        target.ivFirstCharge = Utils.findRequiredViewAsType(source, R.id.iv_first_charge, "field 'ivFirstCharge'", TextView.class);
        target.hudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'hudView'", TableLayout.class);
        target.imgStart = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'imgStart'", ImageView.class);
        // The same view becomes layoutDetail and also forwards debounced clicks to showDetail().
        view = Utils.findRequiredView(source, R.id.layout_detail, "field 'layoutDetail' and method 'showDetail'");
        target.layoutDetail = Utils.castView(view, R.id.layout_detail, "field 'layoutDetail'", LinearLayout.class);
        viewLayoutDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_brush, "field 'layoutBrush' and method 'brush'");
        target.layoutBrush = Utils.castView(view, R.id.layout_brush, "field 'layoutBrush'", LinearLayout.class);
        viewLayoutBrush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.brush();
            }
        });
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
        target.tvGameCountDown = Utils.findRequiredViewAsType(source, R.id.tv_game_count_down, "field 'tvGameCountDown'", TextView.class);
        target.switchMusic = Utils.findRequiredViewAsType(source, R.id.switch_music, "field 'switchMusic'", ImageView.class);
        // topLayout and view_holder are stored as plain View, so no type check applies to them.
        target.topLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
        view = Utils.findRequiredView(source, R.id.btn_room_feedback, "field 'btnRoomFeedback' and method 'machineFeedBack'");
        target.btnRoomFeedback = Utils.castView(view, R.id.btn_room_feedback, "field 'btnRoomFeedback'", ImageView.class);
        viewBtnRoomFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.machineFeedBack();
            }
        });
        target.layoutAnim = Utils.findRequiredViewAsType(source, R.id.layout_anim, "field 'layoutAnim'", RelativeLayout.class);
        target.view_holder = Utils.findRequiredView(source, R.id.view_holder, "field 'view_holder'");
        target.lottieCountDownView = Utils.findRequiredViewAsType(source, R.id.lottie_countdown, "field 'lottieCountDownView'", LottieAnimationView.class);
        target.lottieJpScan = Utils.findRequiredViewAsType(source, R.id.lottie_jp_scan, "field 'lottieJpScan'", LottieAnimationView.class);
        view = Utils.findRequiredView(source, R.id.btn_jp_report, "field 'btnJpReport' and method 'onJpReport'");
        target.btnJpReport = Utils.castView(view, R.id.btn_jp_report, "field 'btnJpReport'", ImageView.class);
        viewBtnJpReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJpReport();
            }
        });
        target.ivDanmu = Utils.findRequiredViewAsType(source, R.id.iv_danmu, "field 'ivDanmu'", ImageView.class);
        // layout_pay is bound only for its click, which calls toPay(). The description names just
        // the method, and the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.layout_pay, "method 'toPay'");
        viewLayoutPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPay();
            }
        });
    }

    /**
     * Reverses the constructor: it nulls every fragment field set there and removes every listener
     * it added. A second call throws IllegalStateException because the first call cleared target.
     */
    @Override
    public void unbind() {
        RoomLiveDiamondFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other work, so even if a later step throws, any further
        // call reports that the bindings are already cleared.
        this.target = null;

        // After this, the fragment's view fields read null, so fragment code that runs later must
        // not assume they are still set.
        target.start = null;
        target.rootLayout = null;
        target.ijkLayout = null;
        target.ijkFrontVideoView = null;
        target.danmaku = null;
        target.viewer_num_layout = null;
        target.close = null;
        target.tvDelay = null;
        target.recyclerView = null;
        target.playerPortrait = null;
        target.playerWait = null;
        target.vipMark = null;
        target.loading = null;
        target.viewerNum = null;
        target.networkDesc = null;
        target.signal = null;
        target.startText = null;
        target.startPrice = null;
        target.onlyVip = null;
        target.currentCoins = null;
        target.currentDiamond = null;
        target.ivFirstCharge = null;
        target.hudView = null;
        target.imgStart = null;
        target.layoutDetail = null;
        target.layoutBrush = null;
        target.bgImg = null;
        target.tvGameCountDown = null;
        target.switchMusic = null;
        target.topLayout = null;
        target.btnRoomFeedback = null;
        target.layoutAnim = null;
        target.view_holder = null;
        target.lottieCountDownView = null;
        target.lottieJpScan = null;
        target.btnJpReport = null;
        target.ivDanmu = null;

        // Removing the listeners drops each view's reference to the anonymous classes that hold
        // the fragment. start is the only view here with two listeners, click and touch, and both
        // are cleared.
        viewStart.setOnClickListener(null);
        viewStart.setOnTouchListener(null);
        viewStart = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewLayoutDetail.setOnClickListener(null);
        viewLayoutDetail = null;
        viewLayoutBrush.setOnClickListener(null);
        viewLayoutBrush = null;
        viewBtnRoomFeedback.setOnClickListener(null);
        viewBtnRoomFeedback = null;
        viewBtnJpReport.setOnClickListener(null);
        viewBtnJpReport = null;
        viewLayoutPay.setOnClickListener(null);
        viewLayoutPay = null;
    }
}
