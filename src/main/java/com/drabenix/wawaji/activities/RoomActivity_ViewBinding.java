/*
 * Connects RoomActivity's pager and tips fields to their layout views and sends debounced taps on
 * the tips view to hideTips; unbind undoes both.
 */
package com.drabenix.wawaji.activities;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.RoomVerticalViewPager;

public class RoomActivity_ViewBinding implements Unbinder {
  private RoomActivity target;

  private View viewerTipsView;

  public RoomActivity_ViewBinding(final RoomActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", RoomVerticalViewPager.class);
    view = Utils.findRequiredView(source, R.id.viewer_tips, "field 'viewerTips' and method 'hideTips'");
    target.viewerTips = Utils.castView(view, R.id.viewer_tips, "field 'viewerTips'", ConstraintLayout.class);
    viewerTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideTips();
      }
    });
  }

  @Override
  public void unbind() {
    RoomActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewerTips = null;

    // Removing the listener drops the reference it holds to the activity.
    viewerTipsView.setOnClickListener(null);
    viewerTipsView = null;
  }
}
