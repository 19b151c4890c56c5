/*
 * Sends user lifecycle and payment events to MobclickAgent and, for the "tencent" channel with
 * READ_PHONE_STATE granted, copies registration and finished payments to GDTAction. Each report
 * method builds a string map of its fields and fires one named event. The finished-payment and
 * purchase reports then call fetchUserInfo to refresh the profile values cached on WaApplication.
 * fetchUserInfo runs the request on the io scheduler and delivers on the main thread. It copies
 * the returned fields into WaApplication when the response is ok and then notifies an optional
 * callback. Its grab count write also feeds reportCreateRole's once-only check.
 */
package com.drabenix.wawaji.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.UserInfoResp;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsUtils {

    /**
     * Fires __create_role only while the cached grab count is 0, and sets it to 1 first so a
     * second call does not report again; a later fetchUserInfo overwrites the count with the
     * server value, so a server value of 0 reopens this guard.
     */
    public static void reportCreateRole() {
        if (WaApplication.getInstance().getGrabCount() == 0) {
            WaApplication.getInstance().setGrabCount(1);
            Map<String, String> map = new HashMap<>(5);
            map.put("role", String.valueOf(WaApplication.getInstance().getUid()));
            MobclickAgent.onEvent(WaApplication.getInstance(), "__create_role", map);
        }
    }

    /**
     * Always logs __register; the GDTAction REGISTER copy is sent only on the tencent channel when
     * READ_PHONE_STATE is already granted, and any exception while building or sending that JSON
     * is printed and swallowed so the caller's flow continues.
     */
    public static void reportRegister(Context context, String uid) {
        Map<String, String> map = new HashMap<>(1);
        map.put("userid", uid);
        MobclickAgent.onEvent(context, "__register", map);
        if (ChannelUtils.isTencentChannel() && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userid", uid);
                GDTAction.logAction("REGISTER", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportLogin(Context context, String uid) {
        Map<String, String> map = new HashMap<>(1);
        map.put("userid", uid);
        MobclickAgent.onEvent(context, "__login", map);
    }

    /**
     * userid comes from the cached uid rather than a parameter; the other four values are put into
     * the map exactly as passed, so callers must supply them already formatted as strings.
     */
    public static void reportPayment(Activity context, String orderId, String item, String amount, String platform) {
        Map<String, String> map = new HashMap<>(5);
        map.put("userid", String.valueOf(WaApplication.getInstance().getUid()));
        map.put("orderid", orderId);
        map.put("item", item);
        map.put("amount", amount);
        map.put("platform", platform);
        MobclickAgent.onEvent(context, "__submit_payment", map);
    }

    /**
     * Same map as reportPayment under __finish_payment, plus a GDTAction PURCHASE with identical
     * fields when the channel and permission check passes, the permission being checked against
     * the application context.
     */
    public static void reportPaymentFinished(Activity context, String orderId, String item, String amount, String platform) {
        Map<String, String> map = new HashMap<>(5);
        map.put("userid", String.valueOf(WaApplication.getInstance().getUid()));
        map.put("orderid", orderId);
        map.put("item", item);
        map.put("amount", amount);
        map.put("platform", platform);
        MobclickAgent.onEvent(context, "__finish_payment", map);
        if (ChannelUtils.isTencentChannel() && ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userid", String.valueOf(WaApplication.getInstance().getUid()));
                jsonObject.put("orderid", orderId);
                jsonObject.put("item", item);
                jsonObject.put("amount", amount);
                jsonObject.put("platform", platform);
                GDTAction.logAction("PURCHASE", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshes cached coins, VIP and other profile values after the payment, with no
        // callback.
        fetchUserInfo(null);
    }

    /**
     * Logs purchase_1 with the payment fields, sends no GDTAction copy, then refreshes cached user
     * info.
     */
    public static void reportPurchase(Activity context, String orderId, String item, String amount, String platform) {
        Map<String, String> map = new HashMap<>(5);
        map.put("userid", String.valueOf(WaApplication.getInstance().getUid()));
        map.put("orderid", orderId);
        map.put("item", item);
        map.put("amount", amount);
        map.put("platform", platform);
        MobclickAgent.onEvent(context, "purchase_1", map);
        fetchUserInfo(null);
    }

    /**
     * Uses the cached token, current user id and flavor, so these must already be set on
     * WaApplication; with a null callback the only effect is updating the cache.
     */
    public static void fetchUserInfo(UserInfoCallback callback) {
        WaApplication.getInstance().getApiService().getUserInfo(
                WaApplication.getInstance().getToken(),
                WaApplication.getInstance().getCurrentUserId(),
                WaApplication.getInstance().getFlavor()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<UserInfoResp>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(UserInfoResp userInfo) {
                    // A non-ok response leaves every cached field as it was, yet the callback
                    // below still gets onSuccess, so onSuccess means the request completed, not
                    // that data changed.
                    if (userInfo.isOk()) {
                        UserInfoResp.UserBean user = userInfo.getUser();
                        WaApplication.getInstance().setNickname(user.getNickname());
                        WaApplication.getInstance().setPortrait(user.getAvatar());
                        WaApplication.getInstance().setCoins(user.getCoins());
                        WaApplication.getInstance().setTickets(user.getTickets());
                        WaApplication.getInstance().setCaughtCount(user.getCatchedCount());
                        WaApplication.getInstance().setConsume(user.getConsume());
                        WaApplication.getInstance().setVip(user.getVip());
                        WaApplication.getInstance().setICoins(user.getI_coins());
                        WaApplication.getInstance().setInviter(user.getInviter());
                        // Overwrites the counter that reportCreateRole uses as its once-only flag.
                        WaApplication.getInstance().setGrabCount(user.getGrabCount());
                        WaApplication.getInstance().setGems(user.getGems());
                    }
                    if (callback != null)
                        callback.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    // Runs BaseObserver's own error handling first, then reports the failure to
                    // the callback if one was given.
                    super.onError(e);
                    if (callback != null)
                        callback.onFailure();
                }
            });
    }

    /**
     * Completion hooks for fetchUserInfo; both run on the main thread because of observeOn.
     */
    public interface UserInfoCallback {
        void onSuccess();

        void onFailure();
    }
}
