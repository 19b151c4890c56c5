/*
 * Builds a small notice dialog over a room and fills its title, body and button text from an
 * integer type read from the arguments. ButterKnife binds the views first, so the bind call must
 * stay ahead of the text setup that uses title, desc and update.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;

/**
 * A notice over a room. TYPE 1 (the only one used): the phone is muted, so the machine's sound
 * cannot be heard.
 */
public class NotificationDialogFragment extends BaseDialogFragment {
    public static final int TYPE_SOUND = 1;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.update)
    TextView update;
    @BindView(R.id.layout_bg)
    ConstraintLayout layoutBg;

    @Override
    protected String getPageName() {
        return "NotificationDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification, container, false);
        ButterKnife.bind(this, view);
        // A transparent window background lets the layout's own background define what the dialog
        // looks like.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();
        // Missing arguments and a missing "TYPE" key both fall back to TYPE_SOUND; any other value
        // leaves whatever text the layout itself defines.
        int type = getArguments() != null ? getArguments().getInt("TYPE", TYPE_SOUND) : TYPE_SOUND;
        if (type == TYPE_SOUND) {
            title.setText(R.string.notice_sound_title);
            desc.setText(R.string.notice_sound_desc);
            update.setText(R.string.notice_sound_confirm);
        }
        return view;
    }

    void onConfirm() {
        dismiss();
    }

    void onViewClicked() {
        dismiss();
    }
}
