/*
 * Static entry point for action reporting. init hands its arguments to the GdtActionCore
 * singleton. logAction checks that init succeeded, that reporting is allowed and that the type and
 * parameters are valid, then normalizes the type and routes the event. App events go to the core's
 * reportAppEvent. Every other type is mapped to an event name and queued through BatchEventSender.
 */
package com.qq.gdt.action;

import android.content.Context;

import com.qq.gdt.action.report.BatchEventSender;
import com.qq.gdt.action.util.ActionNameMapper;
import com.qq.gdt.action.util.ActionParamValidator;
import com.qq.gdt.action.util.Logger;
import com.qq.gdt.action.util.PermissionChecker;

import org.json.JSONObject;

/**
 * 行为数据上报工具类
 */
public class GDTAction {

    /**
     * 初始化SDK<br>
     *
     * @param context     用于获取ApplicationContext<br>
     * @param accountId   userActionSetId<br>
     * @param aKey        appKey<br>
     */
    public static void init(Context context, String accountId, String aKey) {
        // The three-argument form passes a null callback, so the outcome of init is only logged.
        init(context, accountId, aKey, null);
    }

    /**
     * 初始化SDK<br>
     *
     * @param context     用于获取ApplicationContext<br>
     * @param accountId   userActionSetId<br>
     * @param aKey        appKey<br>
     * @param initCallback SDK初始化结果回调
     */
    public static void init(Context context, String accountId, String aKey, InitCallback initCallback) {
        GdtActionCore.getInstance().init(context, accountId, aKey, initCallback);
    }

    /**
     * 上报行为数据<br>
     *
     * @param actionType 行为类型<br>
     */
    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    /**
     * 上报行为数据<br>
     *
     * @param actionType   行为类型<br>
     * @param actionParams 需要上报的事件参数数据，可以为null
     */
    public static void logAction(String actionType, JSONObject actionParams) {
        // Calls made before a successful init are logged and dropped, never queued for later.
        if (!GdtActionCore.getInstance().isInitialized()) {
            Logger.error("GDTAction未进行初始化，请先调用GDTAction的init方法成功初始化SDK后，再调用其他数据上报方法！");
            return;
        }

        // 权限+参数校验
        if (!PermissionChecker.isReportAllowed(
                GdtActionCore.getInstance().getAppContext(), false)
                || !ActionParamValidator.isValidActionType(actionType) || !ActionParamValidator.isValidActionParams(actionParams)) {
            // A failed permission or validation check returns here with no error logged by this
            // method.
            return;
        }

        // The normalized name is used both for the app-event test and for the event-name mapping
        // below.
        String actionName = ActionParamValidator.normalizeActionType(actionType);

        // 激活事件和启动事件走单独的上报逻辑
        if (ActionParamValidator.isAppEvent(actionName)) {
            // needDelay is false, so reportAppEvent applies its interval checks and batches the
            // events instead of sampling them.
            GdtActionCore.getInstance().reportAppEvent(false, actionParams);
        } else {
            BatchEventSender.send(
                    new ActionEvent(ActionNameMapper.toEventName(actionName), actionParams));
        }
    }

    /** SDK初始化结果回调接口 */
    public interface InitCallback {
        /** SDK初始化成功 */
        void onSuccess();

        /** 
         * SDK初始化失败 
         * @param errorMessage 失败原因
         */
        void onError(String errorMessage);
    }
}
