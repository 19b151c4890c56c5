package com.drabenix.wawaji;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Entry points to Glide's request managers for a context, an activity, a fragment or a view. What they load is never
 * shared through Glide's memory cache: a caller owns the bitmap it is handed and may recycle it (the share posters do).
 */
public class GlideHelper {

    private static final RequestOptions OWNED = RequestOptions.skipMemoryCacheOf(true);

    private static RequestManager owned(RequestManager manager) {
        return manager.applyDefaultRequestOptions(OWNED);
    }

    public static RequestManager with(Context context) {
        return owned(Glide.with(context));
    }

    public static RequestManager with(Activity activity) {
        return owned(Glide.with(activity));
    }

    public static RequestManager with(Fragment fragment) {
        return owned(Glide.with(fragment));
    }

    public static RequestManager with(View view) {
        return owned(Glide.with(view));
    }

    public static RequestManager withContext(Context context) {
        return owned(Glide.with(context));
    }

    public static RequestManager withActivity(Activity activity) {
        return owned(Glide.with(activity));
    }

    public static RequestManager withFragment(Fragment fragment) {
        return owned(Glide.with(fragment));
    }
}
