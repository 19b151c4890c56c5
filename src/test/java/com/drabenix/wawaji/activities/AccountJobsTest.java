/*
 * Drives the app's account screens end to end under Robolectric: each test logs in through
 * TestSession, opens a screen by tapping from a main-screen tab, and checks both the UI and the
 * request bodies StandInServer recorded. The static helpers chain together. main() builds the main
 * screen on a tab, tap() clicks a view and builds the activity from the intent that click started,
 * and receiveResult hands a finished child's result back so the caller's result handling runs.
 * Steps that wait on network or async work poll with TestSession.waitFor, while idle() and pass()
 * advance the main looper. setUp starts the server before each test and tearDown stops it after.
 */
package com.drabenix.wawaji.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.TestSession;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.UserBean;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.MuteUtil;
import com.drabenix.wawaji.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.theartofdev.edmodo.cropper.CropImageView;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.StandInServer;

/**
 * The account jobs (issue 10), each from the screen the user opens it from, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Seed account most tests log in as; its seeded state supplies expected values below, such as
     * the 500 coins on the top-up screen and the nickname on the info screen.
     */
    private static final String MOBILE = "13800000000";

    @Before
    public void setUp() throws Exception {
        // Started first because logins and the screens below all call the server.
        TestSession.startServer();
    }

    @After
    public void tearDown() {
        // Pairs with setUp, so each test starts and stops its own server run.
        TestSession.stopServer();
    }

    /** The main screen on one of its tabs (2 find, 3 me), once the home tab has read the server's settings. */
    static MainCNActivity main(int tab) {
        // setup() takes the activity through create, start and resume before the tab is switched
        // by index on vp_navi.
        MainCNActivity main = Robolectric.buildActivity(MainCNActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_navi)).setCurrentItem(tab);
        // Polling here means every test that starts from main() begins only after the application
        // holds the preset config.
        TestSession.waitFor(() -> WaApplication.getInstance().getPresetConfig() != null);
        return main;
    }

    /** Taps the view and starts the screen it asks for. */
    static <T extends Activity> T tap(Activity from, int viewId, Class<T> screen) {
        // Running queued main-looper work first lets the screen finish laying out before the
        // click.
        idle();
        from.findViewById(viewId).performClick();
        // Click handlers may post the start of the next screen, so the looper is run again before
        // reading it.
        idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // the next start; if the click started nothing it returns null and the next line throws
        // NullPointerException instead of failing the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The new screen is built from the exact intent the click produced, so its extras reach it
        // as they would in the app.
        return open(screen, next);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Unlike tap, this does not check where the intent came from, which lets tests open
        // screens reached from outside the tap flow, such as WXPayEntryActivity or
        // ProfileActivity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        // Runs every task due now on the main looper without moving its clock; delayed tasks wait
        // for pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (animations). */
    private static void pass(long millis) {
        // Moves the clock forward by millis and runs the tasks that fall due on the way, which
        // lets the invite bubbles' fade and burst reach their end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String toast() {
        // Returns the latest toast's text, or null when none has shown; tests poll it with waitFor
        // because toasts from server replies arrive after the call returns.
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int rows(Activity screen) {
        // Counts the adapter's items, including rows not laid out, whereas column only sees the
        // child views currently attached.
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** The texts of one view id in each row the list shows. */
    private static List<String> column(View screen, int id) {
        // Only attached children are read, so rows off screen are missing, and a wait on the
        // list's size also waits for layout.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            // Each attached row must contain a TextView with this id, otherwise findViewById
            // returns null and this line throws.
            out.add(((TextView) list.getChildAt(k).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static List<String> column(Activity screen, int id) {
        // The decor view is the window's root, so the search covers the activity's whole layout.
        return column(screen.getWindow().getDecorView(), id);
    }

    private static RequestBody json(String text) {
        // Gives direct API calls in these tests the media type from JsonMediaTypes.
        return RequestBody.create(JsonMediaTypes.jsonMediaType(), text);
    }

    /** Another player (seed user 13800000001) enters the seed user's invite code, which leaves the seed user a reward. */
    private static void friendEntersInviteCode() {
        // Logging in switches the application's token, so the code is sent as this player; callers
        // log in as the seed user afterwards.
        TestSession.login("13800000001");
        // blockingFirst waits for the reply, so the reward exists on the server before the invite
        // screen loads.
        WaApplication.getInstance().getApiService().sendInviteCode(json(
                "{\"token\":\"" + WaApplication.getInstance().getToken() + "\",\"code\":\"DEMO01\"}")).blockingFirst();
    }

    /**
     * Counts PlaceholderModel events posted on the default EventBus, to check that a successful
     * top-up notifies a listener once.
     */
    public static class RoomCoins {
        int refreshed;

        @Subscribe
        public void onTopupSuccess(Models.PlaceholderModel event) {
            refreshed++;
        }
    }

    /**
     * Walks a top-up through both payment options. The ali_layout option ends with the unpaid
     * toast and the wx_layout option with the not-installed toast, while the order is still placed
     * on the server. Only a PayResp with errCode 0 takes the coins from 500 to 560.
     */
    @Test
    public void topUpStaysUnpaidUntilWeChatSaysPaidThenTheServerCreditsTheCoins() throws Exception {
        TestSession.login(MOBILE);
        RoomCoins room = new RoomCoins();
        // Registered before the top-up so the success event cannot be missed, and unregistered at
        // the end because the default bus outlives the test.
        EventBus.getDefault().register(room);
        TopUpActivity topUp = tap(main(3), R.id.layout_charge, TopUpActivity.class);
        // Waits for the three product rows from the server before asserting their names.
        TestSession.waitFor(() -> column(topUp, R.id.name).size() == 3);
        assertEquals("[60金币, 300金币, 10张蛋券]", column(topUp, R.id.name).toString());
        assertEquals("500", ((TextView) topUp.findViewById(R.id.coins)).getText().toString());

        ((RecyclerView) topUp.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        idle();
        // The payment choice shows as a DialogFragment tagged "pay"; its view is reused for both
        // attempts below.
        View pay = ((DialogFragment) topUp.getSupportFragmentManager().findFragmentByTag("pay")).getView();
        pay.findViewById(R.id.ali_layout).performClick();
        idle();
        pay.findViewById(R.id.to_pay).performClick();
        // The first attempt ends in a toast and credits nothing.
        TestSession.waitFor(() -> "支付未完成".equals(toast()));
        pay.findViewById(R.id.wx_layout).performClick();
        idle();
        pay.findViewById(R.id.to_pay).performClick();
        TestSession.waitFor(() -> "微信不可用，请确认已安装微信".equals(toast()));
        // placeOrder carried the first product's id, while trade/info has not been requested, so
        // no trade was checked before the payment result arrives.
        assertTrue(StandInServer.received("pay/placeOrder").contains("\"product_id\":\"p1\""));
        assertEquals(null, StandInServer.received("trade/info"));

        // WeChat reports the payment made, as its SDK does: a PayResp with errCode 0 to WXPayEntryActivity.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, new Intent(WaApplication.getInstance(), WXPayEntryActivity.class));
        // The server marks the latest order paid before the response is delivered, so the app's
        // trade check finds it settled.
        TestSession.settleLastTrade();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // errCode 0 is the success code of the WeChat SDK's response.
        entry.onResp(paid);
        // 560 is the 500 shown before plus the first product's 60 coins.
        TestSession.waitFor(() -> "560".equals(((TextView) topUp.findViewById(R.id.coins)).getText().toString()));
        assertEquals("充值成功", toast());
        assertTrue(entry.isFinishing());
        // RESULT_OK on the top-up screen shows that it reports success back to whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(topUp).getResultCode());
        // Exactly one event, so the listener is told once per payment.
        assertEquals(1, room.refreshed);
        EventBus.getDefault().unregister(room);
    }

    /**
     * Picks a picture through the gallery intent, crops it in CropImageActivity, and checks that
     * the uploaded URL lands in the application's portrait, in the user/update body and in the
     * ImageView.
     */
    @Test
    public void newAvatarIsCroppedUploadedAndShown() throws Exception {
        TestSession.login(MOBILE);
        ChangeInfoActivity info = tap(main(3), R.id.iv_avatar, ChangeInfoActivity.class);
        ImageView portrait = info.findViewById(R.id.portrait);
        TestSession.waitFor(() -> portrait.getDrawable() != null);
        // Kept for comparison, since the portrait already shows a drawable before the change.
        Drawable old = portrait.getDrawable();
        info.findViewById(R.id.portrait_layout).performClick();
        idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item is chosen by calling its listener directly, which starts the GET_CONTENT
        // gallery pick.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_photo));
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        File picture = new File(info.getCacheDir(), "picked.png");
        // An 800 by 600 PNG written to the cache dir is the picture the gallery hands back.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Delivering this result to info runs its result handling, which starts the cropper.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropping = shadowOf(info).getNextStartedActivity();
        CropImageActivity crop = open(CropImageActivity.class, cropping);
        CropImageView cropView = crop.findViewById(R.id.crop_image);
        TestSession.waitFor(() -> cropView.getCroppedImage() != null);
        // The crop width of 600 equals the picture's height, not its 800-pixel width.
        assertEquals(600, cropView.getCroppedImage().getWidth());
        crop.findViewById(R.id.finish).performClick();
        TestSession.waitFor(crop::isFinishing);
        // The cropper's own result code and intent are passed back, carrying the crop on to the
        // upload.
        shadowOf(info).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The path fragment is part of an uploaded file's URL, so this waits until the upload
        // finishes and the portrait is stored.
        TestSession.waitFor(() -> WaApplication.getInstance().getPortrait().contains("/files/v2/10001/wawaji/"));
        String avatar = WaApplication.getInstance().getPortrait();
        // JSON encoders may write / as \/, so those escapes are undone before searching the body
        // for the URL.
        assertTrue(StandInServer.received("user/update").replace("\\/", "/").contains(avatar));
        TestSession.waitFor(() -> portrait.getDrawable() != null && portrait.getDrawable() != old);
        // Fetching the URL shows that the server serves the upload as JPEG, even though a PNG was
        // picked.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertEquals("image/jpeg", image.header("Content-Type"));
        }
    }

    /**
     * The name is saved on back. A new name is sent and shown with a success toast, while a
     * cleared name finishes with RESULT_CANCELED, shows the failure toast and leaves the earlier
     * name in place.
     */
    @Test
    public void nameIsChangedAndAnEmptyNameRefused() {
        TestSession.login(MOBILE);
        ChangeInfoActivity info = tap(main(3), R.id.iv_avatar, ChangeInfoActivity.class);
        assertEquals("演示玩家", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        info.findViewById(R.id.nickname_layout).performClick();
        Intent editing = shadowOf(info).getNextStartedActivity();
        ChangeNameActivity name = open(ChangeNameActivity.class, editing);
        ((EditText) name.findViewById(R.id.nickname)).setText("新名字");
        name.findViewById(R.id.back).performClick();
        TestSession.waitFor(name::isFinishing);
        // Only the result code is passed back, and that is enough for the info screen to show the
        // new name.
        shadowOf(info).receiveResult(editing, shadowOf(name).getResultCode(), null);
        assertEquals("新名字", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        assertEquals("修改成功", toast());

        // Runs pending work so the first round is fully handled before the second starts.
        idle();
        info.findViewById(R.id.nickname_layout).performClick();
        editing = shadowOf(info).getNextStartedActivity();
        ChangeNameActivity empty = open(ChangeNameActivity.class, editing);
        empty.findViewById(R.id.clear).performClick();
        idle();
        empty.findViewById(R.id.back).performClick();
        // Back with an empty name finishes at once, so no waitFor is needed, unlike the first
        // save.
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        shadowOf(info).receiveResult(editing, shadowOf(empty).getResultCode(), null);
        assertEquals("修改失败", toast());
        assertEquals("新名字", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        // The last update the server received still holds the first name, so the empty name never
        // reached it.
        assertTrue(StandInServer.received("user/update").contains("新名字"));
    }

    /** Taps the picker dialog's confirm button (the wheels keep their selection). */
    private static void confirmPicker() {
        answerPicker("确定");
    }

    private static void answerPicker(String button) {
        // Lets the picker dialog show before its window is searched.
        idle();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches labels that contain the text, ignoring case, in view-tree
        // order; the first match is clicked, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /**
     * Saving without an area is refused before any request is made. Once the area and street
     * pickers confirm their current entries, the address is created with the street's area code
     * and shows as the second row after the seeded one.
     */
    @Test
    public void addressIsAddedWithTheAreaPickerAndAMissingAreaRefused() {
        TestSession.login(MOBILE);
        AddressManagerActivity manager = tap(main(3), R.id.layout_address, AddressManagerActivity.class);
        TestSession.waitFor(() -> column(manager, R.id.receiver).size() == 1);
        manager.findViewById(R.id.add).performClick();
        Intent adding = shadowOf(manager).getNextStartedActivity();
        EditAddressActivity edit = open(EditAddressActivity.class, adding);
        ((EditText) edit.findViewById(R.id.name)).setText("李四");
        ((EditText) edit.findViewById(R.id.phone_num)).setText("13900000000");
        ((EditText) edit.findViewById(R.id.address_detail)).setText("东华门大街8号");
        edit.findViewById(R.id.save).performClick();
        assertEquals("请选择所在地区", toast());
        // received returns null for a path never called, so save made no request.
        assertEquals(null, StandInServer.received("address/create"));

        idle();
        edit.findViewById(R.id.location).performClick();
        confirmPicker();
        // The wheels' initial entries give this province, city and district.
        assertEquals("北京市 北京市 东城区", ((TextView) edit.findViewById(R.id.pca_text)).getText().toString());
        edit.findViewById(R.id.street).performClick();
        confirmPicker();
        assertEquals("东华门街道", ((TextView) edit.findViewById(R.id.street_text)).getText().toString());
        edit.findViewById(R.id.save).performClick();
        TestSession.waitFor(edit::isFinishing);
        shadowOf(manager).receiveResult(adding, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestSession.waitFor(() -> column(manager, R.id.receiver).size() == 2);
        // The row text joins province, city, district, street and detail without the spaces the
        // picker label uses.
        assertEquals("收货地址：北京市北京市东城区东华门街道东华门大街8号", column(manager, R.id.address).get(1));
        // The street's code is sent under the earacode key.
        assertTrue(StandInServer.received("address/create").contains("\"earacode\":\"110101001\""));
    }

    /**
     * Clearing a street after choosing one must also drop its code from the create request.
     */
    @Test
    public void aClearedStreetLeavesTheAddressWithoutItsCode() {
        TestSession.login(MOBILE);
        AddressManagerActivity manager = tap(main(3), R.id.layout_address, AddressManagerActivity.class);
        manager.findViewById(R.id.add).performClick();
        EditAddressActivity edit = open(EditAddressActivity.class, shadowOf(manager).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.name)).setText("李四");
        ((EditText) edit.findViewById(R.id.phone_num)).setText("13900000000");
        ((EditText) edit.findViewById(R.id.address_detail)).setText("东华门大街8号");
        edit.findViewById(R.id.location).performClick();
        confirmPicker();
        edit.findViewById(R.id.street).performClick();
        confirmPicker();
        // the street picker again, answered with "no street"
        edit.findViewById(R.id.street).performClick();
        answerPicker(edit.getString(R.string.not_to_select));
        edit.findViewById(R.id.save).performClick();
        TestSession.waitFor(edit::isFinishing);
        // The code from the first street choice is absent, so the later answer replaced it.
        assertFalse(StandInServer.received("address/create").contains("110101001"));
    }

    /**
     * Works on two rows, the seeded address and one created straight through the API. Editing row
     * 0 keeps its area, making row 1 the default unchecks row 0, and deleting row 0 after
     * confirming leaves only the new address.
     */
    @Test
    public void addressesAreEditedMadeDefaultAndDeleted() {
        TestSession.login(MOBILE);
        // Created before the screen opens, so the list shows both addresses on its first load.
        WaApplication.getInstance().getApiService().createAddress(json(
                "{\"token\":\"" + WaApplication.getInstance().getToken() + "\",\"address\":{\"name\":\"李四\",\"mobile\":\"13900000000\","
                        + "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"东城区\",\"place\":\"东华门大街8号\"}}"))
                .blockingFirst();
        AddressManagerActivity manager = tap(main(3), R.id.layout_address, AddressManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        TestSession.waitFor(() -> list.getChildCount() == 2);
        assertEquals("[收货人：张三, 收货人：李四]", column(manager, R.id.receiver).toString());
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        Intent editing = shadowOf(manager).getNextStartedActivity();
        EditAddressActivity edit = open(EditAddressActivity.class, editing);
        assertEquals("广东省 深圳市 南山区", ((TextView) edit.findViewById(R.id.pca_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_detail)).setText("2号楼202室");
        edit.findViewById(R.id.save).performClick();
        TestSession.waitFor(edit::isFinishing);
        // The edited detail appearing in row 0 shows the manager reloads after this result.
        shadowOf(manager).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        TestSession.waitFor(() -> column(manager, R.id.address).get(0).endsWith("科技园2号楼202室"));

        list.getChildAt(1).findViewById(R.id.set_default).performClick();
        // The tap on row 1 is confirmed by row 0 losing its check, so only one row stays default.
        TestSession.waitFor(() -> !((CheckBox) list.getChildAt(0).findViewById(R.id.set_default)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.set_default)).isChecked());
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // Delete asks first, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> list.getChildCount() == 1);
        assertEquals("收货人：李四", column(manager, R.id.receiver).get(0));
    }

    /**
     * Opens ProfileActivity by user id. Another player's page lists caught prizes, while the
     * user's own page, with none, shows the empty view.
     */
    @Test
    public void profileShowsAnotherPlayerAndTheUser() {
        UserBean me = TestSession.login("13800000001");
        Intent fromRoom = new Intent(WaApplication.getInstance(), ProfileActivity.class).putExtra("userId", "u1");
        ProfileActivity other = open(ProfileActivity.class, fromRoom);
        // Five rows, of which the first four are checked by name below.
        TestSession.waitFor(() -> rows(other) == 5);
        assertEquals("演示玩家", text(other, R.id.nickname));
        assertEquals("ID：10001", text(other, R.id.uid));
        assertEquals("抓中3次", text(other, R.id.caught_count));
        assertEquals("[口红, 兔子, 话费充值卡, 企鹅]", column(other, R.id.name).subList(0, 4).toString());

        // Copies the first intent and replaces the user id with the logged-in user's own id.
        ProfileActivity mine = open(ProfileActivity.class, new Intent(fromRoom).putExtra("userId", me.get_id()));
        TestSession.waitFor(() -> mine.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        TestSession.waitFor(() -> "新手玩家".equals(text(mine, R.id.nickname)));
    }

    /**
     * A fresh account's coin record holds a single +100 entry. The seed account then shows its
     * ticket count and its VIP level with zero progress toward the next level.
     */
    @Test
    public void coinsRecordTicketsAndVipComeFromTheServer() {
        TestSession.login("13900000009");
        MyCoinsActivity record = tap(main(3), R.id.layout_cp_history, MyCoinsActivity.class);
        TestSession.waitFor(() -> column(record, R.id.name).size() == 1);
        assertEquals("新用户奖励", column(record, R.id.name).get(0));
        assertEquals("+100", column(record, R.id.value).get(0));

        // Logging in again switches the token, so the main screen built next belongs to the seed
        // account.
        TestSession.login(MOBILE);
        MainCNActivity main = main(3);
        MyTicketActivity tickets = tap(main, R.id.layout_ticket, MyTicketActivity.class);
        TestSession.waitFor(() -> "10".equals(text(tickets, R.id.tickets)));
        // The same main screen is reused; tap already took the ticket screen's intent off the
        // queue, so this reads the VIP one.
        VipActivity vip = tap(main, R.id.layout_vip, VipActivity.class);
        TestSession.waitFor(() -> "VIP1".equals(text(vip, R.id.vip_level)));
        assertEquals("累计消费300元升级为VIP2", text(vip, R.id.next_level));
        assertEquals(0, ((ProgressBar) vip.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void settingsMuteAndLogout() {
        TestSession.login(MOBILE);
        SettingsActivity settings = tap(main(3), R.id.layout_setting, SettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.test_server_layout).getVisibility());
        boolean muted = MuteUtil.isMuted();
        settings.findViewById(R.id.mute).performClick();
        assertEquals(!muted, MuteUtil.isMuted());
        // Restores the starting mute state.
        settings.findViewById(R.id.mute).performClick();

        settings.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, WaApplication.getInstance().getToken());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(WaApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theFindTabsBannersOpenTheirPageOrTopUp() {
        TestSession.login(MOBILE);
        MainCNActivity main = main(2);
        // The pager is taken as the banner view's first child.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        TestSession.waitFor(() -> pages.getAdapter().getCount() == 2);
        Class<?>[] opened = {WebViewActivity.class, TopUpActivity.class};
        for (int item = 0; item < opened.length; item++) {
            // false skips the scroll animation, so the page is in place after one idle.
            pages.setCurrentItem(item, false);
            idle();
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                // ViewPager keeps neighbouring pages attached, so only the page whose left edge
                // equals the scroll offset, the one on screen, is clicked.
                if (page.isShown() && page.getLeft() == pages.getScrollX()) {
                    page.performClick();
                }
            }
            assertEquals(opened[item].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void promoCodeCreditsCoinsAndAWrongOneShowsTheServersMessage() {
        TestSession.login(MOBILE);
        WelfareCodeActivity welfare = tap(main(2), R.id.welfare_code, WelfareCodeActivity.class);
        EditText code = welfare.findViewById(R.id.code);
        code.setText("NOPE");
        welfare.findViewById(R.id.commit).performClick();
        TestSession.waitFor(() -> "兑换码无效".equals(toast()));
        // Handles the first reply fully before the field is reused for the second code.
        idle();
        code.setText("WELCOME");
        welfare.findViewById(R.id.commit).performClick();
        TestSession.waitFor(() -> "兑换成功，获得88金币".equals(toast()));
        assertEquals(588L, WaApplication.getInstance().getCoins());
    }

    @Test
    public void inviteBubblesAreClaimedAndAnExpiredOneBurstsWithNoCoins() {
        friendEntersInviteCode();
        TestSession.login(MOBILE);
        InviteActivity invite = tap(main(2), R.id.pond, InviteActivity.class);
        // Waits until bubble2 has its server data bound.
        TestSession.waitFor(() -> invite.bubble2.getActionBean() != null);
        assertEquals("30", invite.bubble1.coins.getText().toString());
        assertTrue(invite.bubble1.time.getText().toString().startsWith("已过期"));
        assertEquals("新手玩家", invite.bubble2.nickname.getText().toString());
        assertEquals("50", invite.bubble2.coins.getText().toString());
        // the rising bubbles fade in to full opacity
        pass(3500);
        assertEquals(1f, invite.bubble2.getAlpha(), 0f);

        invite.bubble2.bubbleLayout.performClick();
        TestSession.waitFor(() -> "50".equals(invite.coins.getText()));
        // One second lets the burst run out, after which the bubble is invisible.
        pass(1000);
        assertEquals(View.INVISIBLE, invite.bubble2.getVisibility());
        invite.bubble1.bubbleLayout.performClick();
        TestSession.waitFor(() -> "奖励已领取".equals(toast()));
        pass(1000);
        assertEquals(View.INVISIBLE, invite.bubble1.getVisibility());
        // The expired bubble added nothing to the total.
        assertEquals("50", invite.coins.getText());
        // The server's record for u1, the seed user shown on the profile test's other page,
        // agrees: 500 + 50 = 550.
        assertEquals(550L, WaApplication.getInstance().getApiService().getUserInfo(WaApplication.getInstance().getToken(), "u1",
                WaApplication.getInstance().getFlavor()).blockingFirst().getUser().getCoins());
    }

    @Test
    public void inviteRulesFriendsAndSharingThePoster() {
        friendEntersInviteCode();
        TestSession.login(MOBILE);
        InviteActivity invite = tap(main(2), R.id.pond, InviteActivity.class);
        // The rule tip is a DialogFragment tagged pondTip that is already showing when the screen
        // opens; its link is the first ClickableSpan in the text and is invoked directly.
        TextView tip = ((DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("pondTip")).getView().findViewById(R.id.rule);
        Spanned rule = (Spanned) tip.getText();
        rule.getSpans(0, rule.length(), ClickableSpan.class)[0].onClick(tip);
        Intent rules = shadowOf(invite).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("url").endsWith("/term/invite"));
        assertEquals(2, rules.getIntExtra("type", 0));

        invite.findViewById(R.id.friend_list).performClick();
        idle();
        View friends = ((DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("friend")).getView();
        TestSession.waitFor(() -> column(friends, R.id.name).size() == 1);
        assertEquals("新手玩家", column(friends, R.id.name).get(0));
        // The one friend is the player from friendEntersInviteCode, listed with the 50 coins their
        // code earned.
        assertEquals("+50", column(friends, R.id.value).get(0));

        invite.findViewById(R.id.wechat).performClick();
        TestSession.waitFor(() -> "微信不可用，请确认已安装微信".equals(toast()));
        idle();
        invite.findViewById(R.id.weibo).performClick();
        TestSession.waitFor(() -> "微博不可用，请确认已安装微博".equals(toast()));
        // A non-empty share1.jpg in the external files dir shows the poster was rendered for
        // sharing.
        assertTrue(new File(invite.getExternalFilesDir(null), "share1.jpg").length() > 0);
    }

    @Test
    public void inviteCodeIsEnteredAndAWrongOneShowsTheServersMessage() {
        TestSession.login("13800000001");
        MainCNActivity main = main(2);
        idle();
        main.findViewById(R.id.invite_code).performClick();
        idle();
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // The code dialog has no tag to look it up by, so it is taken as the last fragment added.
        View dialog = ((DialogFragment) shown.get(shown.size() - 1)).getView();
        EditText code = dialog.findViewById(R.id.code);
        code.setText("NOPE01");
        dialog.findViewById(R.id.confirm).performClick();
        TestSession.waitFor(() -> "邀请码无效".equals(toast()));
        idle();
        code.setText("DEMO01");
        dialog.findViewById(R.id.confirm).performClick();
        TestSession.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("InviteDialogFragment") != null);
        View succeed = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("InviteDialogFragment")).getView();
        assertEquals("邀请码DEMO01填写成功，获得50金币", ((TextView) succeed.findViewById(R.id.text)).getText().toString());
        // 60 is the balance after the 50 coins are added.
        assertEquals(60L, WaApplication.getInstance().getCoins());
    }

    /** Calls the page's JavaScript bridge as the page's script would. */
    private static void js(Object bridge, String method, Object... args) throws Exception {
        // Calls every declared method with this name and argument count, private ones included.
        // When nothing matches, nothing runs and no error is raised, and invoke throws
        // IllegalArgumentException if the boxed args cannot be unboxed into the parameter types.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    @Test
    public void storePageFromTheServerAndItsBridgeReachTheApp() throws Exception {
        TestSession.login(MOBILE);
        WebViewActivity store = tap(main(3), R.id.layout_gems, WebViewActivity.class);
        WebView page = store.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith(StandInServer.baseUrl() + "store/index.html?token="));
        try (Response html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(html.body().string().contains("<title>商城</title>"));
        }
        // The object the app registered with the WebView under the name "android".
        Object bridge = shadowOf(page).getJavascriptInterface("android");

        // Reflection unboxes 1 and 9.9f into the bridge method's parameters.
        js(bridge, "payLipStick", "l1", 1, 9.9f);
        TestSession.waitFor(() -> "微信不可用，请确认已安装微信".equals(toast()));
        assertTrue(StandInServer.received("pay/placeOrder").contains("\"lipstick_id\":\"l1\""));
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, new Intent(WaApplication.getInstance(), WXPayEntryActivity.class));
        TestSession.settleLastTrade();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        entry.onResp(paid);
        // A trade/info request shows the app checked the trade, after which the page is told the
        // lipstick id and price.
        TestSession.waitFor(() -> StandInServer.received("trade/info") != null);
        assertEquals("javascript:checkLip(l1,9.9)", shadowOf(page).getLastLoadedUrl());

        js(bridge, "addAddress");
        Intent adding = shadowOf(store).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), adding.getComponent().getClassName());
        // A RESULT_OK with no data is enough for the store to reload the page's addresses.
        shadowOf(store).receiveResult(adding, Activity.RESULT_OK, null);
        assertEquals("javascript:getAllAddress()", shadowOf(page).getLastLoadedUrl());

        js(bridge, "showTickets");
        assertEquals(MyTicketActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // showTickets also closes the store.
        assertTrue(store.isFinishing());
    }

    @Test
    public void faqFeedbackShowsAndSharesTheOfficialAccount() {
        TestSession.login(MOBILE);
        SettingsActivity settings = tap(main(3), R.id.layout_setting, SettingsActivity.class);
        WebViewActivity faq = tap(settings, R.id.faq, WebViewActivity.class);
        assertEquals(StandInServer.baseUrl() + "term/faq", shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
        FeedbackActivity follow = tap(faq, R.id.feedback, FeedbackActivity.class);
        assertEquals("扫码关注公众号“抓娃娃”", text(follow, R.id.text));
        assertTrue(((ImageView) follow.findViewById(R.id.QRimg)).getDrawable() != null);
        follow.findViewById(R.id.QRimg).performClick();
        assertEquals("分享失败", toast());
    }
}
