/*
 * Drives the coin-pusher and diamond rooms under Robolectric as a user would. Each test logs in,
 * reaches a room from the home screen's third tab through enterFromHome, and taps views through
 * tap. It then checks both the screen and the JSON bodies that StandInServer records per endpoint.
 * setUp starts the server for each test, and tearDown winds down every screen that open recorded
 * before stopping it. The helpers idle the main looper after each tap and before each dialog
 * lookup, because click handlers and fragment transactions only take effect once queued
 * main-thread work has run.
 */
package com.drabenix.wawaji.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.TestSession;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.RoomFragment;
import com.drabenix.wawaji.fragments.RoomLiveDiamondFragment;
import com.drabenix.wawaji.fragments.RoomLiveTuibiFragment;
import com.google.android.material.tabs.TabLayout;
import com.robinhood.ticker.TickerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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

/** The coin-pusher and diamond room jobs, each run from the home tab's pusher list against the stand-in room socket. */
@RunWith(RobolectricTestRunner.class)
public class PusherRoomJobsTest {
    private Application app;
    /**
     * Every controller built through open, kept so tearDown can pause, stop and destroy each of
     * them before the server goes away.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSession.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        TestSession.stopServer();
    }

    @Test
    public void coinPusherSessionDropsCoinsBrushesWinsAndEndsOnGrabFinished() throws Exception {
        // Position 0 of the pusher list is room r4, as the room_id check below confirms, and it
        // opens the coin-pusher's live fragment.
        DiamondRoomActivity room = enterFromHome(TuibiRoomActivity.class, 0);
        assertEquals(RoomLiveTuibiFragment.class, live(room).getClass());
        // The seeded balance of 500 is where the sums below start.
        assertEquals("500", coins(room));

        // the first tap opens the session, the next drops another coin with the session's bill and grab
        tap(room, R.id.start);
        // Both conditions are needed: the brush control appearing shows the session is open, and
        // 490 shows the first coin's 10 was taken.
        TestSession.waitFor(() -> room.findViewById(R.id.layout_brush).getVisibility() == View.VISIBLE && "490".equals(coins(room)));
        JSONObject opening = new JSONObject(StandInServer.received("ws/user_drop"));
        assertEquals("r4", opening.getString("room_id"));
        // The opening drop has no session yet, so it carries no grab_id, while the second drop
        // must carry one.
        assertFalse(opening.has("grab_id"));
        tap(room, R.id.start);
        // Waiting for bill_id to appear tells the second drop's recorded body apart from the
        // opening one.
        TestSession.waitFor(() -> StandInServer.received("ws/user_drop").contains("bill_id"));
        JSONObject coin = new JSONObject(StandInServer.received("ws/user_drop"));
        assertEquals(1, coin.getInt("room_type"));
        assertFalse(coin.getString("grab_id").isEmpty());

        // each coin pushes out 30 (seeded winrate 1): 500 - 2 x 10 + 2 x 30, on the screen and on the server
        TestSession.waitFor(() -> WaApplication.getInstance().getCoins() == 540);
        assertEquals("540", coins(room));
        // The same 540 is read back through the API service with this session's token and user id,
        // so the balance is the server's as well as the client's.
        assertEquals(540, WaApplication.getInstance().getApiService().getUserInfo(WaApplication.getInstance().getToken(),
                WaApplication.getInstance().getCurrentUserId(), "").blockingFirst().getUser().getCoins());

        // The brush tap goes out on the socket as a user_opt message whose event is checked next.
        tap(room, R.id.layout_brush);
        TestSession.waitFor(() -> StandInServer.received("ws/user_opt") != null);
        assertEquals("move_brush", new JSONObject(StandInServer.received("ws/user_opt")).getString("event"));

        // no coin for the room's countdown: the server ends the session with grab_finished
        TestSession.waitFor(() -> dialog(room, "TuibiTimeoutDialogFragment") != null);
        // The timeout message is the first child of the dialog's root view.
        TextView timeout = (TextView) ((ViewGroup) dialog(room, "TuibiTimeoutDialogFragment").getView()).getChildAt(0);
        assertTrue(timeout.isShown());
        assertEquals(room.getString(R.string.tuibi_timeout), timeout.getText().toString());
        // and the round's countdown, ticking on, drops no more coins
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // canDrop is read straight off the live fragment and must still be false after the two
        // extra seconds of main-looper time.
        assertFalse(live(room).canDrop);
        tap(dialog(room, "TuibiTimeoutDialogFragment").getDialog().findViewById(R.id.confirm));
        // dialog returns null once the fragment is no longer added, so this shows the confirm
        // button dismissed it.
        assertNull(dialog(room, "TuibiTimeoutDialogFragment"));

        tap(room, R.id.btn_room_feedback);
        DialogFragment report = dialog(room, "TuibiFeedbackDialogFragment");
        // A reason is picked before confirming, and the report then reaches room/report tagged
        // with this room.
        tap(report.getDialog().findViewById(R.id.layout_reason_one));
        tap(report.getDialog().findViewById(R.id.confirm));
        TestSession.waitFor(() -> StandInServer.received("room/report") != null);
        assertEquals("r4", new JSONObject(StandInServer.received("room/report")).getString("room_id"));

        tap(room, R.id.layout_detail);
        WebView rules = dialog(room, "WebViewDialogFragment").getDialog().findViewById(R.id.web_view);
        // The rules button loads the pusher rules page into the dialog's WebView, whose shadow
        // records the last URL it loaded.
        assertEquals("https://t.clawgame.example/doc/pusherRule.html", shadowOf(rules).getLastLoadedUrl());
    }

    @Test
    public void diamondRoomCountsWonDiamondsAndExchangesThemForCoins() throws Exception {
        // Position 1 is the diamond room, and live can still return its RoomLiveDiamondFragment
        // because the cast in live would throw for anything that is not a RoomLiveTuibiFragment or
        // a subclass of it.
        DiamondRoomActivity room = enterFromHome(DiamondRoomActivity.class, 1);
        assertEquals(RoomLiveDiamondFragment.class, live(room).getClass());
        // 20 diamonds at the start, so the 2 that one coin wins make 22.
        assertEquals("20", text(room, R.id.current_diamond));

        // one coin: 10 off, then 20 coins and 2 diamonds pushed out
        tap(room, R.id.start);
        TestSession.waitFor(() -> "22".equals(text(room, R.id.current_diamond)));
        // 510 = 500 − 10 for the coin + 20 coins pushed out.
        assertEquals("510", coins(room));

        tap(room, R.id.layout_pay);
        DialogFragment exchange = dialog(room, "ExchangeDiamondDialogFragment");
        // The exchange form's views live in the dialog's window, so they are looked up from its
        // decor view.
        View d = exchange.getDialog().getWindow().getDecorView();
        tap(d.findViewById(R.id.btn_show_exchange));
        EditText amount = d.findViewById(R.id.et_input);
        // the preset half, 11, is selected and typed over
        amount.getText().replace(0, amount.length(), "20");
        assertEquals("20", amount.getText().toString());
        // more than the 22 diamonds held: its own filter refuses it, and with no amount nothing is sent
        amount.setText("23");
        assertEquals("", amount.getText().toString());
        tap(d.findViewById(R.id.btn_exchange));
        assertEquals("请先选择兑换数量", ShadowToast.getTextOfLatestToast());
        // Nothing recorded for exchange.gems shows the refused tap made no request.
        assertNull(StandInServer.received("user/exchange.gems"));

        // 9 diamonds at the preset's 1.5 coins each: 13 coins
        amount.setText("9");
        // 9 × 1.5 = 13.5, shown as 13 with the fraction dropped.
        assertEquals("13", ((TextView) d.findViewById(R.id.tv_get_coins)).getText().toString());
        tap(d.findViewById(R.id.btn_exchange));
        // The dialog closing marks the exchange as done before the balances are read.
        TestSession.waitFor(() -> dialog(room, "ExchangeDiamondDialogFragment") == null);
        assertEquals(9, new JSONObject(StandInServer.received("user/exchange.gems")).getInt("gems"));
        // 523 = 510 + 13, and the diamonds left are 22 − 9 = 13.
        assertEquals(523, WaApplication.getInstance().getCoins());
        assertEquals("523", coins(room));
        assertEquals("13", text(room, R.id.current_diamond));
    }

    @Test
    public void aViewerEnteringDuringAnotherPlayersSessionSeesThatPlayer() throws Exception {
        // A second user logs in first and opens their own socket to r4, so the room is busy when
        // the test user arrives.
        TestSession.login("13800000001");
        TestSession.RoomClient other = new TestSession.RoomClient("r4", WaApplication.getInstance().getToken());
        other.send("user_drop", "room_type", 1);
        // Waiting for that client's user_drop reply makes sure the other session has begun before
        // the viewer enters.
        other.next("user_drop");

        DiamondRoomActivity room = enterFromHome(TuibiRoomActivity.class, 0);
        // Start stays disabled while another player holds the machine.
        assertFalse(room.findViewById(R.id.start).isEnabled());
        tap(room, R.id.player_portrait);
        // The portrait opens the player's profile, and u2 is the user id of the other login.
        assertEquals("u2", TestSession.started(ProfileActivity.class).getStringExtra("userId"));
    }

    /** Logs in, opens the main screen, picks the pusher tag and taps the room at this place of its list. */
    private DiamondRoomActivity enterFromHome(Class<? extends DiamondRoomActivity> cls, int position) {
        TestSession.login("13800000000");
        MainCNActivity main = open(Robolectric.buildActivity(MainCNActivity.class));
        // One-element arrays let the wait lambdas keep the view they found, since a lambda cannot
        // assign a local variable.
        TabLayout[] tabs = new TabLayout[1];
        // At least three tabs must exist before tab 2 is read.
        TestSession.waitFor(() -> (tabs[0] = main.findViewById(R.id.tabs)) != null && tabs[0].getTabCount() > 2);
        assertEquals("推币机", String.valueOf(tabs[0].getTabAt(2).getText()));
        // The tab strip's first child holds the tab views, and its third child is the pusher tab,
        // tapped as a user would instead of being selected in code.
        tap(((ViewGroup) tabs[0].getChildAt(0)).getChildAt(2));
        RecyclerView[] list = new RecyclerView[1];
        TestSession.waitFor(() -> (list[0] = pusherList(main)) != null && list[0].getAdapter().getItemCount() > position);
        // The list is measured and laid out by hand at 1080 by 6000 so that view holders exist up
        // to the wanted position; without a layout, findViewHolderForAdapterPosition finds none.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 6000);
        tap(list[0].findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.device_image));
        // The room is built from the intent the tap started, so it gets the extras the home list
        // put in.
        DiamondRoomActivity room = open(Robolectric.buildActivity(cls, TestSession.started(cls)));
        // the machine is free, or another player's picture has taken the waiting one's place
        TestSession.waitFor(() -> room.findViewById(R.id.start) != null
                && (room.findViewById(R.id.start).isEnabled() || !room.findViewById(R.id.player_wait).isShown()));
        return room;
    }

    /**
     * Every screen goes through here so that tearDown can close it.
     */
    private <T extends Activity> T open(ActivityController<T> screen) {
        opened.add(screen);
        return screen.setup().get();
    }

    /** The list of the page the pusher tag (t2) opened. */
    private static RecyclerView pusherList(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several RoomFragment pages can exist at once; the tag_id argument picks the pusher
            // page, and a page whose view is not made yet is skipped so the caller's wait tries
            // again.
            if (f instanceof RoomFragment && "t2".equals(f.getArguments().getString("tag_id")) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static RoomLiveTuibiFragment live(FragmentActivity room) {
        // R.id.frame holds the live fragment in both room types.
        return (RoomLiveTuibiFragment) room.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static DialogFragment dialog(FragmentActivity room, String tag) {
        // Idles first so pending commits and dismissals apply before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = room.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is found but no longer added counts as gone.
        return f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : null;
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A tap on a view the user sees, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(View view) {
        // Hidden views fail here, and performClick returns true only when a click listener ran, so
        // a test cannot tap something a user could not.
        assertTrue(view.isShown());
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String coins(Activity room) {
        return text(room, R.id.current_coins);
    }

    private static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        // The counters may be TickerViews, which are not TextViews, so both kinds are read.
        return v instanceof TickerView ? ((TickerView) v).getText() : ((TextView) v).getText().toString();
    }
}
