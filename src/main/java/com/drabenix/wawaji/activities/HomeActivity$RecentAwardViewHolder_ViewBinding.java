/*
 * Binds the avatar and name views of a recent-award row holder by resource id when the binding is
 * built, and sets both fields back to null on unbind.
 */
package com.drabenix.wawaji.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class HomeActivity$RecentAwardViewHolder_ViewBinding implements Unbinder {
  private HomeActivity.RecentAwardViewHolder target;

  @UiThread
  public HomeActivity$RecentAwardViewHolder_ViewBinding(HomeActivity.RecentAwardViewHolder target,
      View source) {
    this.target = target;

    target.portraitImage = Utils.findRequiredViewAsType(source, R.id.portrait_circle_image, "field 'portraitImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity.RecentAwardViewHolder target = this.target;
    // A repeat call throws, because the first unbind already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImage = null;
    target.userName = null;
  }
}
