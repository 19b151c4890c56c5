package com.drabenix.wawaji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.drabenix.wawaji.network.ApiService;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.UserBean;
import com.drabenix.wawaji.network.response.UserResp;
import com.drabenix.wawaji.utils.JsonUtil;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.StandInServer;

/**
 * Test support: the stand-in server, a user logged in by phone code and saved as the login
 * screen saves it, and a wait that runs the main looper while the app's calls come back.
 */
public final class TestSession {

    private TestSession() {
    }

    /** Starts the stand-in server and readies the device as each test finds it; call it first in @Before. */
    public static String startServer() throws Exception {
        // ButterKnife's click guard and EventBus's subscribers are static: an earlier test's screens would keep them
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Robolectric binds no service by itself: the download service answers in this process, and its progress
        // goes straight to the app's tasks (a new service would take it for itself).
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(), Robolectric.buildService(
                FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Robolectric's media player plays only sources it is told about: each sound is a one-minute track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        String url = StandInServer.start();
        // A call left running by an earlier test may have made this app's API client before the address was set.
        Field api = WaApplication.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(WaApplication.getInstance(), null);
        return url;
    }

    public static void stopServer() {
        StandInServer.stop();
    }

    /** Logs in through the app's own ApiService and writes the user prefs LoginDialogFragment writes. */
    public static UserBean login(String mobile) {
        ApiService api = WaApplication.getInstance().getApiService();
        api.sendVerifyCode(json(new String[]{"mobile"}, new Object[]{mobile})).blockingFirst();
        UserResp resp = api.loginByVerifyCode(json(
                new String[]{"mobile", "vericode", "os", "deviceUUID", "channel"},
                new Object[]{mobile, StandInServer.codeFor(mobile), "android",
                        WaApplication.getInstance().getInviteSource(), WaApplication.getInstance().getFlavor()}))
                .blockingFirst();
        UserBean user = resp.getUser();
        SharedPreferences.Editor editor = WaApplication.getInstance().getUserPrefs().edit();
        editor.clear();
        editor.putString("token", resp.getToken());
        editor.putString("id", user.get_id());
        editor.putInt("uid", user.getUid());
        editor.putString("portrait", user.getAvatar());
        editor.putString("nickname", user.getNickname());
        editor.putString("inviteCode", user.getInviteCode());
        editor.putInt("caughtCount", user.getCatchedCount());
        editor.putLong("coins", user.getCoins());
        editor.putInt("vip", user.getVip());
        editor.putFloat("consume", user.getConsume());
        editor.commit();
        return user;
    }

    private static RequestBody json(String[] keys, Object[] values) {
        return RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());
    }

    /**
     * Stands in for the payment platform confirming the trade the app placed last: the stand-in backend settles it. Its payment
     * stand-ins never confirm a payment, and no request reaches this; only tests do, by reflection.
     */
    public static void settleLastTrade() throws Exception {
        Field field = StandInServer.class.getDeclaredField("backend");
        field.setAccessible(true);
        Object backend = field.get(null);
        Method settle = backend.getClass().getDeclaredMethod("settleLastTrade");
        settle.setAccessible(true);
        settle.invoke(backend);
    }

    /** Waits until the app starts this screen, passing over the others. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
