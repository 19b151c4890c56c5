/*
 * Shows a confirmation with the accepted invite code and the coins it brought, both read from the
 * arguments newInstance stores, and closes on confirm.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.drabenix.wawaji.R;

/**
 * Tells the user the invite code was accepted and how many coins it brought.
 */
public class InviteSucceedDialogFragment extends BaseDialogFragment {

    public static InviteSucceedDialogFragment newInstance(String code, long coins) {
        InviteSucceedDialogFragment fragment = new InviteSucceedDialogFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putLong("coins", coins);
        // Putting the values in the arguments lets them survive the fragment being recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "InviteSucceedDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_succeed, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The tip that follows is formatted with the code first and the coins second, so
        // invite_succeed_tip needs a string placeholder followed by an integer one.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) view.findViewById(R.id.text)).setText(String.format(getString(R.string.invite_succeed_tip),
                getArguments().getString("code"), getArguments().getLong("coins")));
        view.findViewById(R.id.confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
