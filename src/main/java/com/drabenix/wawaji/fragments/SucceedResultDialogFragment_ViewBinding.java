/*
 * Connects a SucceedResultDialogFragment to its inflated view. It puts the image, background and
 * close views into the fragment's fields and attaches click listeners that call close,
 * shareFriend, shareWeibo and shareCircle. Each clicked view is also kept here so that unbind can
 * detach its listener. unbind can run once, and afterwards the fragment's view fields are null.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.RoundCornerConstraintLayout;

public class SucceedResultDialogFragment_ViewBinding implements Unbinder {
    private SucceedResultDialogFragment target;

    private View viewClose;

    private View viewShareWechat;

    private View viewShareWeibo;

    private View viewShareFriends;

    public SucceedResultDialogFragment_ViewBinding(final SucceedResultDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view has the wrong type, and names
        // the field in the message.
        target.waImage = Utils.findRequiredViewAsType(source, R.id.wawa_image, "field 'waImage'", ImageView.class);
        target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", RoundCornerConstraintLayout.class);
        // One lookup serves both the ivClose field and the close click handler.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'close'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewClose = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread. A fast double tap therefore calls close once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wechat, "method 'shareFriend'");
        viewShareWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareFriend();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weibo, "method 'shareWeibo'");
        viewShareWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareWeibo();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_friends, "method 'shareCircle'");
        viewShareFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareCircle();
            }
        });
    }

    @Override
    public void unbind() {
        // this.target is read into a local and nulled before anything else, so a second unbind
        // throws IllegalStateException instead of clearing twice.
        SucceedResultDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.waImage = null;
        target.layoutBg = null;
        target.ivClose = null;

        // Removing the listeners stops later clicks from calling into a fragment whose fields are
        // already null.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewShareWechat.setOnClickListener(null);
        viewShareWechat = null;
        viewShareWeibo.setOnClickListener(null);
        viewShareWeibo = null;
        viewShareFriends.setOnClickListener(null);
        viewShareFriends = null;
    }
}
