/*
 * Builds AlertDialog builders with a dismiss-only "取消" negative button, shows single-button
 * message dialogs, and decides whether to show the lucky box gift dialog. The builder helpers
 * return an unshown builder, so callers can add more before create and show; showMessageDialog
 * shows at once. Both lucky box methods share one gate on WaApplication state and the
 * first_lucky_box preference. They fetch gift info off the main thread and show
 * LuckyBoxDialogFragment from a fragment's or activity's fragment manager. When there is no gift
 * or the request fails, they mark WaApplication as preloaded so later calls skip the request.
 */
package com.drabenix.wawaji.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.BaseActivity;
import com.drabenix.wawaji.fragments.LuckyBoxDialogFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.GiftInfoResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DialogUtils {

    /**
     * Cancel/confirm pair: "取消" only dismisses, "确定" runs positiveListener.
     */
    public static AlertDialog.Builder buildTwoButtonDialog(Context context, String title, String message, DialogInterface.OnClickListener positiveListener) {
        return buildDialog(context, title, message,
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                },
                "确定", positiveListener);
    }

    /**
     * Like buildTwoButtonDialog, but the caller supplies the positive button text.
     */
    public static AlertDialog.Builder buildDialogWithCancelLabel(Context context, String title, String message, String positiveLabel,
                                                                 DialogInterface.OnClickListener positiveListener) {
        return buildDialog(context, title, message,
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                },
                positiveLabel, positiveListener);
    }

    /**
     * Title and message are set only when non-null, so those areas are left out of the dialog;
     * both button setters are always called, whatever labels or listeners are passed.
     */
    public static AlertDialog.Builder buildDialog(Context context, String title, String message,
                                                  String negativeLabel, DialogInterface.OnClickListener negativeListener,
                                                  String positiveLabel, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);
        builder.setNegativeButton(negativeLabel, negativeListener);
        builder.setPositiveButton(positiveLabel, positiveListener);
        return builder;
    }

    /**
     * Shows the dialog at once; the single button sits in the negative slot, and with cancelable
     * false, back and outside taps cannot close it, leaving the button as the only way out.
     */
    public static void showMessageDialog(Context activity, CharSequence message, boolean cancelable,
                                         String btnLabel, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setNegativeButton(btnLabel, onClickListener);
        builder.create().show();
    }

    /**
     * Offers the box only to a user not yet marked preloaded, whose consume is 0 or less and whose
     * caught count is 0 or less.
     */
    public static void showLuckyBoxForFragment(Fragment fragment) {
        if (WaApplication.getInstance().isPreloaded()
                || WaApplication.getInstance().getConsume() > 0F
                || WaApplication.getInstance().getCaughtCount() > 0)
            return;
        // Current time becomes whole days since the epoch, and the stored first_lucky_box is
        // subtracted from it as a day count; if it is set and more than 3 days have passed, the
        // offer has expired. Example: stored 100, today 104 gives 4 > 3 and returns, while today
        // 103 still passes. A stored 0 means unset and never expires here.
        if (System.currentTimeMillis() / 1000 / 86400 -
                WaApplication.getInstance().getUserPrefs().getLong("first_lucky_box", 0) > 3
                && WaApplication.getInstance().getUserPrefs().getLong("first_lucky_box", 0) != 0)
            return;

        WaApplication.getInstance().getApiService().getGiftInfo(WaApplication.getInstance().getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<GiftInfoResp>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GiftInfoResp giftInfo) {
                    // The response arrives later, so the fragment may be gone or past
                    // onSaveInstanceState; showing a DialogFragment then risks a state-loss
                    // exception, so the result is dropped without marking preloaded, leaving a
                    // later call free to try again.
                    if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isDestroyed() || fragment.isDetached()
                            || fragment.isStateSaved())
                        return;
                    if (giftInfo.isOk() && giftInfo.getGift() != null) {
                        LuckyBoxDialogFragment
                            .newInstance(giftInfo)
                            .show(fragment.getFragmentManager(), "LuckyBoxDialogFragment");
                    } else {
                        // No gift available: mark preloaded so the gate at the top skips later
                        // requests.
                        WaApplication.getInstance().setPreloaded(true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request also counts as preloaded, so later calls do not retry it.
                    WaApplication.getInstance().setPreloaded(true);
                }
            });
    }

    /**
     * Activity counterpart of showLuckyBoxForFragment with the same gate; only the liveness check
     * and the fragment manager used differ.
     */
    public static void showLuckyBoxForActivity(BaseActivity activity) {
        if (WaApplication.getInstance().isPreloaded()
                || WaApplication.getInstance().getConsume() > 0F
                || WaApplication.getInstance().getCaughtCount() > 0)
            return;
        if (System.currentTimeMillis() / 1000 / 86400 -
                WaApplication.getInstance().getUserPrefs().getLong("first_lucky_box", 0) > 3
                && WaApplication.getInstance().getUserPrefs().getLong("first_lucky_box", 0) != 0)
            return;

        WaApplication.getInstance().getApiService().getGiftInfo(WaApplication.getInstance().getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<GiftInfoResp>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GiftInfoResp giftInfo) {
                    // Drops the result if the activity is destroyed or its support fragment
                    // manager has already saved state, where showing the dialog would fail.
                    if (activity == null || activity.isDestroyed() || activity.getSupportFragmentManager().isStateSaved())
                        return;
                    if (giftInfo.isOk() && giftInfo.getGift() != null) {
                        LuckyBoxDialogFragment
                            .newInstance(giftInfo)
                            .show(activity.getSupportFragmentManager(), "LuckyBoxDialogFragment");
                    } else {
                        WaApplication.getInstance().setPreloaded(true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // As with the fragment variant, a failure marks preloaded and stops later
                    // requests.
                    WaApplication.getInstance().setPreloaded(true);
                }
            });
    }
}
