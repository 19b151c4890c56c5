/*
 * Lists the coin products, opens a pay dialog for the one tapped, and confirms payment with the
 * server. load() fetches the product group feed and turns each listed product of the first group
 * into a row whose click calls pay(). The payment result comes back as a Models.LevelHolder on the
 * EventBus. A success code starts checkTradeStatus, which reads the tradeId and platform fields,
 * so these must hold values before the result is posted. isListed and amountOf are the hooks a
 * subclass overrides to filter products and change the amount shown.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.PayDialogFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.ProductBean;
import com.drabenix.wawaji.network.response.TradeInfoResp;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Buying coins: the products of the first coin group (product/feed.group), each paid through
 * PayDialogFragment with WeChat Pay or Alipay. A paid trade (trade/info) refreshes the balance and
 * answers RESULT_OK to the screen that opened this one.
 */
public class TopUpActivity extends RecordListActivity {

    /** The pay dialog notes here the platform chosen and the trade it made. */
    public String platform;
    public String tradeId;
    /** Requests made by the pay dialog for this screen. */
    public CompositeDisposable disposables;

    private TextView coins;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TopUpActivity.class));
    }

    @Override
    protected String getPageName() {
        return "TopUp";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_up;
    }

    @Override
    protected int getTitleId() {
        return R.string.top_up;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void afterCreate() {
        // Both fields are set before super.afterCreate runs. The pay dialog uses these shared
        // disposables, so its requests go into this activity's composite.
        disposables = getDisposables();
        coins = findViewById(R.id.coins);
        // Shows the locally cached balance at once; it is read again only after a confirmed
        // payment.
        coins.setText(String.valueOf(WaApplication.getInstance().getCoins()));
        super.afterCreate();
    }

    @Override
    protected void load() {
        request(WaApplication.getInstance().getApiService().getProductGroupFeed(WaApplication.getInstance().getToken(), 1),
                resp -> {
                    List<RecordAdapter.Row> rows = new ArrayList<>();
                    // Only the first group of the response is used. An empty group list gives an
                    // empty row list rather than an error.
                    if (!resp.getGroups().isEmpty()) {
                        // The loop variable is final so that each row's click lambda pays for its
                        // own product.
                        for (final ProductBean product : resp.getGroups().get(0).getProducts()) {
                            if (isListed(product)) {
                                // The fee goes into the R.string.rmb template exactly as getFee
                                // returns it, with no unit conversion.
                                rows.add(new RecordAdapter.Row(product.getIcon(), product.getName(), product.getDesc(),
                                        String.format(getString(R.string.rmb), String.valueOf(product.getFee())), v -> pay(product)));
                            }
                        }
                    }
                    // Called even when no rows were built, so an empty feed still replaces
                    // whatever the list showed.
                    showRows(rows);
                });
    }

    private void pay(ProductBean product) {
        PayDialogFragment dialog = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("product_id", product.get_id());
        args.putString("fee", String.valueOf(product.getFee()));
        // The coin count comes from amountOf rather than getCoins directly, so a subclass changes
        // what the dialog shows without touching this method.
        args.putString("coins", String.valueOf(amountOf(product)));
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "pay");
    }

    /** Every product of the top-up group is listed here. */
    protected boolean isListed(ProductBean product) {
        return true;
    }

    /** What a product buys, as the pay dialog shows it: coins here. */
    protected long amountOf(ProductBean product) {
        return product.getCoins();
    }

    /**
     * The payment result: WeChat Pay answers 0 (paid) or -2 (cancelled), Alipay 9000 or 6001.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Models.LevelHolder event) {
        // Codes 0 and 9000 both lead to the server check, so the balance and result change only
        // after the server confirms the trade. Codes -2 and 6001 show the cancel toast. Any other
        // code, for example 4000, shows the abnormal-payment toast.
        switch (event.getLevel()) {
            case 0:
            case 9000:
                checkTradeStatus();
                break;
            case -2:
            case 6001:
                ToastUtils.showToast(getString(R.string.cancel_pay));
                break;
            default:
                ToastUtils.showToast(getString(R.string.pay_abnormal));
                break;
        }
    }

    private void checkTradeStatus() {
        // Looks up the trade by the tradeId the pay dialog stored; the subscription is added to
        // the activity's disposables.
        WaApplication.getInstance().getApiService().getTradeInfo(WaApplication.getInstance().getToken(), tradeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TradeInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(TradeInfoResp resp) {
                        super.onNext(resp);
                        // Status 1 is the only trade status handled. Any other status, or a
                        // response that is not ok, ends here silently with no toast.
                        if (resp.isOk() && resp.getTrade().getStatus() == 1) {
                            String fee = String.valueOf(resp.getTrade().getTotal_fee());
                            String desc = String.format(getString(R.string.rmb_for_coins), platform, fee,
                                    String.valueOf(resp.getTrade().getCoins()));
                            AnalyticsUtils.reportPaymentFinished(TopUpActivity.this, tradeId, desc, fee, platform);
                            // The purchase event is reported only when getConsume() is 0, while
                            // the payment-finished event above is reported for every confirmed
                            // trade.
                            if (WaApplication.getInstance().getConsume() == 0) {
                                AnalyticsUtils.reportPurchase(TopUpActivity.this, tradeId, desc, fee, platform);
                            }
                            ToastUtils.showToast(getString(R.string.top_up_success));
                            // The result is set before the user-info refresh, so the opener gets
                            // RESULT_OK even if that refresh fails.
                            setResult(RESULT_OK);
                            // On success the label rereads the application's coin count; on
                            // failure the old balance stays on screen.
                            AnalyticsUtils.fetchUserInfo(new AnalyticsUtils.UserInfoCallback() {
                                @Override
                                public void onSuccess() {
                                    coins.setText(String.valueOf(WaApplication.getInstance().getCoins()));
                                    // the rooms show the new balance
                                    EventBus.getDefault().post(new Models.PlaceholderModel());
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        }
                    }
                });
    }
}
