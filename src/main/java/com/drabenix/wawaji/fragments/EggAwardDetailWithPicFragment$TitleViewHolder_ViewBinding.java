/*
 * Binds the title row holder of the egg detail list to its egg icon and name label, both found by
 * id in the row's view, and clears them again on unbind.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class EggAwardDetailWithPicFragment$TitleViewHolder_ViewBinding implements Unbinder {
  private EggAwardDetailWithPicFragment.TitleViewHolder target;

  public EggAwardDetailWithPicFragment$TitleViewHolder_ViewBinding(
      EggAwardDetailWithPicFragment.TitleViewHolder target, View source) {
    this.target = target;

    target.ivEgg = Utils.findRequiredViewAsType(source, R.id.iv_egg, "field 'ivEgg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    EggAwardDetailWithPicFragment.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws instead of running twice.
    this.target = null;

    target.ivEgg = null;
    target.tvName = null;
  }
}
