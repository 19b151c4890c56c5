/*
 * Hosts a lipstick game web page in a WebView and connects it to native screens. initData
 * configures the WebView, exposes JsBridge to page scripts as window.android, and installs a
 * client that keeps the app's own hosts inside the view and hands other links to external apps. It
 * then loads the game URL built from the session token, channel and user id, and checkVerifyPage
 * asks the server for version info that may replace the page with the verify page. Page scripts
 * call back through JsBridge for hashing, status bar height, mute state, detail and game screens
 * and top-up, and an EventBus event makes the app call a page function.
 */
package com.drabenix.wawaji.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.EggTopUpActivity;
import com.drabenix.wawaji.activities.H5GameActivity;
import com.drabenix.wawaji.activities.LipStickDetailActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.RetrofitClient;
import com.drabenix.wawaji.network.response.VersionResp;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.MuteUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LipStickFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Loaded in place of the game page when checkVerifyPage's version check matches; its host is
     * also one of the two hosts isAppPage accepts.
     */
    private static final String VERIFY_PAGE_URL = "https://i.app.example/games/lipstick/verify.html";

    /**
     * Returns true only for http or https URIs whose host equals, ignoring case, the API base
     * URL's host or the verify page's host; null, host-less and other-scheme URIs return false, so
     * for example a tel: link goes to routeUrl's external branch.
     */
    private boolean isAppPage(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(RetrofitClient.getBaseUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(VERIFY_PAGE_URL).getHost());
    }

    /**
     * Gives the WebView client its override result: false lets the WebView load app pages itself,
     * while true means the URI was handed to another app by ACTION_VIEW. The URI is consumed even
     * when no app can open it, so the WebView never loads it and only a debug log records the
     * miss.
     */
    private boolean routeUrl(Uri uri) {
        if (isAppPage(uri)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogUtil.logDebug("no handler for url:" + uri);
        }
        return true;
    }

    // Base-31 rolling hash kept to the low 24 bits
    private int hashString(String str) {
        LogUtil.logDebug("hash origin str:" + str);
        if (str.length() == 0) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < str.length(); i++) {
            // Masking each step with 0xFFFFFF keeps the value in 0..16777215, so it never goes
            // negative; for "ab" it is 97, then 97*31+98 = 3105.
            hash = ((hash * 31) + str.charAt(i)) & 0xFFFFFF;
        }

        LogUtil.logDebug("hash str:" + hash);

        return hash;
    }

    /**
     * Concatenates token, path, len and timeStamp as text with no separators, so argument sets
     * that give the same text hash alike: path "/p" with len 31 and timeStamp 0 and path "/p" with
     * len 3 and timeStamp 10 both hash token + "/p310".
     */
    private int hash2(String path, int len, long timeStamp) {
        String origin = WaApplication.getInstance().getToken() + path + len + timeStamp;
        return hashString(origin);
    }

    private class JsBridge {
        @JavascriptInterface
        public int getStatusBarHeight() {
            return LipStickFragment.this.getStatusBarHeight2();
        }

        @JavascriptInterface
        public int hash(String path, int len, long timeStamp) {
            return hash2(path, len, timeStamp);
        }

        @JavascriptInterface
        public boolean isMute() {
            return MuteUtil.isMuted();
        }

        @JavascriptInterface
        public void showDetail(String id) {
            LipStickDetailActivity.start(getContext(), id, null);
        }

        @JavascriptInterface
        public void showDetail(String id, String[] images) {
            // The page's array of image strings is copied into an ArrayList for the detail screen;
            // a null array throws here.
            ArrayList<String> previewImages = new ArrayList<>(Arrays.asList(images));
            LipStickDetailActivity.start(getContext(), id, previewImages);
        }

        @JavascriptInterface
        public void payLipStick(String id, int price, float len) {
        }

        @JavascriptInterface
        public void onTokenInvalid() {
        }

        @JavascriptInterface
        public void enterGame(String url) {
            // Opens the given URL in H5GameActivity rather than in this WebView.
            H5GameActivity.startWithUrl(getContext(), url);
        }

        @JavascriptInterface
        public void buyPassport() {
            // The result returns to this fragment's onActivityResult with request code 88, not to
            // the host activity's.
            startActivityForResult(new Intent(getContext(), EggTopUpActivity.class), 88);
        }

        @JavascriptInterface
        public void finish() {
        }
    }

    /**
     * Fetches version info for the android platform on an IO thread and handles it on the main
     * thread, where loadUrl must run. Only when the response is ok and its verify field equals the
     * string "23300" is the verify page loaded, replacing whatever the WebView shows; otherwise
     * nothing changes.
     */
    private void checkVerifyPage() {
        WaApplication.getInstance().getApiService().getVersionInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void onVersionLoaded(VersionResp versionResp) {
                        if(versionResp.isOk() && "23300".equals(versionResp.getVersion().getVersionVerify())) {
                            webView.loadUrl(VERIFY_PAGE_URL);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is untyped, so each item is cast; an item of another type
                        // would throw ClassCastException here.
                        onVersionLoaded((VersionResp) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LipStickFragment.this.addDisposable(d);
                    }
                });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Reports the WebView's own history, so a caller can pair it with goBack.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lipsitck;
    }

    @Override
    protected void initData() {
        // Enable javascript
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content modes exist from API 21; compatibility mode lets an https page load
            // some insecure resources, such as images.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });

        // Added before loadUrl, since an interface becomes visible to scripts only from the next
        // page load onward.
        webView.addJavascriptInterface(new JsBridge(), "android");

        // Both overloads route through routeUrl: the WebResourceRequest one is used from API 24,
        // the String one on older releases.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return routeUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return routeUrl(Uri.parse(url));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page load, including when checkVerifyPage loads the
                // verify page.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.logDebug("onReceivedTitle:" + title);
            }
        });

        // The game path is appended straight to the API base URL, whose host isAppPage accepts, so
        // navigation within the game stays in the WebView.
        String url = RetrofitClient.getBaseUrl() + "games/lipstick/?token=" + WaApplication.getInstance().getToken()
                + "&appid=" + "10001"
                + "&appversion=" + "1.7.2"
                + "&channel=" + WaApplication.getInstance().getChannelName()
                + "&uid=" + WaApplication.getInstance().getCurrentUserId();
        // Started before checkVerifyPage, so a matching version response later replaces this game
        // page with the verify page.
        webView.loadUrl(url);

        //初始化检测一次
        checkVerifyPage();
    }

    @Override
    protected String getPageName() {
        return "LipStickFragment";
    }

    public void goBack() {
        // Does nothing when the WebView has no history.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void reload() {
        // The null check covers calls made after unbind has cleared the field.
        if (webView != null) {
            webView.reload();
        }
    }

    public void touchWebView() {
        if (webView != null) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Models.BlankModel event) {
        // Runs on the main thread, as loadUrl requires, and calls the page's global punishCheater
        // function through a javascript: URL; if the page defines no such function, the script
        // fails inside the page.
        webView.loadUrl("javascript:punishCheater()");
    }
}
