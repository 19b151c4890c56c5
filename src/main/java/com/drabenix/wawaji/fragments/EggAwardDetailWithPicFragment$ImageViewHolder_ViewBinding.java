/*
 * Binds the image row holder of the egg detail list to its ImageView, found by id in the row's
 * view, and drops that reference when unbind is called.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class EggAwardDetailWithPicFragment$ImageViewHolder_ViewBinding implements Unbinder {
  private EggAwardDetailWithPicFragment.ImageViewHolder target;

  public EggAwardDetailWithPicFragment$ImageViewHolder_ViewBinding(
      EggAwardDetailWithPicFragment.ImageViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no view with this id, or if that view is not an ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image_doll_desc, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    EggAwardDetailWithPicFragment.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
