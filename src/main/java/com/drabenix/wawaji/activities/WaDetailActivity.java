/*
 * Shows one grabbed doll record passed in as JSON and lets the user exchange it for coins or gems.
 * onCreate parses the record and a ratio from the intent, then showDetail fills every bound view,
 * works out the coin price and the deadline text, and decides whether each exchange button is
 * enabled. For combined records (type 2) showDetail also calls loadSynthesizeInfo, which fetches
 * the source dolls over the network and fills the three small images. convert and convertGems each
 * ask for confirmation and post the same exchange request, differing only in its type field. On
 * success each reports to the bus, the app and the caller, and disables both buttons.
 */
package com.drabenix.wawaji.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CombineBean2;
import com.drabenix.wawaji.network.response.ConvertResp;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.network.response.GrabInfoResp;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 娃娃信息详情
 */
public class WaDetailActivity extends BaseActivity {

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

    @Override
    protected String getPageName() {
        return "WaWaDetail";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wa_detail;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.convert)
    void convert() {
        // The request is built only after the user confirms, and the confirm dialog stays open
        // until the server answers ok; type 0 in the body selects a coin exchange.
        AlertDialog.Builder builder = DialogUtils.buildTwoButtonDialog(WaDetailActivity.this, null, WaApplication.getInstance().getString(R.string.confirm_to_exchange), (dialog, which) -> {
            Object[] values = {WaApplication.getInstance().getToken(), grab.get_id(), 0};
            String[] keys = {"token", "grab_id", "type"};
            RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());
            WaApplication.getInstance().getApiService().exchangeGrab(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ConvertResp>() {
                        @Override
                        public void onNext(ConvertResp resp) {
                            super.onNext(resp);
                            if (resp.isOk()) {
                                dialog.dismiss();
                                // On success an ActiveState(true) event goes to the default bus,
                                // the app's coin balance is replaced with the server's user_coins,
                                // and RESULT_OK is set for the activity that launched this one.
                                EventBus.getDefault().post(new Models.ActiveState(true));
                                WaApplication.getInstance().setCoins(resp.getUser_coins());
                                setResult(RESULT_OK);
                                DialogUtils.showMessageDialog(WaDetailActivity.this, WaApplication.getInstance().getString(R.string.exchange_success), true, getString(R.string.ok), (dialog1, which1) -> {
                                    dialog1.dismiss();
                                    // Both buttons are disabled whichever currency was chosen, so
                                    // a second exchange cannot be started from this screen.
                                    convert.setEnabled(false);
                                    convertGems.setEnabled(false);
                                });
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            // Hands the subscription to addDisposable so it belongs to this
                            // activity's collection of requests.
                            addDisposable(disposable);
                        }
                    });
        });
        builder.setCancelable(true);
        builder.show();
    }

    @OnClick(R.id.convert_gems)
    void convertGems() {
//        加钻石接口
        AlertDialog.Builder builder = DialogUtils.buildTwoButtonDialog(WaDetailActivity.this, null, WaApplication.getInstance().getString(R.string.confirm_to_exchange), (dialog, which) -> {
            // Same request as convert except type 1, which asks for gems instead of coins.
            Object[] values = {WaApplication.getInstance().getToken(), grab.get_id(), 1};
            String[] keys = {"token", "grab_id", "type"};
            RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());
            WaApplication.getInstance().getApiService().exchangeGrab(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ConvertResp>() {
                        @Override
                        public void onNext(ConvertResp resp) {
                            super.onNext(resp);
                            if (resp.isOk()) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new Models.ActiveState(true));
                                WaApplication.getInstance().setCoins(resp.getUser_coins());
                                setResult(RESULT_OK);
                                // The gem success message is a fixed literal rather than a string
                                // resource; the rest of the success path matches convert.
                                DialogUtils.showMessageDialog(WaDetailActivity.this, "成功兑换钻石", true, getString(R.string.ok), (dialog1, which1) -> {
                                    dialog1.dismiss();
                                    convert.setEnabled(false);
                                    convertGems.setEnabled(false);
                                });
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            addDisposable(disposable);
                        }
                    });
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * The record on display; set once in onCreate and read by every other method.
     */
    private GrabBean grab;
    private String desc;
    /**
     * Kept so the Glide calls inside the observer callbacks can name the activity.
     */
    private WaDetailActivity activity;
    /**
     * Coin multiplier from the intent, 5 when the extra is absent, used only for the price in
     * showDetail.
     */
    private int ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        setLightStatusBarUi();
        activity = this;
        // The "bean" extra must hold GrabBean JSON; Gson returns null for a missing extra, and
        // showDetail dereferences grab without checking.
        grab = new Gson().fromJson(getIntent().getStringExtra("bean"), GrabBean.class);
        ratio = getIntent().getIntExtra("ratio", 5);
        desc = getIntent().getStringExtra("desc");
        // Runs last because it reads grab and ratio, which are set just above.
        showDetail();
    }

