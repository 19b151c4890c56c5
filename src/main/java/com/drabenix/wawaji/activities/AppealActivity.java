/*
 * Lets the user pick one of four appeal reasons for a grab and send it to the server. Tapping a
 * reason row sets reasonType to a value from 0 to 3. refreshReasonState then un-highlights the
 * previous row, enables the commit button, and shows the free-text box only for type 3. Commit
 * either submits at once or first asks for confirmation in a dialog, depending on reasonType and
 * the stored "lastAppealTime". submitAppeal posts a JSON body with the token, reason text, type
 * and grabId, and on an OK response closes both this screen and GameDetailActivity.
 */
package com.drabenix.wawaji.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseResponse;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AppealActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.layout_reason_one)
    RelativeLayout reasonOne;
    @BindView(R.id.layout_reason_two)
    RelativeLayout reasonTwo;
    @BindView(R.id.layout_reason_three)
    RelativeLayout reasonThree;
    @BindView(R.id.layout_reason_four)
    RelativeLayout reasonFour;
    @BindView(R.id.select_one)
    ImageView selectOne;
    @BindView(R.id.select_two)
    ImageView selectTwo;
    @BindView(R.id.select_three)
    ImageView selectThree;
    @BindView(R.id.select_four)
    ImageView selectFour;

    @BindView(R.id.reason_layout)
    RelativeLayout reasonLayout;
    @BindView(R.id.reason_detail)
    AppCompatEditText reasonDetail;

    @BindView(R.id.commit)
    TextView commit;

    /**
     * The row highlighted by the last tap; both stay null until the first selection, so
     * refreshReasonState has nothing to clear before then.
     */
    ImageView currentSelectIcon;
    RelativeLayout currentReasonLayout;

    String grabId;
    /**
     * -1 means no reason chosen; 0 to 3 map to the four rows and are sent unchanged as the
     * request's "type".
     */
    int reasonType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appeal;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.commit)
    void commit() {
        // Defaults to 0 when no appeal was recorded, which makes the difference equal to the
        // current time and so never within a day.
        long lastTime = WaApplication.getInstance().getConfigPrefs().getLong("lastAppealTime", 0);
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int before being compared with the
        // long difference.
        boolean appealedWithinDay = System.currentTimeMillis() - lastTime < 24 * 3600 * 1000;
        // Reasons one and four submitted again within a day skip the confirmation dialog
        if (reasonType != 1 && reasonType != 2 && appealedWithinDay) {
            submitAppeal();
        } else {
            // The listener handed to the dialog runs submitAppeal, so both branches end in the
            // same request and the dialog only adds a confirmation step.
            DialogInterface.OnClickListener outSideButtonListener = (dialog, which) -> submitAppeal();
            DialogUtils.buildTwoButtonDialog(this, WaApplication.getInstance().getString(R.string.confirm_to_appeal),
                    WaApplication.getInstance().getString(R.string.confirm_appeal_tips), outSideButtonListener).show();
        }
    }

    private void submitAppeal() {
        // Stays empty when reasonType is still -1, so the request then carries an empty reason
        // with type -1.
        String reason = "";
        switch (reasonType) {
            case 0:
                reason = WaApplication.getInstance().getString(R.string.appeal_reason_one);
                break;
            case 1:
                reason = WaApplication.getInstance().getString(R.string.appeal_reason_two);
                break;
            case 2:
                reason = WaApplication.getInstance().getString(R.string.appeal_reason_three);
                break;
            case 3:
                // Type 3 sends the typed text as is; the other types send the text of a fixed
                // string resource.
                reason = reasonDetail.getText().toString();
                break;

        }
        // Keys and values are paired by position, so the two arrays must keep the same length and
        // order.
        String json = JsonUtil.toJsonObject(new String[]{"token", "reason", "type", "grab_id"},
                new Object[]{WaApplication.getInstance().getToken(), reason, reasonType, grabId}).toString();
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), json);
        // The request runs on the io scheduler and the observer runs on the main thread, because
        // the handler shows a toast and finishes activities.
        WaApplication.getInstance().getApiService().appealGrab(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding it to the activity's CompositeDisposable lets
                        // BaseActivity.onDestroy cancel the request if the screen closes first.
                        addDisposable(d);
                    }

                    public void handleResponse(BaseResponse baseResponse) {
                        // Passes the response to BaseObserver's own onNext before the success
                        // check here.
                        super.onNext(baseResponse);
                        if (baseResponse.isOk()) {
                            // Only types 0 and 3 (and -1) stamp lastAppealTime, the same types
                            // that commit lets through without the dialog within a day.
                            if (reasonType != 1 && reasonType != 2) {
                                WaApplication.getInstance().getConfigPrefs().getEditor().putLong("lastAppealTime",
                                        System.currentTimeMillis()).apply();
                            }
                            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.appeal_success), Toast.LENGTH_SHORT);
                            finish();
                            // After closing itself, this screen also finishes the game detail
                            // screen with RESULT_OK, so the activity that started it for a result
                            // is told the appeal succeeded.
                            Activity to = WaApplication.getInstance().findActivity(GameDetailActivity.class);
                            to.setResult(Activity.RESULT_OK);
                            to.finish();
                        }
                    }

                    @Override
                    public void onNext(Object response) {
                        // The raw item is cast to BaseResponse; handleResponse holds the logic.
                        handleResponse((BaseResponse) response);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        ImageView currentSelect = null;
        RelativeLayout currentReason = null;
        switch (v.getId()) {
            case R.id.layout_reason_one:
                reasonType = 0;
                // Must run before currentSelectIcon and currentReasonLayout are overwritten below,
                // since it clears the previously highlighted row through them; run afterwards it
                // would clear the row just chosen. It also reads the new reasonType to set the
                // commit button and detail box.
                refreshReasonState();
                reasonOne.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_primary));
                selectOne.setVisibility(View.VISIBLE);
                currentSelect = selectOne;
                currentReason = reasonOne;
                break;
            case R.id.layout_reason_two:
                reasonType = 1;
                refreshReasonState();
                reasonTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_primary));
                selectTwo.setVisibility(View.VISIBLE);
                currentSelect = selectTwo;
                currentReason = reasonTwo;

                break;
            case R.id.layout_reason_three:
                reasonType = 2;
                refreshReasonState();
                reasonThree.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_primary));
                selectThree.setVisibility(View.VISIBLE);
                currentSelect = selectThree;
                currentReason = reasonThree;
                break;
            case R.id.layout_reason_four:
                reasonType = 3;
                refreshReasonState();
                reasonFour.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_primary));
                selectFour.setVisibility(View.VISIBLE);
                currentSelect = selectFour;
                currentReason = reasonFour;
                break;
            default:
                // Clicks from any other view return here and leave the current selection and
                // stored row unchanged.
                return;

        }
        // Remembers this row so the next tap can clear it.
        currentSelectIcon = currentSelect;
        currentReasonLayout = currentReason;

    }

    private void refreshReasonState() {
        // Example: tapping row two after row one sets reasonType 1, turns row one white and hides
        // its icon, then onClick highlights row two and shows its icon.
        if (currentSelectIcon != null && currentReasonLayout != null) {
            currentReasonLayout.setBackgroundColor(Color.WHITE);
            currentSelectIcon.setVisibility(View.GONE);
        }
        // Called only from onClick, where each branch sets reasonType to 0 to 3 first, so commit
        // is enabled on every tap.
        if (reasonType >= 0) {
            commit.setEnabled(true);
        } else {
            commit.setEnabled(false);
        }
        if (reasonType == 3) {
            reasonLayout.setVisibility(View.VISIBLE);
        } else {
            reasonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        setLightStatusBarUi();

        // Null when the starter passed no "grabId" extra; the value goes unchanged into the
        // request's grab_id.
        grabId = getIntent().getStringExtra("grabId");
        // BaseActivity.onCreate has already inflated the layout and bound the views, so these
        // fields are set here. The reason rows get this activity as their listener directly, while
        // commit and back are wired by the binding.
        reasonOne.setOnClickListener(this);
        reasonTwo.setOnClickListener(this);
        reasonThree.setOnClickListener(this);
        reasonFour.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Delegating is enough here: BaseActivity disposes the pending appeal request and removes
        // this activity from the app's lists.
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        // Reported as the analytics page name on resume and on pause.
        return "Appeal";
    }
}
