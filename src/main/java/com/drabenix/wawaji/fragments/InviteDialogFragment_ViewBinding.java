/*
 * Connects InviteDialogFragment to its layout. The constructor stores the confirm button, the code
 * field and the tip text in the fragment, and routes clicks on confirm to commit and clicks on the
 * close icon to close. It keeps both clicked views so unbind can remove their listeners. The
 * debouncing listeners drop a click that follows another too quickly, so a double tap on confirm
 * sends one request. unbind throws if it is repeated; otherwise it clears the fields and detaches
 * both listeners.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class InviteDialogFragment_ViewBinding implements Unbinder {
  private InviteDialogFragment target;

  private View confirmView;

  private View closeView;

  public InviteDialogFragment_ViewBinding(final InviteDialogFragment target, View source) {
    this.target = target;

    View view;
    // One lookup of the confirm view serves both as the field and as the target of the click
    // listener.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'commit'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", AppCompatEditText.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    InviteDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm = null;
    target.code = null;
    target.tvTip = null;

    // Detaching the listeners drops their references to the fragment, so the views no longer reach
    // it after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
