/*
 * Lets the user redeem a welfare code. commit posts the token and the entered code as JSON. On an
 * ok response it adds the returned coins to the app-wide balance and shows a toast with either the
 * coin amount or the name of a won doll. start opens the screen from elsewhere, and onCreate fills
 * the group-number label.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.WelfareCodeResp;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WelfareCodeActivity extends BaseActivity {
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.tv_qq_group)
    TextView tvQqGroup;

    /**
     * Launches with no extras, and nothing in this activity reads any.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WelfareCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "WelfareCode";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_code;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.commit)
    void commit() {
        // Blank or whitespace-only input is rejected with a toast and sends no request; otherwise
        // the text is sent as typed, without trimming.
        if (code.getText().toString().trim().length() > 0) {
            Object[] values = {WaApplication.getInstance().getToken(), code.getText().toString()};
            String[] keys = {"token", "code"};
            RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());
            WaApplication.getInstance().getApiService().cashPromoCode(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<WelfareCodeResp>() {
                        @Override
                        public void onNext(WelfareCodeResp value) {
                            super.onNext(value);
                            if (value.isOk()) {
                                // The balance is raised locally by the returned coins rather than
                                // replaced by a server total, so 100 held plus 20 redeemed becomes
                                // 120.
                                WaApplication.getInstance().setCoins(WaApplication.getInstance().getCoins() + value.getResult().getCoins());
                                // With no doll, the coin count is formatted into a resource
                                // string; with a doll, its name is appended to a fixed resource
                                // prefix.
                                String s = value.getResult().getDoll() == null ? String.format(WaApplication.getInstance().getString(R.string.exchange_welfare_code_success), String.valueOf(value.getResult().getCoins())) : getString(R.string.exchange_welfare_code_success_get_dolls) + value.getResult().getDoll().getName();
                                ToastUtils.showToast(s, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only addDisposable is called here, which ties the request to this
                            // activity's collection of requests.
                            addDisposable(d);
                        }
                    });
        } else {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.please_input_correct_welfare_code), Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvQqGroup is written here, so it must already be bound when super.onCreate returns.
        tvQqGroup.setText(String.format(WaApplication.getInstance().getString(R.string.qq_group_num), WaApplication.getInstance().getQQGroup()));
        setLightStatusBarUi();
    }
}
