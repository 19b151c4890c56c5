/*
 * Connects SynthetizeBallsActivity's back view to its back method through a debouncing click
 * listener. unbind removes that listener once and throws if it is called again after the activity
 * reference is cleared.
 */
package com.drabenix.wawaji.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class SynthetizeBallsActivity_ViewBinding implements Unbinder {
  private SynthetizeBallsActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View backView;

  public SynthetizeBallsActivity_ViewBinding(final SynthetizeBallsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SynthetizeBallsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
