/*
 * Shows a one-screen welcome dialog whose text embeds the first-login coin count taken from the
 * arguments, closes on the confirm button, and then notifies an optional listener. The caller must
 * set the arguments before showing it and may register a listener through setOnDismissListener.
 * onDismiss runs for every way the dialog closes, so the listener also fires on back presses, not
 * only on confirm.
 */
package com.drabenix.wawaji.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.drabenix.wawaji.R;

/**
 * Welcomes a new player with the coins given at the first login (argument FIRST_LAND_COIN) and
 * tells the listener when it closes.
 */
public class NewcomerWelfareDialogFragment extends BaseDialogFragment {
    /**
     * Null until setOnDismissListener is called; in that case onDismiss skips the callback.
     */
    private DismissListener dismissListener;

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected String getPageName() {
        return "NewcomerWelfareDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_newcomer_welfare, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView coins = view.findViewById(R.id.tv_coins);
        // getInt yields 0 when the key is missing, but getArguments() itself must not be null here
        // or this line throws.
        coins.setText(getString(R.string.newcomer_welfare_coins, getArguments().getInt("FIRST_LAND_COIN")));
        view.findViewById(R.id.confirm).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public interface DismissListener {
        void onDismissed();
    }
}
