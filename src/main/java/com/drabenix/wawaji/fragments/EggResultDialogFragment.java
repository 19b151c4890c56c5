/*
 * Shows the prize won from an egg draw in a dialog that the back key and outside touches cannot
 * close, and that closes itself after a countdown. newInstance stores the result as JSON in the
 * arguments. setupViews runs at the end of onCreateView, after the views are bound; it parses the
 * JSON back, starts a six-second timer and fills in the prize views. Continue, give up and timeout
 * each cancel the timer, post a SelectionState on the default EventBus and dismiss. The two flags
 * decide the button labels and what continue posts.
 */
package com.drabenix.wawaji.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.network.response.BallResultBean;
import com.drabenix.wawaji.network.response.MachineBean;
import com.drabenix.wawaji.utils.Models;

import org.greenrobot.eventbus.EventBus;

public class EggResultDialogFragment extends BaseDialogFragment {

    @BindView(R.id.btn_continue)
    TextView btnContinue;
    @BindView(R.id.iv_egg_result)
    ImageView ivEggResult;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.fire)
    LottieAnimationView fire;
    @BindView(R.id.fire2)
    LottieAnimationView fire2;
    @BindView(R.id.tv_try_tip)
    TextView tvTryTip;
    @BindView(R.id.btn_give_up)
    TextView btnGiveUp;

    /**
     * When either this flag or isTry is set, only continue is offered, and continue then posts
     * false, just as give up does.
     */
    private boolean autoDismiss = false;
    boolean isTry = false;

    private BallResultBean result;

    private CountDownTimer timer;

    public static EggResultDialogFragment newInstance(BallResultBean result,
                                                      boolean autoDismiss,
                                                      boolean isTry) {
        EggResultDialogFragment frag = new EggResultDialogFragment();
        Bundle args = new Bundle();
        args.putString("bean", new Gson().toJson(result));
        args.putBoolean("autoDismiss", autoDismiss);
        args.putBoolean("isTry", isTry);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Cancels any previous timer first, so only one countdown drives the buttons. Ticks come every
     * 200 ms, and the label shows whole seconds left, truncated: 5,800 ms left shows 5, and 900 ms
     * shows 0.
     */
    private void startCountdown(long duration) {
        cancelTimer();
        timer = new CountDownTimer(duration, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (autoDismiss || isTry) {
                    btnContinue.setText("继续(" + (int) (millisUntilFinished / 1000) + "s)");
                    btnGiveUp.setVisibility(View.GONE);
                } else {
                    btnContinue.setText("再扭一次(" + (int) (millisUntilFinished / 1000) + "s)");
                    btnGiveUp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Timing out takes the give-up path, so it posts false and dismisses the same way
                // a tap on give up does.
                btnGiveUp.performClick();
            }
        };
        timer.start();
    }

    private void setupViews() {
        if (getArguments() != null) {
            // Reads back the JSON and flags that newInstance wrote; isTry defaults to false when
            // absent.
            result = new Gson().fromJson(getArguments().getString("bean"),
                    BallResultBean.class);
            autoDismiss = getArguments().getBoolean("autoDismiss");
            isTry = getArguments().getBoolean("isTry", false);
        }
        startCountdown(6000);
        // Only black and gold results show the two fire animations; for any other type, or a
        // missing result, both are paused and hidden.
        if (result != null &&
                (result.getType() == MachineBean.EggType.BLACK
                        || result.getType() == MachineBean.EggType.GOLD)) {
            fire.setVisibility(View.VISIBLE);
            fire2.setVisibility(View.VISIBLE);
        } else {
            fire.pauseAnimation();
            fire2.pauseAnimation();
            fire.setVisibility(View.GONE);
            fire2.setVisibility(View.GONE);
        }
        if (isTry) {
            tvTryTip.setVisibility(View.VISIBLE);
        }
        tvProductName.setText("成功开出 " + result.getDoll().getName());
        GlideHelper.with(this).load(result.getDoll().getCoverimg()).into(ivEggResult);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected String getPageName() {
        return "EggResultDialogFragment";
    }

    @OnClick(R.id.btn_continue)
    void onContinue() {
        cancelTimer();
        // Continue posts true only when neither autoDismiss nor isTry is set; otherwise it posts
        // false, like give up.
        EventBus.getDefault()
                .post(new Models.SelectionState(!(autoDismiss || isTry)));
        // dismissAllowingStateLoss lets the timer's finish path close the dialog even after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.btn_give_up)
    void onGiveUp() {
        cancelTimer();
        EventBus.getDefault().post(new Models.SelectionState(false));
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.dialog_egg_result, container, false);
        ButterKnife.bind(this, v);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog_scale);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so together with
                // setCancelable(false) only the two buttons or the timer can close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // The sticky immersive flags hide the status and navigation bars inside the dialog window.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setupViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the view goes away, so no tick or finish callback reaches the
        // bound buttons afterward.
        cancelTimer();
        super.onDestroyView();
    }
}
