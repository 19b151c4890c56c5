/*
 * Fills the portrait image and user-name fields of a HomeFragment.RecentAwardViewHolder from the
 * given source view and fails if either id is missing. unbind nulls both fields again. Calling
 * unbind a second time throws, because the first call clears the stored target.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class HomeFragment$RecentAwardViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.RecentAwardViewHolder target;

  public HomeFragment$RecentAwardViewHolder_ViewBinding(HomeFragment.RecentAwardViewHolder target,
      View source) {
    this.target = target;

    target.portraitImage = Utils.findRequiredViewAsType(source, R.id.portrait_circle_image, "field 'portraitImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment.RecentAwardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImage = null;
    target.userName = null;
  }
}
