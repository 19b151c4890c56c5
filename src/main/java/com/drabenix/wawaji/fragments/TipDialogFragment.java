package com.drabenix.wawaji.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.wawaji.R;

/**
 * Shown when the player tries to leave the egg machine while eggs are still being drawn: the
 * room stays open until they are done.
 */
public class TipDialogFragment extends BaseDialogFragment {

    public static TipDialogFragment newInstance() {
        return new TipDialogFragment();
    }

    @Override
    protected String getPageName() {
        return "TipDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        hideSystemUi();
        view.findViewById(R.id.confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
