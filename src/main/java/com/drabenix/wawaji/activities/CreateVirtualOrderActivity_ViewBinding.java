/*
 * Connects CreateVirtualOrderActivity's annotated fields and click handlers to the views under a
 * given root, and undoes that on unbind. The constructor looks up each id, casts it to the
 * declared type, and wires the commit and back views to the activity's commit and back methods
 * through debouncing listeners. unbind may run once: it clears the target, nulls every bound field
 * and detaches both listeners so the views no longer reference the activity.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CantSelectEditText;
import com.drabenix.wawaji.widget.SquareRoundedImageView;

public class CreateVirtualOrderActivity_ViewBinding implements Unbinder {
  private CreateVirtualOrderActivity target;

  private View commitView;
  private View backView;

  /**
   * findRequiredView throws if an id is missing from the layout, and the message names the field
   * or method that needed it.
   */
  public CreateVirtualOrderActivity_ViewBinding(CreateVirtualOrderActivity target, View source) {
    this.target = target;

    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareRoundedImageView.class);
    target.dollName = Utils.findRequiredViewAsType(source, R.id.doll_name, "field 'dollName'", TextView.class);
    target.titleOne = Utils.findRequiredViewAsType(source, R.id.title_one, "field 'titleOne'", TextView.class);
    target.editOne = Utils.findRequiredViewAsType(source, R.id.edit_one, "field 'editOne'", AppCompatEditText.class);
    target.titleTwo = Utils.findRequiredViewAsType(source, R.id.title_two, "field 'titleTwo'", TextView.class);
    target.editTwo = Utils.findRequiredViewAsType(source, R.id.edit_two, "field 'editTwo'", CantSelectEditText.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener drops further taps until the main thread has handled the first, so
    // a quick double tap calls commit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CreateVirtualOrderActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNum = null;
    target.image = null;
    target.dollName = null;
    target.titleOne = null;
    target.editOne = null;
    target.titleTwo = null;
    target.editTwo = null;
    target.desc = null;
    target.commit = null;

    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
