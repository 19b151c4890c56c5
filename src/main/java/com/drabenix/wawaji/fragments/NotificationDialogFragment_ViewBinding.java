/*
 * Binds a NotificationDialogFragment's views and click handlers to its inflated layout, then tears
 * that binding down. The constructor looks up each required view in the source hierarchy and
 * stores it in the fragment's fields. It also attaches debounced click listeners that forward to
 * onConfirm and onViewClicked. unbind clears those fields and detaches the listeners, and it can
 * succeed only once per binding.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class NotificationDialogFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected and rejected.
   */
  private NotificationDialogFragment target;

  private View updateView;

  private View closeView;

  @UiThread
  public NotificationDialogFragment_ViewBinding(final NotificationDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'onConfirm'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", TextView.class);
    // Kept here because unbind nulls target.update before detaching the listener, so it needs its
    // own reference to the view.
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", ConstraintLayout.class);
    // The close icon has no field on the fragment, so closeView is the only reference unbind has
    // for removing its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.update = null;
    target.layoutBg = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the view no
    // longer refers back to it.
    updateView.setOnClickListener(null);
    updateView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
