/*
 * Runs a feedback dialog in which the user picks one of five problem reasons for a room and sends
 * it to the server. Tapping a reason row marks its radio image and records its index. Confirm
 * turns that index into a reason text and a type code and posts them as JSON, together with the
 * user token and the room id. The request runs off the main thread; any reply closes the dialog,
 * with a toast when it reports success. The tip text opens the game record screen.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.GameRecordActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.BaseResponse;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomFeedbackDialogFragment extends BaseDialogFragment {
    private String roomId;
    /**
     * Reason texts in row order, so index i here matches radio image i and the index that
     * onViewClicked passes to selectReason.
     */
    String[] reasons;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;

    @BindView(R.id.radio1)
    ImageView radio1;
    @BindView(R.id.layout_reason_one)
    RelativeLayout layoutReasonOne;
    @BindView(R.id.radio2)
    ImageView radio2;
    @BindView(R.id.layout_reason_two)
    RelativeLayout layoutReasonTwo;
    @BindView(R.id.radio3)
    ImageView radio3;
    @BindView(R.id.layout_reason_three)
    RelativeLayout layoutReasonThree;
    @BindView(R.id.radio4)
    ImageView radio4;
    @BindView(R.id.layout_reason_four)
    RelativeLayout layoutReasonFour;
    @BindView(R.id.radio5)
    ImageView radio5;
    @BindView(R.id.layout_reason_five)
    RelativeLayout layoutReasonFive;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    private List<ImageView> radioImages = new ArrayList<>();
    /**
     * Starts at 0, so confirming before any tap sends the first reason.
     */
    private int selectedIndex = 0;

    /**
     * Enables confirm and marks only the radio at the given index as selected, clearing all the
     * others.
     */
    private void selectReason(int index) {
        confirm.setEnabled(true);
        selectedIndex = index;
        for (int i = 0; i < radioImages.size(); i++) {
            if (index == i) {
                radioImages.get(i).setSelected(true);
            } else {
                radioImages.get(i).setSelected(false);
            }
        }
    }

    private void submitFeedback(String roomId, int type, String content) {
        // Disabled while the request is in flight so a second tap cannot send the report twice;
        // onError turns it back on.
        confirm.setEnabled(false);
        String[] keys = new String[]{"token", "room_id", "type", "content"};
        Object[] values = new Object[]{WaApplication.getInstance().getToken(), roomId, type, content};
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());
        WaApplication.getInstance().getApiService().reportRoom(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void handleResponse(BaseResponse response) {
                        // The dialog closes after any reply, even one that is not ok; only an ok
                        // reply shows the received toast.
                        super.onNext(response);
                        if (response.isOk()) {
                            ToastUtils.showToast(WaApplication.getInstance().
                                    getString(R.string.feedback_recieved));
                        }
                        RoomFeedbackDialogFragment.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        confirm.setEnabled(true);
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Each subscription joins the dialog's disposable set so that it can be
                        // disposed together with the dialog.
                        getDisposables().add(d);
                    }
                });
    }

    private void initViews() {
        if (getArguments() != null) {
            roomId = getArguments().getString("ROOM_ID");
        }
        if (reasons == null) {
            reasons = new String[]{
                    WaApplication.getInstance().getString(R.string.dolls_not_need),
                    WaApplication.getInstance().getString(R.string.no_video),
                    WaApplication.getInstance().getString(R.string.bad_arrow),
                    "正面摄像头视角不正或异常",
                    WaApplication.getInstance().getString(R.string.other_situation)};
        }
        // Added in the same order as the reasons array, so the list index matches the index given
        // to selectReason.
        radioImages.add(radio1);
        radioImages.add(radio2);
        radioImages.add(radio3);
        radioImages.add(radio4);
        radioImages.add(radio5);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = reasons[selectedIndex];
                // Map the selected reason to the feedback type sent to the server
                int type = 0;
                // Indexes 0, 1 and 2 send types 0, 1 and 2, index 3 sends 5, and index 4 (the last
                // reason) sends 3; for example, choosing the fourth row sends type 5.
                switch (selectedIndex) {
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 5;
                        break;
                    case 4:
                        type = 3;
                        break;
                }
                submitFeedback(roomId, type, content);
            }
        });
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameRecordActivity.start(getActivity());
            }
        });
    }

    @Override
    protected String getPageName() {
        return "RoomFeedbackDialogFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_feedback, container, false);
        ButterKnife.bind(this, view);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();
        // The dialog closes on a tap outside it or on back.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick({R.id.layout_reason_five, R.id.layout_reason_four, R.id.layout_reason_one, R.id.layout_reason_three, R.id.layout_reason_two})
    public void onViewClicked(View view) {
        // Maps each row to its zero-based index, from row one at 0 to row five at 4.
        switch (view.getId()) {
            case R.id.layout_reason_five:
                selectReason(4);
                break;
            case R.id.layout_reason_four:
                selectReason(3);
                break;
            case R.id.layout_reason_one:
                selectReason(0);
                break;
            case R.id.layout_reason_three:
                selectReason(2);
                break;
            case R.id.layout_reason_two:
                selectReason(1);
                break;
        }
    }
}
