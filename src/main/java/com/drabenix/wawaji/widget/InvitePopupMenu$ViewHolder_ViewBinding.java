/*
 * Looks up the popup row's views by id in the item view and stores them in the holder's fields,
 * type-checked except for the divider, which stays a plain View; unbind() clears them and refuses
 * a second call.
 */
package com.drabenix.wawaji.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class InvitePopupMenu$ViewHolder_ViewBinding implements Unbinder {
  private InvitePopupMenu.ViewHolder target;

  public InvitePopupMenu$ViewHolder_ViewBinding(InvitePopupMenu.ViewHolder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_popup, "field 'tv'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tv_plus, "field 'tvPlus'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_popup, "field 'iv'", ImageView.class);
    // The divider is looked up without a type check, since the holder only calls View methods on
    // it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    InvitePopupMenu.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tv = null;
    target.tvPlus = null;
    target.iv = null;
    target.divider = null;
  }
}
