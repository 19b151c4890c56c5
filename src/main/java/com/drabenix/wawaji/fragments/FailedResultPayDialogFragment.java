/*
 * Shows the missed-grab offer to hold the machine while the player tops up, with the retain amount
 * in the text and a countdown of the "waittime" argument (10000 ms when absent). onStart takes
 * page 0 of the room activity's pager as the StateListener and calls onShow. Top up calls onRetain
 * and opens the top-up screen; give up calls onUnretain. Both then dismiss. Every exit, including
 * cancel and the countdown's end, runs onClosed. onClosed stops the timer and calls onHide at most
 * once.
 */
package com.drabenix.wawaji.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.activities.RoomActivity;
import com.drabenix.wawaji.activities.TopUpActivity;

import java.text.DecimalFormat;

/**
 * "Missed" dialog offering to keep the machine ("retain") while the player tops up: "Top up"
 * asks the server to hold the machine and opens the top-up screen, "Give up" releases it. The
 * offer lasts "waittime" ms. The retain value (the top-up amount offered) is shown in the text.
 */
public class FailedResultPayDialogFragment extends BaseDialogFragment {
    // Kept in a field: the caller replaces the arguments with its "waittime" bundle.
    private double retain;
    private StateListener listener;
    private CountDownTimer timer;

    /**
     * The amount is kept only in a field, not in the arguments, so it must be set through this
     * factory.
     */
    public static FailedResultPayDialogFragment newInstance(double retain) {
        FailedResultPayDialogFragment fragment = new FailedResultPayDialogFragment();
        fragment.retain = retain;
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "FailedResultPayDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_failed_result_pay, container, false);
        getDialog().setTitle(R.string.failed_result_title);
        hideSystemUi();
        getDialog().setCanceledOnTouchOutside(false);
        TextView tvRetain = view.findViewById(R.id.tv_retain);
        // The "0.##" pattern keeps at most two decimals and drops trailing zeros: 6.0 shows "6",
        // 6.5 shows "6.5", 6.456 shows "6.46".
        tvRetain.setText(getString(R.string.retain_tip, new DecimalFormat("0.##").format(retain)));
        // onRetain is sent before the top-up screen starts. Without a listener the screen still
        // opens, but no hold is asked of the room.
        view.findViewById(R.id.btn_retain).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetain();
            }
            TopUpActivity.start(getContext());
            dismiss();
        });
        view.findViewById(R.id.btn_give_up).setOnClickListener(v -> {
            if (listener != null) {
                listener.onUnretain();
            }
            dismiss();
        });
        final TextView tvCountdown = view.findViewById(R.id.tv_countdown);
        int waitTime = getArguments() != null ? getArguments().getInt("waittime", 10000) : 10000;
        // Each tick shows the whole seconds left, truncated, so 4.7 s left shows 4.
        timer = new CountDownTimer(waitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdown.setText(getString(R.string.retain_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Running out closes through onClosed like a manual close, but sends neither
                // onRetain nor onUnretain. dismissAllowingStateLoss is used because this may fire
                // after state was saved.
                dismissAllowingStateLoss();
            }
        };
        timer.start();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener == null && getActivity() instanceof RoomActivity) {
            RoomActivity roomActivity = (RoomActivity) getActivity();
            if (roomActivity.pagerAdapter != null) {
                // instantiateItem returns pager page 0, creating it if needed; that fragment must
                // implement StateListener for this cast.
                listener = (StateListener) roomActivity.pagerAdapter.instantiateItem(roomActivity.viewPager, 0);
                listener.onShow();
            }
        }
    }

    @Override
    public void dismiss() {
        onClosed();
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        onClosed();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onClosed();
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        // Only the timer is stopped here, so ticks stop touching the detached countdown text; the
        // listener is released in onClosed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    /**
     * A repeated call is a no-op, because the timer and listener are nulled after their first
     * release.
     */
    private void onClosed() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (listener != null) {
            listener.onHide();
            listener = null;
        }
    }
}
