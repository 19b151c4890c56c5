/*
 * Calls JsonUtil's private static buildSignPayload through reflection and compares its output with
 * expected strings for a nested object and for a flat request built by toJsonObject.
 */
package com.drabenix.wawaji.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * The text a request is signed over: keys sorted at every level, booleans as 1/0, nulls as null,
 * strings quoted and numbers bare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilTest {

    private static String payload(Object json) throws Exception {
        // getDeclaredMethod with Object.class finds the private overload that takes Object.
        // setAccessible is needed to call it, and invoke works with a null receiver because the
        // method is static.
        Method method = JsonUtil.class.getDeclaredMethod("buildSignPayload", Object.class);
        method.setAccessible(true);
        return (String) method.invoke(null, json);
    }

    @Test
    public void payloadSortsNestedObjectsAndWritesBooleansAndNulls() throws Exception {
        JSONObject inner = new JSONObject().put("y", "s").put("x", 2);
        JSONObject data = new JSONObject()
                .put("token", "t1")
                .put("on", true)
                .put("off", false)
                .put("gone", JSONObject.NULL)
                .put("address", inner)
                .put("ids", new JSONArray().put(3).put("a").put(true));

        // Keys are in alphabetical order at both levels: address, gone, ids, off, on and token
        // outside, x before y inside. The array keeps its insertion order, with true written as 1.
        assertEquals("{\"address\":{\"x\":2,\"y\":\"s\"},\"gone\":null,\"ids\":[3,\"a\",1],"
                + "\"off\":0,\"on\":1,\"token\":\"t1\"}", payload(data));
    }

    @Test
    public void payloadOfFlatRequest() throws Exception {
        JSONObject data = JsonUtil.toJsonObject(new String[]{"token", "room_id", "count"},
                new Object[]{"abc", "r9", 10});

        // The number 10 stays bare while the string values are quoted.
        assertEquals("{\"count\":10,\"room_id\":\"r9\",\"token\":\"abc\"}", payload(data));
    }
}
