/*
 * Reads text or JSON from app assets and builds signed request bodies. signRequest adds the key
 * from KeyManager and a timestamp to the caller's object. It flattens the object with
 * buildSignPayload into a sorted string, hashes that with digestHex, then removes the key and
 * stores the hash under "sign".
 */
package com.drabenix.wawaji.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Lines are joined without their line breaks. On IOException the text read so far, possibly
     * empty, is returned.
     */
    public static String readAssetAsString(Context context, String f) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            BufferedReader in = new BufferedReader(new InputStreamReader(am.open(f)));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Builds a stable string for signing: object keys are sorted, booleans become 1 or 0, strings
     * are quoted without escaping, and nested objects are processed recursively. For example,
     * {"b":true,"a":2} gives {"a":2,"b":1}. Any input that is not a JSONObject or JSONArray gives
     * null.
     */
    private static String buildSignPayload(Object obj) {
        String payload = "";
        if (obj instanceof JSONObject) {
            JSONObject jObj = (JSONObject) obj;

            Iterator<String> iter = jObj.keys();
            ArrayList<String> keys = new ArrayList<>();
            while (iter.hasNext()) {
                keys.add(iter.next());
            }

            Collections.sort(keys);

            for (String key : keys) {
                try {
                    Object value = jObj.get(key);
                    if (value instanceof Number) {
                        payload += ",\"" + key + '"' + ':' + value;
                    } else if (value instanceof String) {
                        payload += ",\"" + key + '"' + ':' + '"' + value + '"';
                    } else if (value instanceof Boolean) {
                        payload += ",\"" + key + '"' + ':' + ((Boolean) value ? 1 : 0);
                    } else {
                        String v = buildSignPayload(value);
                        payload += ",\"" + key + '"' + ':' + v;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each entry starts with a comma, which substring(1) drops from the first one. An
            // object with no keys stays an empty string.
            if (payload.length() > 0) {
                payload = "{" + payload.substring(1) + "}";
            }
        } else if (obj instanceof JSONArray) {
            JSONArray jArr = (JSONArray) obj;

            for (int i = 0; i < jArr.length(); i++) {
                try {
                    Object value = jArr.get(i);
                    if (value instanceof JSONObject) {
                        value = buildSignPayload(value);
                        payload += value;
                    } else if (value instanceof Number) {
                        payload += "," + value;
                    } else if (value instanceof String) {
                        payload += ",\"" + value + '"';
                    } else if (value instanceof Boolean) {
                        payload += "," + ((Boolean) value ? 1 : 0);
                    } else {
                        payload += ",\"" + String.valueOf(value) + '"';
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (payload.length() > 0) {
                payload = "[" + payload.substring(1) + "]";
            }
        } else {
            return null;
        }

        return payload;
    }

    /**
     * Hex-encodes the digest of the string's default-charset bytes, padding each byte to two
     * digits, so 0x0a becomes "0a". Empty or null input, or a NoSuchAlgorithmException, gives an
     * empty string.
     */
    public static String digestHex(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        String ret = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] bytes = digest.digest(s.getBytes());
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xff & b);
                ret += hex.length() == 1 ? "0" + hex : hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Changes and returns the object passed in. The key is added before buildSignPayload and
     * removed after it, so the hash covers the key while the returned object no longer holds it. A
     * JSONException gives null.
     */
    public static JSONObject signRequest(JSONObject data) {
        try {
            JSONObject jObj = data;
            jObj.put("key", KeyManager.getInstance().getKey());

            long time = System.currentTimeMillis();
            jObj.put("", time);

            String payload = buildSignPayload(jObj);
            jObj.remove("key");
            jObj.put("sign", digestHex(payload));

            return jObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null values are skipped, so those keys are absent rather than JSON null. A repeated key
     * keeps its last value, and values must be at least as long as keys.
     */
    public static JSONObject toJsonObject(String[] keys, Object[] values) {
        Map<String, Object> map = new HashMap<>();

        for (int i = 0; i < keys.length; ++i) {
            if (values[i] != null) {
                map.put(keys[i], values[i]);
            }
        }
        return new JSONObject(map);
    }

    
    /**
     * Requires an object at the root. A missing asset, malformed JSON or another root type is
     * logged and gives null.
     */
    public static JsonElement readAssetJson(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return new JsonParser().parse(new InputStreamReader(is)).getAsJsonObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
