/*
 * Shows a dialog where the user types an invite code and submits it to the server. onCreateView
 * inflates and binds the layout, styles the dialog window and calls updateInviteState, which fills
 * the tip text and locks the field once an inviter is recorded. commit posts the code together
 * with the user's token as JSON. On any reply it records that a code was entered; on success it
 * also credits the invite coins, closes this dialog and opens the success dialog.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CheckInviteCodeResp;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InviteDialogFragment extends BaseDialogFragment {

    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.code)
    AppCompatEditText code;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected String getPageName() {
        return "InviteDialogFragment";
    }

    @OnClick(R.id.iv_close)
    void close() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void commit() {
        // An empty field only shows a toast and nothing is sent. Keys and values pair by index
        // into a JSON object, so both arrays must keep the same order and length.
        if (code.getText().length() > 0) {
            String[] keys = {"token", "code"};
            Object[] values = {WaApplication.getInstance().getToken(), code.getText().toString()};
            RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(),
                    JsonUtil.toJsonObject(keys, values).toString());
            WaApplication.getInstance().getApiService().sendInviteCode(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(Object o) {
                            handleResult((CheckInviteCodeResp) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            getDisposables().add(d);
                        }

                        void handleResult(CheckInviteCodeResp resp) {
                            super.onNext(resp);
                            // The code_input flag is saved on every reply, successful or not,
                            // before the result is checked.
                            WaApplication.getInstance().getConfigPrefs().getEditor().putBoolean("code_input", true).apply();
                            if (resp.isOk()) {
                                // Coins are credited locally by adding the invite's coins to the
                                // current balance; for example, 100 plus 20 gives 120.
                                WaApplication.getInstance().setCoins(WaApplication.getInstance().getCoins() + resp.getInvite().getCoins());
                                ToastUtils.showToast(WaApplication.getInstance().getString(R.string.be_invited_success), 0);
                                // This dialog is dismissed first, and the success dialog is then
                                // shown through the fragment manager under a fixed tag.
                                dismiss();
                                InviteDialogFragment.this.showInviteSucceedDialog(resp);
                            } else {
                                ToastUtils.showToast(resp.getMessage());
                            }
                        }
                    });
        } else {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.please_input_correct_code), 0);
        }
    }

    private void showInviteSucceedDialog(CheckInviteCodeResp resp) {
        // The success dialog receives the code and the coins from the reply's invite data.
        InviteSucceedDialogFragment fragment = InviteSucceedDialogFragment.newInstance(resp.getInvite().getCode(), resp.getInvite().getCoins());
        if (!fragment.isAdded())
            fragment.show(getFragmentManager(), "InviteDialogFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_new, container, false);
        ButterKnife.bind(this, view);
        // Replaces the default dialog window background with a transparent one, after checking
        // that the window is not null.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires a window feature to be requested before the dialog's content is
        // installed, so this runs during view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        updateInviteState();
        return view;
    }

    private void updateInviteState() {
        // An unset subscription name becomes an empty string in the tip.
        String subscriptionName = WaApplication.getInstance().getConfigPrefs().getString("wechatSubscriptionName", "");
        tvTip.setText(String.format(WaApplication.getInstance().getString(R.string.follow_wechat_to_get_invite_code), subscriptionName));
        // When an inviter is recorded, the confirm button is hidden and the field becomes
        // unfocusable, so no further code can be typed or sent.
        if (!TextUtils.isEmpty(WaApplication.getInstance().getInviter())) {
            confirm.setVisibility(View.GONE);
            code.setFocusable(false);
            code.setFocusableInTouchMode(false);
            code.setHint(R.string.already_input_invite_code);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
