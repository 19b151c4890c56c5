/*
 * Stores the mute flag in the app's config preferences under "isMute" and posts the new state on
 * the default EventBus. isMuted reads the flag back and defaults to false.
 */
package com.drabenix.wawaji.utils;

import com.drabenix.wawaji.WaApplication;

import org.greenrobot.eventbus.EventBus;

public class MuteUtil {
    public static void setMuted(boolean muted) {
        WaApplication.getInstance().getConfigPrefs().getEditor()
                .putBoolean("isMute", muted).apply();
        EventBus.getDefault().post(new Models.EnabledState(muted));
    }

    public static boolean isMuted() {
        return WaApplication.getInstance().getConfigPrefs().getBoolean("isMute", false);
    }

}
