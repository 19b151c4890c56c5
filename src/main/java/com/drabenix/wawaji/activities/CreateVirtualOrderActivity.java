/*
 * Shows a virtual-goods order passed in through the intent, collects the receiving account twice,
 * then confirms the order with the server. onCreate reads the CreateOrderResp extra, and populate
 * takes the first goods entry's doll and its ExtraBean to fill the labels, hints, input types and
 * a bulleted description. commit checks that the two inputs match and, for doll types 1, 2 and 3,
 * that the account fits a phone, QQ or email pattern; it then calls submitOrder, which posts a
 * nested JSON request. An ok response broadcasts a loading state and shows a dialog whose confirm
 * button closes the page.
 */
package com.drabenix.wawaji.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseResponse;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CreateOrderResp;
import com.drabenix.wawaji.network.response.DollBean;
import com.drabenix.wawaji.network.response.ExtraBean;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.KeyboardUtils;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.CantSelectEditText;
import com.drabenix.wawaji.widget.SquareRoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 创建虚拟订单页
 */
public class CreateVirtualOrderActivity extends BaseActivity {

    /**
     * Set to this in onCreate before populate runs. It is the context for Glide, the keyboard
     * helper and the success dialog, where a bare this inside an anonymous class would point at
     * that class instead.
     */
    private CreateVirtualOrderActivity activity;

    @Override
    protected String getPageName() {
        return "CreateVirtualOrder";
    }

    @BindView(R.id.order_num)
    TextView orderNum;

    @BindView(R.id.image)
    SquareRoundedImageView image;
    @BindView(R.id.doll_name)
    TextView dollName;

    @BindView(R.id.title_one)
    TextView titleOne;
    @BindView(R.id.edit_one)
    AppCompatEditText editOne;

    @BindView(R.id.title_two)
    TextView titleTwo;
    @BindView(R.id.edit_two)
    CantSelectEditText editTwo;

    @BindView(R.id.desc)
    LinearLayout desc;

    @BindView(R.id.commit)
    TextView commit;

    /**
     * Deserialized from the "resp" extra in onCreate. populate reads its order's first goods
     * entry, so the goods list must hold at least one item.
     */
    private CreateOrderResp orderResp;
    /**
     * doll and extra are filled by populate and read again in commit and submitOrder to pick the
     * validation rule and build the request.
     */
    DollBean doll;
    ExtraBean extra;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_virtual_order;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    /**
     * Eleven digits starting with 1: "1" plus ten more digits passes, while a ten-digit entry
     * fails.
     */
    String phoneRegex = "^1[0-9]{10}$";
    /**
     * Six to twelve digits with no leading zero: one digit from 1 to 9 followed by 5 to 11 more,
     * so 10000 (five digits) fails and 100000 passes.
     */
    String qqRegex = "^[1-9][0-9]{5,11}$";
    String emailRegex = "^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+\\.){1,63}[a-z0-9]+$";

    @OnClick(R.id.commit)
    void commit() {
        // Both fields must be non-empty and hold identical text. The error toast joins the
        // twice-input string, the account title and the not-same string.
        if (editOne.length() <= 0 || editTwo.length() <= 0 ||
                !editOne.getText().toString().equals(editTwo.getText().toString())) {
            ToastUtils.showToast(new StringBuilder()
                    .append(WaApplication.getInstance().getString(R.string.twice_input))
                    .append(extra.getTitle())
                    .append(getString(R.string.not_same))
                    .toString());
            return;
        }
        // Types 1, 2 and 3 are checked against the phone, QQ and email patterns. Any other type
        // skips validation and submits straight away.
        boolean valid = false;
        switch (doll.getType()) {
            case 3:
                valid = java.util.regex.Pattern.matches(emailRegex, editOne.getText().toString());
                break;
            case 1:
                valid = java.util.regex.Pattern.matches(phoneRegex, editOne.getText().toString());
                break;
            case 2:
                valid = java.util.regex.Pattern.matches(qqRegex, editOne.getText().toString());
                break;
            default:
                submitOrder();
                return;
        }

        if (valid) {
            submitOrder();
            return;
        }

        // Reached only when one of the three patterns failed; the toast names the field by its
        // title.
        ToastUtils.showToast(new StringBuilder()
                .append(extra.getTitle())
                .append(WaApplication.getInstance().getString(R.string.format_error))
                .toString());
    }

