// The rooms' WebSocket (ws/<room id>) of the stand-in server: the machine's side of the protocol the claw
// room screens speak (RoomLiveFullScreenFragment, RoomLiveFragment). A player joins with user_in (its login
// token names the user), starts a round with user_drop (Backend.drop takes the room's price), steers with
// move_front/back/left/right, move_stop and camera_switch, and grabs with move_grab, or the round grabs by
// itself when its countdown runs out; room_ret then tells everyone the result (Backend.grab decides it).
// After a round its player keeps the machine for WAIT_MS to play again, for RETAIN_MS after user_retain
// (pay to keep); user_unretain or user_out gives it up. Coin pushers and diamond rooms (user_drop with room_type)
// play sessions of coins instead (pusherDrop). Everything a client sends is noted under "ws/<action>"
// (StandInServer.received).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class RoomSocket {
    static final int WAIT_MS = 10000, RETAIN_MS = 60000, PUSH_MS = 500;

    /** One room: who is in (socket to user_id, user_name, user_avatar, user_vip), its round and its keeper. */
    static final class Room {
        final String id;
        final Map<WebSocket, JsonObject> people = new LinkedHashMap<>();
        WebSocket player;
        String grabId, token;
        Future<?> timeout;
        String keeper;
        long keptUntil;

        Room(String id) {
            this.id = id;
        }
    }

    final Backend backend;
    final Map<String, Room> rooms = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "room-timer");
        t.setDaemon(true);
        return t;
    });

    RoomSocket(Backend backend) {
        this.backend = backend;
    }

    /** The listener of one connection to the room. */
    WebSocketListener connect(String roomId) {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject in;
                try {
                    in = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                StandInServer.note("ws/" + str(in, "action"), text);
                receive(room(roomId), ws, in);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                leave(room(roomId), ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                leave(room(roomId), ws);
            }
        };
    }

    void stop() {
        timer.shutdownNow();
    }

    synchronized Room room(String roomId) {
        return rooms.computeIfAbsent(roomId, Room::new);
    }

    synchronized void receive(Room room, WebSocket ws, JsonObject in) {
        JsonObject me = room.people.get(ws);
        switch (str(in, "action")) {
            case "user_in":
                join(room, ws, in);
                break;
            case "user_drop":
                if (me != null && in.has("room_type")) pusherDrop(room, ws, me, in);
                else if (me != null) drop(room, ws, me);
                break;
            case "move_grab":
                if (ws == room.player && str(in, "token").equals(room.token)) finish(room);
                break;
            case "user_retain":
                if (me != null && keeps(room, me)) {
                    room.keptUntil = System.currentTimeMillis() + RETAIN_MS;
                    send(room, null, msg("user_retain", "user_id", me.get("user_id"), "user_retaintime", RETAIN_MS));
                }
                break;
            case "user_unretain":
                if (me != null && keeps(room, me)) {
                    room.keeper = null;
                    send(room, null, msg("user_unretain", "user_id", me.get("user_id")));
                }
                break;
            case "user_out":
                leave(room, ws);
                break;
            default:
                // move_*, move_stop, camera_switch, user_opt (move_brush...): the machine moves; nothing is answered
        }
    }

    /**
     * Coin pusher (user_drop with room_type): a drop without grab_id opens a session on a free machine, one with
     * the session's grab_id drops another coin. Each coin costs the room's price (Backend.pusherCoin), is told to
     * everyone with its bill_id, and restarts the countdown; PUSH_MS later it may push out a win (room_ret with
     * win_coins, win_gems and a new countdown). When a countdown runs out the session ends with grab_finished.
     */
    private void pusherDrop(Room room, WebSocket ws, JsonObject me, JsonObject in) {
        boolean opening = !in.has("grab_id");
        if (opening ? room.player != null : ws != room.player || !str(in, "grab_id").equals(room.grabId)) {
            ws.send(msg("user_drop", "message", "有人正在游戏，请稍候").toString());
            return;
        }
        JsonObject r = backend.pusherCoin(str(me, "user_id"), room.id, room.grabId);
        if (r.has("maintained")) {
            ws.send(msg("user_drop", "maintained", r.get("maintained")).toString());
            return;
        }
        if (r.get("code").getAsInt() != 0) {
            ws.send(msg("user_drop", "message", r.get("message")).toString());
            return;
        }
        room.player = ws;
        room.grabId = str(r, "grab_id");
        JsonObject out = msg("user_drop", "grab_id", room.grabId, "bill_id", r.get("bill_id"), "countdown", r.get("countdown"),
                "user_coins", r.get("user_coins"));
        me.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        send(room, null, out);
        final String grabId = room.grabId;
        timer.schedule(() -> {
            synchronized (RoomSocket.this) {
                JsonObject win = grabId.equals(room.grabId) ? backend.pusherWin(grabId) : null;
                if (win == null) return;
                JsonObject ret = msg("room_ret", "result", "ok", "grab_id", grabId, "win_coins", win.get("win_coins"),
                        "win_gems", win.get("win_gems"), "countdown", win.get("countdown"));
                me.entrySet().forEach(e -> ret.add(e.getKey(), e.getValue()));
                send(room, null, ret);
                pusherCountdown(room, me, win.get("countdown").getAsLong());
            }
        }, PUSH_MS, TimeUnit.MILLISECONDS);
        pusherCountdown(room, me, r.get("countdown").getAsLong());
        if (opening) update(room);
    }

    /** (Re)starts a pusher session's countdown; when it runs out, everyone hears grab_finished and the machine is free. */
    private void pusherCountdown(Room room, JsonObject me, long seconds) {
        if (room.timeout != null) room.timeout.cancel(false);
        final String grabId = room.grabId;
        room.timeout = timer.schedule(() -> {
            synchronized (RoomSocket.this) {
                if (!grabId.equals(room.grabId)) return;
                backend.pusherEnd(grabId);
                JsonObject ret = msg("room_ret", "result", "failed", "grab_id", grabId, "grab_finished", 1);
                me.entrySet().forEach(e -> ret.add(e.getKey(), e.getValue()));
                room.player = null;
                room.grabId = null;
                send(room, null, ret);
                update(room);
            }
        }, seconds + 1, TimeUnit.SECONDS);
    }

    /** Lets the user its login token names in; an unknown token is turned away. */
    private void join(Room room, WebSocket ws, JsonObject in) {
        JsonObject me = backend.player(str(in, "token"));
        if (me == null) {
            ws.send(msg("user_in", "message", "登录已过期，请重新登录").toString());
            ws.close(1000, "bad token");
            return;
        }
        room.people.put(ws, me);
        JsonObject echo = msg("user_in");
        me.entrySet().forEach(e -> echo.add(e.getKey(), e.getValue()));
        JsonObject goal = backend.goal(str(me, "user_id"), room.id);
        if (goal != null) echo.add("goal", goal);
        long left = room.keptUntil - System.currentTimeMillis();
        if (room.player != null && room.player != ws) {
            echo.add("grabuser", room.people.get(room.player).deepCopy());
        } else if (room.keeper != null && !room.keeper.equals(str(me, "user_id")) && left > 0) {
            echo.add("holding", obj("user_waittime", left, "user_retaintime", 0));
        }
        ws.send(echo.toString());
        JsonObject arrival = msg("user_in");
        me.entrySet().forEach(e -> arrival.add(e.getKey(), e.getValue()));
        send(room, ws, arrival);
        update(room);
    }

    /** Starts a round when the machine is free (or kept for this player) and the coins are there. */
    private void drop(Room room, WebSocket ws, JsonObject me) {
        if (room.player != null || (!keeps(room, me) && room.keeper != null && room.keptUntil > System.currentTimeMillis())) {
            ws.send(msg("user_drop", "message", "有人正在游戏，请稍候").toString());
            return;
        }
        JsonObject r = backend.drop(str(me, "user_id"), room.id);
        if (r.has("maintained")) {
            ws.send(msg("user_drop", "maintained", r.get("maintained")).toString());
            return;
        }
        if (r.get("code").getAsInt() != 0) {
            ws.send(msg("user_drop", "message", r.get("message")).toString());
            return;
        }
        room.player = ws;
        room.grabId = str(r, "grab_id");
        room.token = UUID.randomUUID().toString().replace("-", "");
        room.keeper = null;
        JsonObject out = msg("user_drop", "grab_id", room.grabId, "countdown", r.get("countdown"), "user_coins", r.get("user_coins"));
        me.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        send(room, ws, out);
        out.addProperty("token", room.token);
        ws.send(out.toString());
        final String grabId = room.grabId;
        room.timeout = timer.schedule(() -> {
            synchronized (RoomSocket.this) {
                if (grabId.equals(room.grabId)) finish(room);
            }
        }, r.get("countdown").getAsLong() + 1, TimeUnit.SECONDS);
        update(room);
    }

    /** Ends the round: everyone hears the result, and its player keeps the machine for WAIT_MS. */
    private void finish(Room room) {
        if (room.timeout != null) room.timeout.cancel(false);
        JsonObject me = room.people.get(room.player);
        JsonObject r = backend.grab(room.grabId);
        JsonObject ret = msg("room_ret", "grab_id", room.grabId, "waittime", WAIT_MS);
        r.entrySet().forEach(e -> ret.add(e.getKey(), e.getValue()));
        ret.remove("code");
        ret.remove("message");
        if (me != null) {
            me.entrySet().forEach(e -> ret.add(e.getKey(), e.getValue()));
            room.keeper = str(me, "user_id");
            room.keptUntil = System.currentTimeMillis() + WAIT_MS;
        }
        room.player = null;
        room.grabId = null;
        room.token = null;
        send(room, null, ret);
        update(room);
    }

    /** A socket leaves: the others hear user_out; a keeper gives the machine up. */
    synchronized void leave(Room room, WebSocket ws) {
        JsonObject me = room.people.remove(ws);
        if (me == null) return;
        if (keeps(room, me)) room.keeper = null;
        send(room, null, msg("user_out", "user_id", me.get("user_id"), "user_name", me.get("user_name")));
        update(room);
    }

    private boolean keeps(Room room, JsonObject me) {
        return str(me, "user_id").equals(room.keeper);
    }

    /** Tells the backend who is in and who plays, and everyone the room's status (2 while a round runs). */
    private void update(Room room) {
        List<String> ids = new ArrayList<>();
        room.people.values().forEach(p -> ids.add(str(p, "user_id")));
        String player = room.player == null ? null : str(room.people.get(room.player), "user_id");
        send(room, null, msg("room_update", "room_id", room.id, "room_status", backend.roomPeople(room.id, ids, player)));
    }

    /** Sends to everyone in the room but one socket (or none). */
    private static void send(Room room, WebSocket but, JsonObject message) {
        for (WebSocket ws : room.people.keySet()) {
            if (ws != but) ws.send(message.toString());
        }
    }

    private static JsonObject msg(String action, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("action", action);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else if (v != null) o.addProperty((String) kv[k], v.toString());
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
