package com.drabenix.wawaji.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.wawaji.R;

/**
 * Told to the coin-pusher player when the server ended the session (grab_finished): no coin was
 * dropped before the countdown ran out, so the player left the machine.
 */
public class TuibiTimeoutDialogFragment extends BaseDialogFragment {

    public static TuibiTimeoutDialogFragment newInstance() {
        return new TuibiTimeoutDialogFragment();
    }

    @Override
    protected String getPageName() {
        return "TuibiTimeoutDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tuibi_timeout, container, false);
        hideSystemUi();
        view.findViewById(R.id.confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
