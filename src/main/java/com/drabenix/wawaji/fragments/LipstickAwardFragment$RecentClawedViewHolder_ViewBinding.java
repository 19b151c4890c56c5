/*
 * Fills the five view fields of a RecentClawedViewHolder from a row view, looking each one up by
 * id and requiring it to exist with the stated type; unbind drops the holder and nulls every
 * field.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class LipstickAwardFragment$RecentClawedViewHolder_ViewBinding implements Unbinder {
  private LipstickAwardFragment.RecentClawedViewHolder target;

  public LipstickAwardFragment$RecentClawedViewHolder_ViewBinding(LipstickAwardFragment.RecentClawedViewHolder target,
      View source) {
    this.target = target;

    // Lookups run in this order, so a missing portrait_round_image fails before the others are
    // tried, and the quoted field name appears in that failure's message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.portrait_round_image, "field 'imageView'", ImageView.class);
    target.portraitImage = Utils.findRequiredViewAsType(source, R.id.portrait_circle_image, "field 'portraitImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.timeAgo = Utils.findRequiredViewAsType(source, R.id.time_ago, "field 'timeAgo'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
  }

  @Override
  public void unbind() {
    LipstickAwardFragment.RecentClawedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail with IllegalStateException instead of
    // nulling the fields again.
    this.target = null;

    target.imageView = null;
    target.portraitImage = null;
    target.userName = null;
    target.timeAgo = null;
    target.play = null;
  }
}
