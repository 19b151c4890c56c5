/*
 * Hosts a SynthetizeBallsFragment inside the activity_synthetize_eggs layout, with a back button
 * that acts like system back. After base creation, afterCreate sets up the status bar and adds a
 * new fragment to the frame container.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.fragments.SynthetizeBallsFragment;

public class SynthetizeBallsActivity extends BaseActivity {

  private SynthetizeBallsFragment fragment;

  public static void start(Context context) {
    context.startActivity(new Intent(context, SynthetizeBallsActivity.class));
  }

  @Override
  protected String getPageName() {
    return "SynthetizeBallsActivity";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_synthetize_eggs;
  }

  @OnClick(R.id.back)
  void back() {
    onBackPressed();
  }

  @Override
  protected void afterCreate() {
    super.afterCreate();
    StatusBarUtils.setupStatusBar(this);

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragment = new SynthetizeBallsFragment();
    // The fragment goes into the layout's frame container; commit schedules the transaction
    // instead of running it at once.
    fragmentTransaction.add(R.id.frame, fragment);
    fragmentTransaction.commit();
  }
}
