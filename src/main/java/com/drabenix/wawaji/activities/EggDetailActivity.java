/*
 * Shows the details of one machine result passed in as JSON and lets the user exchange it for
 * coins or gems. onCreate parses the intent extras into ball and calls bindDetail. bindDetail
 * fills the labels, works out the deadline text and decides which exchange buttons start enabled;
 * for synthesized results it also calls loadCombineInfo, whose reply reaches handleEggInfo to show
 * the ingredient dolls. convert and convertGems each open a confirmation dialog and send
 * exchangeBall with type 0 or 1. On a successful reply they store the new coin count, post an
 * ActiveState event and set RESULT_OK for the caller.
 */
package com.drabenix.wawaji.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.BallResultBean;
import com.drabenix.wawaji.network.response.CombineBean2;
import com.drabenix.wawaji.network.response.ConvertResp;
import com.drabenix.wawaji.network.response.EggInfoResp;
import com.drabenix.wawaji.network.response.MachineBean;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import okhttp3.RequestBody;

public class EggDetailActivity extends BaseActivity {

  @BindView(R.id.doll_image)
  SelectableRoundedImageView dollImage;
  @BindView(R.id.doll_name)
  TextView dollName;
  @BindView(R.id.timestamp)
  TextView timestamp;
  @BindView(R.id.result)
  TextView result;
  @BindView(R.id.game_number)
  TextView gameNumber;
  @BindView(R.id.deadline_state)
  TextView deadLineState;
  @BindView(R.id.enable_price)
  TextView enablePrice;
  @BindView(R.id.convert)
  TextView convert;
  @BindView(R.id.convert_gems)
  TextView convertGems;
  @BindView(R.id.game_number_layout)
  RelativeLayout gameNumberLayout;
  @BindView(R.id.synthesize_layout)
  RelativeLayout synthesizeLayout;
  @BindView(R.id.first_iv)
  SelectableRoundedImageView firstIV;
  @BindView(R.id.second_iv)
  SelectableRoundedImageView secondIV;
  @BindView(R.id.third_iv)
  SelectableRoundedImageView thirdIV;
  @BindView(R.id.iv_synthesize)
  ImageView ivSynthesize;
  @BindView(R.id.iv_high_synthesize)
  ImageView ivHighSynthesize;
  @BindView(R.id.tv_level)
  TextView tvLevel;
  @BindView(R.id.tv_curr_lv)
  TextView tvCurrLv;
  @BindView(R.id.layout_gems)
  View layoutGems;
  @BindView(R.id.convert_to_gems_desc)
  TextView convertGemDesc;

  @BindView(R.id.tv_title)
  TextView tvTitle;

  /**
   * Set to this in onCreate and used as the Glide context in handleEggInfo.
   */
  private EggDetailActivity activity;
  /**
   * Parsed from the "bean" extra in onCreate; bindDetail and both click handlers read it, so it
   * must be set before any of them runs.
   */
  private BallResultBean ball;
  /**
   * Read from the "ratio" extra, defaulting to 5 when the extra is absent.
   */
  private int ratio;
  private String desc;

  @Override protected String getPageName() {
    return "WaWaDetail";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_wa_detail;
  }

  @OnClick(R.id.back) void back() {
    onBackPressed();
  }

