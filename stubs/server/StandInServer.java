// Stands in for the game's server, which can't be had: one loopback HTTP server (okhttp's MockWebServer)
// that answers the app's REST API under api/v2/ (see Backend), the rooms' WebSocket (ws/<room id>),
// uploads (files/<name>), placeholder images (img/<name>) and the web pages the app opens.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInServer {
    /** The system property RetrofitClient reads for its base URL. */
    public static final String BASE_URL_PROPERTY = "wawaji.baseUrl";

    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4suUESYhhVMOohuGrAQDnBXAfJ/uBHgAAAABJRU5ErkJggg==");
    private static final String[][] PAGES = {
            {"store/", "商城"}, {"games/lipstick/", "口红挑战"}, {"term/invite", "邀请规则"}, {"term/synthetize", "合成规则"},
            {"term/", "说明"}, {"doc/pusherRule.html", "推币机规则"}, {"doc/", "说明"}};

    private static MockWebServer server;
    private static Backend backend;
    private static RoomSocket roomSocket;
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private static final Map<String, String> received = new ConcurrentHashMap<>();

    private StandInServer() {
    }

    /**
     * Starts the server on a free loopback port with fresh state from seed.json, points the app at it
     * (system property wawaji.baseUrl) and returns its base URL, e.g. "http://127.0.0.1:40123/".
     * A second call while it runs returns the same URL.
     */
    public static synchronized String start() throws IOException {
        if (server != null) return baseUrl();
        MOCK_LOG.setLevel(Level.WARNING);
        MockWebServer s = new MockWebServer();
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StandInServer.dispatch(request);
            }
        });
        s.start(InetAddress.getByName("127.0.0.1"), 0);
        String base = "http://127.0.0.1:" + s.getPort() + "/";
        backend = new Backend(base, "ws://127.0.0.1:" + s.getPort() + "/", readSeed());
        roomSocket = new RoomSocket(backend);
        files.clear();
        fileTypes.clear();
        received.clear();
        server = s;
        System.setProperty(BASE_URL_PROPERTY, base);
        return base;
    }

    /** Stops the server (its open connections and room sockets close) and clears the base URL setting. */
    public static synchronized void stop() {
        if (server == null) return;
        try {
            server.shutdown();
        } catch (IOException e) {
            System.err.println("[server] " + e);
        }
        server = null;
        backend = null;
        roomSocket.stop();
        roomSocket = null;
        System.clearProperty(BASE_URL_PROPERTY);
    }

    /** The base URL while running, else null. */
    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getPort() + "/";
    }

    /**
     * What the last call of an API path (e.g. "vericode/send") carried: its JSON body, or its query for a GET;
     * for "ws/<action>" (e.g. "ws/user_in"), the last message with that action a room socket received.
     */
    public static String received(String apiPath) {
        return received.get(apiPath);
    }

    static void note(String key, String text) {
        received.put(key, text);
    }

    /** The verification code last "sent by SMS" to this mobile (it is also printed), or null. */
    public static synchronized String codeFor(String mobile) {
        return backend == null ? null : backend.codeFor(mobile);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server: " + start());
        Thread.currentThread().join();
    }

    private static MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        Backend b = backend;
        if (b == null) return new MockResponse().setResponseCode(503);
        if (path.startsWith("api/v2/")) {
            String api = path.substring("api/v2/".length());
            String text = request.getBody().readUtf8();
            received.put(api, text.isEmpty() ? String.valueOf(request.getRequestUrl().encodedQuery()) : text);
            JsonObject body;
            try {
                JsonElement e = JsonParser.parseString(text);
                body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            String answer;
            try {
                answer = b.call(api, new Backend.Req(request.getRequestUrl(), body));
            } catch (RuntimeException e) {
                System.err.println("[server] " + api + ": " + e);
                return json(500, Backend.fail(500, e.toString()).toString());
            }
            if (answer == null) return json(404, Backend.fail(404, "no such endpoint: " + api).toString());
            return json(200, answer);
        }
        RoomSocket rs = roomSocket;
        if (path.startsWith("ws/") && rs != null) {
            return new MockResponse().withWebSocketUpgrade(rs.connect(path.substring("ws/".length())));
        }
        if (path.startsWith("files/")) {
            return file(path, request);
        }
        if (path.startsWith("img/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        }
        for (String[] page : PAGES) {
            if (path.startsWith(page[0])) {
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head>"
                                + "<body><h1>" + page[1] + "</h1><p>" + path + "</p></body></html>");
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** PUT or POST stores the body under the path; GET gives it back. */
    private static MockResponse file(String path, RecordedRequest request) {
        if ("GET".equals(request.getMethod())) {
            byte[] data = files.get(path);
            if (data == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", fileTypes.get(path)).setBody(new Buffer().write(data));
        }
        files.put(path, request.getBody().readByteArray());
        String type = request.getHeader("Content-Type");
        fileTypes.put(path, type == null ? "application/octet-stream" : type);
        String url = baseUrl() + path;
        return json(200, Backend.ok("access_url", url, "source_url", url, "url", url).toString());
    }

    private static MockResponse json(int status, String body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body);
    }

    private static String readSeed() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IOException("server/seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
