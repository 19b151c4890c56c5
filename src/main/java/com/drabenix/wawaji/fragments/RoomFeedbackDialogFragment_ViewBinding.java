/*
 * Binds RoomFeedbackDialogFragment's views from an inflated layout and sends clicks back to it,
 * then undoes all of it on unbind. The constructor looks up each required id in source, stores the
 * view in the target's fields, and puts a debouncing click listener on the five reason rows and
 * the close icon. The reason rows pass the clicked view to onViewClicked(View); the close icon
 * calls the no-argument onViewClicked(). unbind may run only once, after the constructor: it
 * clears the target's fields, detaches the six listeners and drops its own references.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class RoomFeedbackDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private RoomFeedbackDialogFragment target;

    /**
     * Kept apart from the target's fields so unbind can still reach these views to remove their
     * listeners after those fields are cleared.
     */
    private View viewLayoutReasonOne;
    private View viewLayoutReasonTwo;
    private View viewLayoutReasonThree;
    private View viewLayoutReasonFour;
    private View viewLayoutReasonFive;
    private View viewIvClose;

    public RoomFeedbackDialogFragment_ViewBinding(final RoomFeedbackDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the string names the field in that error.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
        // The description names both the field and the click method because this one view serves
        // both.
        view = Utils.findRequiredView(source, R.id.layout_reason_one, "field 'layoutReasonOne' and method 'onViewClicked'");
        target.layoutReasonOne = Utils.castView(view, R.id.layout_reason_one, "field 'layoutReasonOne'", RelativeLayout.class);
        viewLayoutReasonOne = view;
        // ButterKnife's debouncing listener drops a further click that arrives before the current
        // one has been handled, so a fast double tap on a reason calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing the row itself lets the fragment tell by its id which of the five
                // reasons was picked.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_reason_two, "field 'layoutReasonTwo' and method 'onViewClicked'");
        target.layoutReasonTwo = Utils.castView(view, R.id.layout_reason_two, "field 'layoutReasonTwo'", RelativeLayout.class);
        viewLayoutReasonTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_reason_three, "field 'layoutReasonThree' and method 'onViewClicked'");
        target.layoutReasonThree = Utils.castView(view, R.id.layout_reason_three, "field 'layoutReasonThree'", RelativeLayout.class);
        viewLayoutReasonThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_reason_four, "field 'layoutReasonFour' and method 'onViewClicked'");
        target.layoutReasonFour = Utils.castView(view, R.id.layout_reason_four, "field 'layoutReasonFour'", RelativeLayout.class);
        viewLayoutReasonFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_reason_five, "field 'layoutReasonFive' and method 'onViewClicked'");
        target.layoutReasonFive =  Utils.castView(view, R.id.layout_reason_five, "field 'layoutReasonFive'", RelativeLayout.class);
        viewLayoutReasonFive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The five radio images are only bound, with no listener; taps land on the reason rows
        // that contain them.
        target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", ImageView.class);
        target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", ImageView.class);
        target.radio3 = Utils.findRequiredViewAsType(source, R.id.radio3, "field 'radio3'", ImageView.class);
        target.radio4 = Utils.findRequiredViewAsType(source, R.id.radio4, "field 'radio4'", ImageView.class);
        target.radio5 = Utils.findRequiredViewAsType(source, R.id.radio5, "field 'radio5'", ImageView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the reason rows, the close icon calls the overload that takes no view.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be nulled before any field is cleared, so the binding
        // counts as cleared even if a later step throws.
        RoomFeedbackDialogFragment target = this.target;
        if (target == null) {
            // A second unbind fails at once instead of touching views that were already released.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these fields drops the fragment's references to the views, so the views can be
        // freed while the fragment instance lives on.
        target.rootLayout = null;
        target.layoutReasonOne = null;
        target.layoutReasonTwo = null;
        target.layoutReasonThree = null;
        target.layoutReasonFour = null;
        target.layoutReasonFive = null;
        target.radio1 = null;
        target.radio2 = null;
        target.radio3 = null;
        target.radio4 = null;
        target.radio5 = null;
        target.confirm = null;
        target.tvTip = null;
        target.ivClose = null;

        // The anonymous listeners capture target, so removing them cuts the last link from each
        // view back to the fragment.
        viewLayoutReasonOne.setOnClickListener(null);
        viewLayoutReasonOne = null;
        viewLayoutReasonTwo.setOnClickListener(null);
        viewLayoutReasonTwo = null;
        viewLayoutReasonThree.setOnClickListener(null);
        viewLayoutReasonThree = null;
        viewLayoutReasonFour.setOnClickListener(null);
        viewLayoutReasonFour = null;
        viewLayoutReasonFive.setOnClickListener(null);
        viewLayoutReasonFive = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