  /**
   * Only the dialog's confirm button starts the request, so dismissing the dialog sends nothing.
   */
  @OnClick(R.id.convert) void convert() {
    AlertDialog.Builder builder = DialogUtils.buildTwoButtonDialog(this, null,
        WaApplication.getInstance().getString(R.string.confirm_to_exchange),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(final DialogInterface dialog, int which) {
            // The body is a JSON object built from parallel name and value arrays, so both arrays
            // must keep the same length and order; type 0 selects the coin exchange.
            String[] params = { "token", "ball_id", "type" };
            Object[] values = { WaApplication.getInstance().getToken(), ball.get_id(), 0 };
            RequestBody body =
                RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(params, values).toString());
            WaApplication.getInstance()
                .getApiService()
                .exchangeBall(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                  @Override public void onNext(Object o) {
                    super.onNext(o);
                    handleConvert((ConvertResp) o);
                  }

                  @Override public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // Handed to addDisposable so the activity tracks the pending request.
                    addDisposable(d);
                  }

                  public void handleConvert(ConvertResp resp) {
                    // A reply that is not ok changes nothing in this handler: no event, no coin
                    // update and no result code.
                    if (resp.isOk()) {
                      dialog.dismiss();
                      // Listeners receive ActiveState(true), the coin balance from the reply is
                      // stored app-wide, and RESULT_OK is set for whatever launched this screen.
                      EventBus.getDefault().post(new Models.ActiveState(true));
                      WaApplication.getInstance().setCoins(resp.getUser_coins());
                      setResult(RESULT_OK);
                      DialogUtils.showMessageDialog(EggDetailActivity.this,
                          WaApplication.getInstance().getString(R.string.exchange_success), true,
                          getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                              // Both buttons are disabled once the user acknowledges, so the same
                              // result cannot be sent for exchange a second time from this screen.
                              dialog.dismiss();
                              convert.setEnabled(false);
                              convertGems.setEnabled(false);
                            }
                          });
                    }
                  }
                });
          }
        });
    builder.setCancelable(true).show();
  }

  @OnClick(R.id.convert_gems) void convertGems() {
    AlertDialog.Builder builder = DialogUtils.buildTwoButtonDialog(this, null,
        WaApplication.getInstance().getString(R.string.confirm_to_exchange),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(final DialogInterface dialog, int which) {
            String[] params = { "token", "ball_id", "type" };
            // Same request as convert except for type 1, which selects the gem exchange; the
            // success handler differs only in its message text.
            Object[] values = { WaApplication.getInstance().getToken(), ball.get_id(), 1 };
            RequestBody body =
                RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(params, values).toString());
            WaApplication.getInstance()
                .getApiService()
                .exchangeBall(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                  @Override public void onNext(Object o) {
                    super.onNext(o);
                    handleConvert((ConvertResp) o);
                  }

                  @Override public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                  }

                  public void handleConvert(ConvertResp resp) {
                    if (resp.isOk()) {
                      dialog.dismiss();
                      EventBus.getDefault().post(new Models.ActiveState(true));
                      WaApplication.getInstance().setCoins(resp.getUser_coins());
                      setResult(RESULT_OK);
                      DialogUtils.showMessageDialog(EggDetailActivity.this, "成功兑换钻石", true,
                          getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                              convert.setEnabled(false);
                              convertGems.setEnabled(false);
                            }
                          });
                    }
                  }
                });
          }
        });
    builder.setCancelable(true).show();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
    setLightStatusBarUi();
    activity = this;
    // The "bean" extra must hold BallResultBean JSON; Gson yields null for a missing extra, and
    // bindDetail reads ball straight away, so callers must always pass it.
    ball = new Gson().fromJson(getIntent().getStringExtra("bean"), BallResultBean.class);
    ratio = getIntent().getIntExtra("ratio", 5);
    desc = getIntent().getStringExtra("desc");
    bindDetail();
  }

  /**
   * Fetches the full record for this ball by its id; the reply is handled on the main thread by
   * handleEggInfo.
   */
  private void loadCombineInfo() {
    WaApplication.getInstance()
        .getApiService()
        .getBallInfo(WaApplication.getInstance().getToken(), ball.get_id(), null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver() {
          @Override public void onNext(Object o) {
            super.onNext(o);
            handleEggInfo((EggInfoResp) o);
          }

          @Override public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

        });
  }

  /**
   * Acts only on an ok reply for a synthesized ball whose combine record lists at least one
   * ingredient doll; any other reply leaves the synthesis area as bindDetail set it.
   */
  private void handleEggInfo(EggInfoResp resp) {
    if (resp.isOk()) {
      if (resp.getBall().getType() == MachineBean.EggType.SYNTHETIZE) {
        CombineBean2 combine = resp.getBall().getCombine();
        if (combine != null) {
          if (combine.getDolls() != null && combine.getDolls().size() > 0) {
            // The plain result label is hidden so that the synthesis marker chosen below takes its
            // place.
            result.setVisibility(View.GONE);
            // Only the first ingredient's level is compared. Example: a Lv4 result made from Lv3
            // ingredients gives a difference of 1 and shows ivSynthesize; made from Lv2
            // ingredients the difference is 2 and ivHighSynthesize shows.
            ImageView ivState;
            // One level above the ingredients is a normal synthesis, more is a high one
            if (ball.getDoll().getLevel() - combine.getDolls().get(0).getLevel() == 1) {
              ivState = ivSynthesize;
            } else {
              ivState = ivHighSynthesize;
            }
            ivState.setVisibility(View.VISIBLE);

            // The shared level label uses the first ingredient's level, for example "Lv3".
            tvLevel.setText(String.format("Lv%s", String.valueOf(combine.getDolls().get(0).getLevel())));
            GlideHelper.with(activity).load(combine.getDolls().get(0).getCoverimg()).into(firstIV);
            // Up to three ingredient images are filled. Slots without a matching doll keep what
            // the layout shows, and dolls past the third are not shown.
            if (combine.getDolls().size() > 1) {
              GlideHelper.with(activity).load(combine.getDolls().get(1).getCoverimg()).into(secondIV);
            }
            if (combine.getDolls().size() > 2) {
              GlideHelper.with(activity).load(combine.getDolls().get(2).getCoverimg()).into(thirdIV);
            }
          }
        }
      }
    }
  }

  /**
   * Fills the screen from ball alone, so it can run directly in onCreate; only the synthesis
   * ingredients arrive later, through loadCombineInfo.
   */
  private void bindDetail() {
    tvTitle.setText("扭蛋详情");
    dollName.setText(ball.getDoll().getName());
    timestamp.setText(TimeUtils.formatDateTime(ball.getCreatedAt()));
    if (ball.getType() == MachineBean.EggType.AWARD) {
      result.setText(R.string.award);
    } else {
      result.setText(ball.getType() == MachineBean.EggType.SYNTHETIZE ? "合成" : "扭蛋");
    }
    long deadline;
    // Synthesized results have no game number, so that row is swapped for the synthesis area and
    // the ingredient lookup starts.
    if (ball.getType() == MachineBean.EggType.SYNTHETIZE) {
      gameNumberLayout.setVisibility(View.GONE);
      synthesizeLayout.setVisibility(View.VISIBLE);
      loadCombineInfo();
    } else {
      gameNumberLayout.setVisibility(View.VISIBLE);
      synthesizeLayout.setVisibility(View.GONE);
      gameNumber.setText(String.valueOf(ball.getUid()));
    }
    tvCurrLv.setText(String.format("Lv%s", String.valueOf(ball.getDoll().getLevel())));
    // Milliseconds left until expiry, negative once expired. Example: expiring in 2 hours gives
    // 7,200,000 and the deadline text; expired 1 hour ago gives -3,600,000, and the expired text
    // is formatted with 3,600,000.
    deadline = ball.getExpiredAt() - System.currentTimeMillis();
    String state;
    if (deadline > 0) {
      state = String.format(
          WaApplication.getInstance().getString(R.string.deadline),
          TimeUtils.formatRelativeTimeShort(ball.getCreatedAt()),
          TimeUtils.formatShortDuration(deadline));
    } else {
      state = String.format(WaApplication.getInstance().getString(R.string.expired_status),
          TimeUtils.formatRelativeTimeShort(ball.getCreatedAt()),
          TimeUtils.formatShortDuration(-deadline));
    }
    // An expiry of 0 means no deadline; this check comes after the branch above, so it overrides
    // whichever text that branch chose.
    if (ball.getExpiredAt() == 0) {
      state = String.format(WaApplication.getInstance().getString(R.string.no_deadline),
          TimeUtils.formatRelativeTimeShort(ball.getCreatedAt()));
    }
    deadLineState.setText(state);
    long exchangeCoins = ball.getExchangeCoins();
    String price = "可兑换"
        + String.format(WaApplication.getInstance().getString(R.string.coins_num), exchangeCoins);
    enablePrice.setText(price);
    GlideHelper.with(this).load(ball.getDoll().getCoverimg()).into(dollImage);
    // Both buttons start disabled and are enabled below only while their exchange is still open.
    convert.setEnabled(false);
    convertGems.setEnabled(false);
    // Status 1, 2 and 3 each get a fixed label and leave the coin button disabled; any other
    // status shows the convert-to-coins label and enables the button.
    convert.setText(ball.getDollStatus() == 1 ? "已下单"
        : ball.getDollStatus() == 2 ? "已兑换" : ball.getDollStatus() == 3 ? "已合成"
            : WaApplication.getInstance().getString(R.string.convert_coins));
    if (ball.getDollStatus() != 1 && ball.getDollStatus() != 2 && ball.getDollStatus() != 3) {
      convert.setEnabled(true);
    }
    // A gem value of 0 hides the whole gem row. Otherwise a non-empty bill id marks the gems as
    // already converted and keeps the button disabled.
    if (ball.getExchangeGems() == 0) {
      layoutGems.setVisibility(View.GONE);
    } else {
      convertGemDesc.setText("可兑换" + ball.getExchangeGems() + "钻石");
      convertGems.setText(!TextUtils.isEmpty(ball.getBillId()) ? WaApplication.getInstance().getString(R.string.converted)
          : "兑换钻石");
      if (TextUtils.isEmpty(ball.getBillId())) {
        convertGems.setEnabled(true);
      }
    }
  }
}
