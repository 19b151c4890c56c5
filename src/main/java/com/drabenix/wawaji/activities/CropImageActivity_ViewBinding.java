/*
 * Binds CropImageActivity's crop view and its reset and finish buttons from a given root. Taps go
 * through debouncing listeners to setReset and setFinish. unbind works once: it nulls the fields
 * and removes both listeners, and a second call throws IllegalStateException.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  private View resetView;
  private View finishView;

  public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
    this.target = target;

    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image, "field 'cropImageView'", CropImageView.class);
    View view;
    // findRequiredView throws if the layout lacks the id, so the layout must contain crop_image,
    // reset and finish.
    view = Utils.findRequiredView(source, R.id.reset, "field 'reset' and method 'setReset'");
    target.reset = Utils.castView(view, R.id.reset, "field 'reset'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'setFinish'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", TextView.class);
    finishView = view;
    // Debouncing drops further taps until the first is handled, so a fast double tap on finish
    // starts one asynchronous crop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFinish();
      }
    });
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.reset = null;
    target.finish = null;

    // The listeners are detached so the views stop holding the activity once it is unbound.
    resetView.setOnClickListener(null);
    resetView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
