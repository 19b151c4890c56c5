/*
 * Builds the settings screen once, in afterCreate. Each control is first set from stored state and
 * then wired to write that state back, so the views keep no state of their own. The sound switch
 * goes through MuteUtil, the server switch through the "isTest" config pref, and the FAQ row
 * through the "faqurl" pref. Logout asks for confirmation, clears the user prefs and then
 * relaunches to LoginActivity.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.MuteUtil;

/**
 * Settings: sound on or off, the FAQ page and logging out. On the "alpha" channel it also switches
 * the app between the test and the live server (the "isTest" setting the network client reads).
 */
public class SettingsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected String getPageName() {
        return "Settings";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setLightStatusBarUi();
        // Held in a final local so the listeners below, which run later, reach the same
        // application object.
        final WaApplication app = WaApplication.getInstance();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        CompoundButton mute = findViewById(R.id.mute);
        // The stored value is set before the listener is attached, so showing it does not write it
        // straight back through MuteUtil.
        mute.setChecked(MuteUtil.isMuted());
        mute.setOnCheckedChangeListener((button, checked) -> MuteUtil.setMuted(checked));

        // On other channels only the row is hidden; the switch inside it is still set and wired
        // below.
        findViewById(R.id.test_server_layout).setVisibility("alpha".equals(app.getChannelName()) ? View.VISIBLE : View.GONE);
        CompoundButton testServer = findViewById(R.id.test_server);
        testServer.setChecked(app.getConfigPrefs().getBoolean("isTest", false));
        testServer.setOnCheckedChangeListener((button, checked) ->
                app.getConfigPrefs().getEditor().putBoolean("isTest", checked).apply());

        // When "faqurl" is unset, the web page is opened with an empty string as its address.
        findViewById(R.id.faq).setOnClickListener(v ->
                WebViewActivity.start(this, getString(R.string.faq), app.getConfigPrefs().getString("faqurl", ""), 1));

        View logout = findViewById(R.id.logout);
        // The button is hidden when nobody is logged in, so the confirm dialog is only reachable
        // with a session.
        logout.setVisibility(app.isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(v -> DialogUtils.buildTwoButtonDialog(this, null, getString(R.string.confirm_logout),
                (dialog, which) -> {
                    // The user prefs are cleared before the relaunch, so the screens that start
                    // next read emptied user data.
                    app.getUserPrefs().edit().clear().apply();
                    app.relaunchTo(LoginActivity.class);
                }).show());
    }
}
