/*
 * Shows the signed-in user's profile, read from the WaApplication singleton: avatar, nickname, VIP
 * state, coin, gem and ticket counts, and invite code. Taps on its rows launch other screens.
 * updateUserInfo paints the views from cached values. refreshData paints once right away and, for
 * a logged-in user, again after a server fetch succeeds. initData sets the initialized flag and
 * starts the first refresh; after that, becoming visible in a pager or returning from any started
 * activity refreshes again.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.AddressManagerActivity;
import com.drabenix.wawaji.activities.ChangeInfoActivity;
import com.drabenix.wawaji.activities.EggTopUpActivity;
import com.drabenix.wawaji.activities.GameRecordActivity;
import com.drabenix.wawaji.activities.JpRecordActivity;
import com.drabenix.wawaji.activities.MyCoinsActivity;
import com.drabenix.wawaji.activities.MyTicketActivity;
import com.drabenix.wawaji.activities.ReceiveDollsActivity;
import com.drabenix.wawaji.activities.ReceiveEggsActivity;
import com.drabenix.wawaji.activities.ReceiveLipstickActivity;
import com.drabenix.wawaji.activities.SettingsActivity;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.activities.VipActivity;
import com.drabenix.wawaji.activities.WebViewActivity;
import com.drabenix.wawaji.fragments.BaseFragment;
import com.drabenix.wawaji.network.RetrofitClient;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.ClipboardUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.CircleImageView;

public class UserFragment extends BaseFragment {
  @BindView(R.id.iv_avatar)
  CircleImageView ivAvatar;

  @BindView(R.id.tv_username)
  TextView tvUsername;

  @BindView(R.id.tv_rest_coins)
  TextView tvRestCoins;

  @BindView(R.id.iv_vip_mark)
  ImageView ivVipMark;

  @BindView(R.id.tv_vip_type)
  TextView tvVipType;

  @BindView(R.id.tv_egg_count)
  TextView tvEggCount;

  @BindView(R.id.tv_invite_code)
  TextView tvInviteCode;

  @BindView(R.id.tv_rest_gems)
  TextView tvRestGems;

  @BindView(R.id.layout_my_lipstick)
  View layoutMyLipStick;

  /**
   * Set by initData. It makes setUserVisibleHint refresh only after initData has run at least
   * once.
   */
  private boolean initialized = false;

  /**
   * Stores param1 in the arguments bundle under the key "param1", so the value is kept when the
   * system recreates the fragment.
   */
  public static UserFragment newInstance(String param1) {
    UserFragment fragment = new UserFragment();
    Bundle args = new Bundle();
    args.putString("param1", param1);
    fragment.setArguments(args);

    return fragment;
  }

  @BindView(R.id.status_vip)
  ImageView statusVip;

  @OnClick(R.id.iv_avatar)
  public void onEditAvatar() {
    // Uses request code 1. onActivityResult refreshes for any code, so edited profile data shows
    // on return.
    ChangeInfoActivity.startFromFragment(this, 1);
  }

  private void updateUserInfo() {
    // The fetch callback can arrive after the fragment has lost its activity, so painting stops
    // when there is no live activity.
    if (getActivity() == null || getActivity().isDestroyed()) return;
    if (WaApplication.getInstance().getUserInfo() != null
        && WaApplication.getInstance().getUserInfo().getLipstick() != null) {
      // the lipstick status is read but not used here
      WaApplication.getInstance().getUserInfo().getLipstick().getStatus();
    }

    GlideHelper.with(this).load(WaApplication.getInstance().getPortrait())
        .placeholder(R.drawable.btn_default_avater)
            .into(ivAvatar);
    // A vip value above zero counts as VIP. Zero or a negative value shows the non-VIP icon and a
    // prompt label, and also hides ivVipMark below.
    if (WaApplication.getInstance().getVip() > 0) {
      statusVip.setImageResource(R.drawable.myvip_icon);

      tvVipType.setText("VIP");
    } else {
      statusVip.setImageResource(R.drawable.novip_icon);
      tvVipType.setText("成为VIP?");
    }
    tvUsername.setText(WaApplication.getInstance().getNickname());
    tvRestGems.setText("" + WaApplication.getInstance().getGems());
    tvRestCoins.setText(String.valueOf(WaApplication.getInstance().getCoins()));
    ivVipMark.setVisibility(WaApplication.getInstance().getVip() > 0 ? View.VISIBLE : View.GONE);

    // The egg count view is filled from getTickets.
    tvEggCount.setText(String.valueOf(WaApplication.getInstance().getTickets()));

    tvInviteCode.setText("" + WaApplication.getInstance().getInviteCode());
  }

  public void refreshData() {
    updateUserInfo();
    // Guests see only the cached values. A failed fetch also leaves the cached values in place,
    // since onFailure does nothing.
    if (WaApplication.getInstance().isLoggedIn()) {
      AnalyticsUtils.fetchUserInfo(new AnalyticsUtils.UserInfoCallback() {
        @Override
        public void onSuccess() {
          updateUserInfo();
        }

        @Override
        public void onFailure() {
        }
      });
    }
  }

  @OnClick(R.id.tv_copy)
  public void copyCode(){
    // Copies the same invite code text that updateUserInfo shows, then confirms the copy with a
    // toast.
    ClipboardUtils.copyText(getContext().getApplicationContext(), "" + WaApplication.getInstance().getInviteCode());
    ToastUtils.showToast("邀请码已复制到剪贴板");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_cn;
  }

  @Override
  protected void initData() {
    initialized = true;
    refreshData();
  }

  @Override
  protected String getPageName() {
    return "UserFragment";
  }

  @OnClick(R.id.layout_ticket)
  public void onLayoutTicket() {
    MyTicketActivity.start(getContext());
  }

  @OnClick(R.id.layout_vip)
  public void onLayoutVipClicked() {
    // For a guest the tap does nothing; the VIP screen opens only when logged in.
    if (!WaApplication.getInstance().isLoggedIn()) {
      return;
    }
    VipActivity.start(getContext());
  }

  @OnClick(R.id.layout_dolls)
  public void onLayoutDollsClicked() {
    ReceiveDollsActivity.start(getContext());
  }

  @OnClick(R.id.layout_game_history)
  public void onLayoutGameHistoryClicked() {
    GameRecordActivity.start(getContext());
  }

  @OnClick(R.id.layout_coins)
  public void onLayoutCoinsClicked() {
    // Same destination as layoutCharge.
    TopUpActivity.start(getContext());
  }

  @OnClick(R.id.layout_cp_history)
  public void onLayoutCpHistoryClicked() {
    // The cp history and charge history rows both open MyCoinsActivity.
    MyCoinsActivity.start(getContext());
  }

  @OnClick(R.id.layout_charge_history)
  public void onLayoutChargeHistory() {
    MyCoinsActivity.start(getContext());
  }

  @OnClick(R.id.layout_address)
  public void onLayoutAddressClicked() {
    AddressManagerActivity.start(getContext());
  }

  @OnClick(R.id.layout_setting)
  public void onLayoutSettingClicked() {
    SettingsActivity.start(getContext());
  }

  @OnClick(R.id.layout_gems)
  public void goToStore() {
    // Builds the store address from the base URL plus query parameters: the session token, a fixed
    // app id and version, the channel name and the current user id. It passes an empty second
    // argument and request code 999.
    WebViewActivity.start(getContext(), "", RetrofitClient.getStoreUrl()
        + "?token=" + WaApplication.getInstance().getToken() + "&appid=10001&appversion=1.7.2"
        + "&channel=" + WaApplication.getInstance().getChannelName() + "&uid="+WaApplication.getInstance().getCurrentUserId(),
            999);
  }

  @OnClick(R.id.layout_charge)
  public void layoutCharge() {
    TopUpActivity.start(getContext());
  }

  @OnClick(R.id.layout_charge_egg)
  public void layoutChargeEgg() {
    EggTopUpActivity.start(getContext());
  }

  @OnClick(R.id.layout_my_eggs)
  public void myEggs() {
    ReceiveEggsActivity.start(getContext());
  }

  @OnClick(R.id.layout_my_jp)
  public void myJp() {
    JpRecordActivity.start(getContext());
  }

  @OnClick(R.id.layout_my_lipstick)
  public void myLipstick() {
    ReceiveLipstickActivity.start(getContext());
  }

  @OnClick(R.id.layout_tickets)
  public void onLayoutTickets() {
    // Same destination as layoutChargeEgg.
    EggTopUpActivity.start(getContext());
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Refreshes only when the page becomes visible after initData has run. Hiding the page, or a
    // hint that arrives before initialization, does nothing.
    if (isVisibleToUser && initialized)
    {
      refreshData();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Runs for every request and result code, a cancelled one included. It calls initData rather
    // than refreshData, which also sets initialized.
    initData();
  }
}
