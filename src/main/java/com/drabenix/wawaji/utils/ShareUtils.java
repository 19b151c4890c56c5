package com.drabenix.wawaji.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drabenix.wawaji.R;

/**
 * Hands text and videos to other apps, and tells the user when a share did not go through.
 */
public class ShareUtils {

    /**
     * Offers the text to any app that takes plain text.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Opens the video URL in a video player app.
     */
    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * WeChat did not take the request (not installed or not available).
     */
    public static void onWechatUnavailable(Context context) {
        ToastUtils.showToast(context.getString(R.string.utils_wechat_unavailable));
    }

    public static void handleWechatFailure(Context context) {
        onWechatUnavailable(context);
    }

    public static void notifyWechatUnavailable(Context context) {
        onWechatUnavailable(context);
    }

    public static void promptWeChatInstall(Context context) {
        onWechatUnavailable(context);
    }

    /**
     * The share could not be handed to any app.
     */
    public static void showShareError(Context context) {
        ToastUtils.showToast(context.getString(R.string.utils_share_failed));
    }

    public static void showError(Context context) {
        showShareError(context);
    }

    public static void notifyShareFailed(Context context) {
        showShareError(context);
    }

    /**
     * A Weibo share came back failed: Weibo is not available on this device.
     */
    public static void handleWeiboFailure(Context context) {
        ToastUtils.showToast(context.getString(R.string.utils_weibo_unavailable));
    }

    public static void handleShareFailure(Context context) {
        handleWeiboFailure(context);
    }

    public static void clearShareState(Context context) {
        handleWeiboFailure(context);
    }

    public static void reportFailure(Context context) {
        handleWeiboFailure(context);
    }
}
