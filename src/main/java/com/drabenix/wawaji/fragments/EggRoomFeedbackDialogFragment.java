/*
 * Asks the player to pick one of five feedback reasons and confirm, in a dialog that the back key
 * and outside touches can close. onCreateView binds the views and calls initRadios, which fills
 * the radio list in reason order and wires confirm. Tapping a reason row maps its id to an index,
 * and selectReason marks the matching radio. Confirm runs submitFeedback after a short delay; it
 * shows a toast and dismisses only on the success branch.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EggRoomFeedbackDialogFragment extends BaseDialogFragment {
    @BindView(R.id.radio1)
    ImageView radio1;
    @BindView(R.id.radio2)
    ImageView radio2;
    @BindView(R.id.radio3)
    ImageView radio3;
    @BindView(R.id.radio4)
    ImageView radio4;
    @BindView(R.id.radio5)
    ImageView radio5;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;

    @BindView(R.id.layout_reason_one)
    RelativeLayout layoutReasonOne;
    @BindView(R.id.layout_reason_two)
    RelativeLayout layoutReasonTwo;
    @BindView(R.id.layout_reason_three)
    RelativeLayout layoutReasonThree;
    @BindView(R.id.layout_reason_four)
    RelativeLayout layoutReasonFour;
    @BindView(R.id.layout_reason_five)
    RelativeLayout layoutReasonFive;

    /**
     * Index i here is radio i+1, the same order as the reason indices 0 to 4 chosen in
     * onViewClicked(View).
     */
    private List<ImageView> radios = new ArrayList<>();
    private int selectedIndex = 0;

    /**
     * Enables confirm and marks only the radio at index as selected, clearing all others; for
     * example, index 2 selects radio3 alone.
     */
    private void selectReason(int index) {
        confirm.setEnabled(true);
        selectedIndex = index;
        for (int i = 0; i < radios.size(); i++) {
            if (index == i) {
                radios.get(i).setSelected(true);
            } else {
                radios.get(i).setSelected(false);
            }
        }
    }

    /**
     * The submit runs 200 ms later on the confirm view's handler, so the activity may be gone by
     * then, which submitFeedback checks first.
     */
    private void onConfirmClick(View view) {
        confirm.postDelayed(this::submitFeedback, 200L);
    }

    private void initRadios() {
        radios.add(radio1);
        radios.add(radio2);
        radios.add(radio3);
        radios.add(radio4);
        radios.add(radio5);
        confirm.setOnClickListener(this::onConfirmClick);
    }

    private void submitFeedback() {
        if (getActivity() == null || getActivity().isDestroyed()) return;
        // The outcome is decided at random; nothing is sent anywhere
        if (new Random(System.currentTimeMillis()).nextInt(100) > 5) {
            ToastUtils.showToast("提交反馈成功");
            dismiss();
        } else {
            // Values 0 to 5 from nextInt(100), 6 in 100, land here and leave the dialog open for
            // another try; values 6 to 99 take the success branch.
            ToastUtils.showToast("提交反馈失败 请稍后重试");
        }
    }

    @Override
    protected String getPageName() {
        return "EggRoomFeedbackDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_egg_room_feedback, container, false);
        ButterKnife.bind(this, view);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();
        // Unlike the result dialog, this one can be closed by an outside touch or the back key.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        initRadios();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        // The close icon dismisses without submitting anything.
        dismiss();
    }

    @OnClick({R.id.layout_reason_one, R.id.layout_reason_two, R.id.layout_reason_three,
            R.id.layout_reason_four, R.id.layout_reason_five})
    public void onViewClicked(View view) {
        int index;
        // Maps each reason row to its position in the radio list; an unknown id returns without
        // changing the selection.
        switch (view.getId()) {
            case R.id.layout_reason_five:
                index = 4;
                break;
            case R.id.layout_reason_four:
                index = 3;
                break;
            case R.id.layout_reason_three:
                index = 2;
                break;
            case R.id.layout_reason_two:
                index = 1;
                break;
            case R.id.layout_reason_one:
                index = 0;
                break;
            default:
                return;
        }
        selectReason(index);
    }
}
