/*
 * Shows a dialog for topping up or converting gems into coins. Its arguments choose between a
 * plain top-up prompt and a countdown that dismisses the dialog when time runs out. If the user
 * holds gems, a seek bar and a numeric input are linked so that either one sets the shared
 * exchangeAmount and shows the coin result at the configured rate, with ignoreTextChange stopping
 * the seek bar's write from echoing back. Exchange posts the token and amount, copies the returned
 * balances into the application, posts an event and dismisses.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.RangeSeekBar;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.ExchangeGemsResp;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class ExchangeDiamondDialogFragment extends BaseDialogFragment {

    @Override
    protected String getPageName() {
        return "ExchangeDiamondDialogFragment";
    }

    @BindView(R.id.seek_bar) RangeSeekBar seekBar;
    @BindView(R.id.et_input) EditText etInput;
    @BindView(R.id.layout_exchange) View layoutExchange;
    @BindView(R.id.tv_get_coins) TextView tvGetCoins;
    @BindView(R.id.tv_max) TextView tvMax;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_message) TextView tvMessage;
    @BindView(R.id.tv_rate) TextView tvRate;

    private boolean showCountDown;
    private long restTime;
    private CountDownTimer countDownTimer;

    /**
     * Cancelling first stops a pending onFinish from calling dismiss again, and stops onTick from
     * writing to the message after the dialog closes.
     */
    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exchange_diamond, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();
        return view;
    }

    /**
     * The view can be destroyed without dismiss running, so the timer is cancelled here too,
     * keeping onTick off a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Coins per gem from the preset config and the gem balance when the dialog opened; setupViews
     * reads both once.
     */
    private float gemExchangeRatio;
    private long maxGems;

    private void setupViews() {
        // With no arguments, restTime stays 0 and showCountDown stays false, which gives the plain
        // top-up texts.
        if (getArguments() != null) {
            restTime = getArguments().getLong("restTime");
            showCountDown = getArguments().getBoolean("showCountDown");
        }
        gemExchangeRatio = WaApplication.getInstance().getPresetConfig().getGemExchangeRatio();
        maxGems = WaApplication.getInstance().getGems();
        tvRate.setText("1钻=" + gemExchangeRatio + "币");

        if (!showCountDown) {
            tvTitle.setText("充值");
            tvMessage.setText("钻石推币机支持抓币充值或钻石兑换抓币");
        } else {
            tvTitle.setText(getArguments() != null && getArguments().getBoolean("enough", false) ? "充值" : "余额不足");
            tvMessage.setText("60“内不投币将自动下机");
            // Ticks every 500 ms and shows whole seconds left, truncated, so 59,700 ms shows 59.
            // The first text says 60 whatever restTime is, and a restTime of 0 or less finishes at
            // once and dismisses.
            countDownTimer = new CountDownTimer(restTime, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvMessage.setText((int) (millisUntilFinished / 1000) + "”内不投币将自动下机");
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            };
            countDownTimer.start();
        }

        // Returning here leaves the seek bar and input without listeners and exchangeAmount at 0,
        // so onBtnExchange only toasts.
        if (maxGems == 0) {
            // 没钻石，不能进行兑换操作
            return;
        }

        tvMax.setText("" + maxGems);
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setRange(0, maxGems);

        final DecimalFormat format = new DecimalFormat("0");

        seekBar.setOnRangeChangedListener(new com.jaygoo.widget.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue,
                          boolean isFromUser) {
                // Only user drags are copied into the input, so setValue calls made by the text
                // watcher are not echoed back.
                if (isFromUser) {
                    // Set before setText because setText runs afterTextChanged at once; the
                    // watcher clears the flag and returns, so the seek bar keeps its exact
                    // position.
                    ignoreTextChange = true;
                    etInput.setText(format.format(leftValue));
                    // DecimalFormat "0" rounds the float position, so 12.6 becomes 13. At a rate
                    // of 1.5 the product is 19.5, and the int cast shows 19 coins.
                    exchangeAmount = Integer.parseInt(format.format(leftValue));
                    tvGetCoins.setText("" + (int) (exchangeAmount * gemExchangeRatio));
                }
            }
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {}
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {}
        });

        etInput.setFilters(new InputFilter[] {new MaxValueInputFilter(maxGems)});
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }
                // Empty or unparseable text, such as a cleared field, lands in the catch and
                // resets the seek bar, the amount and the coin count to 0.
                try {
                    int input = Integer.parseInt(s.toString());
                    seekBar.setValue(input);
                    exchangeAmount = input;
                    tvGetCoins.setText("" + (int) (input * gemExchangeRatio));
                } catch (Exception e) {
                    e.printStackTrace();
                    seekBar.setValue(0);
                    exchangeAmount = 0;
                    tvGetCoins.setText("0");
                }
            }
        });
        // Integer division, so 7 gems preselects 3. This passes the filter and, with
        // ignoreTextChange false, runs the watcher, which moves the seek bar and sets
        // exchangeAmount.
        etInput.setText("" + maxGems / 2); // 默认兑换一半数量
    }

    /**
     * Rejects an edit when the text it would produce is not an int or exceeds maxValue;
     * returning null keeps the edit.
     */
    public class MaxValueInputFilter  implements InputFilter {

        private long maxValue ;

        public MaxValueInputFilter(long maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Rebuilds the text the edit would produce from the part of dest before the
                // selection, the inserted source and the rest of dest. With dest "12", the cursor
                // at the end and "3" typed, the result is "123", which a maxValue of 100 rejects.
                int newVal = Integer.parseInt(dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString());
                if (newVal <= maxValue) return null;
            } catch (Exception e) { }
            // An empty replacement drops the inserted characters. For a deletion the source is
            // already empty, so clearing the field still works even though "" fails to parse.
            return "";
        }
    }

    private int exchangeAmount;
    // set when the seek bar writes the input, so the text watcher skips that change
    private boolean ignoreTextChange;

    @OnClick(R.id.btn_charge)
    public void onCharge() {
        TopUpActivity.start(getContext());
        dismiss();
    }

    @OnClick(R.id.btn_show_exchange)
    public void onBtnShowExchange(View view) {
        if (maxGems == 0) {
            ToastUtils.showToast("当前没有钻石");
            return;
        }
        // view is the show-exchange button, which the click binding passes in, so the button hides
        // itself when the panel opens.
        view.setVisibility(View.GONE);
        layoutExchange.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_exchange)
    public void onBtnExchange() {
        // 0 covers both an untouched seek bar and empty or invalid input, which the text watcher
        // resets to 0.
        if (exchangeAmount == 0) {
            ToastUtils.showToast("请先选择兑换数量");
            return;
        }

        JSONObject jsonObject = JsonUtil.toJsonObject(
                new String[] {"token", "gems"},
                new Object[] {WaApplication.getInstance().getToken(), exchangeAmount});
        RequestBody requestBody = RequestBody.create(
                JsonMediaTypes.jsonMediaType(), jsonObject.toString()
        );

        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the toasts and views are touched.
        WaApplication.getInstance().getApiService().exchangeGems(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void handleResponse(ExchangeGemsResp responseResult) {
                        // Only a successful response updates the balances and closes the dialog;
                        // otherwise this code leaves the dialog open and shows nothing.
                        if (responseResult.isOk()) {
                            ToastUtils.showToast("兑换成功");
                            WaApplication.getInstance().setCoins(responseResult.getUser().getCoins());
                            WaApplication.getInstance().setGems(responseResult.getUser().getGems());
                            WaApplication.getInstance().setConsume(responseResult.getUser().getConsume());
                            WaApplication.getInstance().setVip(responseResult.getUser().getVip());
                            // Posted after the application balances are set, so any subscriber
                            // that reads them sees the new values.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new Models.PlaceholderModel()); // 通知UI更新
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ExchangeGemsResp) result);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // The subscription is added to the fragment's getDisposables() collection.
                        getDisposables().add(disposable);
                    }
                });
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }
}
