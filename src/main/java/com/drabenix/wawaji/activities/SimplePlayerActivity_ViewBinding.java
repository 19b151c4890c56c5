/*
 * Wires a SimplePlayerActivity to its inflated layout. The constructor finds the required video
 * view, stores it in the activity, and sends taps on the close view to onClose through a
 * debouncing listener. unbind reverses this exactly once, clearing the activity reference, the
 * video field and the click listener.
 */
package com.drabenix.wawaji.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.gsy.EmptyControlVideo;

public class SimplePlayerActivity_ViewBinding implements Unbinder {
  private SimplePlayerActivity target;

  private View closeView;

  public SimplePlayerActivity_ViewBinding(SimplePlayerActivity target, View source) {
    this.target = target;

    View view;
    target.ijkFrontVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_front_video, "field 'ijkFrontVideoView'", EmptyControlVideo.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    SimplePlayerActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijkFrontVideoView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
