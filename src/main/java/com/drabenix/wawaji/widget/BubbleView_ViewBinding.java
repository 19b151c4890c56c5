/*
 * Finds each bound child of the bubble layout by id in the source view, checks it against its
 * expected type, and stores it in the matching BubbleView field; unbind() clears those fields
 * again.
 */
package com.drabenix.wawaji.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class BubbleView_ViewBinding implements Unbinder {
  private BubbleView target;

  public BubbleView_ViewBinding(BubbleView target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the error message
    // names the field.
    target.bubbleLayout = Utils.findRequiredViewAsType(source, R.id.bubble_layout, "field 'bubbleLayout'", LinearLayout.class);
    target.animateBg = Utils.findRequiredViewAsType(source, R.id.animate_bg, "field 'animateBg'", CircleView.class);
    target.bubble = Utils.findRequiredViewAsType(source, R.id.bubble, "field 'bubble'", ImageView.class);
    target.coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coins'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.portrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'portrait'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
  }

  @Override
  public void unbind() {
    BubbleView target = this.target;
    // A second unbind() throws, since the first drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bubbleLayout = null;
    target.animateBg = null;
    target.bubble = null;
    target.coins = null;
    target.time = null;
    target.portrait = null;
    target.nickname = null;
  }
}
