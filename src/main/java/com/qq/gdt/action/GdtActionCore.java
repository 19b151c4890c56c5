/*
 * Holds SDK-wide state in a lazily created singleton: the application context, userActionSetId,
 * appKey and a SecretKey derived from it. init checks its inputs in a fixed order and stores each
 * value as it passes. It sets the static initialized flag only after every check and the lifecycle
 * registration, so a failed init can be retried and may leave some fields filled. reportAppEvent
 * decides from the stored times and intervals in ReportTimeStore whether activate and start events
 * are sent. sendActivateEvent runs the sampled, immediate form of that path.
 */
package com.qq.gdt.action;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.qq.gdt.action.report.BatchEventSender;
import com.qq.gdt.action.report.ImmediateEventSender;
import com.qq.gdt.action.util.ApplicationChecker;
import com.qq.gdt.action.util.Logger;
import com.qq.gdt.action.util.PermissionChecker;
import com.qq.gdt.action.util.ReportTimeStore;
import com.qq.gdt.action.util.SecretKeyProvider;
import com.qq.gdt.action.util.StringUtils;

import java.util.Random;

import javax.crypto.SecretKey;

import org.json.JSONObject;

/**
 * GDT_ACTION SDK核心功能的类，单例模式
 */
public class GdtActionCore {
    /** 是否已经初始化过 */
    private static volatile boolean initialized = false;

    /**
     * Double-checked locking. Because the field is volatile, threads that skip the lock see a
     * fully constructed instance.
     */
    private static volatile GdtActionCore instance = null;

    /** App的context */
    private volatile Context appContext;

    /** userActionSetId */
    private volatile String userActionSetId;

    /** 由appKey生成的密钥 */
    private volatile SecretKey secretKey;

    /** app key */
    private volatile String appKey;

    public static GdtActionCore getInstance() {
        if (instance == null) {
            synchronized (GdtActionCore.class) {
                if (instance == null) {
                    instance = new GdtActionCore();
                }
            }
        }
        return instance;
    }

