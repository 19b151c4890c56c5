/*
 * Binds SynthetizeDollsActivity's title label from the source view and sends debounced taps on the
 * back view to back. unbind may run only once: it clears the activity reference and the title,
 * then removes the back listener.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class SynthetizeDollsActivity_ViewBinding implements Unbinder {
  private SynthetizeDollsActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View backView;

  public SynthetizeDollsActivity_ViewBinding(final SynthetizeDollsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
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
    SynthetizeDollsActivity target = this.target;
    // The null check stops a second unbind, whose target would already be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
