/*
 * Shows one room in a vertical pager and records the screen for each grab made there. On the first
 * successful room load the activity keeps the room the server names as current and builds a single
 * full-screen live page. Screen capture is asked for once up front. Then startRecording asks for a
 * MediaProjection, and onActivityResult builds a VideoRecorder, stores a VideoFileEntity and a
 * RecordingItem, and reports the outcome for the grab to the server. A 40-second timer then stops
 * the recording. finish and onDestroy disconnect the live page's socket, and Weibo share results
 * arrive through the WbShareCallback methods.
 */
package com.drabenix.wawaji.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.recorder.AudioConfig;
import com.drabenix.wawaji.recorder.CodecUtils;
import com.drabenix.wawaji.recorder.VideoConfig;
import com.drabenix.wawaji.recorder.VideoRecorder;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.entity.VideoFileEntity;
import com.drabenix.wawaji.fragments.NotificationDialogFragment;
import com.drabenix.wawaji.fragments.RoomDescFragment;
import com.drabenix.wawaji.fragments.RoomLiveFragment;
import com.drabenix.wawaji.fragments.RoomLiveFullScreenFragment;
import com.drabenix.wawaji.fragments.RoomLiveTuibiFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.ProductResp;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.RoomListResp;
import com.drabenix.wawaji.network.response.UpdateGrabVideo;
import com.drabenix.wawaji.task.RecordingItem;
import com.drabenix.wawaji.utils.AnimHelper;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.FileUtil;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.MuteUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.PageTransformer;
import com.drabenix.wawaji.widget.RoomVerticalViewPager;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RoomActivity extends BaseActivity implements WbShareCallback {

    @Override
    protected String getPageName() {
        return "GameRoom";
    }

    @BindView(R.id.view_pager)
    public RoomVerticalViewPager viewPager;
    @BindView(R.id.viewer_tips)
    ConstraintLayout viewerTips;

    /**
     * Registered in onCreate and given each new intent in onNewIntent, so the share callbacks
     * below are reached.
     */
    public WbShareHandler shareHandler;
    /**
     * Starts as the RoomBean from the launching intent; loadRoomDetail replaces it with the
     * matching server room, keeping the intent room's group total.
     */
    public RoomBean room;
    /**
     * The last successful room list response, passed to the description page and to
     * RoomDescActivity.
     */
    RoomListResp roomListResp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room;
    }

    /**
     * Null until loadRoomDetail's first successful response; finish and onDestroy check it before
     * reaching page 0.
     */
    public RoomPagerAdapter pagerAdapter;
    public boolean active = true;
    /**
     * The grab the next recording status is reported for. startRecording sets it and
     * onActivityResult clears it right after reporting, so handleRecordStatus does nothing while
     * it is null.
     */
    public String grabId;

    // 0 = not yet reported, 1 = recording, negative values = recording failures
    public int recordStatus = 0;
    /**
     * One item per recording started in this activity; videoIndex points at the latest one, which
     * stopRecording stops.
     */
    ArrayList<RecordingItem> recordings = new ArrayList<>();
    /**
     * When false, status, error and share toasts are suppressed while the server calls still run.
     */
    public boolean showToasts = true;
    /**
     * Makes the viewer tips and the page transformer happen only on the first successful room
     * load.
     */
    private boolean dataLoaded = false;
    /**
     * Set once page 0's socket has been disconnected, so onDestroy does not repeat it after
     * finish.
     */
    private boolean finishing = false;

    /**
     * Disconnects page 0's socket before finishing. instantiateItem returns the fragment already
     * held for position 0, or builds it, and its retry counter is set to 62 before disconnecting.
     * Errors go to the crash reporter and are swallowed so super.finish still runs.
     */
    @Override
    public void finish() {
        Log.e(tag, "finish: ");
        try {
            if (pagerAdapter != null) {
                Object fragment = pagerAdapter.instantiateItem(viewPager, 0);
                if (fragment instanceof RoomLiveFragment) {
                    ((RoomLiveFragment) fragment).retryCount = 62;
                    ((RoomLiveFragment) fragment).disconnectWebSocket();
                } else if (fragment instanceof RoomLiveFullScreenFragment) {
                    ((RoomLiveFullScreenFragment) fragment).reconnectCount = 62;
                    ((RoomLiveFullScreenFragment) fragment).disconnectWebSocket();
                }
                // Set only when the adapter existed; if the room never loaded, onDestroy tries
                // again and finds the adapter still null.
                finishing = true;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Log.e(tag, e.toString());
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Limit timer for the current recording; cancelled whenever recording stops or restarts, and
     * in onDestroy.
     */
    private CountDownTimer timer;

    /**
     * Cancels the limit timer and disconnects page 0 unless finish already did; this path also
     * closes the socket of a RoomLiveTuibiFragment. It then stops any recording with no delay and
     * clears the cached animation location.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if ((!finishing))
            try {
                if (pagerAdapter != null) {
                    Object viewFragment = pagerAdapter.instantiateItem(viewPager, 0);
                    if (viewFragment instanceof RoomLiveFragment) {
                        RoomLiveFragment fragment = (RoomLiveFragment) viewFragment;
                        fragment.retryCount = 62;
                        fragment.disconnectWebSocket();
                    } else if (viewFragment instanceof RoomLiveFullScreenFragment) {
                        RoomLiveFullScreenFragment fragment = (RoomLiveFullScreenFragment) viewFragment;
                        fragment.reconnectCount = 62;
                        fragment.disconnectWebSocket();
                    } else if (viewFragment instanceof RoomLiveTuibiFragment) {
                        RoomLiveTuibiFragment fragment = (RoomLiveTuibiFragment) viewFragment;
                        fragment.reconnectCount = 62;
                        fragment.closeSocket();
                    }
                    finishing = true;
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                Log.e(tag, e.toString());
                e.printStackTrace();
            }
        // Runs even if no recording began; stopRecording returns at once when recorder is null.
        stopRecording(0, false);
        AnimHelper.getInstance().cachedLocation = null;
        super.onDestroy();
    }

    @Override
    protected boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected void setNavigationBarColor2() {
        // do nothing
    }

    /**
     * videoIndex indexes the current item in recordings; from is the intent's "from" extra, and 1
     * makes loadRoomDetail send the room id as lastId.
     */
    int videoIndex, from;

    /**
     * Cancels the limit timer and schedules recorder.stop for the current RecordingItem after
     * delay milliseconds. recorder is only set in onActivityResult, which adds the matching item
     * in the same pass, so videoIndex is in range whenever this gets past the null check.
     */
    public void stopRecording(int delay, boolean reStart) {
        if (recorder == null) {
            return;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopRecorderAfter(recorder, recordings.get(videoIndex), delay);
    }

    /**
     * Status bar and display metrics come first because createVideoConfig later reads the metrics.
     * prefs and activity must be set before the permission request uses them. Below Lollipop there
     * is no MediaProjection, so recording is reported as -3 and "record" is set true, which keeps
     * the capture prompt from ever showing. A missing roomBean shows a toast and finishes, but
     * product groups may still load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setupStatusBar(this);
        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        prefs = WaApplication.getInstance().getConfigPrefs();
        activity = this;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cancelRecorder(-3);
            prefs.edit().putBoolean("record", true).apply();
        } else {
            // The dialog's listener reads projectionManager only when tapped, after
            // initMediaProjection below has assigned it.
            requestRecordPermission();
            initMediaProjection();
        }

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        room = (RoomBean) getIntent().getSerializableExtra("roomBean");
        from = getIntent().getIntExtra("from", 0);
        if (room == null) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.room_info_abnormal), Toast.LENGTH_SHORT);
            finish();
        } else {
            loadRoomDetail();
        }
        // Product groups are fetched only while none is cached on the application.
        if (WaApplication.getInstance().getProductGroup() == null) {
            loadProductGroups();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the returned intent to the Weibo handler, which reports through onWbShareSuccess,
        // onWbShareCancel or onWbShareFail.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlideHelper.with(WaApplication.getInstance()).resumeRequests();
    }

    /**
     * Reports a recording status through handleRecordStatus and, for anything but 1 (recording
     * started), stops the recorder at once. Callers here pass 1, -1 when the projection is refused
     * and -3 when capture can't be started or the platform is below Lollipop.
     */
    private void cancelRecorder(int result) {
        Log.e(tag, "cancelRecorder: " + result);
        handleRecordStatus(result);
        if (recorder == null) {
            return;
        }

        if (result != 1) {
            stopRecording(0, false);
        }
    }

    /**
     * Runs recorder.stop(item) as a task given to TaskScheduler after delay ms. The recorder and
     * item are captured at call time, so the task stops this item even if the fields change
     * meanwhile.
     */
    private void stopRecorderAfter(final VideoRecorder recorder, final RecordingItem item, int delay) {
        TaskScheduler.schedule(5, new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object execute() {
                if (recorder != null) {
                    recorder.stop(item);
                }
                return null;
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Any status other than 1 is sent to the crash reporter first, even when nothing else happens.
     * The rest runs once per grab: it returns if a status was already stored (recordStatus != 0)
     * or no grabId is set. Otherwise it posts {token, grab: {_id, permission: status}} to
     * updateGrab, shows the toast for -1, -3 or -2, and stores the status. Example:
     * startRecording("g1") then a granted projection posts permission 1 for g1; a later
     * cancelRecorder(-3) only reaches the crash reporter.
     */
    private void handleRecordStatus(int status) {
        if (status != 1) {
            CrashReport.postCatchedException(new Exception(WaApplication.getInstance().getString(R.string.record_failed) + status));
        }
        Log.e(tag, "oldStatus: " + recordStatus);
        if (recordStatus != 0) return;
        if (grabId == null) return;
        JSONObject grabJson = JsonUtil.toJsonObject(
                new String[]{"_id", "permission"},
                new Object[]{
                        grabId, status
                });

        JSONObject reqBean = JsonUtil.toJsonObject(
                new String[]{"token", "grab"},
                new Object[]{
                        WaApplication.getInstance().getToken(), grabJson
                });
        RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(), reqBean.toString());

        WaApplication.getInstance().getApiService().updateGrab(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void handleGrabResult(UpdateGrabVideo resp) {
                        // The server's message is shown only for a failed update, and only when
                        // toasts are allowed.
                        if (!resp.isOk() && showToasts) {
                            ToastUtils.showToast(resp.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object data) {
                        UpdateGrabVideo resp = (UpdateGrabVideo) data;
                        handleGrabResult(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showToasts)
                            super.onError(e);
                    }
                });

        switch (status) {
            case -1:
                if (showToasts) {
                    ToastUtils.showToast(WaApplication.getInstance().getString(R.string.record_perms_not_granted_cannot_appeal), Toast.LENGTH_LONG);
                }
                break;
            case -3:
                if (showToasts) {
                    ToastUtils.showToast(WaApplication.getInstance().getString(R.string.device_not_supported), Toast.LENGTH_LONG);
                }
                break;
            case -2:
                if (showToasts) {
                    ToastUtils.showToast(WaApplication.getInstance().getString(R.string.record_unknown_error), Toast.LENGTH_LONG);
                }
                break;
        }
        // Stored as soon as the request is sent, not when it completes.
        recordStatus = status;
    }

    /**
     * Caches the first group from the product group feed on the application. An empty or failed
     * response leaves the cache empty, so the next onCreate requests it again.
     */
    private void loadProductGroups() {
        WaApplication.getInstance().getApiService().getProductGroupFeed(WaApplication.getInstance().getToken(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void handleProduct(ProductResp resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            List<ProductResp.GroupsBean> groupsBeans = resp.getGroups();
                            if (!(groupsBeans == null || groupsBeans.isEmpty())) {
                                ProductResp.GroupsBean bean = groupsBeans.get(0);
                                WaApplication.getInstance().setProductGroup(bean);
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
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Object data) {
                        handleProduct((ProductResp) data);
                    }
                });
    }

    /**
     * App config preferences: the "record" flag set by the capture prompt, plus the day and count
     * for the sound notice.
     */
    SharedPreferences prefs;
    /**
     * Always this activity; used where a context is needed inside anonymous listeners.
     */
    RoomActivity activity;

    /**
     * The tips overlay shows only the first time, because the user pref "showTips" is then set
     * false. On later loads it stays hidden and, if sound is muted, the sound notice may appear.
     */
    private void showViewerTips() {
        if (WaApplication.getInstance().getUserPrefs().getBoolean("showTips", true)) {
            viewerTips.setVisibility(View.VISIBLE);
            WaApplication.getInstance().getUserPrefs().edit().putBoolean("showTips", false).apply();
        } else {
            viewerTips.setVisibility(View.GONE);
            if (MuteUtil.isMuted()) {
                showSoundNotice();
            }
        }
    }

    /**
     * Counts notices per calendar day and opens the dialog only for the first one. Example: the
     * first call today stores today's date with count 1, so sounds is 1 and the dialog shows. A
     * second call the same day reads 1, stores 2 and skips the dialog, and the next day starts
     * again at 1.
     */
    private void showSoundNotice() {
        SharedPreferences.Editor editor = prefs.edit();
        // SimpleDateFormat uses the device's default time zone, so the day changes at local
        // midnight.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        int sounds = 1;
        if (currentDate.equals(prefs.getString("showSoundDay", null))) {
            sounds = (int) prefs.getLong("showSoundCount", 0) + 1;
            editor.putLong("showSoundCount", sounds);
        } else {
            editor.putString("showSoundDay", currentDate);
            editor.putLong("showSoundCount", 1);
        }
        editor.apply();
        if (sounds < 2) {
            loadAlertDialog();
        }
    }

    private void loadAlertDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 1);
        NotificationDialogFragment fragment = new NotificationDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "NotificationDialogFragment");
    }

    @OnClick(R.id.viewer_tips)
    void hideTips() {
        viewerTips.setVisibility(View.GONE);
    }

    /**
     * Shown only while "record" is false. Confirming launches the system capture prompt with
     * request code 2, and onActivityResult only stores whether it was accepted. If the intent
     * can't be started, the device is treated as unsupported (-3) and "record" is set true so the
     * prompt does not return.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestRecordPermission() {
        if (!prefs.getBoolean("record", false)) {
            DialogUtils.showMessageDialog(activity, WaApplication.getInstance().getString(R.string.grant_record_perms),
                    false, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            try {
                                startActivityForResult(projectionManager.createScreenCaptureIntent(), 2);
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                                e.printStackTrace();
                                cancelRecorder(-3);
                                prefs.edit().putBoolean("record", true).apply();
                            }
                            dialogInterface.dismiss();
                        }
                    });
        }
    }

    /**
     * Fetches the rooms for this room's doll; from == 1 also sends the current room id as lastId.
     * On error the stream is resubscribed up to 50 times before onError runs. On success it picks
     * the room whose id equals the response's room_id, copies group_total from the intent room and
     * builds the pager. A missing room, or a failed response other than code 8108, shows a toast
     * and finishes, while 8108 clears user prefs and relaunches to LoginActivity.
     */
    private void loadRoomDetail() {
        String lastId = null;
        if (from == 1) lastId = room.get_id();
        WaApplication.getInstance().getApiService().getRoomDollFeed(WaApplication.getInstance().getToken(), room.getDoll().get_id(), lastId)
                .subscribeOn(Schedulers.io()).retry(50L).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void handleRoomList(RoomListResp resp) {
                        if (resp.isOk()) {
                            RoomBean currentRoom = null;
                            for (int i = 0; i < resp.getRooms().size(); i++) {
                                if (resp.getRooms().get(i).get_id().equals(resp.getRoom_id())) {
                                    currentRoom = resp.getRooms().get(i);
                                    break;
                                }
                            }
                            // The response's room_id matches none of the rooms it returned.
                            if (currentRoom == null) {
                                ToastUtils.showToast(WaApplication.getInstance().getString(R.string.room_not_existed));
                                finish();
                                return;
                            }
                            currentRoom.setGroup_total(room.getGroup_total());

                            room = currentRoom;
                            currentRoom.getRatioType();

                            if (!dataLoaded) {
                                showViewerTips();
                            }
                            roomListResp = resp;
                            // fullScreen true gives a single page holding
                            // RoomLiveFullScreenFragment, so the description page is never built
                            // by this adapter.
                            pagerAdapter = new RoomPagerAdapter(getSupportFragmentManager(), true);
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                private boolean scrolling = false;

                                @Override
                                public void onPageSelected(int i) {

                                }

                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });
                            viewPager.setAdapter(pagerAdapter);
                            if (!dataLoaded) {
                                // 37 dp converted to pixels for the transformer, set only on the
                                // first load.
                                PageTransformer transformer = new PageTransformer(DensityUtils.dpToPx(activity, 37.0F));
                                viewPager.setPageTransformer(false, transformer);
                            }
                            dataLoaded = true;
                        } else {
                            if (resp.getCode() == 8108) {
                                WaApplication.getInstance().getUserPrefs().edit().clear().apply();
                                WaApplication.getInstance().relaunchTo(LoginActivity.class);
                            } else {
                                ToastUtils.showToast(WaApplication.getInstance().getString(R.string.room_not_existed));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object data) {
                        handleRoomList((RoomListResp) data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showToasts)
                            super.onError(e);
                    }
                });
    }

    static final String tag = "RoomActivity";

    @Override
    public void onWbShareSuccess() {
        if (showToasts)
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_success));
    }

    @Override
    public void onWbShareCancel() {
        if (showToasts)
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_canceled));
    }

    @Override
    public void onWbShareFail() {
        if (showToasts)
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_failed));
        // Runs even when toasts are off.
        ShareUtils.handleShareFailure(WaApplication.getInstance());
    }

    /**
     * Full-screen UI is reapplied on every focus change. Keep-screen-on is added when focus is
     * gained and is not cleared in this class.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setFullScreenUi();
        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Assigned only by initMediaProjection, which runs from Lollipop up; the capture paths below
     * rely on that.
     */
    private MediaProjectionManager projectionManager;
    private VideoRecorder recorder;

    /**
     * Built from the screen-record dir, the current user id, "_", a NicknameUtils name and
     * "_android.mp4", joined as plain strings with no separator added here.
     */
    private File createVideoFile() {
        return new File(FileUtil.getScreenRecordDir() + WaApplication.getInstance().getCurrentUserId() + "_" +
                NicknameUtils.generate() + "_android.mp4");
    }

    /**
     * Also caches, once per process, the name of the first encoder CodecUtils returns for
     * "video/avc"; createVideoConfig uses it as the codec name.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initMediaProjection() {
        projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (WaApplication.getInstance().sourceTag == null) {
            WaApplication.getInstance().sourceTag = CodecUtils.getEncoders("video/avc")[0].getName();
        }
    }

    /**
     * Returns null, and that null is passed as the audio config to every VideoRecorder built here.
     */
    private AudioConfig createAudioConfig() {
        return null;
    }

    /**
     * Records at half the display size, with a bitrate of width*height*2, 30 fps and iframe 1.
     * Example: a 1080x1920 display gives 540x960 and a bitrate of 540*960*2 = 1,036,800.
     */
    private VideoConfig createVideoConfig() {
        final int width = WaApplication.getInstance().getDisplayMetrics().width / 2;
        final int height = WaApplication.getInstance().getDisplayMetrics().height / 2;
        final int bitrate = width * height * 2;
        final int framerate = 30;
        final int iframe = 1;
        final String codecName = WaApplication.getInstance().sourceTag;
        final String mimeType = "video/avc";
        return new VideoConfig(width, height, bitrate, framerate, iframe, codecName, mimeType, null);
    }

    /**
     * Below Lollipop it returns without touching grabId. Otherwise it stores grabId and resets
     * recordStatus to 0 so this grab's outcome is reported. It then asks for a MediaProjection
     * with request code 1, and recording starts in onActivityResult. If the prompt can't start, -3
     * is reported for this grab and "record" is set true.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startRecording(String grabId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        this.grabId = grabId;
        recordStatus = 0;
        try {
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            cancelRecorder(-3);
            prefs.edit().putBoolean("record", true).apply();
        }
    }

    /**
     * Request code 1 comes from startRecording and code 2 from requestRecordPermission.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // getMediaProjection returns null when the user refuses, and that is reported as -1.
            final MediaProjection mp = projectionManager.getMediaProjection(resultCode, data);
            if (mp == null) {
                // 视频录制权限获取失败
                cancelRecorder(-1);
                return;
            }
            // 录制参数
            VideoConfig video = createVideoConfig();
            AudioConfig audio = createAudioConfig();
            File file = createVideoFile();
            Log.d("@@", "Create recorder with :" + video + " \n " + audio + "\n " + file);
            // When upgradeChecked is set, recorder stays null. The entity and item are still
            // stored and the grab is reported as 1, but startRecordingTimer returns at once and
            // nothing is recorded.
            if (WaApplication.getInstance().upgradeChecked) {
                recorder = null;
            } else {
                recorder = new VideoRecorder(
                        video, audio, 1, mp, file.getAbsolutePath()
                );
            }
            VideoFileEntity videoFileEntity = new VideoFileEntity();
            videoFileEntity.setUserId(WaApplication.getInstance().getCurrentUserId());
            videoFileEntity.setGrabId(grabId);
            videoFileEntity.setVideoPath(file.getAbsolutePath());
            // A failed save is only reported, and the item below is still added with the entity's
            // current id.
            try {
                WaApplication.getInstance().getObjectBoxes().getVideoFileEntityBox().put(videoFileEntity);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            // Must run before grabId is cleared, since handleRecordStatus returns early when
            // grabId is null.
            cancelRecorder(1);
            grabId = null;
            // The index is taken before adding, e.g. with two earlier recordings videoIndex
            // becomes 2.
            videoIndex = recordings.size();
            recordings.add(new RecordingItem(videoFileEntity.getGrabId(), file, videoFileEntity.getId(), videoFileEntity.getUserId()));
            startRecordingTimer();
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                prefs.edit().putBoolean("record", true).apply();
            } else {
                prefs.edit().putBoolean("record", false).apply();
            }
        }
    }

    /**
     * Does nothing without a recorder. Otherwise it replaces any running timer with a 40 s one (1
     * s ticks, ignored) whose finish calls stopRecording with no delay, then starts the recorder.
     */
    public void startRecordingTimer() {
        if (recorder == null) {
            return;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(40000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (recorder != null)
                    stopRecording(0, false);
            }
        };
        timer.start();
        recorder.start();
    }

    public void openRoomDesc() {
        // Before loadRoomDetail succeeds, room is the intent's bean and roomListResp is null.
        RoomDescActivity.start(RoomActivity.this, room, roomListResp);
    }

    /**
     * The FragmentManager builds the pages lazily: position 0 is the live view and position 1 the
     * room description. Position 1 exists only when fullScreen is false and getCount returns 2.
     * Both read the activity's room and roomListResp at creation time.
     */
    public class RoomPagerAdapter extends FragmentPagerAdapter {

        private boolean fullScreen = false;

        public RoomPagerAdapter(FragmentManager fm, boolean fullScreen) {
            super(fm);
            this.fullScreen = fullScreen;
        }

        @Override
        public Fragment getItem(int position) {
            Log.e(tag, "getItem: " + position);
            switch (position) {
                case 0:
                    if (fullScreen) {
                        return RoomLiveFullScreenFragment.newInstance(room);
                    }
                    RoomLiveFragment f = new RoomLiveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", room);
                    f.setArguments(bundle);
                    return f;
                case 1:
                    RoomDescFragment fragment = new RoomDescFragment();
                    Bundle descArgs = new Bundle();
                    descArgs.putSerializable("bean", room);
                    descArgs.putSerializable("list", roomListResp);
                    fragment.setArguments(descArgs);
                    return fragment;
            }
            // Positions outside getCount are not requested by the pager.
            return null;
        }

        @Override
        public int getCount() {
            return fullScreen ? 1 : 2;
        }
    }

}
