package com.drabenix.wawaji.activities;

import static com.drabenix.wawaji.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.TestSession;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.maincn.EggFragment;
import com.drabenix.wawaji.network.ApiService;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.utils.JsonUtil;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import server.StandInServer;

/**
 * The prize jobs, each from the main screen as the seed user (13800000000) meets them: what the
 * server holds for the user, shipping, a virtual prize, exchange, synthesis, grab records with
 * video and appeal, the jackpot record and an egg's prize pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeJobsTest {

    /**
     * The account whose seeded prizes, orders and addresses the counts and names below depend on.
     */
    private static final String SEED_USER = "13800000000";

    @Before
    public void setUp() throws Exception {
        TestSession.startServer();
        TestSession.login(SEED_USER);
    }

    @After
    public void tearDown() {
        TestSession.stopServer();
    }

    // ---- the jobs ----

    @Test
    public void myPrizesListWhatTheServerHolds() {
        MainCNActivity main = meTab();
        ReceiveDollsActivity dolls = open(main, R.id.layout_dolls);
        // Waits for all four seeded dolls, then checks their names and order.
        waitFor(() -> names(dolls).size() == 4);
        assertEquals(List.of("口红", "话费充值卡", "企鹅", "小熊"), names(dolls));
        ReceiveEggsActivity eggs = open(main, R.id.layout_my_eggs);
        waitFor(() -> names(eggs).size() == 1);
        assertEquals("兔子", names(eggs).get(0));
        ReceiveLipstickActivity lipsticks = open(main, R.id.layout_my_lipstick);
        waitFor(() -> names(lipsticks).size() == 1);
        assertEquals("口红", names(lipsticks).get(0));
    }

    @Test
    public void shipPrizesToAChosenAddressThenUrge() throws Exception {
        // Adds a second address straight through the API; the order screen still starts on 张三, so
        // the new one has to be picked in the chooser, which then lists three entries.
        WaApplication.getInstance().getApiService().createAddress(body("address", new JSONObject()
                .put("name", "李四").put("mobile", "13900000000").put("province", "北京市").put("city", "北京市")
                .put("district", "海淀区").put("street", "中关村").put("place", "2号楼"))).blockingFirst();
        ReceiveDollsActivity dolls = open(meTab(), R.id.layout_dolls);
        waitFor(() -> names(dolls).size() == 4);
        // two dolls ship free
        ((CheckBox) row(dolls, "企鹅").findViewById(R.id.check)).setChecked(true);
        ((CheckBox) row(dolls, "小熊").findViewById(R.id.check)).setChecked(true);
        CreateOrderActivity order = open(dolls, R.id.ship);
        assertEquals("收货人：张三", text(order, R.id.receiver));

        order.findViewById(R.id.address_layout).performClick();
        DialogFragment choose = dialog(order, "chooseAddress");
        RecyclerView addresses = choose.getView().findViewById(R.id.recycler_view);
        waitFor(() -> addresses.getAdapter().getItemCount() == 3);
        // Without a layout pass the list has no child rows to click; the row at index 1 is the new
        // address, as the receiver check after it shows.
        layout(addresses);
        addresses.getChildAt(1).findViewById(R.id.root_layout).performClick();
        // Choosing an address dismisses the chooser by itself.
        waitFor(() -> !choose.isAdded());
        assertEquals("收货人：李四", text(order, R.id.receiver));

        order.findViewById(R.id.commit).performClick();
        // After the commit the order screen closes, and the two shipped dolls leave the list: 4 -
        // 2 = 2.
        waitFor(order::isFinishing);
        waitFor(() -> names(dolls).size() == 2);

        RecyclerView orders = sending(dolls);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 3);
        layout(orders);
        // The order just placed is the top row and ships to the chosen address.
        assertTrue(text(orders.getChildAt(0), R.id.receiver).contains("李四"));
        // The row at index 1 is the seeded order o1, the one the remind request must name.
        View old = orders.getChildAt(1);
        old.findViewById(R.id.urge).performClick();
        waitFor(() -> "催件成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.findViewById(R.id.urge).isEnabled());
        // Rebinding that row checks the disabled button survives a fresh bind, not only the view
        // that was clicked.
        orders.getAdapter().notifyItemChanged(1);
        layout(orders);
        assertFalse(orders.getChildAt(1).findViewById(R.id.urge).isEnabled());
        assertTrue(StandInServer.received("order/remind").contains("o1"));
    }

    @Test
    public void oneDollAlonePaysItsShippingFeeFirstAndStaysUnsentWhileUnpaid() throws Exception {
        ReceiveDollsActivity dolls = open(meTab(), R.id.layout_dolls);
        waitFor(() -> names(dolls).size() == 4);
        ((CheckBox) row(dolls, "企鹅").findViewById(R.id.check)).setChecked(true);
        CreateOrderActivity order = open(dolls, R.id.ship);
        // A single doll does not submit directly: the commit opens the pay dialog, and tap() fails
        // the test if a control is hidden or disabled.
        tap(order.findViewById(R.id.commit));
        View pay = dialog(order, "pay").getView();
        tap(pay.findViewById(R.id.ali_layout));
        tap(pay.findViewById(R.id.to_pay));
        waitFor(() -> order.getString(R.string.pay_abnormal).equals(ShadowToast.getTextOfLatestToast()));
        // The pay step ends in the pay_abnormal toast here, yet placeOrder was sent with platform
        // 2 and the order's id; order/submit was never sent and the order screen stays open.
        JSONObject placed = new JSONObject(StandInServer.received("pay/placeOrder"));
        assertEquals(2, placed.getInt("platform"));
        assertTrue(placed.getString("order_id").startsWith("o"));
        assertNull(StandInServer.received("order/submit"));
        assertFalse(order.isFinishing());
    }

    @Test
    public void theOrdersOnTheirWayPageOnAtTheEndOfTheList() {
        // twenty more orders on their way beside the seeded one: a page of twenty, then the last
        Object backend = ReflectionHelpers.getStaticField(StandInServer.class, "backend");
        synchronized (backend) {
            Map<String, JsonObject> orders = ReflectionHelpers.getField(backend, "orders");
            // o1 is copied twenty times as o2 to o21, each with its own id, uid and orderNo WA2 to
            // WA21, giving 21 orders in all.
            for (int i = 2; i <= 21; i++) {
                JsonObject order = orders.get("o1").deepCopy();
                order.addProperty("_id", "o" + i);
                order.addProperty("uid", i);
                order.addProperty("orderNo", "WA" + i);
                orders.put("o" + i, order);
            }
        }
        RecyclerView orders = sending(open(meTab(), R.id.layout_dolls));
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 21);
        // Scrolling to the last row of the first page and laying out asks for the next page; that
        // request carries maxId=2.
        orders.scrollToPosition(20);
        layout(orders);
        waitFor(() -> orders.getAdapter().getItemCount() == 22);
        assertTrue(StandInServer.received("order/feed").contains("maxId=2"));
        orders.scrollToPosition(20);
        layout(orders);
        // The row at position 20 shows an order number no copy carries, so it is the seeded o1,
        // last in the list.
        assertEquals(orders.getContext().getString(R.string.order_num, "WA1577836800000"), text(orders.findViewHolderForAdapterPosition(20).itemView, R.id.order_num));
    }

    @Test
    public void virtualPrizeTakesTheAccountAndIsSent() {
        ReceiveDollsActivity dolls = open(meTab(), R.id.layout_dolls);
        waitFor(() -> names(dolls).size() == 4);
        ((CheckBox) row(dolls, "话费充值卡").findViewById(R.id.check)).setChecked(true);
        CreateVirtualOrderActivity order = open(dolls, R.id.ship);
        // Opening the screen already created the virtual order; this body is kept to prove that a
        // commit with empty fields sends no new one.
        String made = StandInServer.received("order/create.virtual");

        order.findViewById(R.id.commit).performClick();
        idle();
        // With no phone number typed, the commit only raises a toast about it.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("手机号"));
        assertEquals(made, StandInServer.received("order/create.virtual"));

        ((TextView) order.findViewById(R.id.edit_one)).setText("13912345678");
        ((TextView) order.findViewById(R.id.edit_two)).setText("13912345678");
        order.findViewById(R.id.commit).performClick();
        waitForMessage(order.getString(R.string.order_confirmed_wait_for_charge));
        // The negative button of the wait-for-charge alert closes the order screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(order::isFinishing);

        RecyclerView orders = sending(dolls);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 3);
        layout(orders);
        // The new virtual order is the top row and shows the phone number it was given.
        assertEquals("手机号: 13912345678", text(orders.getChildAt(0), R.id.account));
    }

    @Test
    public void prizesExchangeForCoinsAndDiamonds() throws Exception {
        // a doll won by play (500 - 20 coins), the newest of the list
        String won = playInRoomOne().get("grab_id").getAsString();
        MainCNActivity main = meTab();
        ReceiveDollsActivity dolls = open(main, R.id.layout_dolls);
        waitFor(() -> names(dolls).size() == 5);
        row(dolls, "小熊").performClick();
        // The detail's bean extra must carry the new grab id, so the 小熊 row tapped is the doll
        // just won, not the seeded one.
        WaDetailActivity doll = follow(dolls);
        assertTrue(doll.getIntent().getStringExtra("bean").contains(won));
        tap(doll.findViewById(R.id.convert));
        confirm();
        waitFor(() -> WaApplication.getInstance().getCoins() == 540);

        ReceiveLipstickActivity lipsticks = open(main, R.id.layout_my_lipstick);
        waitFor(() -> names(lipsticks).size() == 1);
        row(lipsticks, "口红").performClick();
        LipstickGrabDetailActivity lipstick = follow(lipsticks);
        // The lipstick exchanges for diamonds, not coins, and answers with an alert instead of a
        // balance change.
        lipstick.findViewById(R.id.convert_gems).performClick();
        confirm();
        waitForMessage("成功兑换钻石");

        ReceiveEggsActivity eggs = open(main, R.id.layout_my_eggs);
        waitFor(() -> names(eggs).size() == 1);
        row(eggs, "兔子").performClick();
        EggDetailActivity egg = follow(eggs);
        egg.findViewById(R.id.convert).performClick();
        confirm();
        waitFor(() -> WaApplication.getInstance().getCoins() == 600);

        ViewPager pages = main.findViewById(R.id.vp_navi);
        // Leaves the me tab and comes back to it before its balances are read: 35 gems and 600
        // coins.
        pages.setCurrentItem(0);
        pages.setCurrentItem(3);
        waitFor(() -> "35".equals(text(main, R.id.tv_rest_gems)));
        assertEquals("600", text(main, R.id.tv_rest_coins));
    }

    @Test
    public void threeDollsOfALevelCombine() {
        MainCNActivity main = Robolectric.buildActivity(MainCNActivity.class).setup().get();
        // The synthesize entry only exists after the main screen has loaded its content.
        waitFor(() -> main.findViewById(R.id.enter_synthesize) != null);
        SynthetizeChoiceActivity choice = open(main, R.id.enter_synthesize);
        SynthetizeDollsActivity side = open(choice, R.id.create_doll);
        TextView commit = waitForView(side, R.id.commit);
        // The commit button is enabled only once the page has loaded enough dolls of one level.
        waitFor(commit::isEnabled);
        commit.performClick();
        // The combine dialogs are added to the child manager of the fragment in the frame, not the
        // activity's own manager.
        DialogFragment confirm = dialog(pages(side), "synthetize");
        confirm.getView().findViewById(R.id.confirm).performClick();
        DialogFragment result = dialog(pages(side), "synthetizeSuc");
        assertEquals("恭喜获得 Lv2 企鹅", text(result.getView(), R.id.doll_name));
        // The combine request names the seeded grab gr1, and the result dialog shows a level-2
        // doll.
        assertTrue(StandInServer.received("grab/synthetize").contains("gr1"));
    }

    @Test
    public void gameRecordPlaysItsVideoAndTakesAnAppeal() throws Exception {
        String won = playInRoomOne().get("grab_id").getAsString();
        GameRecordActivity records = open(meTab(), R.id.layout_game_history);
        // The six seeded records plus the round just played.
        waitFor(() -> names(records).size() == 7);

        // the round just played, the newest record, is open to an appeal
        ((RecyclerView) records.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        GameDetailActivity detail = follow(records);
        assertTrue(detail.getIntent().getStringExtra("bean").contains(won));
        // follow() took this start from the application, but the intent is read here from the
        // records screen's own shadow so the result can be delivered back to it later.
        Intent recordIntent = shadowOf(records).getNextStartedActivityForResult().intent;
        assertTrue(detail.findViewById(R.id.appeal).isEnabled());
        AppealActivity appeal = open(detail, R.id.appeal);
        appeal.findViewById(R.id.layout_reason_one).performClick();
        appeal.findViewById(R.id.commit).performClick();
        confirm();
        waitFor(appeal::isFinishing);
        // A finished appeal closes the detail screen too.
        assertTrue(detail.isFinishing());
        // Handing RESULT_OK back makes the records screen refresh at once, which the next check
        // sees before the reload finishes.
        shadowOf(records).receiveResult(recordIntent, Activity.RESULT_OK, null);
        SwipeRefreshLayout refresh = records.findViewById(R.id.refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());

        ((RecyclerView) records.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        GameDetailActivity again = follow(records);
        // The reopened record shows the appealing label and a disabled button, so the same round
        // cannot be appealed twice.
        assertEquals(again.getString(R.string.appealing), text(again, R.id.appeal));
        assertFalse(again.findViewById(R.id.appeal).isEnabled());

        // a seeded round plays its uploaded video
        rowWithValue(records, records.getString(R.string.catch_failed)).performClick();
        GameDetailActivity failed = follow(records);
        failed.findViewById(R.id.play).performClick();
        SimplePlayerActivity player = follow(failed);
        waitFor(player.ijkFrontVideoView::isInPlayingState);
        assertEquals(StandInServer.baseUrl() + "files/gr5.mp4", player.ijkFrontVideoView.getGSYVideoManager().getUrl());
    }

    @Test
    public void jackpotRecordListsThePusherWins() {
        JpRecordActivity jps = open(meTab(), R.id.layout_my_jp);
        waitFor(() -> names(jps).size() == 1);
        assertEquals("推币机", names(jps).get(0));
        // The jackpot row's value column holds the win.
        assertEquals("120", text(row(jps, "推币机"), R.id.value));
    }

    @Test
    public void eggPrizePicturesShowEachDollWithItsPictures() {
        MainCNActivity main = Robolectric.buildActivity(MainCNActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_navi)).setCurrentItem(1);
        // The egg fragment and its view appear only after the page is created, so both are waited
        // on.
        waitFor(() -> eggTab(main) != null && eggTab(main).getView() != null);
        waitForView(eggTab(main).getView(), R.id.device_image).performClick();
        EggRoomActivity room = follow(main);
        EggDescActivity desc = open(room, R.id.layout_detail);
        RecyclerView kinds = waitForView(desc, R.id.recycler_view);
        // Three kinds of eggs are listed; the first is 白蛋.
        waitFor(() -> kinds.getAdapter().getItemCount() == 3);
        layout(kinds);
        kinds.getChildAt(0).performClick();
        EggDetailWithPicActivity pictures = follow(desc);
        assertEquals("白蛋", text(pictures, R.id.tv_title));
        RecyclerView rows = waitForView(pictures, R.id.rv_doll_desc);
        layout(rows);
        // The 白蛋 has four prizes; rows 0 and 2 are 小熊 and 兔子, and row 1's picture is loaded into
        // its image view.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("小熊", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("兔子", text(rows.getChildAt(2), R.id.tv_name));
        ImageView picture = rows.getChildAt(1).findViewById(R.id.image_doll_desc);
        waitFor(() -> picture.getDrawable() != null);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void fewerThanThreeEggsOfALevelAreNotCombined() {
        MainCNActivity main = Robolectric.buildActivity(MainCNActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.enter_synthesize) != null);
        SynthetizeBallsActivity side = open(open(main, R.id.enter_synthesize), R.id.show_doll);
        TextView commit = waitForView(side, R.id.commit);
        // The level feed request proves the page asked for its data, and idle() lets the reply be
        // applied before the button's state is read.
        waitFor(() -> StandInServer.received("ball/feed.doll.level") != null);
        idle();
        assertFalse(commit.isEnabled());
        // Clicking the disabled button anyway: no confirm dialog may appear and no synthesize
        // request may be sent.
        commit.performClick();
        idle();
        assertNull(pages(side).findFragmentByTag("synthetize"));
        assertNull(StandInServer.received("ball/synthetize"));
    }

    @Test
    public void anUrgeIsTakenOnlyAfterThreeDaysAndOnce() throws Exception {
        ApiService api = WaApplication.getInstance().getApiService();
        // An order for gr2 is created and submitted through the API, so the list holds it above
        // the seeded o1.
        String made = api.createOrder(body("grab_ids", new JSONArray().put("gr2"))).blockingFirst().getOrder().get_id();
        api.submitOrder(body("order_id", made)).blockingFirst();
        ReceiveDollsActivity dolls = open(meTab(), R.id.layout_dolls);
        RecyclerView orders = sending(dolls);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 3);
        layout(orders);

        // The new order's urge shows only an alert, and no remind is sent.
        orders.getChildAt(0).findViewById(R.id.urge).performClick();
        idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("71"));
        assertNull(StandInServer.received("order/remind"));

        // o1 is reminded through the API first, so the tap on its row meets the already-urged
        // reply.
        api.remindOrder(body("order_id", "o1")).blockingFirst();
        orders.getChildAt(1).findViewById(R.id.urge).performClick();
        waitFor(() -> "已经催过件了".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** Plays a round in the first claw room (it catches every time) over the room's socket; returns the room's result. */
    private static JsonObject playInRoomOne() throws InterruptedException {
        // Room r1 with the current token; playRound returns the room's result message, whose
        // grab_id callers read.
        return new TestSession.RoomClient("r1", WaApplication.getInstance().getToken()).playRound();
    }

    /** A tap on a view the user sees and may use, then the main looper runs. */
    private static void tap(View view) {
        // performClick runs the listener even on a hidden or disabled view, so the state is
        // asserted first.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        idle();
    }

    /** The main screen on its "me" tab. */
    private static MainCNActivity meTab() {
        MainCNActivity main = Robolectric.buildActivity(MainCNActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_navi)).setCurrentItem(3);
        waitFor(() -> main.findViewById(R.id.layout_dolls) != null);
        return main;
    }

    /**
     * The first EggFragment among the activity's fragments, or null while none is added yet;
     * callers wait on it.
     */
    private static EggFragment eggTab(MainCNActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EggFragment) {
                return (EggFragment) f;
            }
        }
        return null;
    }

    /** Taps the view and starts the screen it asks for. */
    private static <T extends Activity> T open(Activity from, int viewId) {
        // Runs the pending main-looper work first, so replies already received have been applied
        // before the click.
        idle();
        from.findViewById(viewId).performClick();
        return follow(from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from) {
        // A one-slot array lets the lambda keep the intent it polled; each poll consumes one
        // started intent, so one without a component is dropped and the next one read.
        Intent[] next = new Intent[1];
        // The home tab asks for the storage permission; the system's dialog is no screen of the app.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        Intent intent = next[0];
        try {
            // The cast is unchecked: a caller expecting the wrong screen fails at its own
            // assignment. The screen is built with the same intent, so it gets the extras that
            // were sent.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class named in an intent but absent from the test classpath fails the test.
            throw new AssertionError(e);
        }
    }

    /** Opens the orders on their way (SendingFragment) over the list of dolls. */
    private static RecyclerView sending(ReceiveDollsActivity dolls) {
        // The sending tab puts its list inside the frame, so the RecyclerView is looked for there
        // and waited for.
        dolls.findViewById(R.id.sending).performClick();
        return waitForView(dolls.findViewById(R.id.frame), R.id.recycler_view);
    }

    private static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the confirmation dialog on top. */
    private static void confirm() {
        // The dialog from the last click is shown only once the looper runs.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForMessage(String message) {
        // Waits until the newest alert dialog carries exactly this message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return dialog(activity.getSupportFragmentManager(), tag);
    }

    private static DialogFragment dialog(FragmentManager fragments, String tag) {
        // The fragment is added before its view exists, so both are waited on in turn.
        waitFor(() -> fragments.findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag(tag);
        waitFor(() -> dialog.getView() != null);
        return dialog;
    }

    /** The manager of the combine pages, which also holds the dialogs they show. */
    private static FragmentManager pages(FragmentActivity side) {
        // Takes the fragment currently in the frame and returns its child manager.
        return side.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager();
    }

    private static <V extends View> V waitForView(Activity activity, int id) {
        // Searches the whole window, so views in any part of the screen are found.
        return waitForView(activity.getWindow().getDecorView(), id);
    }

    private static <V extends View> V waitForView(View parent, int id) {
        waitFor(() -> parent.findViewById(id) != null);
        return parent.findViewById(id);
    }

    private static void layout(View view) {
        // A RecyclerView creates child rows only for what fits, so an exact 1080 by 4000 measure
        // and layout is what gives rows to read; rows below that height are not children, and
        // callers scroll first.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The names on the rows of a record list. */
    private static List<String> names(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Only rows already bound are counted, so the size grows as data arrives and waiting on it
        // works.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.name));
        }
        return out;
    }

    private static View row(Activity a, String name) {
        // No layout pass here: it relies on an earlier names() call having created the rows.
        RecyclerView list = a.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.name))) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with its name in the message.
        throw new AssertionError("no row " + name);
    }

    private static View rowWithValue(Activity a, String value) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Unlike row(), this lays the list out first and matches on the value column, not the
        // name.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (value.equals(text(list.getChildAt(i), R.id.value))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + value);
    }

    private static RequestBody body(String key, Object value) {
        // A JSON body holding the current token and one key; the value may be a string, a
        // JSONObject or a JSONArray, as the callers pass.
        return RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(
                new String[]{"token", key}, new Object[]{WaApplication.getInstance().getToken(), value}).toString());
    }
}
