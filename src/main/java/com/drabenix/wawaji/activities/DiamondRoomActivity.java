/*
 * Hosts a diamond-machine room. It reads a RoomBean from the intent, fetches fresh room details
 * and adds the fragment from createLiveFragment into the frame container. It also shows a
 * muted-sound notice at most once a day, loads the first product group when none is cached, and
 * reports Weibo share results. finish releases the live fragment's sound and socket, and onDestroy
 * closes the socket only if that release did not complete; back asks for confirmation whenever the
 * fragment reports canDrop.
 */
package com.drabenix.wawaji.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.NotificationDialogFragment;
import com.drabenix.wawaji.fragments.RoomLiveDiamondFragment;
import com.drabenix.wawaji.fragments.RoomLiveTuibiFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.ProductResp;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.RoomInfoResp;
import com.drabenix.wawaji.utils.AnimHelper;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.MuteUtil;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 钻石娃娃机房间
 */
public class DiamondRoomActivity extends BaseActivity implements WbShareCallback {

    @Override
    protected String getPageName() {
        return "TuiBiRoom";
    }

    /**
     * 在Activity#finish()方法被调用时应调用Fragment#closeSocket()
     */
    private RoomLiveTuibiFragment liveFragment;

    public RoomBean room;
    public WbShareHandler shareHandler;
    /**
     * Set once finish has released the fragment, so onDestroy does not close the socket a second
     * time. It stays false if the release threw.
     */
    private boolean fragmentReleased = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tuibi_room;
    }

    @Override
    public void finish() {
        Log.e("TuibiRoomActivity", "finish: ");
        // Exceptions from the release are reported to Bugly and logged, but super.finish always
        // runs. The inner try covers a failure in the reporting itself.
        try {
            if (liveFragment != null) {
                liveFragment.releaseSound();
                // reconnectCount is assigned before closeSocket(); onDestroy() repeats the same
                // order.
                liveFragment.reconnectCount = 62;
                liveFragment.closeSocket();
            }
            fragmentReleased = true;
        } catch (Exception e) {
            try {
                CrashReport.postCatchedException(e);
                Log.e("TuibiRoomActivity", e.toString());
                e.printStackTrace();
            } catch (Exception ex) {
                CrashReport.postCatchedException(ex);
                Log.e("TuibiRoomActivity", ex.toString());
                ex.printStackTrace();
            }
        }
        super.finish();
    }

    /**
     * Value of the "from" extra, 0 when absent.
     */
    int from;

    /**
     * Empty override, so the base class's navigation-bar step does nothing in this room.
     */
    @Override
    protected void setNavigationBarColor2() {

    }

    @Override
    protected boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // There is no fragment until the room info arrives, so back leaves at once. Afterwards, a
        // fragment with canDrop set leads to the exit confirmation first.
        if (liveFragment == null) {
            super.onBackPressed();
            return;
        }

        if (liveFragment.canDrop) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The room's live fragment. TuibiRoomActivity, the coin pusher without diamonds, hosts its own.
     */
    protected RoomLiveTuibiFragment createLiveFragment() {
        return new RoomLiveDiamondFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyTranslucentStatus(this);
        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        prefs = WaApplication.getInstance().getConfigPrefs();
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        room = (RoomBean) getIntent().getSerializableExtra("roomBean");
        from = getIntent().getIntExtra("from", 0);
        // A missing room shows a toast and finishes. Otherwise the room id drives the info
        // request.
        if (room == null) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.room_info_abnormal), Toast.LENGTH_SHORT);
            finish();
        } else {
            final String roomId = room.get_id();
            // retry(10L) resubscribes up to ten times after errors before onError is reached.
            WaApplication.getInstance().getApiService().getRoomInfo(WaApplication.getInstance().getToken(), roomId)
                    .subscribeOn(Schedulers.io())
                    .retry(10L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        public void handleRoomInfo(RoomInfoResp response) {
                            if (response.isOk()) {
                                // The response can arrive after the activity is gone; a fragment
                                // transaction committed then would fail, so the response is
                                // dropped.
                                if (isDestroyed()) {
                                    return;
                                }
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                // liveFragment is assigned only here, so it stays null until the
                                // first ok response; the back, finish and destroy paths all check
                                // for that.
                                liveFragment = createLiveFragment();
                                Bundle bundle = new Bundle();
                                // The fresh room from the response, not the intent's RoomBean, is
                                // handed to the fragment under "bean".
                                bundle.putSerializable("bean", response.getRoom());
                                liveFragment.setArguments(bundle);
                                ft.add(R.id.frame, liveFragment);
                                ft.commit();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleRoomInfo((RoomInfoResp) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
        }

        checkSoundTip();
        // Product groups are requested only when the application has none cached.
        if (WaApplication.getInstance().getProductGroup() == null) {
            requestProducts();
        }
    }

    private void requestProducts() {
        WaApplication.getInstance().getApiService().getProductGroupFeed(WaApplication.getInstance().getToken(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void handleProducts(ProductResp response) {
                        super.onNext(response);
                        if (response.isOk()) {
                            List<ProductResp.GroupsBean> groups = response.getGroups();
                            // Only the first group is stored. A null or empty list leaves the
                            // cache empty, so the next room entry asks again.
                            if (groups != null && !groups.isEmpty()) {
                                ProductResp.GroupsBean groupsBean = groups.get(0);
                                WaApplication.getInstance().setProductGroup(groupsBean);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleProducts((ProductResp) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }
                });
    }

    private void checkSoundTip() {
        // 如果是静音模式, 弹窗提示
        if (MuteUtil.isMuted()) {
            showSoundDialog();
        }
    }

    /**
     * 一天内最多弹窗一次
     */
    SharedPreferences prefs;

    /**
     * Counts showings per calendar day in prefs. The first call on a new day stores the date and a
     * count of 1, and 1 < 2 shows the dialog. A second call that day raises the count to 2, which
     * fails the check, so nothing more is shown until the date string changes.
     */
    private void showSoundDialog() {
        SharedPreferences.Editor editor = prefs.edit();
        long count = 1;
        // SimpleDateFormat uses the device's default time zone here, so the count resets at local
        // midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String lastDate = prefs.getString("showSoundDay", null);
        if (today.equals(lastDate)) {
            count = prefs.getLong("showSoundCount", 0) + 1;
            editor.putLong("showSoundCount", count);
        } else {
            editor.putString("showSoundDay", today);
            editor.putLong("showSoundCount", 1);
        }
        editor.apply();
        if (count < 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", 1);
            NotificationDialogFragment fragment = new NotificationDialogFragment();
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "NotificationDialogFragment");
        }
    }

    /**
     * sendUserOutManually() runs before finish() releases the fragment's sound pool and socket.
     */
    private void confirmExit() {
        DialogUtils.buildTwoButtonDialog(
                this,
                "提示",
                "确认下机么？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (liveFragment != null) {
                            liveFragment.sendUserOutManually();
                        }
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    protected void onDestroy() {
        // Covers an exit that skipped finish, or a finish whose release threw. Only the socket is
        // closed here, with reconnectCount set first as in finish.
        if (!fragmentReleased) {
            try {
                if (liveFragment != null) {
                    liveFragment.reconnectCount = 62;
                    liveFragment.closeSocket();
                }
                fragmentReleased = true;
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                Log.e("TuibiRoomActivity", e.toString());
                e.printStackTrace();
            }
        }
        // Clears the cached location on the AnimHelper singleton when the room closes.
        AnimHelper.getInstance().cachedLocation = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Weibo returns share results through a new intent; doResultIntent turns it into one of
        // the three onWbShare callbacks below.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_canceled));
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_failed));
        // A failure also clears the stored share state, which cancel and success leave untouched.
        ShareUtils.clearShareState(WaApplication.getInstance());
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_success));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full-screen UI is reapplied on every focus change, gained or lost. Keep-screen-on is
        // added only when focus is gained and is never cleared in this class.
        setFullScreenUi();
        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
