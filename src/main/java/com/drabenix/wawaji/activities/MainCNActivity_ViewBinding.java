/*
 * Binds MainCNActivity's pager, bottom navigation bar and container from the given root view, and
 * unbind clears those three fields again. No click listeners are attached here, so there is
 * nothing else to release.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.BottomNaviView;

public class MainCNActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds it null and throws IllegalStateException.
   */
  private MainCNActivity target;

  public MainCNActivity_ViewBinding(MainCNActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.vpNavi = Utils.findRequiredViewAsType(source, R.id.vp_navi, "field 'vpNavi'", ViewPager.class);
    target.bottomNavi = Utils.findRequiredViewAsType(source, R.id.bottom_navi, "field 'bottomNavi'", BottomNaviView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainCNActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpNavi = null;
    target.bottomNavi = null;
    target.container = null;
  }
}
