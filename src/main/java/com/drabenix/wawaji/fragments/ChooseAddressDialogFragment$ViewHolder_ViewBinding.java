/*
 * Binds the four views of one address row into a ChooseAddressDialogFragment.ViewHolder and clears
 * them again in unbind(). Each lookup throws an IllegalStateException that names the field when
 * the row layout lacks its id.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class ChooseAddressDialogFragment$ViewHolder_ViewBinding implements Unbinder {
  private ChooseAddressDialogFragment.ViewHolder target;

  public ChooseAddressDialogFragment$ViewHolder_ViewBinding(
      ChooseAddressDialogFragment.ViewHolder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.receiver = Utils.findRequiredViewAsType(source, R.id.receiver, "field 'receiver'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseAddressDialogFragment.ViewHolder target = this.target;
    // The target is nulled before the fields, so calling unbind() a second time throws instead of
    // silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.phoneNum = null;
    target.receiver = null;
    target.address = null;
  }
}
