/*
 * Shows a bottom panel where the user picks WeChat or Alipay and then starts the payment. The
 * "type" argument chooses the host flow: 0 is a top-up from TopUpActivity keyed by product_id, and
 * 1 is a payment for an existing order from CreateOrderActivity keyed by order_id. toPay sends a
 * placeOrder request whose platform field is 1 for WeChat and 2 for Alipay. It then passes the
 * server's prepay data to the WeChat SDK, or runs the Alipay PayTask on a worker thread. That
 * result returns through PayHandler as an EventBus event. Request subscriptions are stored in the
 * host activity's disposables.
 */
package com.drabenix.wawaji.fragments;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.CreateOrderActivity;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CommonPayResp;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.ShareUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

/**
 * Expects arguments "type" plus either "product_id", "fee" and "coins" for type 0, or "order_id"
 * for type 1.
 */
public class PayDialogFragment extends BaseDialogFragment {
    @BindView(R.id.ali_check)
    CheckBox aliCheck;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.wx_check)
    CheckBox wxCheck;
    @BindView(R.id.to_pay)
    TextView toPay;
    private PayDialogFragment self;
    /**
     * For type 0 or 1, only the host field that matches payType is assigned; the other stays null.
     */
    private TopUpActivity topUpActivity;
    private CreateOrderActivity createOrderActivity;
    /**
     * 0 selects the top-up flow and 1 the order flow; the value is read from the "type" argument
     * in onCreateView.
     */
    private int payType = 0;
    /**
     * Created in onCreateView for type 0 or 1, on the main thread, so its messages are handled
     * there.
     */
    private PayHandler payHandler;

    @Override
    protected String getPageName() {
        return "PayDialogFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_pay, container, false);
        ButterKnife.bind(this, v);
        // A ColorDrawable of 0 is fully transparent, so the layout's own background shows instead
        // of the default dialog frame.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Removes the dialog title bar; Android accepts this only before the dialog's content is
        // set, which is why it runs while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        self = this;
        // getArguments() must be non-null here. With any type other than 0 or 1, both host
        // references and payHandler stay null.
        payType = getArguments().getInt("type");
        if (payType == 0) {
            topUpActivity = (TopUpActivity) getActivity();
            payHandler = new PayHandler(topUpActivity);
        } else if (payType == 1) {
            createOrderActivity = (CreateOrderActivity) getActivity();
            payHandler = new PayHandler(createOrderActivity);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the panel to the bottom edge at full width and 255dp height, converted to pixels
        // for the screen density.
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                Window window = getDialog().getWindow();
                window.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = DensityUtils.dpToPx(getActivity(), 255);
                window.setAttributes(params);
            }
        }
        // Posted so that rootLayout has been laid out and getHeight() returns its real height
        // rather than 0.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                // slide the panel up from below its own height
                rootLayout.setTranslationY(rootLayout.getHeight());
                rootLayout.animate().translationY(0);
                // Preselects the remembered payment method, and defaults to the WeChat pay label
                // when none is stored. Any stored value that does not contain the WeChat word
                // selects Alipay. setChecked fires the listeners below, and they enable toPay.
                String payWay =WaApplication.getInstance().getConfigPrefs().getString("payWay",getString(R.string.wechat_pay));
                if (payWay.contains(getString(R.string.wechat))) {
                    wxCheck.setChecked(true);
                }else {
                    aliCheck.setChecked(true);
                }
            }
        });
    }

    /**
     * The two boxes act as a radio pair. Checking this one first unchecks the Alipay box, which
     * calls aliCheck(false) and disables toPay. The setEnabled(true) that follows then re-enables
     * it, so swapping these two lines would leave the button disabled. Unchecking the selected box
     * directly leaves nothing chosen and toPay disabled.
     */
    @OnCheckedChanged(R.id.wx_check)
    void wxCheck(CompoundButton checkBox, boolean status) {
        if (status) {
            aliCheck.setChecked(false);
            toPay.setEnabled(true);
        } else {
            toPay.setEnabled(false);
        }
    }

    /**
     * Mirror of wxCheck with the roles swapped. The unchecking of the WeChat box must also come
     * before the enabling here.
     */
    @OnCheckedChanged(R.id.ali_check)
    void aliCheck(CompoundButton checkBox, boolean status) {
        if (status) {
            wxCheck.setChecked(false);
            toPay.setEnabled(true);
        } else {
            toPay.setEnabled(false);
        }
    }

    @OnClick(R.id.to_pay)
    void toPay() {
        // Stays null when neither box is checked, or when the WeChat path gets an unknown type.
        // Both of those cases return before subscribing.
        Observable<CommonPayResp> call = null;
        BaseObserver<CommonPayResp> baseObserver;
        if (wxCheck.isChecked()) {
            if (payType == 0) {
                // Top-up request: product_id comes from the arguments, gift_id and order_id are
                // null, and platform 1 marks WeChat. The network work runs on the io scheduler and
                // results arrive on the main thread, so onNext can touch the activity and the UI.
                JSONObject param = JsonUtil.toJsonObject(new String[]{"token", "product_id", "gift_id", "order_id", "platform"}, new Object[]{
                        WaApplication.getInstance().getToken(), getArguments().getString("product_id"), null, null, 1});

                RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), param.toString());
                call = WaApplication.getInstance().getApiService().placeOrder(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                baseObserver = new BaseObserver<CommonPayResp>() {
                    @Override
                    public void onNext(CommonPayResp commonPayResp) {
                        super.onNext(commonPayResp);
                        // A response that is not ok gets no further handling in this override.
                        if (commonPayResp.isOk()) {
                            String fee = getArguments().getString("fee");
                            String coins = getArguments().getString("coins");
                            // Fills the two placeholders of the wechat_pay_for_coins string with
                            // the fee and coins arguments, in that order, for the payment report.
                            String inDetail = String.format(WaApplication.getInstance().getString(R.string.wechat_pay_for_coins), fee, coins);
                            AnalyticsUtils.reportPayment(getActivity(), commonPayResp.getTrade_id(), inDetail, fee,
                                    WaApplication.getInstance().getString(R.string.wechat_pay));
                            // Records the platform label and the server's trade id on the top-up
                            // activity.
                            topUpActivity.platform = WaApplication.getInstance().getString(R.string.wechat_pay);
                            CommonPayResp.WechatResultBean resultBean = commonPayResp.getWechatResult();
                            topUpActivity.tradeId = commonPayResp.getTrade_id();
                            // Copies the server's prepay fields into a WeChat SDK PayReq.
                            // timeStamp is a string field in the request, hence String.valueOf on
                            // the numeric value.
                            PayReq req = new PayReq();
                            req.appId = resultBean.getAppid();
                            req.partnerId = resultBean.getMch_id();
                            req.prepayId = resultBean.getPrepay_id();
                            req.packageValue = resultBean.getPackage_value();
                            req.nonceStr = resultBean.getNonce_str();
                            req.timeStamp = String.valueOf(resultBean.getTime_stamp());
                            req.sign = resultBean.getSign();
                            req.transaction = "pay";

                            // sendReq returns false when the request cannot be passed to WeChat,
                            // and in that case the user is told that WeChat is unavailable.
                            if (!WaApplication.getInstance().getWxApi().sendReq(req)) {
                                ShareUtils.onWechatUnavailable(WaApplication.getInstance());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is stored in the host activity's disposables, not in
                        // this fragment.
                        topUpActivity.disposables.add(d);
                    }
                };
            } else if (payType == 1) {
                // Order flow: the existing order_id is sent instead of a product_id. No payment
                // report is made and no trade id is recorded on the activity.
                JSONObject param = JsonUtil.toJsonObject(new String[]{"token", "order_id", "product_id", "gift_id", "platform"}, new Object[]{
                        WaApplication.getInstance().getToken(), getArguments().getString("order_id"), null, null, 1});

                RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), param.toString());
                call = WaApplication.getInstance().getApiService().placeOrder(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                baseObserver = new BaseObserver<CommonPayResp>() {
                    @Override
                    public void onNext(CommonPayResp commonPayResp) {
                        super.onNext(commonPayResp);
                        if (commonPayResp.isOk()) {
                            CommonPayResp.WechatResultBean resultBean = commonPayResp.getWechatResult();
                            PayReq req = new PayReq();
                            req.appId = resultBean.getAppid();
                            req.partnerId = resultBean.getMch_id();
                            req.prepayId = resultBean.getPrepay_id();
                            req.packageValue = resultBean.getPackage_value();
                            req.nonceStr = resultBean.getNonce_str();
                            req.timeStamp = String.valueOf(resultBean.getTime_stamp());
                            req.sign = resultBean.getSign();
                            req.transaction = "pay";

                            if (!WaApplication.getInstance().getWxApi().sendReq(req)) {
                                ShareUtils.onWechatUnavailable(WaApplication.getInstance());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        createOrderActivity.disposables.add(d);
                    }
                };
            } else {
                return;
            }
        } else if (aliCheck.isChecked()) {
            // Alipay branch: the same request shape as the WeChat branch, but with platform set to
            // 2.
            if (payType == 0) {
                JSONObject param = JsonUtil.toJsonObject(new String[]{"token", "product_id", "gift_id", "order_id", "platform"}, new Object[]{
                        WaApplication.getInstance().getToken(), getArguments().getString("product_id"), null, null, 2});

                RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), param.toString());
                call = WaApplication.getInstance().getApiService().placeOrder(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                baseObserver = new BaseObserver<CommonPayResp>() {
                    @Override
                    public void onNext(CommonPayResp commonPayResp) {
                        super.onNext(commonPayResp);
                        if (commonPayResp.isOk()) {
                            String fee = getArguments().getString("fee");
                            String coins = getArguments().getString("coins");
                            String inDetail = String.format(WaApplication.getInstance().getString(R.string.alipay_for_coins), fee, coins);
                            AnalyticsUtils.reportPayment(getActivity(), commonPayResp.getTrade_id(), inDetail, fee,
                                    WaApplication.getInstance().getString(R.string.alipay));
                            topUpActivity.platform = WaApplication.getInstance().getString(R.string.alipay);
                            topUpActivity.tradeId = commonPayResp.getTrade_id();
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread. Its result map is then posted through payHandler back to the
                            // main thread.
                            Runnable payRun = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask payTask = new PayTask(topUpActivity);
                                    Map<String, String> ret = payTask.payV2(commonPayResp.getAlipayResult(), true);
                                    Message msg = new Message();
                                    msg.obj = ret;
                                    payHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRun);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        topUpActivity.disposables.add(d);
                    }
                };
            } else {
                JSONObject param = JsonUtil.toJsonObject(new String[]{"token", "order_id", "product_id", "gift_id", "platform"}, new Object[]{
                        WaApplication.getInstance().getToken(), getArguments().getString("order_id"), null, null, 2});

                RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), param.toString());
                call = WaApplication.getInstance().getApiService().placeOrder(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                baseObserver = new BaseObserver<CommonPayResp>() {
                    @Override
                    public void onNext(CommonPayResp commonPayResp) {
                        super.onNext(commonPayResp);
                        if (commonPayResp.isOk()) {
                            Runnable payRun = new Runnable() {
                                @Override
                                public void run() {
                                    // createOrderActivity is the context for the Alipay SDK here,
                                    // just as topUpActivity is in the top-up branch.
                                    PayTask payTask = new PayTask(createOrderActivity);
                                    Map<String, String> ret = payTask.payV2(commonPayResp.getAlipayResult(), true);
                                    Message msg = new Message();
                                    msg.obj = ret;
                                    payHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRun);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        createOrderActivity.disposables.add(d);
                    }
                };
            }
        } else {
            return;
        }
        // Subscribing is what sends the request. Every path that reaches this point has assigned
        // both call and baseObserver.
        call.subscribe(baseObserver);
    }

    @OnClick(R.id.wx_layout)
    void wx() {
        // performClick toggles the box as if it were tapped directly, so its checked-change
        // listener and the radio-pair logic run.
        wxCheck.performClick();
    }

    @OnClick(R.id.ali_layout)
    void ali() {
        aliCheck.performClick();
    }

    /**
     * Static and holding only a weak reference, so a queued result message does not keep a
     * finished activity alive. It uses the looper of the thread that constructs it.
     */
    private static class PayHandler extends Handler {

        private final WeakReference<Activity> activityRef;

        public PayHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // If the activity has already been collected, the result is dropped without posting an
            // event.
            if (activity != null) {
                // Alipay result map from PayTask.payV2
                Map<String, String> payResult = (Map<String, String>) msg.obj;
                String resultInfo = payResult.get("result");
                String memo = payResult.get("memo");
                String resultStatus = payResult.get("resultStatus");
                // Parses resultStatus as an int and posts it inside a LevelHolder event for
                // EventBus subscribers. For example, the string "6001" becomes LevelHolder(6001).
                EventBus.getDefault().post(new Models.LevelHolder(Integer.parseInt(resultStatus)));
                Log.e("PayDialogFragment", "handleMessage: ");
            }
        }
    }
}