    private void notifySuccess(GDTAction.InitCallback initCallback) {
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    private void notifyError(GDTAction.InitCallback initCallback, String message) {
        if (initCallback != null) {
            initCallback.onError(message);
        }
    }

    /** 注册生命周期回调 */
    private void registerLifecycleCallbacks() {
        // registerActivityLifecycleCallbacks exists from API 14. Below that nothing is registered
        // and no error is logged.
        if (Build.VERSION.SDK_INT >= 14) {
            // Only an Application context can take the callbacks. Otherwise init still succeeds,
            // but lifecycle-driven reporting is not set up.
            if (appContext.getApplicationContext() instanceof Application) {
                Application application = (Application)appContext.getApplicationContext();
                application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
            } else {
                Logger.error("init方法传入的Context对象不是Application的实例，无法监测App的激活和启动状态");
            }
        }
    }

    /**
     * 随机采样
     *
     * @return 有1%概率获得true, 其它概率获得false
     */
    private static boolean randomSample() {
        // nextInt(100) returns 0 to 99 uniformly, so exactly one value of 100 matches, which gives
        // the 1% chance. A new Random is created on each call.
        return new Random().nextInt(100) == 1;
    }

    /**
     * 初始化GDT_ACTION SDK
     *
     * @param context         用于获取ApplicationContext
     * @param userActionSetId 不能为空
     * @param appKey          不能为空
     * @param initCallback    SDK初始化结果回调
     */
    public synchronized void init(Context context, String userActionSetId, String appKey, GDTAction.InitCallback initCallback) {
        // The method is synchronized and checks the flag first, so a call after a successful init
        // is a no-op and its callback is never notified.
        if (initialized) {
            Logger.warn("GDTAction已经初始化过，不需要再次初始化");
            return;
        }

        if (context == null) {
            Logger.error("GDTAction初始化失败，init方法的context参数不能为null");
            notifyError(initCallback, "GDTAction初始化失败，init方法的context参数不能为null");
            return;
        }
        // The context is stored before the later checks, so a failed init can still leave it set.
        appContext = context.getApplicationContext();

        if (StringUtils.isEmpty(userActionSetId)) {
            Logger.error("GDTAction初始化失败，init方法的userActionSetId参数不能为空");
            notifyError(initCallback, "GDTAction初始化失败，init方法的userActionSetId参数不能为空");
            return;
        }
        this.userActionSetId = userActionSetId;

        if (StringUtils.isEmpty(appKey)) {
            Logger.error("GDTAction初始化失败，init方法的appKey参数不能为空");
            notifyError(initCallback, "GDTAction初始化失败，init方法的appKey参数不能为空");
            return;
        }
        this.appKey = appKey;

        // 检查是否在AndroidManifest.xml中添加了所需权限
        if (!PermissionChecker.hasManifestPermissions(appContext)) {
            Logger.error("GDTAction初始化失败，请确保AndroidManifest.xml文件中添加了SDK需要的所有权限");
            notifyError(initCallback, "GDTAction初始化失败，请确保AndroidManifest.xml文件中添加了SDK需要的所有权限");
            return;
        }

        // Any exception from key generation fails init. A null exception message reaches the log
        // and the callback as the text "null".
        try {
            secretKey = SecretKeyProvider.generateKey(this.appKey);
        } catch (Exception e) {
            Logger.error("" + e.getMessage());
            notifyError(initCallback, "" + e.getMessage());
            return;
        }

        // This check runs after key generation, so a call from outside Application.onCreate still
        // derives and stores the key before failing.
        if (!ApplicationChecker.isInApplicationOnCreate()) {
            Logger.error("GDTAction初始化失败，init方法必须在'android.app.Application'类的onCreate方法中调用！");
            notifyError(initCallback, "GDTAction初始化失败，init方法必须在'android.app.Application'类的onCreate方法中调用！");
            return;
        }

        registerLifecycleCallbacks();

        // The flag is set last, so isInitialized stays false on every failure path above.
        initialized = true;
        Logger.info("");
        notifySuccess(initCallback);
    }

    public void reportAppEvent(boolean needDelay, JSONObject eventParams) {
        long curTime = System.currentTimeMillis();
        long timeFromLastActivate = curTime - ReportTimeStore.getLastActivateTime(appContext);
        long timeFromLastStart = curTime - ReportTimeStore.getLastStartTime(appContext);

        long activateInterval = ReportTimeStore.getActivateInterval(appContext);
        long startInterval = ReportTimeStore.getStartInterval(appContext);
        // Activate needs both elapsed times to reach activateInterval. Start needs the time since
        // activate to be strictly greater than startInterval. For example, with startInterval
        // 30000 ms, an activate 30000 ms ago and a start 50000 ms ago, 30000 > 30000 is false and
        // no start is sent.
        boolean reportActivate = (timeFromLastActivate >= activateInterval)
                && (timeFromLastStart >= activateInterval);
        boolean reportStart = (timeFromLastActivate > startInterval)
                && (timeFromLastStart >= startInterval);

        // 由生命周期触发时，激活和启动事件按1%的概率一起采样上报
        if (needDelay) {
            reportActivate = randomSample();
            reportStart = reportActivate;
        }

        // Null params give audience_type 0. A value of 1 suppresses only the activate event, and
        // the start event can still go out.
        int audienceType = eventParams == null ? 0 : eventParams.optInt("audience_type", 0);
        if (reportActivate && audienceType != 1) {
            ActionEvent event = new ActionEvent("ACTIVATE_APP", eventParams);
            if (needDelay) {
                ImmediateEventSender.send(event);
            } else {
                BatchEventSender.send(event);
            }
        }
        if (reportStart) {
            ActionEvent event = new ActionEvent("START_APP", eventParams);
            if (needDelay) {
                ImmediateEventSender.send(event);
            } else {
                BatchEventSender.send(event);
            }
            // Only the start time is written here, even when an activate event was also sent.
            ReportTimeStore.saveStartTime(appContext, curTime);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }

    public String getAppKey() {
        return appKey;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public void sendActivateEvent() {
        // The permission check is called with true here, where logAction passes false. A denied
        // check drops the event without logging.
        if (!PermissionChecker.isReportAllowed(appContext, true)) {
            return;
        }
        // Null params mean audience_type 0, so a sampled activate event is never suppressed on
        // this path.
        reportAppEvent(true, null);
    }

    public void saveReportTime() {
        // Stores the current wall-clock time through ReportTimeStore.saveActiveTime.
        ReportTimeStore.saveActiveTime(appContext, System.currentTimeMillis());
    }
}
