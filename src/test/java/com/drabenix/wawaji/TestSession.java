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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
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
     * Stands in for the payment platform confirming the trade the app placed last, on the stand-in backend's state: the
     * trade is paid (status 1), its coins (a bill) and tickets credited, its fee added to the user's consume. The stand-in
     * server holds no code that makes a trade paid; only tests do it, from here.
     */
    public static void settleLastTrade() {
        Object backend = ReflectionHelpers.getStaticField(StandInServer.class, "backend");
        synchronized (backend) {
            Map<String, JsonObject> trades = ReflectionHelpers.getField(backend, "trades");
            Map<String, JsonObject> users = ReflectionHelpers.getField(backend, "users");
            JsonObject trade = null;
            for (JsonObject t : trades.values()) trade = t;
            JsonObject user = users.get(trade.get("user").getAsString());
            trade.addProperty("status", 1);
            trade.addProperty("transaction_id", "42" + System.currentTimeMillis());
            user.addProperty("consume", user.get("consume").getAsDouble() + trade.get("total_fee").getAsDouble());
            user.addProperty("tickets", user.get("tickets").getAsLong() + trade.get("tickets").getAsLong());
            JsonObject bill = ReflectionHelpers.callInstanceMethod(backend, "addCoins", ClassParameter.from(JsonObject.class, user),
                    ClassParameter.from(long.class, trade.get("coins").getAsLong()), ClassParameter.from(String.class, "充值"));
            bill.addProperty("trade", trade.get("_id").getAsString());
        }
    }

    /** Another player's connection to a room's socket, speaking as the app's room screens do; what the room sends it queues up. */
    public static final class RoomClient extends WebSocketListener {
        private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        private final WebSocket socket;

        /** Joins the room (user_in) as the user this login token names. */
        public RoomClient(String roomId, String token) {
            socket = new OkHttpClient().newWebSocket(new Request.Builder()
                    .url(StandInServer.baseUrl().replace("http:", "ws:") + "ws/" + roomId).build(), this);
            send("user_in", "token", token);
        }

        /** Sends an action with its keys and values. */
        public void send(String action, Object... keysAndValues) {
            JsonObject message = new JsonObject();
            message.addProperty("action", action);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                message.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
            }
            socket.send(message.toString());
        }

        /** The next message of this action from the room, passing over the others; fails after ten seconds. */
        public JsonObject next(String action) throws InterruptedException {
            for (JsonObject m; (m = received.poll(10, TimeUnit.SECONDS)) != null; ) {
                if (action.equals(m.get("action").getAsString())) return m;
            }
            throw new AssertionError("no " + action);
        }

        /** Plays a round: drops, grabs with the round's token, and returns the room's result (room_ret). */
        public JsonObject playRound() throws InterruptedException {
            send("user_drop");
            send("move_grab", "token", next("user_drop").get("token").getAsString());
            return next("room_ret");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(JsonParser.parseString(text).getAsJsonObject());
        }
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
