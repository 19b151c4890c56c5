/*
 * A screen that starts with a thumbnail panel and, once the create-doll control is clicked,
 * switches to a tabbed level view. createDoll builds nine "Lv" tab titles and attaches a pager
 * whose adapter makes one LevelDollFragment per level. It then gives each tab a custom view that
 * can carry a marker icon, and asks the API which levels to mark. Markers are also set by LoadInfo
 * events from the event bus and cleared when a page is selected. Weibo sharing uses a handler
 * registered in onCreate, whose results come back through onNewIntent into the three share
 * callbacks. createDoll has to run before setTabHighlight or onEvent, because tabTitles, the tabs'
 * custom views and pagerAdapter are only set up there.
 */
package com.drabenix.wawaji.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.LevelDollFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.GrabDollLevelResp;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的娃娃界面
 */
@Deprecated
public class MyWawaActivity extends BaseActivity implements WbShareCallback {

  public WbShareHandler shareHandler;
  @BindView(R.id.view_pager) ViewPager viewPager;
  public @BindView(R.id.tabs) TabLayout tabs;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.rule) TextView rule;
  @BindView(R.id.thumb) LinearLayout thumb;
  @BindView(R.id.show_doll) TextView showDoll;
  LevelPagerAdapter pagerAdapter;
  /**
   * Index i holds level i+1, which setTabHighlight and onEvent rely on when they subtract 1 to
   * find a tab index; the array length also fixes the page and tab count at nine.
   */
  private int[] levels = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
  /**
   * Null until createDoll fills it with "Lv1" to "Lv9", so createTabView and setupTabs only work
   * after that call.
   */
  private String[] tabTitles;

  /**
   * Slides the view down by its own height while fading it out over 520 ms, then sets it GONE in
   * onAnimationEnd so it stops taking layout space.
   */
  private void hideWithAnimation(final View view) {
    view.animate()
        .translationY(view.getHeight())
        .alpha(0f)
        .setInterpolator(new DecelerateInterpolator())
        .setDuration(520)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animator) {

          }

          @Override public void onAnimationEnd(Animator animator) {
            view.setVisibility(View.GONE);
          }

          @Override public void onAnimationCancel(Animator animator) {

          }

          @Override public void onAnimationRepeat(Animator animator) {

          }
        })
        .start();
  }

  /**
   * Inflates item_tab with no parent and takes its text from tabTitles[position]; showUpdate
   * chooses between icon_tab at the start edge and no drawable at all.
   */
  private View createTabView(int position, boolean showUpdate) {
    View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null, false);
    TextView title = view.findViewById(R.id.title);
    title.setText(tabTitles[position]);
    if (showUpdate) {
      title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_tab, 0, 0, 0);
    } else {
      title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }
    return view;
  }

  /**
   * The request runs on an IO thread and its result is handled on the main thread, where the tab
   * views may be touched; the subscription goes to addDisposable, and only ok responses change any
   * tab.
   */
  private void loadDollLevels() {
    WaApplication.getInstance()
        .getApiService()
        .getDollLevelInfo(WaApplication.getInstance().getToken())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<GrabDollLevelResp>() {
          @Override public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override public void onNext(GrabDollLevelResp resp) {
            super.onNext(resp);
            if (resp.isOk()) {
              List<GrabDollLevelResp.ResultBean> result = resp.getResult();
              // Mark every reported level except the first one
              for (int i = 0; i < result.size(); i++) {
                GrabDollLevelResp.ResultBean bean = result.get(i);
                if (bean.getLevel() != 1) {
                  // A bean with level 3 marks tab index 2, the "Lv3" tab.
                  setTabHighlight(bean.getLevel(), true);
                }
              }
            }
          }
        });
  }

  /**
   * Has to run after setupWithViewPager has created one tab per page, since it only replaces the
   * views of tabs that already exist, each with an unmarked view.
   */
  private void setupTabs() {
    tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
    for (int i = 0; i < tabTitles.length; i++) {
      tabs.getTabAt(i).setCustomView(createTabView(i, false));
    }
  }

  @Override protected String getPageName() {
    return "MyWaWa";
  }

  /**
   * level is 1-based, so level 1 maps to tab 0; show true puts icon_tab at the title's start edge
   * and false removes any start drawable.
   */
  public void setTabHighlight(int level, boolean show) {
    TabLayout.Tab tab = tabs.getTabAt(level - 1);
    View view = tab.getCustomView();
    TextView title = view.findViewById(R.id.title);
    if (show) {
      title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_tab, 0, 0, 0);
    } else {
      title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_synthetize_choice;
  }

  @OnClick(R.id.back) void back() {
    onBackPressed();
  }

  @Override protected boolean useEventBus() {
    return true;
  }

  @OnClick(R.id.create_doll) void createDoll() {
    title.setText(R.string.synthesize_doll);
    rule.setVisibility(View.VISIBLE);
    hideWithAnimation(thumb);
    // The titles are built before the adapter and tabs are set up, because setupTabs reads them
    // for every tab.
    tabTitles = new String[levels.length];
    for (int i = 0; i < levels.length; i++) {
      tabTitles[i] = "Lv" + levels[i];
    }
    pagerAdapter = new MyWawaActivity.LevelPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    // Keeps two pages on each side of the current one alive, so nearby LevelDollFragments are not
    // rebuilt on every swipe.
    viewPager.setOffscreenPageLimit(2);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int i) {
        // Clears the marker icon of the tab at this position
        TabLayout.Tab tab = tabs.getTabAt(i);
        View view = tab.getCustomView();
        TextView title = view.findViewById(R.id.title);
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
      }

      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });
    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    // Creates one tab per adapter page, nine here; setupTabs below then replaces their views, and
    // loadDollLevels marks them once the response arrives.
    tabs.setupWithViewPager(viewPager);
    tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
    tabs.setTabTextColors(ContextCompat.getColor(this, R.color.common_text_color),
        ContextCompat.getColor(this, R.color.colorPrimary));
    setupTabs();
    loadDollLevels();
  }

  @Override protected void afterCreate() {
    super.afterCreate();
    // A "from" extra of 1 triggers the showDoll click, which opens the received-dolls screen at
    // once; a missing extra reads as 0 and leaves this screen shown.
    if (getIntent().getIntExtra("from", 0) == 1) {
      showDoll.performClick();
    }
    setLightStatusBarUi();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
    // The handler is registered here so that onNewIntent can hand share results to it later.
    shareHandler = new WbShareHandler(this);
    shareHandler.registerApp();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Share results arrive as a new intent; doResultIntent routes them to the onWbShare callbacks
    // of this activity.
    shareHandler.doResultIntent(intent, this);
  }

  @Override public void onWbShareCancel() {
    ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_canceled));
  }

  @Override public void onWbShareFail() {
    ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_failed));
    // After the failure toast, the application instance is passed to
    // ShareUtils.handleShareFailure.
    ShareUtils.handleShareFailure(WaApplication.getInstance());
  }

  @Override public void onWbShareSuccess() {
    ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_success));
  }

  /**
   * getCount acts as a 1-based level: a count of 2 makes the page at index 1 request grabs with
   * true and marks the "Lv2" tab. instantiateItem returns the fragment already held for that
   * position, or creates one through getItem.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(Models.LoadInfo loadInfo) {
    if (loadInfo.isLoaded()) {
      ((LevelDollFragment) pagerAdapter.instantiateItem(viewPager, loadInfo.getCount() - 1)).requestGrabs(
          true);
      TabLayout.Tab tab = tabs.getTabAt(loadInfo.getCount() - 1);
      View view = tab.getCustomView();
      TextView title = view.findViewById(R.id.title);
      title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_tab, 0, 0, 0);
    }
  }

  @OnClick(R.id.rule) void rule() {
    Intent intent = new Intent(this, WebViewActivity.class);
    // The title extra is a string resource id, not the text, and type 4 is passed on as it stands
    // to WebViewActivity.
    intent.putExtra("title", R.string.dolls_can_level_up);
    intent.putExtra("url", "https://i.clawgame.example/term/synthetize");
    intent.putExtra("type", 4);
    startActivity(intent);
  }

  @OnClick(R.id.show_doll) void showDoll() {
    ReceiveDollsActivity.start(this);
  }

  /**
   * Each page is a new LevelDollFragment whose "level" argument is levels[position], so position 0
   * gets level 1; getItem is only called when no fragment exists yet for a position.
   */
  private class LevelPagerAdapter extends FragmentPagerAdapter {

    LevelPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      LevelDollFragment fragment = new LevelDollFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("level", levels[position]);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      return super.instantiateItem(container, position);
    }

    @Override public int getCount() {
      return levels.length;
    }
  }
}
