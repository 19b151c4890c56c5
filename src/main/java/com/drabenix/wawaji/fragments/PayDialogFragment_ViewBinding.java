/*
 * Wires PayDialogFragment's layout to its fields and handlers. Both check boxes forward every
 * checked-state change to wxCheck or aliCheck. The pay button and the two row layouts get
 * debounced click listeners that call toPay, ali and wx. Each view that carries a listener is also
 * held privately, so unbind can detach its listener after the fragment's fields are nulled. A
 * second unbind throws.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class PayDialogFragment_ViewBinding implements Unbinder {
  private PayDialogFragment target;

  private View wxCheckView;

  private View aliCheckView;

  private View toPayView;

  private View aliLayoutView;

  private View wxLayoutView;

  @UiThread
  public PayDialogFragment_ViewBinding(final PayDialogFragment target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    // The boxes use a plain OnCheckedChangeListener, not a debounced one. Programmatic setChecked
    // calls from the fragment therefore reach its handlers at once, which the radio-pair logic
    // depends on.
    view = Utils.findRequiredView(source, R.id.wx_check, "field 'wxCheck' and method 'wxCheck'");
    target.wxCheck = Utils.castView(view, R.id.wx_check, "field 'wxCheck'", CheckBox.class);
    wxCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.wxCheck(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_check, "field 'aliCheck' and method 'aliCheck'");
    target.aliCheck = Utils.castView(view, R.id.ali_check, "field 'aliCheck'", CheckBox.class);
    aliCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.aliCheck(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_pay, "field 'toPay' and method 'toPay'");
    target.toPay = Utils.castView(view, R.id.to_pay, "field 'toPay'", TextView.class);
    toPayView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap places only one order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
    // The row layouts have no fields on the fragment; only their listeners are bound, and they are
    // kept here so they can be removed.
    view = Utils.findRequiredView(source, R.id.ali_layout, "method 'ali'");
    aliLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ali();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_layout, "method 'wx'");
    wxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wx();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDialogFragment target = this.target;
    // this.target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first; the private view references still allow every
    // listener to be removed afterwards.
    target.rootLayout = null;
    target.wxCheck = null;
    target.aliCheck = null;
    target.toPay = null;

    ((CompoundButton) wxCheckView).setOnCheckedChangeListener(null);
    wxCheckView = null;
    ((CompoundButton) aliCheckView).setOnCheckedChangeListener(null);
    aliCheckView = null;
    toPayView.setOnClickListener(null);
    toPayView = null;
    aliLayoutView.setOnClickListener(null);
    aliLayoutView = null;
    wxLayoutView.setOnClickListener(null);
    wxLayoutView = null;
  }
}
