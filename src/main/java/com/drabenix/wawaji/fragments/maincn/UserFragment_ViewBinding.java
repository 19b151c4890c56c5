/*
 * Connects UserFragment to its inflated layout. Ten views are assigned to the fragment's fields,
 * and eighteen clickable views get listeners that forward to the fragment's handler methods, one
 * method per view. Two views, the avatar and the lipstick row, are both a field and a click
 * target. The constructor must run once after inflation and before the fragment reads its view
 * fields. unbind must run once when the views are torn down, and throws IllegalStateException on a
 * second call.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * The eighteen View fields hold the click targets only so unbind can detach them; nothing else
   * in this class reads them.
   */
  private View viewIvAvatar;

  private View viewLayoutMyLipstick;

  private View viewLayoutGems;

  private View viewTvCopy;

  private View viewLayoutTicket;

  private View viewLayoutCharge;

  private View viewLayoutMyEggs;

  private View viewLayoutMyJp;

  private View viewLayoutChargeEgg;

  private View viewLayoutTickets;

  private View viewLayoutVip;

  private View viewLayoutDolls;

  private View viewLayoutChargeHistory;

  private View viewLayoutCoins;

  private View viewLayoutCpHistory;

  private View viewLayoutGameHistory;

  private View viewLayoutAddress;

  private View viewLayoutSetting;

  /**
   * source is searched for each id. A missing id makes findRequiredView throw
   * IllegalStateException with a message naming the field or method, so a layout lacking any of
   * these ids fails here.
   */
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivAvatar field and the onEditAvatar listener. castView throws if
    // the found view is not a CircleImageView.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onEditAvatar'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    viewIvAvatar = view;
    // The debounced listener ignores a click on any debounced view until the main thread runs the
    // re-enable step posted by the click before it, so a fast double tap starts one activity, not
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAvatar();
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvRestCoins = Utils.findRequiredViewAsType(source, R.id.tv_rest_coins, "field 'tvRestCoins'", TextView.class);
    target.ivVipMark = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark, "field 'ivVipMark'", ImageView.class);
    target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
    target.tvEggCount = Utils.findRequiredViewAsType(source, R.id.tv_egg_count, "field 'tvEggCount'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.tvRestGems = Utils.findRequiredViewAsType(source, R.id.tv_rest_gems, "field 'tvRestGems'", TextView.class);
    // layoutMyLipStick is typed as a plain View, so the found view is stored without a cast.
    view = Utils.findRequiredView(source, R.id.layout_my_lipstick, "field 'layoutMyLipStick' and method 'myLipstick'");
    target.layoutMyLipStick = view;
    viewLayoutMyLipstick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myLipstick();
      }
    });
    // Each lookup reads only its own id, so statusVip can be bound after the lipstick row without
    // any effect on the others.
    target.statusVip = Utils.findRequiredViewAsType(source, R.id.status_vip, "field 'statusVip'", ImageView.class);
    // From here on the views are click targets only. The fragment holds no field for them, and
    // their ids only need to exist in the layout.
    view = Utils.findRequiredView(source, R.id.layout_gems, "method 'goToStore'");
    viewLayoutGems = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToStore();
      }
    });
    // The copy button forwards to copyCode, which puts the invite code on the clipboard.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'copyCode'");
    viewTvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ticket, "method 'onLayoutTicket'");
    viewLayoutTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutTicket();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_charge, "method 'layoutCharge'");
    viewLayoutCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_eggs, "method 'myEggs'");
    viewLayoutMyEggs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myEggs();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_jp, "method 'myJp'");
    viewLayoutMyJp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myJp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_charge_egg, "method 'layoutChargeEgg'");
    viewLayoutChargeEgg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutChargeEgg();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tickets, "method 'onLayoutTickets'");
    viewLayoutTickets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutTickets();
      }
    });
    // The VIP row is wired like the others. Its handler itself ignores taps from a guest.
    view = Utils.findRequiredView(source, R.id.layout_vip, "method 'onLayoutVipClicked'");
    viewLayoutVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutVipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dolls, "method 'onLayoutDollsClicked'");
    viewLayoutDolls = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutDollsClicked();
      }
    });
    // The charge history and cp history rows call different handlers, which open the same screen
    // in UserFragment.
    view = Utils.findRequiredView(source, R.id.layout_charge_history, "method 'onLayoutChargeHistory'");
    viewLayoutChargeHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutChargeHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coins, "method 'onLayoutCoinsClicked'");
    viewLayoutCoins = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutCoinsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cp_history, "method 'onLayoutCpHistoryClicked'");
    viewLayoutCpHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutCpHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_game_history, "method 'onLayoutGameHistoryClicked'");
    viewLayoutGameHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutGameHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_address, "method 'onLayoutAddressClicked'");
    viewLayoutAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onLayoutSettingClicked'");
    viewLayoutSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutSettingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind throw before
    // anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it from holding views after they are torn down. A
    // handler that reads them afterwards gets null.
    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvRestCoins = null;
    target.ivVipMark = null;
    target.tvVipType = null;
    target.tvEggCount = null;
    target.tvInviteCode = null;
    target.tvRestGems = null;
    target.layoutMyLipStick = null;
    target.statusVip = null;

    // Each anonymous listener captures the fragment, so removing it breaks the view-to-fragment
    // reference. The field is then nulled so this binding holds no view either.
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewLayoutMyLipstick.setOnClickListener(null);
    viewLayoutMyLipstick = null;
    viewLayoutGems.setOnClickListener(null);
    viewLayoutGems = null;
    viewTvCopy.setOnClickListener(null);
    viewTvCopy = null;
    viewLayoutTicket.setOnClickListener(null);
    viewLayoutTicket = null;
    viewLayoutCharge.setOnClickListener(null);
    viewLayoutCharge = null;
    viewLayoutMyEggs.setOnClickListener(null);
    viewLayoutMyEggs = null;
    viewLayoutMyJp.setOnClickListener(null);
    viewLayoutMyJp = null;
    viewLayoutChargeEgg.setOnClickListener(null);
    viewLayoutChargeEgg = null;
    viewLayoutTickets.setOnClickListener(null);
    viewLayoutTickets = null;
    viewLayoutVip.setOnClickListener(null);
    viewLayoutVip = null;
    viewLayoutDolls.setOnClickListener(null);
    viewLayoutDolls = null;
    viewLayoutChargeHistory.setOnClickListener(null);
    viewLayoutChargeHistory = null;
    viewLayoutCoins.setOnClickListener(null);
    viewLayoutCoins = null;
    viewLayoutCpHistory.setOnClickListener(null);
    viewLayoutCpHistory = null;
    viewLayoutGameHistory.setOnClickListener(null);
    viewLayoutGameHistory = null;
    viewLayoutAddress.setOnClickListener(null);
    viewLayoutAddress = null;
    // A click target added to the constructor needs a matching pair of lines here, or its listener
    // keeps the fragment reachable.
    viewLayoutSetting.setOnClickListener(null);
    viewLayoutSetting = null;
  }
}
