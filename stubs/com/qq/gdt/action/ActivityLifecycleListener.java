package com.qq.gdt.action;

/*
 * Stand-in for the GDT action SDK's ActivityLifecycleListener (Tencent ad-conversion reporting,
 * not served): when the app comes to the foreground it asks the core to send the app events;
 * when it leaves, it has the core save the time.
 */

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final GdtActionCore core;
    private int started;

    ActivityLifecycleListener(GdtActionCore core) {
        this.core = core;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            core.sendActivateEvent();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            core.saveReportTime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
