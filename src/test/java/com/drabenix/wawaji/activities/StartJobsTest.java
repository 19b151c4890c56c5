/*
 * Runs the app's start-up paths under Robolectric: launcher routing, splash, phone and WeChat
 * login, forced update, token expiry and the main screen's tabs. Each test checks which activities
 * the app starts and what StandInServer received. started drains the intents the shadow
 * application recorded into startedSoFar and waits until one matches, removing the match, so a
 * later wait can still find an earlier start and no intent is matched twice. Server data is read
 * and changed in place through serverState by reflection, and the splash cache is seeded in the
 * config preferences before a splash screen is built.
 */
package com.drabenix.wawaji.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.TestSession;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.wxapi.WXEntryActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The start jobs, each run from the screen a user meets: launcher, splash, login, update, logout, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private static final String MOBILE = "13800000000";
    private Application app;
    /**
     * Started intents drained from the application but not yet matched, kept across calls within a
     * test so a start made before a wait can still be found later.
     */
    private final List<Intent> startedSoFar = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSession.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestSession.stopServer();
    }

    /** Waits until the app starts an activity the predicate accepts (in start order; Robolectric keeps them as a stack). */
    private Intent started(Predicate<Intent> which) {
        Intent[] found = new Intent[1];
        TestSession.waitFor(() -> {
            List<Intent> newest = new ArrayList<>();
            // getNextStartedActivity gives the newest first, so inserting each at index 0 turns
            // that order back into start order.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) newest.add(0, i);
            startedSoFar.addAll(newest);
            for (Intent i : startedSoFar) {
                if (which.test(i)) {
                    // The match is removed, so two waits for the same class need two starts.
                    startedSoFar.remove(found[0] = i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private Intent started(Class<? extends Activity> cls) {
        // An intent with no component, such as an ACTION_VIEW for a link, never matches a class.
        return started(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
    }

    /** Opens the screen the app started, as the system would. */
    private <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    private void launch() throws Exception {
        // The launch intent is resolved from the package manager, so the test starts whichever
        // activity the app declares as its launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private void cacheSplash(int type, String link, String id) throws Exception {
        File img = new File(app.getFilesDir(), "splash.png");
        // The splash image path in the prefs points at this file.
        img.createNewFile();
        // commit writes the prefs at once, so the splash screen built next reads them; splashType
        // picks the target as the tests use it (0 opens the link, 1 a room by splashId, 2 a game
        // by splashId).
        WaApplication.getInstance().getConfigPrefs().edit().putString("splashimg", StandInServer.baseUrl() + "img/splash.png")
                .putString("splashImgPath", img.getAbsolutePath()).putString("splashlink", link)
                .putInt("splashType", type).putString("splashId", id).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's state, reached by reflection: the server offers no hook to change it. */
    @SuppressWarnings("unchecked")
    private static <T> T serverState(String field) throws Exception {
        // backend is a static field, hence get(null), and the named field is then read off that
        // object.
        Field b = StandInServer.class.getDeclaredField("backend");
        b.setAccessible(true);
        Object backend = b.get(null);
        Field f = backend.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong type fails only where the caller uses the result.
        return (T) f.get(backend);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void launcherRoutesToLoginMainOrSplash() throws Exception {
        // With nobody logged in the launcher goes to login; after login it goes to main; once a
        // splash is cached it goes to the splash instead.
        launch();
        started(LoginActivity.class);
        TestSession.login(MOBILE);
        launch();
        started(MainCNActivity.class);
        cacheSplash(0, StandInServer.baseUrl() + "term/invite", "");
        launch();
        started(SplashActivity.class);
    }

    @Test
    public void splashCountsDownSkipsAndOpensItsAd() throws Exception {
        cacheSplash(0, StandInServer.baseUrl() + "term/invite", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Six seconds of main-looper time run the countdown out, and with nobody logged in the
        // splash routes to login and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        started(LoginActivity.class);
        assertTrue(splash.isFinishing());

        TestSession.login(MOBILE);
        // The close control skips the countdown and goes straight to main.
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.layout_close).performClick();
        started(MainCNActivity.class);

        // A type-0 splash tapped starts main first and then the link as ACTION_VIEW, and the two
        // waits match them in that order.
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.root_layout).performClick();
        started(MainCNActivity.class);
        assertEquals(StandInServer.baseUrl() + "term/invite",
                started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());

        cacheSplash(1, "room", "r1");
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.root_layout).performClick();
        // A type-1 splash opens a room, and the splash id arrives as the id of the roomBean extra.
        assertEquals("r1", ((RoomBean) started(RoomActivity.class).getSerializableExtra("roomBean")).get_id());

        cacheSplash(2, "game", "g1");
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.root_layout).performClick();
        assertTrue(started(H5GameActivity.class).getStringExtra("url").contains("game_id=g1"));
    }

    /** Logs in on the login screen as a user does; returns the main screen's intent the app starts. */
    private Intent phoneLogin(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.mobile_login).performClick();
        // Idling lets the LoginDialog transaction commit before the lookup.
        idle();
        View form = dialog(login, "LoginDialog").getView();
        ((EditText) form.findViewById(R.id.phone_num)).setText(mobile);
        form.findViewById(R.id.get_code).performClick();
        // get_code becoming disabled shows the code request went out, and StandInServer.codeFor
        // gives the code issued for that number.
        TestSession.waitFor(() -> !form.findViewById(R.id.get_code).isEnabled());
        ((EditText) form.findViewById(R.id.code)).setText(StandInServer.codeFor(mobile));
        form.findViewById(R.id.login).performClick();
        return started(MainCNActivity.class);
    }

    @Test
    public void phoneCodeLoginSavesTheUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.mobile_login).performClick();
        idle();
        View form = dialog(login, "LoginDialog").getView();
        // An empty number, a 10-digit one and an 11-character one ending in a letter are each
        // refused on the device with the phone_error toast.
        for (String bad : new String[]{"", "2380000000", "1380000000x"}) {
            ((EditText) form.findViewById(R.id.phone_num)).setText(bad);
            form.findViewById(R.id.get_code).performClick();
            idle();
            assertEquals(app.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused numbers reached the server.
        assertNull(StandInServer.received("vericode/send"));

        // Main is built from the intent that login started, as the system would.
        Robolectric.buildActivity(MainCNActivity.class, phoneLogin(MOBILE)).setup();
        assertNotNull(WaApplication.getInstance().getToken());
        // The invite code comes from the login reply for this seeded user.
        assertEquals("DEMO01", WaApplication.getInstance().getInviteCode());
    }

    @Test
    public void wechatLoginAsksWechatAndItsAnswerLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat_login).performClick();
        // With no WeChat to call the button only shows a toast, so WeChat's answer is then handed
        // in directly.
        assertEquals(app.getString(R.string.utils_wechat_unavailable), ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        resp.state = "wechat_login";
        WXEntryActivity entry = answerFromWechat(resp);
        // Main opens once the server accepts the code from the answer.
        open(MainCNActivity.class);
        assertTrue(entry.isFinishing());
        assertTrue(StandInServer.received("user/loginByWechat").contains("wx-code-1"));
        assertEquals("微信用户", WaApplication.getInstance().getNickname());
    }

    @Test
    public void aShareWechatConfirmsLogsNobodyIn() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // A share answer goes through the same entry screen, which finishes without any login
        // request.
        resp.transaction = "1";
        assertTrue(answerFromWechat(resp).isFinishing());
        assertNull(StandInServer.received("user/loginByWechat"));
    }

    @Test
    public void anAccountLoggingInAgainLeavesTheDevicesOtherPlacesFree() {
        // the device keeps three accounts; one account logging in again takes no second place
        for (int i = 0; i < 5; i++) phoneLogin(MOBILE);
        // Five logins with one number, then another number: if each repeat took one of the
        // device's three places, the second number would get account_error.
        phoneLogin("13800000001");
        assertNotEquals(app.getString(R.string.account_error), ShadowToast.getTextOfLatestToast());
    }

    /** Hands WeChat's answer to the app's entry screen, as WeChat does. */
    private WXEntryActivity answerFromWechat(BaseResp resp) {
        // MMessageActV2.send starts the named target with the answer in its bundle; the
        // wx_token_key extra is added before the entry screen is built from that intent.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        Intent fromWechat = started(WXEntryActivity.class).putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
    }

    @Test
    public void aNewerForcedVersionShowsTheUpdateDialog() throws Exception {
        // The seeded version object is changed in place, so the login screen's version check sees
        // code 23400 with must set.
        JsonObject version = ((JsonObject) serverState("seed")).getAsJsonObject("version");
        version.addProperty("versionCode", 23400);
        version.addProperty("must", true);
        version.addProperty("desc", "新版本");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both the fragment and its view must exist before the dialog's text can be read.
        TestSession.waitFor(() -> dialog(login, "update") != null && dialog(login, "update").getView() != null);
        DialogFragment update = dialog(login, "update");
        // A forced update cannot be put off: the dialog is not cancelable and its later button is
        // gone.
        assertFalse(update.isCancelable());
        assertEquals("新版本", ((TextView) update.getView().findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.GONE, update.getView().findViewById(R.id.later).getVisibility());
    }

    @Test
    public void anExpiredTokenLogsOutToLogin() {
        // A token the server rejects is stored together with a user id, so opening main should
        // clear both and route to login.
        WaApplication.getInstance().getUserPrefs().edit().putString("token", "expired").putString("id", "u1").commit();
        Robolectric.buildActivity(MainCNActivity.class).setup();
        Intent intent = started(LoginActivity.class);
        // The login start clears the task, so back cannot return to main.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(WaApplication.getInstance().getToken());
        assertNull(WaApplication.getInstance().getCurrentUserId());
    }

    @Test
    public void mainScreenHomeShowsTagsRoomsBannersWinsAndDialogs() throws Exception {
        // A user with no coins on the server is offered the lucky box.
        ActivityController<MainCNActivity> controller = mainOfAUserWithNoCoins("13900001111");
        MainCNActivity main = controller.get();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        TabLayout tabs = home.findViewById(R.id.tabs);
        RecyclerView wins = home.findViewById(R.id.award_recycler);
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_guide_content)).getChildAt(0);
        // All four tags, more than one win, two banners and the fishpond button must have loaded.
        TestSession.waitFor(() -> tabs.getTabCount() == 4 && wins.getAdapter().getItemCount() > 1
                && banners.getAdapter().getCount() == 2 && home.findViewById(R.id.fab_fishpond).getVisibility() == View.VISIBLE);
        assertEquals("小游戏", tabs.getTabAt(3).getText().toString());
        assertNotNull(dialog(main, "sign"));
        assertNotNull(dialog(main, "NewcomerWelfareDialogFragment"));

        TestSession.waitFor(() -> WaApplication.getInstance().getCoins() == 0);
        // The zero balance is fetched first; only then do pause and resume bring up the lucky box.
        controller.pause().resume();
        TestSession.waitFor(() -> dialog(main, "LuckyBoxDialogFragment") != null);

        RecyclerView rooms = pageList(home, 0);
        TestSession.waitFor(() -> rooms.getChildCount() > 0);
        // The first room's status is the idle text filled with 2.
        assertEquals(String.format(app.getString(R.string.device_status_idle), 2),
                ((TextView) rooms.getChildAt(0).findViewById(R.id.device_status)).getText().toString());
        rooms.getChildAt(0).findViewById(R.id.device_image).performClick();
        assertNotNull(started(RoomActivity.class).getSerializableExtra("roomBean"));
        tabs.getTabAt(2).select();
        // Idling lets the selected tab's page build its list.
        idle();
        RecyclerView pushers = pageList(home, 2);
        TestSession.waitFor(() -> pushers.getChildCount() > 0);
        pushers.getChildAt(0).findViewById(R.id.device_image).performClick();
        started(TuibiRoomActivity.class);
        tabs.getTabAt(3).select();
        idle();
        RecyclerView games = pageList(home, 3);
        TestSession.waitFor(() -> games.getChildCount() > 0);
        games.getChildAt(0).findViewById(R.id.device_image).performClick();
        H5GameActivity game = open(H5GameActivity.class);
        // The game page loads with the user's token in its query.
        assertTrue(shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl()
                .startsWith(StandInServer.baseUrl() + "games/lipstick/?token=" + WaApplication.getInstance().getToken()));

        ViewPager pages = main.findViewById(R.id.vp_navi);
        // Clicking egg, find, user and then home moves the pager to pages 1, 2 and 3 and then
        // wraps to 0, as (i + 1) % 4 gives.
        int[] items = {R.id.navigation_egg, R.id.navigation_find, R.id.navigation_user, R.id.navigation_home};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            idle();
            assertEquals((i + 1) % 4, pages.getCurrentItem());
        }
    }

    @Test
    public void aLuckyBoxAnsweredAfterTheUserLeftIsNotShown() throws Exception {
        ActivityController<MainCNActivity> controller = mainOfAUserWithNoCoins("13900002222");
        TestSession.waitFor(() -> WaApplication.getInstance().getCoins() == 0);
        // the gift is asked for on coming back, and the user leaves again before its answer
        controller.pause().resume().pause().stop();
        // Exceptions thrown on the test thread during the wait are collected instead of ending the
        // run, and the empty list below proves none occurred.
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            TestSession.waitFor(() -> StandInServer.received("gift/info") != null);
            // Half a second more lets the gift answer arrive after the request is seen.
            long answered = System.currentTimeMillis() + 500;
            TestSession.waitFor(() -> System.currentTimeMillis() > answered);
        } finally {
            // The earlier handler is put back even if a wait fails.
            main.setUncaughtExceptionHandler(before);
        }
        assertEquals(new ArrayList<>(), crashes);
        assertNull(dialog(controller.get(), "LuckyBoxDialogFragment"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void findAndMeTabsShowTheUserAndOpenTheirScreens() throws Exception {
        TestSession.login(MOBILE);
        // The server's user is changed before main opens, so the first fetch shows 321 coins and 7
        // tickets.
        serverUser(MOBILE).addProperty("coins", 321);
        serverUser(MOBILE).addProperty("tickets", 7);
        MainCNActivity main = Robolectric.buildActivity(MainCNActivity.class).setup().get();
        // Fragments 2 and 3 of the main screen's manager are the find and me pages.
        View find = main.getSupportFragmentManager().getFragments().get(2).getView();
        View me = main.getSupportFragmentManager().getFragments().get(3).getView();
        TestSession.waitFor(() -> ((TextView) me.findViewById(R.id.tv_rest_coins)).getText().toString().equals("321"));
        assertEquals("7", ((TextView) me.findViewById(R.id.tv_egg_count)).getText().toString());
        assertEquals("演示玩家", ((TextView) me.findViewById(R.id.tv_username)).getText().toString());

        // Each row gives the page, the view tapped and the activity that tap must start.
        Object[][] entries = {{find, R.id.invite_award, InviteAwardActivity.class}, {find, R.id.welfare_code, WelfareCodeActivity.class},
                {me, R.id.layout_coins, TopUpActivity.class}, {me, R.id.layout_tickets, EggTopUpActivity.class},
                {me, R.id.layout_dolls, ReceiveDollsActivity.class}, {me, R.id.layout_address, AddressManagerActivity.class},
                {me, R.id.layout_setting, SettingsActivity.class}, {me, R.id.layout_vip, VipActivity.class}};
        for (Object[] entry : entries) {
            ((View) entry[0]).findViewById((Integer) entry[1]).performClick();
            idle();
            // Each tap must start its own activity, and started removes it so the next row is
            // checked on its own.
            started((Class<? extends Activity>) entry[2]);
        }
        // An invite dialog also comes up by itself, so it is dismissed first, letting the
        // invite_code tap be seen to open it again.
        TestSession.waitFor(() -> dialog(main, "invite") != null);
        dialog(main, "invite").dismiss();
        idle();
        find.findViewById(R.id.invite_code).performClick();
        idle();
        assertNotNull(dialog(main, "invite"));
    }

    /** Logs a new user in and opens the main screen, with the server holding no coins for them. */
    private ActivityController<MainCNActivity> mainOfAUserWithNoCoins(String mobile) throws Exception {
        Intent intent = phoneLogin(mobile);
        // Set after login, when the user exists in the server's map.
        serverUser(mobile).addProperty("coins", 0);
        return Robolectric.buildActivity(MainCNActivity.class, intent).setup();
    }

    private static JsonObject serverUser(String mobile) throws Exception {
        // Users are matched by mobile, and the one found is edited in place so later server
        // replies carry the change.
        Map<String, JsonObject> users = serverState("users");
        for (JsonObject u : users.values()) {
            if (u.has("mobile") && mobile.equals(u.get("mobile").getAsString())) return u;
        }
        throw new AssertionError("no user " + mobile);
    }

    /** The list of page p of the home tab's tag pager. */
    private static RecyclerView pageList(View home, int p) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The adapter's instantiateItem gives the page fragment for p, so its list can be read
        // without swiping to it.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, p)).getView().findViewById(R.id.recycler_view);
    }
}
