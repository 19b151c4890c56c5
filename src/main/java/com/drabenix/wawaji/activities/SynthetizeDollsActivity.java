/*
 * Hosts a SynthetizeDollsFragment in the same activity_synthetize_eggs layout that
 * SynthetizeBallsActivity uses, with a back button that acts like system back. afterCreate sets up
 * the status bar, overwrites the bound title with a fixed heading, then adds a new fragment to the
 * frame container.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.fragments.SynthetizeDollsFragment;

public class SynthetizeDollsActivity extends BaseActivity {

  @BindView(R.id.title) TextView title;
  private SynthetizeDollsFragment fragment;

  public static void start(Context context) {
    context.startActivity(new Intent(context, SynthetizeDollsActivity.class));
  }

  @Override
  protected String getPageName() {
    return "SynthetizeDollsActivity";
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

    // The shared layout's title is replaced here by this screen's fixed heading each time the
    // activity is created.
    title.setText("合成娃娃");

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragment = new SynthetizeDollsFragment();
    // The fragment goes into the layout's frame container; commit schedules the transaction
    // instead of running it at once.
    fragmentTransaction.add(R.id.frame, fragment);
    fragmentTransaction.commit();
  }
}
