/*
 * Connects ChangeInfoActivity to its layout. The constructor finds each view by id inside source
 * and stores it in the activity's fields. It also routes clicks on portrait_layout, back and
 * nickname_layout to setPortraitLayout, back and setNickname. unbind reverses all of this and may
 * run only once.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class ChangeInfoActivity_ViewBinding implements Unbinder {
  private ChangeInfoActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View portraitLayoutView;

  private View backView;

  private View nicknameLayoutView;

  public ChangeInfoActivity_ViewBinding(final ChangeInfoActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequired methods throw IllegalStateException naming the described field or
    // method when the id is missing from source.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.portrait_layout, "field 'portraitLayout' and method 'setPortraitLayout'");
    target.portraitLayout = Utils.castView(view, R.id.portrait_layout, "field 'portraitLayout'", LinearLayout.class);
    portraitLayoutView = view;
    // The debouncing listener drops repeated clicks until the main thread has handled the current
    // one, so a double tap opens a single popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPortraitLayout();
      }
    });
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.portrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'portrait'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_layout, "method 'setNickname'");
    nicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNickname();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeInfoActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.portraitLayout = null;
    target.nickname = null;
    target.portrait = null;

    portraitLayoutView.setOnClickListener(null);
    portraitLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    nicknameLayoutView.setOnClickListener(null);
    nicknameLayoutView = null;
  }
}
