/*
 * Shows a result dialog with an image loaded from the "imgUrl" argument, a close button and three
 * share buttons, and passes each choice on to a StateListener. The listener is looked up in
 * onStart, where the host RoomActivity's pager adapter is asked for its page 0. Callbacks
 * therefore reach it only after the dialog has started inside a RoomActivity. The close button and
 * each share button go through dismiss, and a back press or outside touch goes through onCancel;
 * both send listener.onHide. A share button first sends its own callback and then dismisses.
 */
package com.drabenix.wawaji.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.activities.RoomActivity;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.ViewUtils;
import com.drabenix.wawaji.widget.RoundCornerConstraintLayout;

public class SucceedResultDialogFragment extends BaseDialogFragment {

    @BindView(R.id.wawa_image)
    ImageView waImage;

    @BindView(R.id.layout_bg)
    RoundCornerConstraintLayout layoutBg;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Assigned only in onStart. It stays null when the host is not a RoomActivity or the page-0
     * cast fails, and then every callback here is skipped.
     */
    StateListener listener;
    RoomActivity roomActivity;

    @Override
    protected String getPageName() {
        return "SucceedResultDialogFrag";
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Each share button ends in dismiss, so onHide always arrives after that button's share
        // callback.
        if (listener != null) {
            listener.onHide();
        }
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside touch cancels the dialog without calling this class's dismiss,
        // so onHide has to be sent here as well.
        if (listener != null) {
            listener.onHide();
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_succeed_result_new, container, false);
        ButterKnife.bind(this, view);
        // With a transparent window background, only the rounded layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lays the dialog out behind the system bars and keeps them hidden. Sticky immersive mode
        // lets a swipe show them only briefly.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        ViewUtils.setRoundCorner(layoutBg, DensityUtils.dp2px(getActivity(), 10f));
        // Needs an argument Bundle set before showing. Without one, getArguments() returns null
        // and this line throws a NullPointerException.
        GlideHelper.with(this).load(getArguments().getString("imgUrl")).into(waImage);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null && getActivity() instanceof RoomActivity) {
            roomActivity = ((RoomActivity) getActivity());
            if (roomActivity != null && roomActivity.pagerAdapter != null) {
                try {
                    // FragmentPagerAdapter.instantiateItem returns the fragment already added for
                    // page 0, or creates one. If that fragment is not a StateListener, the cast
                    // throws, the empty catch swallows it, and listener keeps its old value.
                    listener = (StateListener) roomActivity.pagerAdapter.instantiateItem(roomActivity.viewPager, 0);
                } catch (Exception e) {

                }
            } else {
                // Reached when the activity has no pager adapter, so the dialog closes right after
                // it starts.
                dismiss();
            }

        }
    }

    @OnClick(R.id.share_friends)
    void shareCircle() {
        if (listener != null) {
            listener.onRefresh();
        }
        dismiss();
    }

    /**
     * Bound to share_weibo and sends onShareWeibo.
     */
    @OnClick(R.id.share_weibo)
    void shareWeibo() {
        if (listener != null) {
            listener.onShareWeibo();
        }
        dismiss();
    }

    /**
     * Bound to share_wechat and sends onShareSession.
     */
    @OnClick(R.id.share_wechat)
    void shareFriend() {
        if (listener != null) {
            listener.onShareSession();
        }
        dismiss();
    }

}
