/*
 * Shows the missed-grab dialog with an again button whose label counts down the whole seconds of
 * the "waittime" argument (10000 ms when absent). onStart takes page 0 of the room activity's
 * pager as a StateListener and calls onShow. Again calls onSuccess before dismissing. Every way
 * out runs onClosed: dismiss, dismissAllowingStateLoss, cancel and the countdown's end. onClosed
 * stops the timer and calls onHide. It clears the listener after that first call, so onHide fires
 * at most once per lookup.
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

/**
 * "Missed" dialog after a failed grab. "Again" starts another round while the machine is still
 * held for this player ("waittime" ms, counted down on the button); closing, or the countdown
 * running out, returns the room to idle. With an active goal it says the progress was kept.
 */
public class FailedResultDialogFragment extends BaseDialogFragment {
    // Kept in a field: the caller replaces the arguments with its "waittime" bundle.
    private boolean goalActive;
    private StateListener listener;
    private CountDownTimer timer;
    private TextView btnAgain;

    /**
     * The flag lives only in a field, not in the arguments, so it has to be set through this
     * factory before the dialog is shown.
     */
    public static FailedResultDialogFragment newInstance(boolean goalActive) {
        FailedResultDialogFragment fragment = new FailedResultDialogFragment();
        fragment.goalActive = goalActive;
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "FailedResultDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_failed_result, container, false);
        getDialog().setTitle(R.string.failed_result_title);
        hideSystemUi();
        getDialog().setCanceledOnTouchOutside(false);
        // The kept-progress tip is visible only when the factory was given an active goal;
        // otherwise it takes no space.
        view.findViewById(R.id.tv_goal_tip).setVisibility(goalActive ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        btnAgain = view.findViewById(R.id.btn_again);
        btnAgain.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSuccess();
            }
            dismiss();
        });
        // Falls back to 10000 ms both when there are no arguments and when the bundle lacks
        // "waittime".
        int waitTime = getArguments() != null ? getArguments().getInt("waittime", 10000) : 10000;
        timer = new CountDownTimer(waitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated, so 9.8 s left shows 9 and the last tick shows 0 or
                // 1 depending on timing.
                btnAgain.setText(getString(R.string.play_again_count, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // dismissAllowingStateLoss is used because the timer can finish after the activity
                // has saved its state, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        };
        timer.start();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The lookup is done only while no listener is held. instantiateItem returns the pager's
        // page-0 fragment, creating it if needed, and that page must implement StateListener for
        // the cast to work.
        if (listener == null && getActivity() instanceof RoomActivity) {
            RoomActivity roomActivity = (RoomActivity) getActivity();
            if (roomActivity.pagerAdapter != null) {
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
        // Tearing the view down stops the timer so onTick no longer writes to a detached button.
        // Only the timer is released here; the listener is released by onClosed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    /**
     * Calling it again does nothing, because both fields are nulled after their first use.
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
