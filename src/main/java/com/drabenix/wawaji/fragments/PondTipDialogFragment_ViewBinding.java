/*
 * Binds PondTipDialogFragment's four view fields from the inflated layout and routes debounced
 * taps on the watch view to watchPond. unbind clears the fields and detaches that listener. It
 * throws if the binding was already cleared.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class PondTipDialogFragment_ViewBinding implements Unbinder {
  private PondTipDialogFragment target;

  private View watchPondView;

  @UiThread
  public PondTipDialogFragment_ViewBinding(final PondTipDialogFragment target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.watch_pond, "field 'watchPond' and method 'watchPond'");
    target.watchPond = Utils.castView(view, R.id.watch_pond, "field 'watchPond'", TextView.class);
    // Held separately from target.watchPond because unbind nulls that field before removing the
    // listener.
    watchPondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchPond();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PondTipDialogFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.bg = null;
    target.rule = null;
    target.watchPond = null;

    watchPondView.setOnClickListener(null);
    watchPondView = null;
  }
}
