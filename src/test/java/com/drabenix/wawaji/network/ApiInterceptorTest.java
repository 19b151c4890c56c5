/*
 * Sends requests through an OkHttpClient whose only interceptor is ApiInterceptor to a local
 * MockWebServer, then inspects what actually arrived. A GET is expected to gain the pairs
 * app_version, apiname and app_id in its query. A POST with a JSON body is expected to gain them
 * in the body while its query stays as sent. A PUT is expected to arrive untouched.
 */
package com.drabenix.wawaji.network;

import static org.junit.Assert.assertEquals;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiInterceptorTest {

    private MockWebServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        client = new OkHttpClient.Builder().addInterceptor(new ApiInterceptor()).build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one response before each call, because MockWebServer answers requests in the order
     * responses were queued. Every request goes to the same path with token=t. Closing the
     * response releases the connection, and takeRequest returns what the server recorded.
     */
    private RecordedRequest send(Request.Builder builder) throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        client.newCall(builder.url(server.url("/api/v2/user/info?token=t")).build()).execute().close();
        return server.takeRequest();
    }

    private static RequestBody json(String text) {
        return RequestBody.create(JsonMediaTypes.jsonMediaType(), text);
    }

    @Test
    public void getCarriesTheAppPairsInItsQuery() throws Exception {
        HttpUrl url = send(new Request.Builder().get()).getRequestUrl();
        assertEquals("t", url.queryParameter("token"));
        assertEquals("1.7.2", url.queryParameter("app_version"));
        assertEquals("wawa_v2", url.queryParameter("apiname"));
        assertEquals("10001", url.queryParameter("app_id"));
    }

    @Test
    public void postCarriesTheAppPairsInItsJsonBody() throws Exception {
        RecordedRequest request = send(new Request.Builder().post(json("{\"token\":\"t\"}")));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("t", body.getString("token"));
        assertEquals("1.7.2", body.getString("app_version"));
        assertEquals("wawa_v2", body.getString("apiname"));
        assertEquals("10001", body.getString("app_id"));
        // The pairs go into the body only, so the query still holds just the token.
        assertEquals("token=t", request.getRequestUrl().query());
    }

    @Test
    public void otherMethodsPassUnchanged() throws Exception {
        RecordedRequest request = send(new Request.Builder().put(json("{\"token\":\"t\"}")));
        assertEquals("token=t", request.getRequestUrl().query());
        // Comparing the exact text shows the body was neither re-serialised nor extended.
        assertEquals("{\"token\":\"t\"}", request.getBody().readUtf8());
    }
}
