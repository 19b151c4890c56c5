/*
 * Shows a web page in a dialog over the room, with no title and no frame. newInstance stores the
 * address under "url". onCreateView inflates the layout, makes the close icon dismiss the dialog
 * and loads that address into the WebView. onDestroyView destroys the WebView.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabenix.wawaji.R;

/**
 * A web page (argument "url", e.g. the coin pusher's rules) shown over the room.
 */
public class WebViewDialogFragment extends BaseDialogFragment {
    private WebView webView;

    /**
     * The address goes into the arguments rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static WebViewDialogFragment newInstance(String url) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "WebViewDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_web_view, container, false);
        // A transparent window background and no title bar leave only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        webView = view.findViewById(R.id.web_view);
        // Without a WebViewClient, a tapped link would open in an outside browser instead of in
        // this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }
}
