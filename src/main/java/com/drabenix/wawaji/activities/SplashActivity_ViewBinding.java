/*
 * Binds SplashActivity's countdown label, root layout, ad image, logo image and skip layout from
 * the given source view, and sends debounced taps on the skip layout to onSkip. unbind may run
 * only once: it nulls the activity reference and every bound field, then detaches the skip
 * listener.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View layoutCloseView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.bgAd = Utils.findRequiredViewAsType(source, R.id.bg_ad, "field 'bgAd'", ImageView.class);
    target.logoWawa = Utils.findRequiredViewAsType(source, R.id.logo_wawa, "field 'logoWawa'", ImageView.class);
    // The skip layout is found once as a plain view and then cast into the field, so the same view
    // fills layoutClose and carries the click listener. The quoted text names the field and method
    // in error messages.
    view = Utils.findRequiredView(source, R.id.layout_close, "field 'layoutClose' and method 'onSkip'");
    target.layoutClose = Utils.castView(view, R.id.layout_close, "field 'layoutClose'", LinearLayout.class);
    layoutCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds the target already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountDown = null;
    target.rootLayout = null;
    target.bgAd = null;
    target.logoWawa = null;
    target.layoutClose = null;

    layoutCloseView.setOnClickListener(null);
    layoutCloseView = null;
  }
}
