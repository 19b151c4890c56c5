/*
 * Connects a goods row holder to its views: the constructor looks up the image, name and
 * out-of-stock label in the item view and stores them in the holder, and unbind clears them again.
 * Each lookup fails if the id is absent or the view has another type.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.SquareRoundedImageView;

public class SendingFragment$RecyclerViewAdapter$SubHolder_ViewBinding implements Unbinder {
  private SendingFragment.RecyclerViewAdapter.SubHolder target;

  public SendingFragment$RecyclerViewAdapter$SubHolder_ViewBinding(
      SendingFragment.RecyclerViewAdapter.SubHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareRoundedImageView.class);
    target.dollName = Utils.findRequiredViewAsType(source, R.id.doll_name, "field 'dollName'", TextView.class);
    target.noGoods = Utils.findRequiredViewAsType(source, R.id.no_goods, "field 'noGoods'", TextView.class);
  }

  @Override
  public void unbind() {
    SendingFragment.RecyclerViewAdapter.SubHolder target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.dollName = null;
    target.noGoods = null;
  }
}
