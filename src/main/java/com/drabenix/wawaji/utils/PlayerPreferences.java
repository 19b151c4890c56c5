/*
 * Read-only access to player settings in the default shared preferences, with each key taken from
 * a string resource. Each getter returns its own fixed default when the key is unset.
 */
package com.drabenix.wawaji.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drabenix.wawaji.R;

public class PlayerPreferences {
    private Context appContext;
    private SharedPreferences preferences;

    public PlayerPreferences(Context appContext) {
        // Keeping the application context rather than the caller's context avoids holding an
        // activity alive through this object.
        this.appContext = appContext.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.appContext);
    }

    public boolean isBackgroundPlayEnabled() {
        String key = appContext.getString(R.string.pref_key_enable_background_play);
        return preferences.getBoolean(key, false);
    }

    /**
     * The player type is stored as a string and parsed here. "2" gives 2, while an unset or
     * non-numeric value gives 0.
     */
    public int getPlayerType() {
        String key = appContext.getString(R.string.pref_key_player);
        String value = preferences.getString(key, "");
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The media codec flags and OpenSL ES default to true when unset, as does texture view.
     * Background play, no-view, surface view, detached surface texture and media data source
     * default to false.
     */
    public boolean isMediaCodecEnabled() {
        String key = appContext.getString(R.string.pref_key_using_media_codec);
        return preferences.getBoolean(key, true);
    }

    public boolean isMediaCodecAutoRotateEnabled() {
        String key = appContext.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return preferences.getBoolean(key, true);
    }

    public boolean isMediaCodecResolutionChangeEnabled() {
        String key = appContext.getString(R.string.pref_key_media_codec_handle_resolution_change);
        return preferences.getBoolean(key, true);
    }

    public boolean isOpenSlEsEnabled() {
        String key = appContext.getString(R.string.pref_key_using_opensl_es);
        return preferences.getBoolean(key, true);
    }

    /**
     * Returned as the raw stored string, without validation.
     */
    public String getPixelFormat() {
        String key = appContext.getString(R.string.pref_key_pixel_format);
        return preferences.getString(key, "");
    }

    public boolean isNoViewEnabled() {
        String key = appContext.getString(R.string.pref_key_enable_no_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = appContext.getString(R.string.pref_key_enable_surface_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = appContext.getString(R.string.pref_key_enable_texture_view);
        return preferences.getBoolean(key, true);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = appContext.getString(R.string.pref_key_enable_detached_surface_texture);
        return preferences.getBoolean(key, false);
    }

    public boolean isMediaDataSourceEnabled() {
        String key = appContext.getString(R.string.pref_key_using_mediadatasource);
        return preferences.getBoolean(key, false);
    }
}
