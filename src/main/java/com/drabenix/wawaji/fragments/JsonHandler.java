package com.drabenix.wawaji.fragments;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers for the room socket's server messages, one per "action" (room_ret split by result).
 */
public interface JsonHandler {
    void onRoomUpdate(JSONObject jsonObject) throws JSONException;

    void onUserIn(JSONObject jsonObject) throws JSONException;

    void onUserOut(JSONObject jsonObject) throws JSONException;

    void onUserDrop(JSONObject jsonObject) throws JSONException;

    /** room_ret, after the ok/failed handler: the round is over for everyone. */
    void onRoomResult(JSONObject jsonObject) throws JSONException;

    /** room_ret with result "ok". */
    void onRoomResultOk(JSONObject jsonObject) throws JSONException;

    /** room_ret with result "failed". */
    void onRoomResultFailed(JSONObject jsonObject) throws JSONException;

    void onUserRetain(JSONObject jsonObject) throws JSONException;

    void onUserUnretain(JSONObject jsonObject) throws JSONException;
}
