package com.drabenix.wawaji.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.TestSession;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.ApiService;
import com.drabenix.wawaji.network.response.GrabDollLevelResp;
import com.drabenix.wawaji.network.response.HomeUpdateResp;
import com.drabenix.wawaji.network.response.RoomListResp;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** The screens kept from older versions open with their layouts and show what the server sends. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Before
    public void setUp() throws Exception {
        // Each test's login and every screen's request go to this server, so it has to be up
        // before any of them.
        TestSession.startServer();
    }

    @After
    public void tearDown() {
        TestSession.stopServer();
    }

    /**
     * The same ApiService the screens use, so direct calls below see exactly the data the screens
     * were given.
     */
    private static ApiService api() {
        return WaApplication.getInstance().getApiService();
    }

    @Test
    public void homeShowsRoomsAndRecentWinners() {
        TestSession.login("13800000000");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        RecyclerView rooms = activity.findViewById(R.id.device_recycler);
        RecyclerView winners = activity.findViewById(R.id.recycler_view);
        // Rooms are checked by laid-out children, so at least one row has been bound before its
        // name is read; winners only need their adapter filled.
        TestSession.waitFor(() -> rooms.getChildCount() > 0 && winners.getAdapter().getItemCount() > 0);
        String token = WaApplication.getInstance().getToken();
        // The room feed fetched directly; its size must match the room adapter and its first
        // doll's name must appear on the first row.
        RoomListResp feed = api().getGroupRoomFeed(token, null).blockingFirst();
        assertEquals(feed.getRooms().size(), rooms.getAdapter().getItemCount());
        assertEquals(feed.getRooms().get(0).getDoll().getName(),
                ((TextView) rooms.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The home feed fetched directly with these arguments; the winners list must hold one row
        // per grab bean it returns.
        HomeUpdateResp home = api().getHomeFeed(token, null, null, null, 20, 1).blockingFirst();
        assertEquals(home.getGrabBeans().size(), winners.getAdapter().getItemCount());
        // Runs the screen through to destroy once the checks are done.
        controller.pause().stop().destroy();
    }

    @Test
    public void invitePosterShowsTheUsersCodeAndGetsDrawn() {
        TestSession.login("13800000000");
        InviteActivity2 activity = Robolectric.buildActivity(InviteActivity2.class).setup().get();
        assertEquals("DEMO01", ((TextView) activity.findViewById(R.id.invite_code)).getText().toString());
        // The WeChat request is set only once the screen has prepared its share, and by then the
        // Weibo message must carry the poster's image bytes.
        TestSession.waitFor(() -> activity.wxRequest != null);
        assertNotNull(activity.weiboMessage.imageObject.imageData);
    }

    @Test
    public void myDollsBuildsLevelTabsAndMarksTheLevelsHeld() {
        TestSession.login("13800000000");
        MyWawaActivity activity = Robolectric.buildActivity(MyWawaActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title);
        activity.findViewById(R.id.create_doll).performClick();
        // Tapping create_doll switches the title to the synthesize string.
        assertEquals(activity.getString(R.string.synthesize_doll), title.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(9, tabs.getTabCount());
        // Every level the user holds but the first gets the marker.
        int held = 1;
        // The highest level in the user's doll-level results, starting from 1; if they hold levels
        // 1 and 3, held is 3, and the tab at index 2 must read "Lv3" and carry the marker.
        for (GrabDollLevelResp.ResultBean bean : api().getDollLevelInfo(WaApplication.getInstance().getToken()).blockingFirst().getResult()) {
            held = Math.max(held, bean.getLevel());
        }
        // With only level 1 held no tab would be marked, so the check below needs the seed data to
        // hold a higher level.
        assertTrue(held > 1);
        TextView marked = tabs.getTabAt(held - 1).getCustomView().findViewById(R.id.title);
        // The marker is the tab title's start compound drawable, which arrives after the tabs are
        // built.
        TestSession.waitFor(() -> marked.getCompoundDrawablesRelative()[0] != null);
        assertEquals("Lv" + held, marked.getText().toString());
    }

    @Test
    public void typedInviteCodeIsSent() {
        // A second account types the seed user's code, since the code shown for 13800000000 is
        // DEMO01.
        TestSession.login("13900000001");
        TypeInviteActivity activity = Robolectric.buildActivity(TypeInviteActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.code)).setText("DEMO01");
        activity.findViewById(R.id.commit).performClick();
        // The InviteDialog fragment shows once the reply is back; the recorded sendCode body must
        // carry the typed code.
        TestSession.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InviteDialog") != null);
        assertTrue(StandInServer.received("invite/sendCode").contains("DEMO01"));
    }

    @Test
    public void notificationScreenClosesItself() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Nobody logs in here: the screen is already finishing by the end of setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testScreenListsItsThreeImages() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        RecyclerView recycler = controller.get().findViewById(R.id.recycler);
        TestSession.waitFor(() -> recycler.getChildCount() > 0);
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertNotNull(recycler.getChildAt(0).findViewById(R.id.image));
        assertEquals(View.VISIBLE, recycler.getVisibility());
        // leaving the screen ends its scrolling thread
        controller.pause().stop().destroy();
        // Polls every live thread's stack until none has a frame whose class name starts with
        // TestActivity's, which also covers its inner and anonymous classes.
        TestSession.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith(TestActivity.class.getName()))));
    }
}
