/*
 * Connects one award row's views to its HomeFragment.AwardViewHolder. The constructor finds the
 * root layout, portrait and text by id and writes them into the holder's fields. It also routes a
 * debounced click on the root layout to the holder's goRoom. unbind undoes all of this and works
 * only once: the first call nulls the stored target, so a second call throws.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class HomeFragment$AwardViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.AwardViewHolder target;

  private View rootLayoutView;

  public HomeFragment$AwardViewHolder_ViewBinding(final HomeFragment.AwardViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'goRoom'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive close after another, so a double tap
    // opens the room only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRoom();
      }
    });
    target.portrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'portrait'", CircleImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment.AwardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.portrait = null;
    target.content = null;

    // The view is kept in rootLayoutView because the holder's own field has already been nulled
    // above.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
