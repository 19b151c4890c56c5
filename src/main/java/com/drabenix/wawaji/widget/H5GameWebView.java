/*
 * A web view set up to run pages with JavaScript, DOM storage and a black background, which
 * reports page progress, title, finish and errors to one optional listener. Every constructor
 * applies the same settings and installs both clients. A listener set later still gets events,
 * because the clients read the field at each callback.
 */
package com.drabenix.wawaji.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class H5GameWebView extends WebView {

    /**
     * Null until set; each callback checks it, so events that come before then are dropped.
     */
    private PageLoadListener pageListener;

    public H5GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public H5GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public H5GameWebView(Context context) {
        super(context);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        setBackgroundColor(Color.BLACK);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        WebSettings settings = getSettings();
        settings.setSupportZoom(true);          //支持变焦
        settings.setLoadWithOverviewMode(true); //自适应大小
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setLoadsImagesAutomatically(true);   //支持自动加载图片
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);//图片铺满屏幕
        settings.setDomStorageEnabled(true); //开启 DOM storage API 功能
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode exists only from Lollipop on; compatibility mode lets an https page
        // load some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Pages loaded from file URLs get no access to other files or origins, while content URLs
        // may still be loaded.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);

        setupWebViewClient();
        setupChromeClient();
    }


    private void setupWebViewClient() {
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every link inside this view instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageListener != null) {
                    pageListener.onPageFinished2();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (pageListener != null) {
                    pageListener.onPageError();
                }
            }

        });

    }

    private void setupChromeClient() {
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100.
                if (pageListener != null) pageListener.onProgressChanged2(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (pageListener != null) pageListener.onTitleReceived(title);
            }
        });
    }

    public void setPageLoadListener(PageLoadListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface PageLoadListener {
        void onTitleReceived(String title);

        void onProgressChanged2(int newProgress);

        void onPageFinished2();

        void onPageError();
    }
}
