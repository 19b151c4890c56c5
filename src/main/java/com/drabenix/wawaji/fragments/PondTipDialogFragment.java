/*
 * Shows a 400dp-tall dialog of pond rules on top of InviteActivity. The rule text ends in a
 * tappable link that opens WebViewActivity on the invite rules page, and the watch button only
 * dismisses the dialog. onCreateView stores the host activity and builds the span. The link uses
 * that activity both as the Intent context and to resolve its colour.
 */
package com.drabenix.wawaji.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.InviteActivity;
import com.drabenix.wawaji.activities.WebViewActivity;
import com.drabenix.wawaji.utils.DensityUtils;

public class PondTipDialogFragment extends BaseDialogFragment {
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.rule)
    TextView rule;
    @BindView(R.id.watch_pond)
    TextView watchPond;
    InviteActivity inviteActivity;

    @Override
    protected String getPageName() {
        return "PondTipDialogFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_pond_tip, container, false);
        ButterKnife.bind(this, v);
        // The cast requires the host to be InviteActivity; any other host throws
        // ClassCastException here.
        inviteActivity = (InviteActivity) getActivity();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the link would be
        // styled but would not respond to taps.
        rule.setMovementMethod(LinkMovementMethod.getInstance());
        String ruleText = WaApplication.getInstance().getString(R.string.pond_rule);
        final SpannableString spannableString = new SpannableString(ruleText);
        // the last four characters link to the invite rules page
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(inviteActivity, WebViewActivity.class);
                // The title extra is a string resource id, an int, not the resolved text.
                intent.putExtra("title", R.string.invite_rules);
                intent.putExtra("url", "https://i.clawmachine.example/term/invite");
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link text in the primary colour with an underline, overriding the
                // default link styling.
                ds.setColor(ContextCompat.getColor(inviteActivity, R.color.colorPrimary));
                ds.setUnderlineText(true);
            }
        }, ruleText.length() - 4, ruleText.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        rule.setText(spannableString);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the height is changed; the width and gravity keep the dialog's defaults.
        params.height = DensityUtils.dpToPx(getActivity(), 400);
        window.setAttributes(params);
    }

    @OnClick(R.id.watch_pond)
    void watchPond(){
        this.dismiss();
    }
}
