/*
 * Hosts an EggAwardDetailWithPicFragment for a list of dolls under a titled header. start packs
 * the doll list, egg type and name into the launching intent. afterCreate reads them back, adds
 * the fragment to the frame container and sets the title from the name.
 */
package com.drabenix.wawaji.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.fragments.EggAwardDetailWithPicFragment;
import com.drabenix.wawaji.network.response.DollBean;
import com.drabenix.wawaji.network.response.MachineBean;

import java.util.ArrayList;

public class EggDetailWithPicActivity extends BaseActivity {
  @BindView(R.id.root_layout)
  RelativeLayout rootLayout;

  @BindView(R.id.tv_title)
  TextView tvTitle;

  private EggAwardDetailWithPicFragment awardFragment;

  private ArrayList<DollBean> dolls;

  private String eggName;
  private MachineBean.EggType eggType;

  /**
   * afterCreate reads these extras back under the same keys, so the keys must match in both
   * places; the list and the enum travel as Serializable extras.
   */
  public static void start(Context context, ArrayList<DollBean> dolls, MachineBean.EggType eggType, String name) {
    Intent intent = new Intent(context, EggDetailWithPicActivity.class);
    intent.putExtra("DOLL_LIST", dolls);
    intent.putExtra("EGG_TYPE", eggType);
    intent.putExtra("EGG_NAME", name);
    context.startActivity(intent);
  }

  private void showTitle() {
    tvTitle.setText(eggName);
  }

  @Override
  protected String getPageName() {
    return "EggDetailWithPicActivity";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_egg_detail_with_pic;
  }

  @Override
  protected void afterCreate() {
    Intent intent = getIntent();
    // Without an intent there is nothing to show, so the screen closes before any extra is read.
    if (intent == null) {
      finish();
      return;
    }

    eggName = intent.getStringExtra("EGG_NAME");
    // The cast is unchecked; the value is whatever start put under DOLL_LIST, or null if that
    // extra is absent.
    dolls = (ArrayList<DollBean>) intent.getSerializableExtra("DOLL_LIST");
    eggType = (MachineBean.EggType) intent.getSerializableExtra("EGG_TYPE");

    final FragmentTransaction content = getSupportFragmentManager().beginTransaction();

    awardFragment = EggAwardDetailWithPicFragment.newInstance(dolls, eggType);

    content.add(R.id.frame, awardFragment);
    content.commit();

    showTitle();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) protected void setNavigationBarColor2() {
    // setNavigationBarColor exists only from Lollipop on, so older devices keep their default bar
    // colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setNavigationBarColor(Color.parseColor("#4c75eb"));
    }
  }

  @OnClick(R.id.back) void onBack(View v) {
    onBackPressed();
  }
}
