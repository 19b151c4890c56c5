/*
 * Hosts an in-app web page and lets the page's JavaScript start lipstick purchases through WeChat
 * Pay or Alipay. The launching intent supplies a title, a url and a numeric type; onCreate sets up
 * the WebView, registers JsBridge under the name "android" and loads the url. When the page calls
 * payLipStick, the activity stores the item id and amount, places an order on the server and
 * passes the returned parameters to the chosen payment SDK, saving tradeId. The payment outcome
 * arrives as a Models.LevelHolder on EventBus. onMessageEvent then either calls back into the page
 * and queries the trade through checkTradeStatus, or reloads the page and shows a toast.
 */
package com.drabenix.wawaji.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CommonPayResp;
import com.drabenix.wawaji.network.response.TradeInfoResp;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.feedback)
    TextView feedback;
    /**
     * Set from the intent's type in onCreate and returned by getPageName; a type outside 0 to 6
     * leaves it null.
     */
    String pageName;
    int pageType;
    /**
     * Written by JsBridge.payLipStick and read back by callCheckLip, so the page's checkLip call
     * receives the same item that was paid for.
     */
    private String lipstickId;

    /**
     * Written by payLipStick; also turned into the amount string passed to
     * AnalyticsUtils.reportPayment when an order is placed.
     */
    private float amount = 0;

    /**
     * Saved from a successful placeOrder response before the SDK is launched, because
     * checkTradeStatus queries the server with it after the payment result arrives.
     */
    private String tradeId;

    private ResultHandler resultHandler;

    /**
     * The extra keys here must match the ones onCreate reads; the "express" extra is not set by
     * this helper, so pages started this way keep their normal vertical position.
     */
    public static void start(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return pageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }


    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    /**
     * Steps back through the WebView's history first and only leaves the activity when there is no
     * earlier page.
     */
    @Override
    public void onBackPressed() {

        if (webView != null && webView.canGoBack()) {
            webView.goBack();

        } else super.onBackPressed();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());

        setLightStatusBarUi();

        // Missing type defaults to 0, which gives the "BannerBrowser" page name; only type 1 (FAQ)
        // shows the feedback button.
        this.pageType = getIntent().getIntExtra("type", 0);
        switch (pageType) {
            case 0:
                pageName = "BannerBrowser";
                break;
            case 1:
                pageName = "FAQ";
                feedback.setVisibility(View.VISIBLE);
                break;
            case 2:
                pageName = "InviteRule";
                break;
            case 3:
                pageName = "ExpressRule";
                break;
            case 4:
                pageName = "Synthesize";
                break;
            case 5:
                pageName = "PrivacyPolicy";
                break;
            case 6:
                pageName = "FromHomeFab";
                break;
        }

        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript must be on for both the JsBridge calls from the page and the "javascript:"
        // URLs that callCheckLip and requestAddressList load.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content, such as images, on
            // Lollipop and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page with a certificate error from loading instead of
                // continuing.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Keeps the default behaviour, so links open inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });

        final String titleText = getIntent().getStringExtra("title");
        title.setText(titleText);

        // Exposes JsBridge to page scripts as window.android, e.g. window.android.payLipStick(id,
        // type, amount).
        webView.addJavascriptInterface(new JsBridge(), "android");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                LogUtil.logError("onReceivedTitle:" + receivedTitle);
                // The intent title wins; the page's own title is shown only when no title, or an
                // empty one, was passed in.
                if (TextUtils.isEmpty(titleText)) {
                    title.setText(receivedTitle);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        if (url.contains("h5.app-host.example")) {
            if (url.contains("?")) {
                if (!url.contains("app_id")) {
                    url += "&app_id=YOUR_APP_ID";
                }
            } else {
                url += "?app_id=YOUR_APP_ID";
            }
        }
        webView.loadUrl(url);

        Log.e("WebViewActivity", "url: " + url);

        if (getIntent().getBooleanExtra("express", false)) {
            // Shifts the WebView up by 144 pixels only when the launching intent set the "express"
            // flag.
            webView.setTranslationY(-144.0F);
        }

        resultHandler = new ResultHandler(this);

    }



    /**
     * Places an order with platform 1 and, on success, hands the server's prepay fields to the
     * WeChat SDK. The outcome later comes back as a LevelHolder event.
     */
    private void payWechat(String lipstickId) {
        String token = WaApplication.getInstance().getToken();
        String[] keys = {"token", "lipstick_id", "platform"};
        Object[] values = {token, lipstickId, 1};

        JSONObject json = JsonUtil.toJsonObject(keys, values);
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), json.toString());
        WaApplication.getInstance().getApiService()
                .placeOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    // Not an override: onNext casts each emission to CommonPayResp and routes it
                    // here, and super.onNext lets BaseObserver handle the response first.
                    public void onPayResult(CommonPayResp response) {
                        super.onNext(response);
                        if (response.isOk()) {
                            String amount = String.valueOf(WebViewActivity.this.amount);
                            AnalyticsUtils.reportPayment(WebViewActivity.this, response.getTrade_id(), "口红机微信支付" + amount, amount, WaApplication.getInstance().getString(R.string.wechat_pay));

                            CommonPayResp.WechatResultBean result = response.getWechatResult();

                            // Stored before sendReq so that checkTradeStatus can query this trade
                            // once the payment result event arrives.
                            tradeId = response.getTrade_id();

                            PayReq req = new PayReq();
                            req.appId = result.getAppid();
                            req.partnerId = result.getMch_id();

                            req.prepayId = result.getPrepay_id();
                            req.packageValue = result.getPackage_value();
                            req.nonceStr = result.getNonce_str();
                            req.timeStamp = String.valueOf(result.getTime_stamp());
                            req.sign = result.getSign();

                            req.transaction = "pay";
                            // sendReq returning false means the request did not reach WeChat, so
                            // the user is told WeChat is unavailable.
                            if (!WaApplication.getInstance().getWxApi().sendReq(req)) {
                                ShareUtils.onWechatUnavailable(WaApplication.getInstance());
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onPayResult((CommonPayResp) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collects the subscription in the base activity's disposables so the base
                        // class can dispose of it.
                        getDisposables().add(d);
                    }
                });

    }

    /**
     * Same order request as payWechat but with platform 2; the response carries an Alipay order
     * string instead of WeChat fields.
     */
    private void payAlipay(String lipstickId) {
        String token = WaApplication.getInstance().getToken();
        String[] keys = {"token", "lipstick_id", "platform"};
        Object[] values = {token, lipstickId, 2};

        JSONObject json = JsonUtil.toJsonObject(keys, values);
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), json.toString());
        WaApplication.getInstance().getApiService()
                .placeOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void onPayResult(final CommonPayResp response) {
                        super.onNext(response);
                        if (response.isOk()) {
                            String amount = String.valueOf(WebViewActivity.this.amount);
                            AnalyticsUtils.reportPayment(WebViewActivity.this, response.getTrade_id(), "口红机支付宝支付支付" + amount, amount, WaApplication.getInstance().getString(R.string.alipay));

                            tradeId = response.getTrade_id();
                            // PayTask.payV2 blocks until the user finishes in the Alipay UI, so it
                            // runs on a new thread. Its status goes out through EventBus, and
                            // ThreadMode.MAIN brings the handling back to the UI thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(WebViewActivity.this);
                                    Map<String, String> result = alipay.payV2(response.getAlipayResult(), true);

                                    String resultInfo = result.get("result");
                                    String memo = result.get("memo");
                                    final String resultStatus = result.get("resultStatus");

                                    // The resultStatus string is parsed to an int and becomes the
                                    // event's level, which onMessageEvent switches on.
                                    EventBus.getDefault().post(new Models.LevelHolder(Integer.parseInt(resultStatus)));
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onPayResult((CommonPayResp) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }
                });
    }

    @OnClick(R.id.close)
    void close() {
        finish();
    }


    private void callCheckLip() {
        // Values are inserted unquoted; for example, lipstickId "12" and amount 6.0 produce
        // "javascript:checkLip(12,6.0)".
        webView.loadUrl("javascript:checkLip(" + lipstickId + "," + amount + ")");
    }

    private void requestAddressList() {
        // Loaded after EditAddressActivity returns so the page can refresh its address list.
        webView.loadUrl("javascript:getAllAddress()");
    }

    /**
     * The page calls these methods through the "android" interface. WebView runs them on its own
     * background thread, not on the UI thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void addAddress() {
            Intent Intent = new Intent(getContext(), EditAddressActivity.class);
            // Request code 3 is the one onActivityResult checks before asking the page to reload
            // its addresses.
            startActivityForResult(Intent, 3);
        }

        @JavascriptInterface
        public void payLipStick(String lipstickId, int pay_type, float amount) {

            WebViewActivity.this.lipstickId = lipstickId;
            WebViewActivity.this.amount = amount;

            // Only 1 selects WeChat; any other pay_type value goes to Alipay.
            if (pay_type == 1) {
                payWechat(lipstickId);
            } else {
                payAlipay(lipstickId);
            }
        }

        @JavascriptInterface
        public void showTickets() {
            MyTicketActivity.start(getContext());
            // Finishes this page so going back from the ticket screen does not return here.
            finish();
        }

    }

    /**
     * Receives the payment status posted by the Alipay thread or by ResultHandler. The 9000 and 0
     * cases are the success paths: they call checkTradeStatus with 2 and 1, which it labels Alipay
     * and WeChat Pay. These success paths return early, so only the failure cases reach the toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Models.LevelHolder event) {

        int payResult = event.getLevel();

        String tip;

        switch (payResult) {
            case 9000:
                callCheckLip();
                checkTradeStatus(2);
                return;
            // Both 6001 and -2 get the cancel message and reload the page, so it shows the unpaid
            // state again.
            case 6001:
                tip = WaApplication.getInstance().getString(R.string.cancel_pay);
                webView.reload();
                break;
            case -2:
                tip = WaApplication.getInstance().getString(R.string.cancel_pay);
                webView.reload();
                break;
            case 0:
                callCheckLip();
                checkTradeStatus(1);
                return;
            // Any other code is reported as an abnormal payment.
            default:
                tip = WaApplication.getInstance().getString(R.string.pay_abnormal);
                webView.reload();
                break;
        }

        ToastUtils.showToast(tip, 0);

    }


    /**
     * The WeakReference lets the handler stop once the activity has been collected instead of
     * keeping it alive. It reads the same result map keys as the Alipay thread and posts the same
     * LevelHolder event.
     */
    private static class ResultHandler extends Handler {

        private final WeakReference<Activity> activityRef;

        public ResultHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {

            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultInfo = result.get("result");
            String memo = result.get("memo");
            String resultStatus = result.get("resultStatus");
            EventBus.getDefault().post(new Models.LevelHolder(Integer.parseInt(resultStatus)));

            Log.e("WebViewActivity", "handleMessage: ");

        }
    }


    /**
     * Asks the server for the trade saved in tradeId and reports the completed payment to
     * analytics. payType only chooses the label: 1 gives the WeChat Pay label, any other value the
     * Alipay label.
     */
    public void checkTradeStatus(final int payType) {

        // retry(20000L) resubscribes after an error up to 20000 times before the error reaches the
        // observer.
        WaApplication.getInstance().getApiService()
                .getTradeInfo(WaApplication.getInstance().getToken(), tradeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(20000L)

                .subscribe(new BaseObserver() {
                    public void onTradeInfo(TradeInfoResp response) {
                        super.onNext(response);
                        if (response.isOk()) {
                            String payTypeName = payType == 1 ? "微信支付" : "支付宝";
                            String fee = String.valueOf(response.getTrade().getTotal_fee());
                            String coins = String.valueOf(response.getTrade().getCoins());
                            String desc = String.format(WaApplication.getInstance().getString(R.string.rmb_for_coins), payTypeName, fee, coins);
                            AnalyticsUtils.reportPaymentFinished(WebViewActivity.this, response.getTrade().get_id(), desc, fee, payTypeName);

                            // When getConsume() is 0, the payment is also reported as a purchase.
                            if (WaApplication.getInstance().getConsume() == 0) {
                                AnalyticsUtils.reportPurchase(WebViewActivity.this, response.getTrade().get_id(), desc, fee, payTypeName);
                            }
                            // Reloads so the page reflects the completed trade.
                            webView.reload();
                        } else {
                            MobclickAgent.onEvent(WebViewActivity.this, "purchase_fail");
                        }
                    }


                    @Override
                    public void onNext(Object o) {
                        onTradeInfo((TradeInfoResp) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the address editor uses request code 3; the address list is requested whatever the
        // result code is.
        if (requestCode == 3) {
            requestAddressList();
        }

    }

    @OnClick(R.id.feedback)
    void feedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }
}
