package com.drabenix.wawaji.fragments;

/**
 * Callbacks from the result dialogs back to the claw room that shows them.
 */
public interface StateListener {
    /** Play again: the room runs its start flow once more. */
    void onSuccess();

    /** Pay to keep the machine (sends user_retain). */
    void onRetain();

    /** Give the machine up (sends user_unretain). */
    void onUnretain();

    /** The dialog closed: the room returns to idle. */
    void onHide();

    /** The dialog opened: the room holds its round-end reset. */
    void onShow();

    /** Share the win poster to the WeChat timeline. */
    void onRefresh();

    /** Share the win poster to a WeChat chat. */
    void onShareSession();

    /** Share the win poster to Weibo. */
    void onShareWeibo();
}
