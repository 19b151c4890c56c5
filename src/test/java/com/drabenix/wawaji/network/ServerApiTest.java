/*
 * Calls the app's ApiService, taken from the WaApplication instance, against StandInServer, which
 * is started before each test and stopped after it. Each call blocks on blockingFirst, so the
 * assertions run on the parsed response. The tests cover the preset config, a full login by SMS
 * code checked against the bodies the server recorded, and the error code returned for an unknown
 * token.
 */
package com.drabenix.wawaji.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.response.AppConfigResp;
import com.drabenix.wawaji.network.response.UserInfoResp;
import com.drabenix.wawaji.network.response.UserResp;
import com.drabenix.wawaji.network.response.VerifyCodeResp;
import com.drabenix.wawaji.utils.JsonUtil;

import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private ApiService api;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        api = WaApplication.getInstance().getApiService();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Builds a JSON body from parallel arrays, where keys[i] pairs with values[i], using
     * JsonUtil.toJsonObject.
     */
    private static RequestBody json(String[] keys, Object[] values) {
        return RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());
    }

    @Test
    public void presetComesBackWithItsPayload() {
        AppConfigResp resp = api.getAppConfig().blockingFirst();
        assertTrue(resp.isOk());
        assertEquals(100, resp.getPreset().getFirstLandCoins());
        // The splash image URL is expected to be absolute, rooted at the server's base URL.
        assertEquals(StandInServer.baseUrl() + "img/splash.png", resp.getPreset().getSplash().getImg());
    }

    @Test
    public void codeLoginGoesOutSignedAndGivesAToken() throws Exception {
        String mobile = "13912345678";
        VerifyCodeResp sent = api.sendVerifyCode(json(new String[]{"mobile"}, new Object[]{mobile})).blockingFirst();
        assertTrue(sent.isOk());
        // Reads the body the server received on this path, so this checks what left the client
        // after the app pairs and signature were added, not the body the test built.
        JSONObject body = new JSONObject(StandInServer.received("vericode/send"));
        assertEquals(mobile, body.getString("mobile"));
        assertEquals("1.7.2", body.getString("app_version"));
        assertEquals("wawa_v2", body.getString("apiname"));
        assertEquals("10001", body.getString("app_id"));
        // Only the presence of sign is checked here; its value is not recomputed.
        assertTrue(body.has("sign"));

        UserResp login = api.loginByVerifyCode(json(new String[]{"mobile", "vericode", "os"},
                new Object[]{mobile, StandInServer.codeFor(mobile), "android"})).blockingFirst();
        assertTrue(login.isOk());
        assertNotNull(login.getToken());
        assertFalse(login.getToken().isEmpty());
        assertEquals(mobile, login.getUser().getMobile());
        assertTrue(new JSONObject(StandInServer.received("user/loginByVericode")).has("sign"));
    }

    @Test
    public void unknownTokenGetsCode8108() {
        // An unknown token is expected to come back as a parsed response that is not OK, carrying
        // code 8108, rather than as an error that would make blockingFirst throw.
        UserInfoResp resp = api.getUserInfo("no-such-token", null, "alpha").blockingFirst();
        assertFalse(resp.isOk());
        assertEquals(8108, resp.getCode());
    }
}
