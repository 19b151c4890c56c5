package com.drabenix.wawaji.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.ChooseAddressDialogFragment;
import com.drabenix.wawaji.fragments.PayDialogFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.BaseResponse;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.AddressBean;
import com.drabenix.wawaji.network.response.CreateOrderResp;
import com.drabenix.wawaji.network.response.GoodBean;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

/**
 * Completes an order of dolls to ship (the CreateOrderResp under "resp"): shows the dolls and the
 * delivery address, lets the user choose another address (ChooseAddressDialogFragment) or add one,
 * pays the shipping fee when there is one (PayDialogFragment) and submits the order (order/submit).
 */
public class CreateOrderActivity extends BaseActivity {

    public CreateOrderResp orderResp;
    /** Requests made by the pay dialog for this order. */
    public CompositeDisposable disposables;

    private View addressLayout;
    private TextView noAddress;
    private TextView receiver;
    private TextView phoneNum;
    private TextView address;
    private AddressBean chosenAddress;

    @Override
    protected String getPageName() {
        return "CreateOrder";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setLightStatusBarUi();
        disposables = getDisposables();
        orderResp = (CreateOrderResp) getIntent().getSerializableExtra("resp");
        addressLayout = findViewById(R.id.address_layout);
        noAddress = findViewById(R.id.no_address);
        receiver = findViewById(R.id.receiver);
        phoneNum = findViewById(R.id.phone_num);
        address = findViewById(R.id.address);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        addressLayout.setOnClickListener(v -> new ChooseAddressDialogFragment().show(getSupportFragmentManager(), "chooseAddress"));
        findViewById(R.id.add_address).setOnClickListener(v -> startActivityForResult(new Intent(this, EditAddressActivity.class), 2));
        findViewById(R.id.commit).setOnClickListener(v -> commit());

        StringBuilder goods = new StringBuilder();
        for (GoodBean good : orderResp.getOrder().getGoods()) {
            goods.append(good.getDoll().getName()).append(" x").append(good.getCount()).append('\n');
        }
        ((TextView) findViewById(R.id.goods)).setText(goods.toString().trim());
        ((TextView) findViewById(R.id.order_desc)).setText(orderResp.getOrderDesc() + "\n" + orderResp.getOrderFeeDesc());
        showAddress(orderResp.getOrder().getAddress());
    }

    /**
     * Shows the order's delivery address, or the prompt to choose one when there is none.
     */
    public void showAddress(AddressBean bean) {
        chosenAddress = bean;
        addressLayout.setVisibility(bean == null ? View.GONE : View.VISIBLE);
        noAddress.setVisibility(bean == null ? View.VISIBLE : View.GONE);
        noAddress.setOnClickListener(v -> new ChooseAddressDialogFragment().show(getSupportFragmentManager(), "chooseAddress"));
        if (bean != null) {
            receiver.setText(String.format(getString(R.string.receiver), bean.getName()));
            phoneNum.setText(bean.getMobile());
            address.setText(String.format(getString(R.string.order_address),
                    bean.getProvince() + bean.getCity() + bean.getDistrict(), bean.getStreet() + bean.getPlace()));
        }
    }

    private void commit() {
        if (chosenAddress == null) {
            ToastUtils.showToast(getString(R.string.choose_deliver_address));
            return;
        }
        if (orderResp.getOrder().getFee() > 0) {
            PayDialogFragment dialog = new PayDialogFragment();
            Bundle args = new Bundle();
            args.putInt("type", 1);
            args.putString("order_id", orderResp.getOrder().get_id());
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "pay");
        } else {
            submit();
        }
    }

    private void submit() {
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(
                new String[]{"token", "order_id"},
                new Object[]{WaApplication.getInstance().getToken(), orderResp.getOrder().get_id()}).toString());
        WaApplication.getInstance().getApiService().submitOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResponse resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            ToastUtils.showToast(getString(R.string.order_submitted));
                            EventBus.getDefault().post(new Models.LoadingState(true));
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * The shipping fee's payment result: paid (WeChat 0, Alipay 9000) submits the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Models.LevelHolder event) {
        switch (event.getLevel()) {
            case 0:
            case 9000:
                submit();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new address is then picked from the list like the others.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            new ChooseAddressDialogFragment().show(getSupportFragmentManager(), "chooseAddress");
        }
    }
}
