/*
 * Confirmation dialog that lists the "descs" argument lines as dotted rows above Cancel and
 * Confirm buttons. Confirm posts a Models.PriorityInfo carrying true and the "level" argument to
 * the default EventBus, then closes. Cancel only closes. Whatever follows a confirm is up to the
 * event's subscribers.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.ViewUtils;
import org.greenrobot.eventbus.EventBus;

public class SynthetizeDialogFragment extends BaseDialogFragment {
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.desc)
    LinearLayout desc;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;

    @Override
    protected String getPageName() {
        return "SynthetizeDialogFragmen";
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // getInt gives 0 when the Bundle has no "level" entry. If no Bundle was set,
        // getArguments() returns null and this throws.
        EventBus.getDefault().post(new Models.PriorityInfo(true, getArguments().getInt("level")));
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_synthetize, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setRoundCorner(rootLayout, 20f);
        String[] descs = getArguments().getStringArray("descs");
        // Rows are added only while desc has no children. A null array adds none.
        if (descs != null && desc.getChildCount() == 0) {
            for (int i = 0; i < descs.length; i++) {
                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin and drawable padding are raw pixels, while setTextSize(12) is in
                // scaled pixels.
                params.topMargin = 6;
                tv.setLayoutParams(params);
                tv.setText(descs[i]);
                tv.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
                tv.setTextSize(12);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot, 0, 0, 0);
                tv.setCompoundDrawablePadding(12);
                // Inserting at index i keeps the rows in array order.
                desc.addView(tv, i);
            }
        }
        return view;
    }
}