    /**
     * Fetches the full record by id. When the server says ok, the record is type 2, and there is
     * at least one source doll, it hides the result label, shows a synthesis badge and loads up to
     * three source covers.
     */
    private void loadSynthesizeInfo() {
//        如果是合成
//        初始化合成三个娃娃
        WaApplication.getInstance().getApiService().getGrabInfo(WaApplication.getInstance().getToken(), grab.get_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GrabInfoResp>() {
                    @Override
                    public void onNext(GrabInfoResp resp) {
                        super.onNext(resp);
                        if (resp.isOk() && resp.getGrab().getType() == 2) {
                            CombineBean2 combineBean = resp.getGrab().getCombineBean();
                            if (combineBean != null && combineBean.getDolls() != null && combineBean.getDolls().size() > 0) {
                                result.setVisibility(View.GONE);
                                // Only the first source doll's level is compared. For example, a
                                // Lv3 result made from Lv2 dolls gives 1 and shows ivSynthesize,
                                // while one made from Lv1 dolls gives 2 and shows
                                // ivHighSynthesize.
                                if (grab.getDoll().getLevel() - combineBean.getDolls().get(0).getLevel() == 1) {
                                    ivSynthesize.setVisibility(View.VISIBLE);
                                } else {
                                    ivHighSynthesize.setVisibility(View.VISIBLE);
                                }
                                tvLevel.setText(String.format("Lv%s", String.valueOf(combineBean.getDolls().get(0).getLevel())));
                                GlideHelper.with(activity).load(combineBean.getDolls().get(0).getCoverimg()).into(firstIV);
                                // The size checks keep get(1) and get(2) in range; image slots
                                // without a doll keep whatever the layout shows.
                                if (combineBean.getDolls().size() > 1) {
                                    GlideHelper.with(activity).load(combineBean.getDolls().get(1).getCoverimg()).into(secondIV);
                                }
                                if (combineBean.getDolls().size() > 2) {
                                    GlideHelper.with(activity).load(combineBean.getDolls().get(2).getCoverimg()).into(thirdIV);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }
                });
    }

    /**
     * Fills every view from grab. grab.getDoll() must be non-null.
     */
    private void showDetail() {
        dollName.setText(String.format(WaApplication.getInstance().getString(R.string.doll_name_count), grab.getDoll().getName(), grab.getCount()));
        timestamp.setText(TimeUtils.formatDateTime(grab.getCreatedAt()));
        // Precedence: any appeal wins, then every type other than 1 reads as a catch success, and
        // type 1 as an award. For type 2, loadSynthesizeInfo may later hide this label.
        if (grab.getAppeal() != null) {
            result.setText(R.string.appeal_compensation);
        } else if (grab.getType() != 1) {
            result.setText(WaApplication.getInstance().getString(R.string.catch_success));
        } else {
            result.setText(R.string.award);
        }
        // Type 2 records show the synthesis panel and fill it asynchronously; all other types show
        // the game number panel with the record's uid.
        if (grab.getType() == 2) {
//            如果是合成
//            初始化合成三个娃娃
            gameNumberLayout.setVisibility(View.GONE);
            synthesizeLayout.setVisibility(View.VISIBLE);
            loadSynthesizeInfo();
        } else {
            gameNumberLayout.setVisibility(View.VISIBLE);
            synthesizeLayout.setVisibility(View.GONE);
            gameNumber.setText(String.valueOf(grab.getUid()));
        }
        tvCurrLv.setText(String.format("Lv%s", String.valueOf(grab.getDoll().getLevel())));
        // leftTime turns negative once the doll has expired, so the expired branch gets -leftTime
        // as the overdue duration.
        long leftTime = grab.getDollExpiredAt() - System.currentTimeMillis();
        String deadText;

        if (leftTime > 0) {
            deadText = String.format(WaApplication.getInstance().getString(R.string.deadline), TimeUtils.formatRelativeTimeShort(grab.getCreatedAt()), TimeUtils.formatShortDuration(leftTime));
        } else {
            deadText = String.format(WaApplication.getInstance().getString(R.string.expired_status), TimeUtils.formatRelativeTimeShort(grab.getCreatedAt()), TimeUtils.formatShortDuration(-leftTime));
        }
        // An expiry of 0 means no deadline. It is checked after the branch above: leftTime is then
        // negative, so the expired text was already built, and this replaces it.
        if (grab.getDollExpiredAt() == 0) {
            deadText = String.format(WaApplication.getInstance().getString(R.string.no_deadline), TimeUtils.formatRelativeTimeShort(grab.getCreatedAt()));
        }
        deadLineState.setText(deadText);
        // Worked example: coins 13 and ratio 5 give 65, which rounds up to 70, and count 2 gives
        // 140. A nonzero exchangeCoins replaces all of this, so 30 with count 2 gives 60.
        long price = grab.getCoins() * ratio;
        // round up to a multiple of 10
        if (price % 10 != 0) {
            price = price + 10 - price % 10;
        }
        price *= grab.getCount();
        if(grab.getExchangeCoins() != 0){
            price=grab.getExchangeCoins() * grab.getCount();
        }
        enablePrice.setText("可兑换" + String.format(WaApplication.getInstance().getString(R.string.coins_num), price));
        GlideHelper.with(this).load(grab.getDoll().getCoverimg()).into(dollImage);
        // Both buttons start disabled and only the last branch of each chain enables one. Order
        // matters: an existing bill wins over a pending appeal (status 0), which wins over a
        // record already combined into another (getTo non-null).
        convert.setEnabled(false);
        convertGems.setEnabled(false);
        if (grab.getBill() != null) {
            convert.setText(WaApplication.getInstance().getString(R.string.converted));
        } else if (grab.getAppeal() != null && grab.getAppeal().getStatus() == 0) {
            convert.setText(WaApplication.getInstance().getString(R.string.appealing));
        } else if (grab.getCombineBean() != null && grab.getCombineBean().getTo() != null) {
            convert.setText(WaApplication.getInstance().getString(R.string.synthesized));
        } else {
            convert.setEnabled(true);
            convert.setText(WaApplication.getInstance().getString(R.string.convert_coins));
        }

        convertGemDesc.setText("可兑换" + grab.getExchangeGems() + "钻石");
        // With no gem value the whole gem row is hidden and convertGems stays disabled; otherwise
        // the same precedence as the coin button decides its label.
        if (grab.getExchangeGems() == 0) {
            layoutGems.setVisibility(View.GONE);
        } else {
            layoutGems.setVisibility(View.VISIBLE);
            if (grab.getBill() != null) {
                convertGems.setText(WaApplication.getInstance().getString(R.string.converted));
            } else if (grab.getAppeal() != null && grab.getAppeal().getStatus() == 0) {
                convertGems.setText(WaApplication.getInstance().getString(R.string.appealing));
            } else if (grab.getCombineBean() != null && grab.getCombineBean().getTo() != null) {
                convertGems.setText(WaApplication.getInstance().getString(R.string.synthesized));
            } else {
                convertGems.setEnabled(true);
                convertGems.setText("兑换钻石");
            }
        }
    }
}
