/*
 * Drives EggRoomActivity from the main screen's egg tab under Robolectric. Each test starts the
 * server and logs in, opens MainCNActivity, taps the first machine and waits for its draw buttons
 * before acting. Screens built through open are kept so tearDown can destroy them before the
 * server stops, and activities the app starts are taken one at a time with next, which also checks
 * their class. Results are checked on screen and against the server through the app's own API
 * service.
 */
package com.drabenix.wawaji.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.TestSession;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.EggAwardDetailFragment;
import com.drabenix.wawaji.fragments.EggResultDialogFragment;
import com.drabenix.wawaji.fragments.EggRoomFeedbackDialogFragment;
import com.drabenix.wawaji.fragments.RecentEggAwardFragment;
import com.drabenix.wawaji.fragments.TipDialogFragment;
import com.drabenix.wawaji.fragments.maincn.EggFragment;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.BallResultBean;
import com.drabenix.wawaji.utils.JsonUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.google.gson.JsonObject;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EggRoomJobsTest {
    /**
     * Controllers of every screen built through open, taken down in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSession.startServer();
        // Every test plays as this account, whose ticket balance shows as 10 in the room.
        TestSession.login("13800000000");
    }

    @After
    public void tearDown() {
        // screens left open would still take the app's events in the next test
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        TestSession.stopServer();
    }

    /** Runs the main looper with its clock moving on, for the room's timers and animations. */
    private static void runUntil(BooleanSupplier condition) {
        TestSession.waitFor(() -> {
            // Each check first moves the clock on 100 ms, so timers and animations progress
            // between checks, unlike a plain TestSession.waitFor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The main screen's egg tab, once it lists the machines and the user's tickets are known; taps the first. */
    private EggRoomActivity eggRoomFromEggTab(long tickets) {
        MainCNActivity main = open(Robolectric.buildActivity(MainCNActivity.class));
        EggFragment tab = null;
        // If several fragments are EggFragment instances, the last one in the list is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EggFragment) tab = (EggFragment) f;
        }
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // The ticket count is part of the wait so the room never opens before the app knows the
        // balance the test expects.
        TestSession.waitFor(() -> list.getChildCount() > 0 && WaApplication.getInstance().getTickets() == tickets);
        list.getChildAt(0).findViewById(R.id.device_image).performClick();
        EggRoomActivity room = open(Robolectric.buildActivity(EggRoomActivity.class, next(EggRoomActivity.class)));
        // the draw buttons come on once the machine's video has shown its first frame
        runUntil(() -> room.findViewById(R.id.knob_once).isEnabled());
        return room;
    }

    private <T extends android.app.Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private static Intent next(Class<?> screen) {
        // Idling first lets a pending startActivity go through. getNextStartedActivity removes the
        // intent it returns, so each started screen is taken only once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Turns the knob, opens the egg that comes out and returns the result dialog it shows. */
    private static EggResultDialogFragment turnKnobAndOpenEgg(EggRoomActivity room) {
        // The knob is tapped only when its layout is visible and the knob itself is enabled; the
        // egg is tapped only after it is shown and enabled.
        runUntil(() -> room.findViewById(R.id.knob_layout).getVisibility() == View.VISIBLE
                && room.findViewById(R.id.knob_view).isEnabled());
        room.findViewById(R.id.knob_view).performClick();
        View egg = room.findViewById(R.id.egg_layout);
        runUntil(() -> egg.getVisibility() == View.VISIBLE && egg.isEnabled());
        egg.performClick();
        runUntil(() -> room.getSupportFragmentManager().findFragmentByTag("EggResultDialogFragment") != null);
        // the countdown's first tick labels the buttons
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (EggResultDialogFragment) room.getSupportFragmentManager().findFragmentByTag("EggResultDialogFragment");
    }

    private static TextView view(EggResultDialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    /** The user's eggs from this machine as the server holds them, newest first. */
    private static List<BallResultBean> eggsOnServer() {
        return WaApplication.getInstance().getApiService().getBallFeed(WaApplication.getInstance().getToken(),
                "m1", WaApplication.getInstance().getCurrentUserId(), 0, null, 20).blockingFirst().getBalls();
    }

    @Test
    public void drawEggsFromTheEggTab() {
        EggRoomActivity room = eggRoomFromEggTab(10);
        // the machine's video, downloaded and checked, is in the room's player
        String video = GSYVideoManager.instance().getUrl();
        assertTrue(video, video.startsWith("file://" + room.getFilesDir() + "/vid/") && new File(video.substring(7)).length() > 0);
        assertEquals(View.GONE, room.findViewById(R.id.loading).getVisibility());
        TextView balance = room.findViewById(R.id.tv_balance);
        assertEquals(" 10蛋券", balance.getText().toString());

        // fault report: pick a reason and send it
        room.findViewById(R.id.btn_room_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by the tag it is added under.
        EggRoomFeedbackDialogFragment report = (EggRoomFeedbackDialogFragment)
                room.getSupportFragmentManager().findFragmentByTag("TuibiFeedbackDialogFragment");
        report.getDialog().findViewById(R.id.layout_reason_two).performClick();
        assertTrue(report.getDialog().findViewById(R.id.radio2).isSelected());
        report.getDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String reported = ShadowToast.getTextOfLatestToast();
        // Either toast is accepted, but the dialog must be gone exactly when the report succeeded.
        assertTrue(reported, "提交反馈成功".equals(reported) || "提交反馈失败 请稍后重试".equals(reported));
        assertEquals("提交反馈成功".equals(reported), report.getDialog() == null);

        // three eggs: each result is the egg the server drew, in the order it drew them
        room.findViewById(R.id.knob_three).performClick();
        for (int n = 0; n < 3; n++) {
            EggResultDialogFragment result = turnKnobAndOpenEgg(room);
            assertEquals(" 7蛋券", balance.getText().toString());
            // The server's feed is newest first, after the seed's egg and the three new ones. So
            // index 2 - n gives the first egg drawn when n = 0 and the last when n = 2.
            assertEquals("成功开出 " + eggsOnServer().get(2 - n).getDoll().getName(),
                    view(result, R.id.tv_product_name).getText().toString());
            // eggs left: "continue"; the last one offers to draw again
            assertTrue(view(result, R.id.btn_continue).getText().toString().startsWith(n < 2 ? "继续" : "再扭一次"));
            view(result, R.id.btn_continue).performClick();
        }
        // Drawing again repeats the three-egg draw: 7 - 3 = 4 tickets. The server then holds 1 + 3
        // + 3 = 7 eggs, and index 2 is the first of the newest three.
        EggResultDialogFragment again = turnKnobAndOpenEgg(room);
        assertEquals(" 4蛋券", balance.getText().toString());
        assertEquals(7, eggsOnServer().size());
        assertEquals("成功开出 " + eggsOnServer().get(2).getDoll().getName(),
                view(again, R.id.tv_product_name).getText().toString());
        view(again, R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // leaving while eggs are still in the machine shows the tip and keeps the room
        room.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TipDialogFragment tip = (TipDialogFragment) room.getSupportFragmentManager().findFragmentByTag("TipDialogFragment");
        TextView message = (TextView) ((ViewGroup) tip.getView()).getChildAt(0);
        assertTrue(message.isShown());
        assertEquals(room.getString(R.string.egg_drawing_tip), message.getText().toString());
        assertFalse(room.isFinishing());
    }

    @Test
    public void freeTryCostsNoTicketAndSaysItIsATry() {
        EggRoomActivity room = eggRoomFromEggTab(10);
        // The free try leaves the balance at 10 and shows the try tip.
        room.findViewById(R.id.knob_try).performClick();
        EggResultDialogFragment result = turnKnobAndOpenEgg(room);
        assertEquals(View.VISIBLE, view(result, R.id.tv_try_tip).getVisibility());
        assertTrue(view(result, R.id.btn_continue).getText().toString().startsWith("继续"));
        assertEquals(" 10蛋券", ((TextView) room.findViewById(R.id.tv_balance)).getText().toString());
        // a try keeps nothing: the user still has only the seed's egg
        assertEquals(1, eggsOnServer().size());
    }

    @Test
    public void tooFewTicketsOpenTicketTopUpInsteadOfDrawing() {
        // five of the user's ten tickets go elsewhere first
        WaApplication.getInstance().getApiService().drawGashapon(RequestBody.create(JsonMediaTypes.jsonMediaType(),
                JsonUtil.toJsonObject(new String[]{"token", "machine_id", "count"},
                        new Object[]{WaApplication.getInstance().getToken(), "m1", 5}).toString())).blockingFirst();
        EggRoomActivity room = eggRoomFromEggTab(5);
        // The last draw request is noted so the test can confirm the ten-egg knob sent no new
        // draw.
        String drawn = StandInServer.received("machine/gashapon");
        // Ten tickets are needed and only 5 are left: a toast, a start of EggTopUpActivity, and
        // the knob stays enabled.
        room.findViewById(R.id.knob_ten).performClick();
        assertEquals("蛋券不够了，请先充值", ShadowToast.getTextOfLatestToast());
        next(EggTopUpActivity.class);
        assertEquals(drawn, StandInServer.received("machine/gashapon"));
        assertTrue(room.findViewById(R.id.knob_ten).isEnabled());
    }

    private static RecyclerView page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Returns the recycler_view of the first fragment of the given type, or fails the test
            // when none is attached.
            if (type.isInstance(f)) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aMachineVideoWhoseDigestBeginsWithAZeroIsKeptAndPlayed() throws Exception {
        String url = StandInServer.baseUrl() + "files/egg4.mp4";
        // A four-byte body is put at this URL on the server.
        new OkHttpClient().newCall(new Request.Builder().url(url).put(RequestBody.create(null, "egg4")).build()).execute().close();
        // The server's machine table is edited by reflection so m1 points at that file, with a
        // digest whose first character is 0.
        Map<String, JsonObject> machines = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(StandInServer.class, "backend"), "machines");
        machines.get("m1").addProperty("videourl", url);
        machines.get("m1").addProperty("videomd5", "02fed665f5fcccca370b6f5b4ec1e343");
        eggRoomFromEggTab(10);
        // The room keeps and plays the downloaded file, whose length is the four bytes uploaded.
        assertEquals(4, new File(GSYVideoManager.instance().getUrl().substring("file://".length())).length());
    }

    @Test
    public void machineDetailsShowPrizesAndRecentWinners() {
        EggRoomActivity room = eggRoomFromEggTab(10);
        room.findViewById(R.id.layout_detail).performClick();
        EggDescActivity desc = open(Robolectric.buildActivity(EggDescActivity.class, next(EggDescActivity.class)));
        // The detail screen opens on its first tab.
        assertTrue(desc.findViewById(R.id.tab1).isSelected());

        // page one: each kind of egg with the number of prizes it may hold
        RecyclerView prizes = page(desc, EggAwardDetailFragment.class);
        // Three kinds of egg: the first row holds 2 prizes, the third row 1, and tapping a row
        // opens EggDetailWithPicActivity.
        TestSession.waitFor(() -> prizes.getChildCount() == 3);
        assertEquals("白蛋", text(prizes, 0, R.id.tv_name));
        assertEquals(desc.getString(R.string.egg_award_count, 2), text(prizes, 0, R.id.tv_count));
        assertEquals("金蛋", text(prizes, 2, R.id.tv_name));
        assertEquals(desc.getString(R.string.egg_award_count, 1), text(prizes, 2, R.id.tv_count));
        prizes.getChildAt(0).performClick();
        next(EggDetailWithPicActivity.class);

        // page two: who won what from this machine
        desc.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) desc.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(desc.findViewById(R.id.tab2).isSelected());
        RecyclerView winners = page(desc, RecentEggAwardFragment.class);
        TestSession.waitFor(() -> winners.getChildCount() == 1);
        assertEquals("演示玩家", text(winners, 0, R.id.tv_name));
        assertEquals("兔子", text(winners, 0, R.id.tv_doll));
    }
}