    /**
     * Builds {token, order: {_id, receiver: {type, account, content, remark}}} and posts it as a
     * JSON body. content joins the first label, which populate set to the title plus a full-width
     * colon, with the typed account, so title T and input 42 give "T：42". remark is passed as
     * null.
     */
    private void submitOrder() {
        JSONObject receiver = JsonUtil.toJsonObject(
                new String[]{"type", "account", "content", "remark"},
                new Object[]{doll.getType(),
                        editOne.getText().toString(),
                        new StringBuilder()
                                .append(titleOne.getText().toString())
                                .append(editOne.getText().toString())
                                .toString(),
                        null});

        JSONObject order = JsonUtil.toJsonObject(
                new String[]{"_id", "receiver"},
                new Object[]{orderResp.getOrder().get_id(), receiver});
        JSONObject json = JsonUtil.toJsonObject(
                new String[]{"token", "order"},
                new Object[]{WaApplication.getInstance().getToken(), order});
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), json.toString());
        // The request runs on the IO scheduler and delivers on the main thread, so the dialog and
        // finish can touch the UI directly.
        WaApplication.getInstance().getApiService().createVirtualOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    // Hands the response to BaseObserver's onNext first. Only an ok response goes
                    // further; this class does nothing else with other responses.
                    public void handleResponse(BaseResponse response) {
                        super.onNext(response);
                        if (response.isOk()) {
                            // Posts LoadingState(true) on the default EventBus before the
                            // confirmation dialog appears.
                            EventBus.getDefault().post(new Models.LoadingState(true));
                            DialogUtils.showMessageDialog(activity,
                                    WaApplication.getInstance().getString(R.string.order_confirmed_wait_for_charge),
                                    false,
                                    getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The page closes only through the dialog's confirm
                                            // button, after the dialog is dismissed.
                                            finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Every item is cast to BaseResponse, so the service call must emit that
                        // type.
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is registered through addDisposable so the activity
                        // tracks the in-flight request.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display metrics are refreshed before the form is filled. activity must be set before
        // populate, which passes it to Glide and the keyboard helper.
        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        this.activity = this;
        // populate dereferences this without a null check, so the launching intent must carry a
        // CreateOrderResp under "resp".
        orderResp = (CreateOrderResp) getIntent().getSerializableExtra("resp");
        populate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void populate() {
        doll = orderResp.getOrder().getGoods().get(0).getDoll();
        extra = doll.getExtra();
        String descText = doll.getExtra().getDesc();
        // Each newline-separated line of the description becomes one bulleted TextView, so "a\nb"
        // yields two rows. The empty-child check keeps a repeated populate from adding the lines
        // twice.
        String[] array = descText.split("\n");
        if (desc.getChildCount() == 0) {
            for (int i = 0; i < array.length; i++) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setText(array[i]);
                textView.setTextColor(ContextCompat.getColor(this, R.color.common_text_color));
                textView.setTextSize(12);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot, 0, 0, 0);
                textView.setCompoundDrawablePadding(12);
                desc.addView(textView, i);
            }
        }
        orderNum.setText(String.format(WaApplication.getInstance().getString(R.string.order_num),
                orderResp.getOrder().getOrderNo()));
        GlideHelper.with(activity).load(doll.getCoverimg()).into(image);
        dollName.setText(doll.getName());
        titleOne.setText(extra.getTitle() + "：");
        editOne.setHint(extra.getHint());

        titleTwo.setText(extra.getConfirmTitle() + "：");
        editTwo.setHint(extra.getConfirmHint());

        // Types 1 and 2 get a numeric keyboard and widths of 11 and 14 ems. Every other type gets
        // a text keyboard and 64 ems.
        switch (doll.getType()) {
            case 1:
                editOne.setMaxEms(11);
                editTwo.setMaxEms(11);
                editOne.setInputType(InputType.TYPE_CLASS_NUMBER);
                editTwo.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                editOne.setMaxEms(14);
                editTwo.setMaxEms(14);
                editOne.setInputType(InputType.TYPE_CLASS_NUMBER);
                editTwo.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                editOne.setMaxEms(64);
                editTwo.setMaxEms(64);
                editOne.setInputType(InputType.TYPE_CLASS_TEXT);
                editTwo.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        // Posted so it runs after layout, when getWidth returns measured sizes. The label with the
        // shorter title string gets a minimum width equal to the other label's width, which lines
        // up both input fields.
        titleTwo.post(new Runnable() {
            @Override
            public void run() {
                if (extra.getTitle().length() > extra.getConfirmTitle().length()) {
                    titleTwo.setMinWidth(titleOne.getWidth());
                    titleTwo.setMinimumWidth(titleOne.getWidth());
                } else {
                    titleOne.setMinWidth(titleTwo.getWidth());
                    titleOne.setMinimumWidth(titleTwo.getWidth());
                }
            }
        });
        // Waits 100 ms before opening the soft keyboard on the first field.
        editTwo.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(activity, editOne);
            }
        }, 100);
    }
}
