/*
 * Drives RoomActivity through whole user jobs under Robolectric. Each test logs in through
 * TestSession, opens MainCNActivity, taps a room in the home tab's list, then works the room's
 * buttons and dialogs, checking both the screen and what StandInServer recorded for each socket
 * message or HTTP call. Every screen is built through open, which keeps its controller so tearDown
 * can take it down before the server stops. Waiting is done with TestSession.waitFor on a
 * condition, while tap and dialog run the main looper so clicks and fragment transactions have
 * landed before the next check.
 */
package com.drabenix.wawaji.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.InMemoryObjectBox;
import com.drabenix.wawaji.TestSession;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.entity.VideoFileEntity;
import com.drabenix.wawaji.fragments.EggAwardDetailWithPicFragment;
import com.drabenix.wawaji.fragments.LipstickAwardFragment;
import com.drabenix.wawaji.fragments.RoomDescFragment;
import com.drabenix.wawaji.fragments.RoomLiveFullScreenFragment;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.network.response.MyGrabsResp;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/** The claw-machine room jobs, each run from the home tab against the stand-in server's room socket. */
@RunWith(RobolectricTestRunner.class)
public class ClawRoomJobsTest {
    /**
     * The account most tests play with; its room shows a balance of 500 coins.
     * enterRoomFromHome(null, ...) skips the login and keeps whichever account is already signed
     * in.
     */
    private static final String MOBILE = "13800000000";
    private Application app;
    /**
     * Controllers of the activities built through open, in build order; tearDown walks this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server run, started here and stopped in tearDown.
        TestSession.startServer();
        app = RuntimeEnvironment.getApplication();
        // The phone's H.264 encoder, which RoomActivity looks up for its grab recordings.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 640, 480)).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
    }

    @After
    public void tearDown() {
        // Screens left running would go on polling the server from their timers.
        for (ActivityController<?> screen : opened) {
            // The controller steps through pause, stop and destroy in the lifecycle's order, so
            // each activity's teardown callbacks run as they would on a device.
            screen.pause().stop().destroy();
        }
        // The server goes down only after every screen in the list is destroyed.
        TestSession.stopServer();
    }

    // ---- the jobs ----

    @Test
    public void enteringARoomShowsItAndJoinsItsSocket() throws Exception {
        RoomActivity room = enterRoomFromHome(MOBILE, 0);

        // Start price 20, balance 500 and one viewer are the server's figures for the first room,
        // r1. The live fragment's player URL is read by reflection from the player's inputUrl
        // field.
        assertEquals("20", text(room, R.id.start_price));
        assertEquals("500", text(room, R.id.current_coins));
        assertEquals("1", text(room, R.id.viewer_num));
        assertEquals("rtmp://127.0.0.1/live/r1", ReflectionHelpers.getField(ReflectionHelpers.getField(live(room), "player"), "inputUrl"));
        // Once the loading overlay is gone, the join message on the room's socket is read back
        // from the server and must name user u1 and room r1.
        TestSession.waitFor(() -> room.findViewById(R.id.loading).getVisibility() == View.GONE);
        JSONObject in = new JSONObject(StandInServer.received("ws/user_in"));
        assertEquals("u1", in.getString("user_id"));
        assertEquals("r1", in.getString("room_id"));
    }

    @Test
    public void aRoundTakesCoinsCountsDownSteersAndShowsTheCatch() throws Exception {
        RoomActivity room = enterRoomFromHome(MOBILE, 0);

        // Starting a round in a room priced 20 takes the balance from 500 to 480, and the controls
        // layout turns visible.
        tap(room, R.id.start);
        TestSession.waitFor(() -> room.findViewById(R.id.player_layout).getVisibility() == View.VISIBLE);
        assertEquals("480", text(room, R.id.current_coins));
        assertTrue(room.findViewById(R.id.count_down).isShown());
        // The countdown label is a number followed by "s". Moving the looper's clock on five
        // seconds must lower it by exactly five; for example, 30s becomes 25s.
        int left = seconds(text(room, R.id.count_down));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left - 5, seconds(text(room, R.id.count_down)));
        // A press and a release of the left joystick button go out on the socket. Waiting for the
        // stop message makes sure both have been sent before move_left is read.
        press(room, R.id.joy_left, MotionEvent.ACTION_DOWN);
        press(room, R.id.joy_left, MotionEvent.ACTION_UP);
        TestSession.waitFor(() -> StandInServer.received("ws/move_stop") != null);
        assertEquals("move_left", new JSONObject(StandInServer.received("ws/move_left")).getString("action"));
        tap(room, R.id.claw);
        TestSession.waitFor(() -> dialog(room, "SucceedResult") != null);

        // The catch is checked on the server through the app's own API client: the first grab in
        // the user's feed is from room r1 with status 1.
        MyGrabsResp prizes = WaApplication.getInstance().getApiService()
                .getGrabDollFeed(WaApplication.getInstance().getToken(), null, null, null, null).blockingFirst();
        GrabBean won = prizes.getGrabs().get(0);
        assertEquals("r1", won.getRoom().getAsString());
        assertEquals(1, won.getStatus());
    }

    @Test
    public void tooFewCoinsOffersATopUp() {
        // This account cannot afford the 20-coin start.
        RoomActivity room = enterRoomFromHome("13800000001", 0);

        tap(room, R.id.start);
        // The balance tip is an AlertDialog. Its negative button opens TopUpActivity, and no
        // ws/user_drop message reaches the server.
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.balance_not_enough), shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(TopUpActivity.class.getName(), TestSession.started(TopUpActivity.class).getComponent().getClassName());
        assertNull(StandInServer.received("ws/user_drop"));
    }

    @Test
    public void nextRoomOfTheDollAndTheRoomsDetailPage() throws Exception {
        RoomActivity room = enterRoomFromHome(MOBILE, 0);

        tap(room, R.id.layout_detail);
        // Robolectric records started activities without launching them, so the detail screen is
        // built from the intent RoomActivity started.
        RoomDescActivity desc = open(Robolectric.buildActivity(RoomDescActivity.class, TestSession.started(RoomDescActivity.class)));
        RoomDescFragment page = (RoomDescFragment) desc.getSupportFragmentManager().findFragmentById(R.id.frame);
        RecyclerView winners = fragment(page, LipstickAwardFragment.class).getView().findViewById(R.id.recycler_view);
        RecyclerView pictures = fragment(page, EggAwardDetailWithPicFragment.class).getView().findViewById(R.id.rv_doll_desc);
        // two seeded catches in the room (and the load-more row); the doll's title and its one picture
        TestSession.waitFor(() -> winners.getAdapter().getItemCount() == 3);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The winners list was loaded with the room's id in the request.
        assertTrue(StandInServer.received("grab/feed.room").contains("room_id=r1"));

        // Switching rooms finishes this one, sends user_out for r1, and starts a RoomActivity that
        // joins r2 once it is opened.
        tap(room, R.id.switch_room);
        Intent next = TestSession.started(RoomActivity.class);
        assertTrue(room.isFinishing());
        TestSession.waitFor(() -> StandInServer.received("ws/user_out") != null);
        assertEquals("r1", new JSONObject(StandInServer.received("ws/user_out")).getString("room_id"));
        openRoom(next);
        assertEquals("r2", new JSONObject(StandInServer.received("ws/user_in")).getString("room_id"));
    }

    @Test
    public void aFaultReportGoesOutWithItsTypeAndIsAnswered() throws Exception {
        RoomActivity room = enterRoomFromHome(MOBILE, 0);

        tap(room, R.id.btn_room_feedback);
        DialogFragment report = dialog(room, "RoomFeedbackDialogFragment");
        // The fourth reason row goes out as type 5 with that reason's text as content. After the
        // confirmation toast, the dialog fragment is no longer added.
        tap(report.getDialog().findViewById(R.id.layout_reason_four));
        tap(report.getDialog().findViewById(R.id.confirm));
        TestSession.waitFor(() -> room.getString(R.string.feedback_recieved).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(StandInServer.received("room/report"));
        assertEquals("r1", sent.getString("room_id"));
        assertEquals(5, sent.getInt("type"));
        assertEquals("正面摄像头视角不正或异常", sent.getString("content"));
        assertNull(dialog(room, "RoomFeedbackDialogFragment"));
    }

    @Test
    public void sharingAWinDrawsThePosterAndSaysWeChatAndWeiboAreUnavailable() {
        RoomActivity room = enterRoomFromHome(MOBILE, 0);
        // The share poster is written to this file. A non-empty file shows it was drawn, even
        // though both shares end in a failure toast.
        File poster = new File(room.getExternalFilesDir(null), "test.jpg");

        playRound(room);
        tap(dialog(room, "SucceedResult").getDialog().findViewById(R.id.share_friends));
        TestSession.waitFor(() -> app.getString(R.string.utils_share_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(poster.length() > 0);

        // A second round gives a new SucceedResult dialog for the Weibo share.
        playRound(room);
        tap(dialog(room, "SucceedResult").getDialog().findViewById(R.id.share_weibo));
        TestSession.waitFor(() -> app.getString(R.string.utils_weibo_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        // The room's own share_failed toast must also have been shown at some point during the
        // test.
        assertTrue(ShadowToast.showedToast(room.getString(R.string.share_failed)));
    }

    /**
     * Robolectric's codec makes no frames from the screen, so the recorder cannot close a video file here: once
     * the round has stopped the recording, the test writes the file at the recording's path and hands the item on
     * as VideoRecorder does with a finished file. ObjectBox's store keeps the queue in memory in every test
     * (InMemoryObjectBox, registered in com/drabenix/wawaji/robolectric.properties): its native part has no Arm build.
     */
    @Test
    public void theGrabVideoIsRecordedQueuedAndUploaded() throws Exception {
        RoomActivity room = enterRoomFromHome(MOBILE, 0);

        tap(room, R.id.start);
        // The capture request is kept in a one-slot array because the lambda may only assign to an
        // element of an effectively final local. Request code 1 picks it out from any other
        // activity started for a result.
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        TestSession.waitFor(() -> (capture[0] = shadowOf(room).getNextStartedActivityForResult()) != null && capture[0].requestCode == 1);
        // Answering with RESULT_OK and a projection grant lets the room start its recorder.
        shadowOf(room).receiveResult(capture[0].intent, Activity.RESULT_OK, projectionGrant());
        // the started recording is reported as granted for this grab
        TestSession.waitFor(() -> String.valueOf(StandInServer.received("grab/update")).contains("\"permission\":1"));
        Object recorder = ReflectionHelpers.getField(room, "recorder");
        assertNotNull(recorder);
        // The first item in the in-memory box is the queued recording, and it belongs to user u1.
        VideoFileEntity queued = (VideoFileEntity) InMemoryObjectBox.ShadowBox.stored.values().iterator().next();
        assertEquals("u1", queued.getUserId());

        tap(room, R.id.claw);
        // The recorder's stopping flag turns true once the claw ends the round.
        TestSession.waitFor(() -> ReflectionHelpers.<Boolean>getField(recorder, "stopping"));
        File video = new File(queued.getVideoPath());
        try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
            // setLength gives the file 300 × 1024 = 307200 bytes, so the upload has a non-empty
            // file to send.
            out.setLength(300 * 1024);
        }
        // Running the room's first recording job uploads the file and then reports its URL to the
        // server in grab/update.
        room.recordings.get(0).execute();
        TestSession.waitFor(() -> String.valueOf(StandInServer.received("grab/update")).contains("videourl"));
        JSONObject uploaded = new JSONObject(StandInServer.received("grab/update")).getJSONObject("grab");
        assertEquals(queued.getGrabId(), uploaded.getString("_id"));
        // Expected URL: the server's base URL, then files/v2/10001/wawaji/, then the video's file
        // name. The upload report and the server's stored grab must both carry it.
        String url = StandInServer.baseUrl() + "files/v2/10001/wawaji/" + video.getName();
        assertEquals(url, uploaded.getString("videourl"));
        assertEquals(url, WaApplication.getInstance().getApiService().getGrabInfo(WaApplication.getInstance().getToken(),
                queued.getGrabId()).blockingFirst().getGrab().getVideourl());
        // After the upload the queue item is removed and the local video file deleted.
        TestSession.waitFor(() -> InMemoryObjectBox.ShadowBox.stored.isEmpty() && !video.exists());
    }

    @Test
    public void theMachineNoticeShowsWhenTheRoomsSoundIsOff() {
        RoomActivity room = enterRoomFromHome(MOBILE, 0);
        assertNull(room.getSupportFragmentManager().findFragmentByTag("NotificationDialogFragment"));
        // Turning the room's music off and leaving sets up the notice for the next entry.
        tap(room, R.id.switch_music);
        tap(room, R.id.close);
        assertTrue(room.isFinishing());

        // Passing null skips the login, so the same user enters again and the notice appears with
        // the sound title.
        RoomActivity again = enterRoomFromHome(null, 0);
        DialogFragment notice = dialog(again, "NotificationDialogFragment");
        assertEquals(again.getString(R.string.notice_sound_title),
                ((TextView) notice.getDialog().findViewById(R.id.title)).getText().toString());
        // The notice's update button dismisses it.
        tap(notice.getDialog().findViewById(R.id.update));
        assertNull(dialog(again, "NotificationDialogFragment"));
    }

    // ---- rules the round rests on ----

    @Test
    public void aGoalRoomShowsProgressGivesTheSureCatchThenCountsAgain() {
        // The third room in the list has a 200-coin goal with 160 already counted.
        RoomActivity room = enterRoomFromHome(MOBILE, 2);
        assertEquals("160/200币", text(room, R.id.tv_baojia));

        // One round adds 40 coins: 160 + 40 = 200 reaches the goal, which gives the sure-catch
        // dialog and resets the count to 0. A miss afterwards brings it to 40/200 and shows the
        // goal tip in the failure dialog.
        playRound(room);
        assertNotNull(dialog(room, "SucceedResultBaozhua"));
        assertEquals("0/200币", text(room, R.id.tv_baojia));
        dialog(room, "SucceedResultBaozhua").dismiss();

        playRound(room);
        DialogFragment missed = dialog(room, "FailedResult");
        assertEquals(View.VISIBLE, missed.getDialog().findViewById(R.id.tv_goal_tip).getVisibility());
        assertEquals("40/200币", text(room, R.id.tv_baojia));
    }

    @Test
    public void aMissInARoomThatOffersKeepingItAsksToPayAndKeepsTheMachine() throws Exception {
        RoomActivity first = enterRoomFromHome(MOBILE, 0);
        // The room reached by switching is r2, which offers to keep the machine after a miss.
        tap(first, R.id.switch_room);
        RoomActivity room = openRoom(TestSession.started(RoomActivity.class));

        playRound(room);
        DialogFragment keep = dialog(room, "FailedResultPay");
        // The keep dialog quotes 6 in its retain tip. Its button sends user_retain for r2 and
        // opens TopUpActivity.
        assertEquals(room.getString(R.string.retain_tip, "6"), ((TextView) keep.getDialog().findViewById(R.id.tv_retain)).getText().toString());
        tap(keep.getDialog().findViewById(R.id.btn_retain));
        TestSession.waitFor(() -> StandInServer.received("ws/user_retain") != null);
        assertEquals("r2", new JSONObject(StandInServer.received("ws/user_retain")).getString("room_id"));
        assertNotNull(TestSession.started(TopUpActivity.class));
    }

    // ---- helpers ----

    /** The system's answer when the user lets the app capture the screen: a projection token. */
    private static Intent projectionGrant() {
        // A dynamic proxy implements IMediaProjection. asBinder returns the token, methods
        // returning boolean answer true, methods returning int answer 0, and any other method
        // answers null.
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null);
        // attachInterface makes queryLocalInterface on the token hand back the proxy, so code in
        // this process that receives the binder gets the proxy itself.
        token.attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        // The token is stored under the extra key from which the platform's MediaProjectionManager
        // reads the projection.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    /** Logs in (unless mobile is null), opens the main screen and taps the room at this place of the home tab's list. */
    private RoomActivity enterRoomFromHome(String mobile, int position) {
        if (mobile != null) {
            TestSession.login(mobile);
        }
        MainCNActivity main = open(Robolectric.buildActivity(MainCNActivity.class));
        RecyclerView[] list = new RecyclerView[1];
        // Waits until a shown recycler_view exists and holds more rows than position, so the
        // requested row exists.
        TestSession.waitFor(() -> (list[0] = roomList(main.getWindow().getDecorView())) != null
                && list[0].getAdapter().getItemCount() > position);
        // The list is measured and laid out by hand at 1080 × 6000 pixels so its rows get view
        // holders. Without a layout pass, findViewHolderForAdapterPosition would find nothing to
        // tap.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 6000);
        // Tapping the row's image starts RoomActivity, and TestSession.started returns the intent
        // it was started with.
        tap(list[0].findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.device_image));
        return openRoom(TestSession.started(RoomActivity.class));
    }

    /** Opens the room the app started and waits until the room's socket lets the user play. */
    private RoomActivity openRoom(Intent intent) {
        RoomActivity room = open(Robolectric.buildActivity(RoomActivity.class, intent));
        // A start button that exists and is enabled is the sign the room is ready to play.
        TestSession.waitFor(() -> room.findViewById(R.id.start) != null && room.findViewById(R.id.start).isEnabled());
        return room;
    }

    private <T extends Activity> T open(ActivityController<T> screen) {
        opened.add(screen);
        // setup runs the activity through create, start, postCreate, resume and visible before it
        // is returned.
        return screen.setup().get();
    }

    /** Start, then the claw at once: waits for the result of the round. */
    private static void playRound(RoomActivity room) {
        // The last grab message is noted first. Waiting for it to change catches this round's claw
        // even when an earlier round already recorded one, and the hidden controls show the round
        // has ended.
        String before = StandInServer.received("ws/move_grab");
        tap(room, R.id.start);
        TestSession.waitFor(() -> room.findViewById(R.id.player_layout).getVisibility() == View.VISIBLE);
        tap(room, R.id.claw);
        TestSession.waitFor(() -> !Objects.equals(StandInServer.received("ws/move_grab"), before)
                && room.findViewById(R.id.player_layout).getVisibility() != View.VISIBLE);
    }

    private static RecyclerView roomList(View v) {
        // Depth-first search for the first shown view with id recycler_view. isShown skips lists
        // in hidden pages, so only the list on screen can match; null when none is found.
        if (v instanceof RecyclerView && v.getId() == R.id.recycler_view && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = roomList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static <T> T fragment(Fragment parent, Class<T> cls) {
        // Searches only the parent's child fragments; null when no fragment of that class is
        // there.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    private static RoomLiveFullScreenFragment live(RoomActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof RoomLiveFullScreenFragment) return (RoomLiveFullScreenFragment) f;
        }
        return null;
    }

    private static DialogFragment dialog(RoomActivity room, String tag) {
        // The looper runs first so pending fragment transactions apply. The result is null when
        // the tag is missing, is not a DialogFragment, or is no longer added, so a dismissed
        // dialog reads as null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = room.getSupportFragmentManager().findFragmentByTag(tag);
        return f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : null;
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A tap on a view the player sees, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(View view) {
        assertTrue(view.isShown());
        // performClick returns true only when a click listener is attached, so this also fails on
        // a view with no handler.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(Activity activity, int id, int action) {
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.findViewById(id).isShown());
        // The event's down time and event time are both now, at point (0, 0) with meta state 0.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int seconds(String countdown) {
        // Strips every "s", so "25s" becomes 25.
        return Integer.parseInt(countdown.replace("s", ""));
    }
}
