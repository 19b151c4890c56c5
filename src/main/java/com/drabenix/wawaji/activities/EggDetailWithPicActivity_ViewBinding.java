/*
 * Binds EggDetailWithPicActivity's root layout and title view into its fields and sends debounced
 * taps on the back view to onBack. unbind clears those fields and the listener, and throws if it
 * is called a second time.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class EggDetailWithPicActivity_ViewBinding implements Unbinder {
  private EggDetailWithPicActivity target;

  /**
   * Kept only so unbind can remove the back listener; the back view has no activity field.
   */
  private View viewBack;

  public EggDetailWithPicActivity_ViewBinding(final EggDetailWithPicActivity target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
  }

  @Override
  public void unbind() {
    EggDetailWithPicActivity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tvTitle = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
