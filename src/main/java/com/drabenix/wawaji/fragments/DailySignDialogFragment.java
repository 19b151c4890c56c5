/*
 * Shows the daily sign-in dialog and sends the sign-in request. onCreateView reads the "bean"
 * argument to decide whether the button is active and wires it to signIn. signIn posts the token
 * as a JSON body. On an ok response it copies the returned coin balance into WaApplication, shows
 * a toast and closes the dialog.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import okhttp3.RequestBody;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.SignInResp;
import com.drabenix.wawaji.network.response.SignInfoResp;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Daily sign-in. The argument "bean" (reward/getSignRewards) tells whether today is signed; the
 * sign button calls reward/signIn, which credits the day's coins.
 */
public class DailySignDialogFragment extends BaseDialogFragment {

    @Override
    protected String getPageName() {
        return "DailySignDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_daily_sign, container, false);
        // DialogFragment has already created its dialog by the time onCreateView runs, so
        // getDialog() gives it here. The transparent background lets the layout draw its own
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature is requested here, before DialogFragment sets the inflated view as
        // the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        SignInfoResp signInfo = (SignInfoResp) getArguments().getSerializable("bean");
        // A missing bean or result counts as not signed and leaves the button active. Any nonzero
        // getSigned() counts as signed, which disables the button and shows the signed-today text.
        boolean signed = signInfo != null && signInfo.getResult() != null && signInfo.getResult().getSigned() != 0;
        TextView signIn = view.findViewById(R.id.sign_in);
        signIn.setEnabled(!signed);
        signIn.setText(signed ? R.string.signed_today : R.string.sign_in);
        signIn.setOnClickListener(v -> signIn());
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        return view;
    }

    private void signIn() {
        // The parallel key and value arrays give the body {"token": <token>}.
        String jsonData = JsonUtil.toJsonObject(new String[]{"token"},
                new Object[]{WaApplication.getInstance().getToken()}).toString();
        WaApplication.getInstance().getApiService()
                .signIn(RequestBody.create(JsonMediaTypes.jsonMediaType(), jsonData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SignInResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(SignInResp resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            // A null user_coins keeps the cached balance. Otherwise Long.parseLong
                            // turns the string into the new balance, so "120" sets 120 coins.
                            if (resp.getUser_coins() != null) {
                                WaApplication.getInstance().setCoins(Long.parseLong(resp.getUser_coins()));
                            }
                            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.sign_in_succeeded));
                            // The response can arrive after the host has saved its state, and
                            // dismissAllowingStateLoss closes the dialog even then, where plain
                            // dismiss would throw.
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }
}
