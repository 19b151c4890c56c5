package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.AnalyticsUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.H5GameWebView;

/**
 * Plays an H5 game in a web view: a game of game/feed or game/info, opened with the player's token
 * and ids, or a plain url from a web page. The game page charges the coins itself, so the
 * player's coins are fetched again when the game is left.
 */
public class H5GameActivity extends BaseActivity {
    private H5GameWebView webView;
    private ProgressBar progressBar;

    /**
     * startCoins is the price shown on the game's card; the game page charges it.
     */
    public static void startWithGame(Context context, String link, String id, int startCoins) {
        String url = link + (link.contains("?") ? "&" : "?")
                + "token=" + WaApplication.getInstance().getToken()
                + "&game_id=" + id
                + "&appid=10001" + "&appversion=1.7.2"
                + "&channel=" + WaApplication.getInstance().getChannelName()
                + "&uid=" + WaApplication.getInstance().getCurrentUserId();
        startWithUrl(context, url);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "H5Game";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_game;
    }

    @Override
    protected void afterCreate() {
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);
        webView.setPageLoadListener(new H5GameWebView.PageLoadListener() {
            @Override
            public void onTitleReceived(String title) {
                setTitle(title);
            }

            @Override
            public void onProgressChanged2(int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onPageFinished2() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageError() {
                ToastUtils.showConnectError();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        if (WaApplication.getInstance().isLoggedIn()) {
            AnalyticsUtils.fetchUserInfo(null);
        }
        super.onDestroy();
    }
}
