/*
 * Runs the home screen: a two-column room grid, a five-column grid and a vertical pager of recent
 * grabs, a banner carousel and a slide-in notice for a new grab. It also uploads recorded grab
 * videos. onCreate binds the views, checks permissions and loads the config, the version and the
 * room list. onResume starts a thread that calls loadHomeUpdate in a loop while resumed is true,
 * and onPause clears that flag. Every network subscription goes into disposables, which onDestroy
 * disposes. Videos reach uploadInBackground from the database at start-up or from
 * RecordEvent.VideoSaved posts on the event bus.
 */
package com.drabenix.wawaji.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.FileUtil;
import com.drabenix.wawaji.utils.RomUtil;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.event.RecordEvent;
import com.drabenix.wawaji.utils.FaceDetectHelper;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.entity.VideoFileEntity;
import com.drabenix.wawaji.fragments.NewVersionDialogFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.AppConfigResp;
import com.drabenix.wawaji.network.response.BannerRsp;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.network.response.HomeUpdateResp;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.RoomListResp;
import com.drabenix.wawaji.network.response.UpdateGrabVideo;
import com.drabenix.wawaji.network.response.UploadFileResp;
import com.drabenix.wawaji.network.response.UserInfoResp;
import com.drabenix.wawaji.network.response.VersionResp;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.SquareImageView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.umeng.analytics.MobclickAgent;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends com.drabenix.wawaji.activities.BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EasyPermissions.PermissionCallbacks {

    /**
     * onCreate writes the marker file and uploads pending videos only if all four permissions are
     * already held; otherwise it requests them. onResume migrates the log file only when all four
     * are held.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };
    @BindView(R.id.root_layout)
    CoordinatorLayout rootLayout;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.award_ntf_portrait)
    CircleImageView awardPortrait;
    @BindView(R.id.award_ntf)
    LinearLayout awardNtf;
    @BindView(R.id.award_ntf_text)
    TextView awardText;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recentAwardRecycler;
    @BindView(R.id.banner_view_pager)
    ConvenientBanner<String> bannerViewPager;
    @BindView(R.id.vertical_view_pager)
    VerticalViewPager verticalViewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.device_recycler)
    RecyclerView deviceRecycler;
    /**
     * All three adapters are created in setupRecyclerViews. onCreate calls that before loadRooms,
     * and the polling thread starts later in onResume, so the network callbacks always find the
     * adapters in place.
     */
    private DeviceAdapter deviceAdapter;
    private RecentAwardAdapter recentAwardAdapter;
    private GrabPagerAdapter grabPagerAdapter;
    /**
     * Assigned in uploadPendingVideos and again in every upload. The upload callbacks remove
     * entries through whichever box was assigned last.
     */
    private Box<VideoFileEntity> videoFileBox;
    /**
     * Collects every network subscription so that onDestroy can cancel them together. RxJava
     * disposes at once anything added after that.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Written on the main thread by onResume, onPause and onDestroy, and read by the polling
     * thread on each loop. volatile makes each write visible to that thread, which exits after its
     * current sleep once the flag is false.
     */
    volatile boolean resumed = false;
    /**
     * Sleep between polls, in milliseconds. With 5000 the thread issues about one home update
     * every five seconds.
     */
    int refreshInterval = 5000;
    /**
     * A hidden file in the public Pictures directory. ensureDeviceFile fills it with the device
     * info only when it does not exist yet.
     */
    File deviceMarkerFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.device.sys");
    /**
     * Values from the last ok home update, all null at first. Each request sends them, and each ok
     * reply replaces them.
     */
    String bannersMd5, roomsMd5, grabsMd5;

    /**
     * First grab of the previous ok reply. Its id is compared with the new first grab so that the
     * notice plays only for a different grab.
     */
    GrabBean lastGrab;


    /**
     * There is at most one live instance, because onResume creates a thread only when there is
     * none or the old one has ended.
     */
    PollingThread pollingThread;

    /**
     * Subscribes on the io scheduler and delivers on the main thread, so the polling thread can
     * call this while every view update still happens on the UI thread.
     */
    private void loadHomeUpdate() {
        WaApplication.getInstance().getApiService().getHomeFeed(WaApplication.getInstance().getToken(), roomsMd5, bannersMd5, grabsMd5, 20, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<HomeUpdateResp>() {
            @Override
            public void onNext(HomeUpdateResp resp) {
                super.onNext(resp);
                if (resp.isOk()) {
                    // The fingerprints are stored before any list is checked, so even a reply with
                    // null lists advances them for the next poll.
                    roomsMd5 = resp.getRooms_md5();
                    grabsMd5 = resp.getGrabs_md5();
                    bannersMd5 = resp.getBanners_md5();
                    if (resp.getGrabBeans() != null && !resp.getGrabBeans().isEmpty()) {
                        // The first grab of the reply drives the notice. previousGrab keeps the
                        // old lastGrab, because lastGrab is overwritten below, before Glide is
                        // likely to call back.
                        final GrabBean bean = resp.getGrabBeans().get(0);
                        final GrabBean previousGrab = lastGrab;

                        // Example: if lastGrab has id A and the reply again starts with A, the
                        // text and avatar stay as they are. A first reply, or a new id B, sets the
                        // text and starts loading B's avatar.
                        if ((lastGrab == null) || (!lastGrab.get_id().equals(bean.get_id()))) {
                            awardText.setText(String.format("抓中了一个%s", bean.getDoll().getName()));
                            GlideHelper.with(HomeActivity.this).load(bean.getUser().getAvatar()).circleCrop().listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Starts 20 px beyond the notice's own width to the left, so a
                                    // 300 px wide notice starts at -320. It fades in and slides to
                                    // 0 over 800 ms, then the end action fades it out and slides
                                    // it back to -320 after an 800 ms delay.
                                    awardNtf.setTranslationX(-awardNtf.getWidth() - 20);
                                    awardNtf.animate().alpha(1).translationX(0).setDuration(800).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            awardNtf.animate().setStartDelay(800).alpha(0).translationX(-awardNtf.getWidth() - 20);
                                        }
                                    });
                                    // Returning false lets Glide put the drawable into
                                    // awardPortrait as usual.
                                    return false;
                                }

                                // The failure path runs the same slide-in for a new grab, so the
                                // text set above can show without an avatar.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Compares with previousGrab rather than lastGrab, because
                                    // lastGrab may already point at bean by the time this runs.
                                    if ((previousGrab == null) || (!previousGrab.get_id().equals(bean.get_id()))) {
                                        awardNtf.setTranslationX(-awardNtf.getWidth() - 20);
                                        awardNtf.animate().alpha(1).translationX(0).setDuration(800).withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                awardNtf.animate().setStartDelay(800).alpha(0).translationX(-awardNtf.getWidth() - 20);
                                            }
                                        });
                                    }
                                    return false;
                                }
                            }).into(awardPortrait);
                        }
                        // Set whether or not the notice played, so the next poll does not announce
                        // the same grab again.
                        lastGrab = bean;
                    }
                    List<HomeUpdateResp.RoomBean> roomBeans = resp.getRoomBeans();
                    // Only idle counts change here. The room list itself comes from loadRooms, and
                    // updateRoomStatus ignores a null list.
                    deviceAdapter.updateRoomStatus(roomBeans);

                    List<GrabBean> grabBeans = resp.getGrabBeans();
                    // An empty list clears both grab views; a null list leaves them unchanged.
                    // Setting the pager adapter again is what makes the vertical pager rebuild its
                    // pages, because GrabPagerAdapter.setGrabs does not notify it.
                    if (grabBeans != null) {
                        recentAwardAdapter.setGrabs(grabBeans);
                        grabPagerAdapter.setGrabs(grabBeans);
                        verticalViewPager.setAdapter(grabPagerAdapter);
                    }

                    if (resp.getBannersBeans() != null) {
                        // The carousel is rebuilt on every reply that carries banners.
                        setupBanners(resp.getBannersBeans());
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
                // Registers the subscription so that onDestroy can cancel it.
                disposables.add(d);
            }
        });
    }

    /**
     * Builds the carousel from the banners' cover URLs, attaches one click handler for all pages,
     * and starts turning with a 6666 ms interval and the indicator on the right.
     */
    private void setupBanners(final List<BannerRsp.BannersBean> bannersBeans) {

        // The URL list keeps the order of bannersBeans, so a clicked position indexes straight
        // back into bannersBeans for the link and title.
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < bannersBeans.size(); i++) {
            list.add(bannersBeans.get(i).getCoverimg());
        }

        bannerViewPager.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder();
            }
        }, list).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String url = bannersBeans.get(position).getLink();
                // Null or empty links make the click do nothing.
                if ((url != null) && (url.length() > 0)) {
                    // A link containing "weibo" first tries an app URI built from the id that
                    // NicknameUtils.parseWeiboId extracts. If no activity handles it,
                    // startActivity throws and the catch opens the same link in WebViewActivity.
                    if (url.contains("weibo")) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("sinaweibo://detail/?mblogid=" + NicknameUtils.parseWeiboId(url)));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent2 = new Intent(HomeActivity.this, WebViewActivity.class);
                            intent2.putExtra("title", bannersBeans.get(position).getTitle());
                            intent2.putExtra("url", url);
                            startActivity(intent2);
                        }
                    } else {
                        Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                        intent.putExtra("title", bannersBeans.get(position).getTitle());
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        }).startTurning(6666L).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setPageTransformer(new DefaultTransformer());
        bannerViewPager.notifyDataSetChanged();
    }

    /**
     * One holder per banner page. createView(Context) creates the view that the later bind call loads into,
     * so it must run first.
     */
    class BannerImageHolder implements Holder<String> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Each bind starts a Glide load of the page's URL into the view that createView made.
            GlideHelper.with(HomeActivity.this).load(data).into(imageView);
        }
    }

    /**
     * On API 25 only, shows a hint on devices RomUtil reports as Oppo.
     */
    private void configureWindowType() {
        if (Build.VERSION.SDK_INT == 25) { //特殊处理 7.1的 floatwindow
            if (RomUtil.isOppo()){
                ToastUtils.showToast("请您到手机管家中开启悬浮窗权限，否则将会影响程序正常使用!");
            }
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT > 24) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

    }

    /**
     * Asks the media scanner to look at the share folder that FileUtil returns, so that files
     * saved there can appear in the system media store.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(FileUtil.getShareFolder());
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Each loop issues one asynchronous home update and then sleeps. If onPause and onResume
     * happen within one sleep, this same thread keeps running, because resumed is true again when
     * it checks.
     */
    class PollingThread extends Thread {

        @Override
        public void run() {
            while (resumed) {
                try {
                    loadHomeUpdate();
                    Thread.sleep(refreshInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return "Home";
    }

    /**
     * 0: this screen sets its own content view and binds it in onCreate.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Passes the current user's id under "userId", the same key that the recent-award cells use
     * for other users.
     */
    @OnClick(R.id.portrait)
    void portrait() {
        Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
        intent.putExtra("userId", WaApplication.getInstance().getCurrentUserId());
        startActivity(intent);
    }

    @OnClick(R.id.settings)
    void settings() {
        startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
    }

    /**
     * Order matters here. setContentView and ButterKnife.bind must come before anything touches a
     * bound view, and setupRecyclerViews must create the adapters before loadRooms or any callback
     * fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Subscribes this activity to RecordEvent.VideoSaved posts, which Recoder handles.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        WaApplication.getInstance().addActivity(this);
        WaApplication.getInstance().finishActivity(LoginActivity.class);
        WaApplication.getInstance().setDisplay(getWindowManager().getDefaultDisplay());
        // Reports the signed-in user's uid to the analytics library.
        MobclickAgent.onProfileSignIn(String.valueOf(WaApplication.getInstance().getUid()));

        checkAppVersion();//check if app has any update

        // Without all four permissions, the request dialog is shown instead, and the marker file
        // and video upload wait for onPermissionsGranted.
        if (!EasyPermissions.hasPermissions(this, requiredPermissions)) {
            requestStoragePermissions();
        } else {
            ensureDeviceFile();
            uploadPendingVideos();
        }
        // Any exception thrown while starting the check is reported to the crash reporter and
        // swallowed, so onCreate carries on.
        try {
            FaceDetectHelper.with(this)
                    .setStrict(true)
                    .setAsync(true)
                    .detect(new FaceDetectHelper.Callback() {
                        @Override
                        public void onResult(boolean isEmulator) {
                            Log.e("HomeActivity", NicknameUtils.getInfo());

                            // Only a true result sets the flag. false leaves whatever value the
                            // application already holds.
                            if (isEmulator) {
                                WaApplication.getInstance().setEmulator(true);
                            }
                        }

                    });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        // onStart fetches the config again as long as no "QRimg" preference has been stored.
        loadAppConfig();
        setupRefreshLayout();
        setupRecyclerViews();
        loadRooms();
        scanMediaFile();
        configureWindowType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WaApplication.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        // Cancelling the subscriptions stops later callbacks from reaching this activity's views.
        // Clearing resumed lets the polling thread end after its current sleep.
        disposables.dispose();
        resumed = false;
    }

    /**
     * Matches each file in the screen-record folder against every stored VideoFileEntity. Entries
     * with no grab id are removed, and an entry whose path equals the file's absolute path is
     * uploaded. Entries that match no file stay in the box. Example: files a.mp4 and b.mp4 with
     * entries {g1, .../a.mp4} and {null grab id} start one upload for a.mp4 and remove the second
     * entry.
     */
    private void uploadPendingVideos() {
        try {
            String videoPath = FileUtil.getScreenRecordDir();
            // The ObjectBox store opens on first use, so only the video upload needs it.
            videoFileBox = WaApplication.getInstance().getDatabase().getVideoFileEntityBox();
            if (videoPath != null) {
                List<VideoFileEntity> toUploadList = videoFileBox.query().build().find();
                File videoDir = new File(videoPath);


                File[] files = videoDir.listFiles();

                if (files != null) {
                    for (File file : files) {
                        for (int i = 0; i < toUploadList.size(); i++) {
                            VideoFileEntity entity = toUploadList.get(i);
                            if (entity.getGrabId() == null) {
                                videoFileBox.remove(entity);
                            } else if (file.getAbsolutePath().equals(entity.getVideoPath())) {
                                RecordEvent.VideoSaved videoSaved = new RecordEvent.VideoSaved(entity.getGrabId(), new File(entity.getVideoPath()), entity.getId());
                                // uploadInBackground is called directly, not through
                                // AsyncTask.execute, so its size check and request setup run on
                                // this thread.
                                new UploadVideoTask().uploadInBackground(videoSaved);
                            }
                        }
                    }
                } else {
                    // listFiles returns null when the path is not a readable directory. No file
                    // can then be matched, so every entry is removed.
                    videoFileBox.removeAll();
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the rest of the scan is skipped.
            Log.e("HomeActivity", "uploadVideo: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Writes the device info as UTF-8 only when the marker does not exist, so an existing file is
     * never rewritten. An IOException is only logged.
     */
    private void ensureDeviceFile() {
        if (!deviceMarkerFile.exists()) {
            try {
                deviceMarkerFile.createNewFile();
                FileUtil.writeStringToFile(deviceMarkerFile.getAbsolutePath(), WaApplication.getInstance().getDeviceInfo(), "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Copies the hidden log file from app-private storage to the public Pictures folder, and only
     * when the public copy is missing and the private one exists. onResume calls this only with
     * the storage permissions held.
     */
    private void migrateLogFile() {
        File logFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.log.sys");
        if (!logFile.exists()) {
            File file = new File(getFilesDir().getAbsolutePath() + "/.log.sys");
            if (file.exists()) {
                try {
                    logFile.createNewFile();
                    FileUtil.copyFile(file.getAbsolutePath(), logFile.getAbsolutePath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the update dialog only when the server's versionCode is above 10103. For example,
     * 10104 shows it and 10103 does not.
     */
    private void checkAppVersion() {
        WaApplication.getInstance().getApiService().getVersionInfo("android").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<VersionResp>() {
            @Override
            public void onNext(VersionResp versionResp) {
                super.onNext(versionResp);
                if (versionResp.isOk()) {
                    if (versionResp.getVersion() != null) {
                        if (10103 < versionResp.getVersion().getVersionCode()) {
                            NewVersionDialogFragment fragment = new NewVersionDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", versionResp.getVersion().getUrl());
                            bundle.putString("desc", versionResp.getVersion().getDesc());
                            bundle.putBoolean("isMust", versionResp.getVersion().isMust());
                            fragment.setArguments(bundle);
                            Log.e("HomeActivity", "isMust: " + versionResp.getVersion().isMust());
                            // A must-have update makes the dialog non-cancelable, so back and
                            // outside taps do not close it.
                            if (versionResp.getVersion().isMust()) {
                                fragment.setCancelable(false);
                            } else {
                                fragment.setCancelable(true);
                            }
                            fragment.show(getSupportFragmentManager(), "update");
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * Uploads one saved grab video. Small files are deleted along with their entry. Larger ones
     * get an upload signature from the server, are put to COS, and then the grab is updated with
     * the video URL. Both callers here call uploadInBackground directly.
     */
    private class UploadVideoTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            return uploadInBackground(params);
        }

        protected Void uploadInBackground(Object... params) {
            final RecordEvent.VideoSaved videoSaved = (RecordEvent.VideoSaved) params[0];
            // The box is fetched again here, so an upload from an event-bus post works even if
            // uploadPendingVideos never assigned it.
            videoFileBox = WaApplication.getInstance().getDatabase().getVideoFileEntityBox();
            Log.e("HomeActivity", "uploadTencent: ");
            // Integer division: a file of 204799 bytes gives 199 and is dropped, while one of
            // 204800 bytes gives 200 and is uploaded.
            if (((videoSaved.getFile().length() / 1024) < 200)) {
                videoSaved.getFile().delete();
                videoFileBox.remove(videoSaved.getId());
            } else {

                String[] paramNames = {"token", "filename", "app_version"};
                // Paired by index with paramNames to build the JSON body.
                String[] paramValues = {WaApplication.getInstance().getToken(), videoSaved.getFile().getName(), "1.1.3"};
                JSONObject jsonObject = JsonUtil.toJsonObject(paramNames, paramValues);
                RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), jsonObject.toString());

                // Both subscription and delivery use the io scheduler, so every callback below
                // runs off the main thread.
                WaApplication.getInstance().getApiService().signTencentUpload(body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<UploadFileResp>() {
                    @Override
                    public void onNext(UploadFileResp uploadFileResp) {
                        super.onNext(uploadFileResp);
                        if (uploadFileResp.isOk()) {
                            String appid = uploadFileResp.getAppid();

                            WaApplication application = WaApplication.getInstance();
                            String accountId = NicknameUtils.randomNickname();
                            COSConfig cosXmlServiceConfig = new COSConfig();
                            // Maps the server's region code to a COS endpoint. An unknown code
                            // falls back to the same endpoint as "sh".
                            switch (uploadFileResp.getRegion()) {
                                case "sh":
                                    cosXmlServiceConfig.setEndPoint(COSEndPoint.COS_SH);
                                    break;
                                case "gz":
                                    cosXmlServiceConfig.setEndPoint(COSEndPoint.COS_GZ);
                                    break;
                                case "tj":
                                    cosXmlServiceConfig.setEndPoint(COSEndPoint.COS_TJ);
                                    break;
                                case "sgp":
                                    cosXmlServiceConfig.setEndPoint(COSEndPoint.COS_SGP);
                                    break;
                                default:
                                    cosXmlServiceConfig.setEndPoint(COSEndPoint.COS_SH);
                                    break;
                            }

                            COSClient cosXmlService = new COSClient(application, appid, cosXmlServiceConfig, accountId);

                            PutObjectRequest putObjectRequest = new PutObjectRequest();

                            putObjectRequest.setBucket(uploadFileResp.getBucket());
                            // The object path in the bucket is the bare file name. The signature
                            // from the server reply goes with the request.
                            putObjectRequest.setCosPath(videoSaved.getFile().getName());
                            putObjectRequest.setSrcPath(videoSaved.getFile().getAbsolutePath());
                            putObjectRequest.setSign(uploadFileResp.getSign());


                            putObjectRequest.setListener(new IUploadTaskListener() {
                                @Override
                                public void onProgress(COSRequest cosXmlRequest, long l, long l1) {

                                }

                                @Override
                                public void onSuccess(COSRequest cosXmlRequest, COSResult cosXmlResult) {
                                    // Keeps only the source URL on videoSaved for the grab update;
                                    // the other result fields are just logged.
                                    PutObjectResult result = (PutObjectResult) cosXmlResult;
                                    if (result != null) {
                                        videoSaved.setVideoUrl(result.source_url);
                                        Log.e("HomeActivity", (" 上传结果： ret=" + result.code + "; msg =" + result.msg + "\n")
                                                + (" access_url= " + (result.access_url == null ? "null" : result.access_url) + "\n")
                                                + (" resource_path= " + (result.resource_path == null ? "null" : result.resource_path) + "\n")
                                                + (" url= " + (result.url == null ? "null" : result.url)));
                                    }
                                }

                                @Override
                                public void onFailed(COSRequest cosXmlRequest, COSResult cosXmlResult) {
                                    // A failed put deletes the local file but leaves its database
                                    // entry.
                                    videoSaved.getFile().delete();
                                }
                            });


                            cosXmlService.putObject(putObjectRequest);

                        } else {
                            // A reply that is not ok also deletes the file and keeps its entry.
                            videoSaved.getFile().delete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.e("HomeActivity", "onComplete: ");
                        JSONObject grab = JsonUtil.toJsonObject(new String[]{"_id", "videourl"},
                                new Object[]{videoSaved.getGrabId(), videoSaved.getVideoUrl()});
                        JSONObject object = JsonUtil.toJsonObject(new String[]{"token", "grab", "app_version"},
                                new Object[]{WaApplication.getInstance().getToken(), grab, "1.1.3"});
                        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), object.toString());
                        WaApplication.getInstance().getApiService().updateGrab(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<UpdateGrabVideo>() {
                            @Override
                            public void onNext(UpdateGrabVideo updateGrabVideo) {
                                super.onNext(updateGrabVideo);
                                if (updateGrabVideo.isOk()) {
                                    // Only an ok update removes the entry and deletes the file. A
                                    // reply that is not ok changes nothing, and an error deletes
                                    // only the file.
                                    videoFileBox.remove(videoSaved.getId());
                                    videoSaved.getFile().delete();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                videoSaved.getFile().delete();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        videoSaved.getFile().delete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }
                });
            }
            return null;
        }


    }

    private void requestStoragePermissions() {
        // Uses request code 1. The result comes back through onRequestPermissionsResult to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(this, "小抓未获得需要的权限，这将严重影响您的游戏体验", 1, requiredPermissions);
    }

    private void loadUserInfo() {
        // Called from onStart, so the application's copy of the profile is refreshed each time the
        // screen becomes visible. A reply that is not ok leaves it unchanged.
        WaApplication.getInstance().getApiService().getUserInfo(WaApplication.getInstance().getToken(), WaApplication.getInstance().getCurrentUserId(), WaApplication.getInstance().getFlavor()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<UserInfoResp>() {
            @Override
            public void onNext(UserInfoResp resp) {
                if (resp.isOk()) {
                    UserInfoResp.UserBean bean = resp.getUser();
                    WaApplication.getInstance().setNickname(bean.getNickname());
                    WaApplication.getInstance().setAvatar(bean.getAvatar());
                    WaApplication.getInstance().setCoins(bean.getCoins());
                    WaApplication.getInstance().setCatchedCount(bean.getCatchedCount());
                    WaApplication.getInstance().setConsume(bean.getConsume());
                    WaApplication.getInstance().setVip(bean.getVip());
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    private void loadAppConfig() {
        WaApplication.getInstance().getApiService().getAppConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<AppConfigResp>() {
            @Override
            public void onNext(AppConfigResp appConfigResp) {
                super.onNext(appConfigResp);
                if (appConfigResp.isOk()) {
                    // Saves the preset values. onStart uses the presence of "QRimg" to decide
                    // whether to fetch the config again.
                    SharedPreferences.Editor editor = WaApplication.getInstance().getPreferences().getEditor();
                    editor.putString("faqurl", appConfigResp.getPreset().getFaqurl());
                    editor.putInt("inviteCoins", appConfigResp.getPreset().getInviteCoins());
                    editor.putInt("interval", appConfigResp.getPreset().getCatchedFeedInterval());
                    editor.putString("QRimg", appConfigResp.getPreset().getAppQRCodeImg());
                    editor.putString("gongzonghaoQRCodeImg", appConfigResp.getPreset().getGongzonghaoQRCodeImg());
                    editor.apply();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    private void setupRefreshLayout() {
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorAccent));

        // A pull calls onRefresh on this activity, and loadRooms stops the spinner.
        refreshLayout.setOnRefreshListener(this);
    }

    private void setupRecyclerViews() {
        setSupportActionBar(toolbar);
        toolbar.setTitle(" ");
        GridLayoutManager recentLayoutManager = new GridLayoutManager(this, 5);
        recentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recentAwardRecycler.setLayoutManager(recentLayoutManager);
        recentAwardAdapter = new RecentAwardAdapter();
        recentAwardRecycler.setAdapter(recentAwardAdapter);
        recentAwardRecycler.setNestedScrollingEnabled(false);

        GridLayoutManager deviceLayoutManager = new GridLayoutManager(this, 2);
        deviceLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // GridSpacingDecoration picks a column by even or odd position, which holds only with the
        // two columns set here.
        deviceRecycler.addItemDecoration(new GridSpacingDecoration());
        deviceRecycler.setLayoutManager(deviceLayoutManager);
        deviceAdapter = new DeviceAdapter();
        deviceRecycler.setAdapter(deviceAdapter);
        deviceRecycler.setNestedScrollingEnabled(false);

        // Only created here. loadHomeUpdate attaches it to the vertical pager once grabs arrive.
        grabPagerAdapter = new GrabPagerAdapter();
    }

    /**
     * Gives each room cell a 10 dp gap. The outer edges get the full gap, and each side of the
     * inner edge gets half. Example on a 3x screen with space = 30 px: position 0 gets left 30 and
     * right 15, position 1 gets left 15 and right 30, so the gap between columns is also 30.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view being removed has position -1. In Java -1 % 2 is -1, so neither column branch
            // sets its left or right.
            int position = parent.getChildAdapterPosition(view);
            final int space = DensityUtils.dpToPx(HomeActivity.this, 10.0F);

            if ((position % 2) == 0) { //left column
                outRect.left = space;
                outRect.right = space / 2;
            } else if ((position % 2) == 1) {
                outRect.left = space / 2;
                outRect.right = space;
            }

            outRect.top = space;


            // The last row gets four times the gap at the bottom. With 6 items, positions 4 and 5
            // get it; with 5 items, only position 4 does.
            if ((parent.getAdapter().getItemCount() % 2) == 0) {
                if (position >= (parent.getAdapter().getItemCount() - 2)) {
                    outRect.bottom = space * 4;
                }
            } else {
                if (position == (parent.getAdapter().getItemCount() - 1)) {
                    outRect.bottom = space * 4;
                }
            }

        }
    }

    private void loadRooms() {
        // Replaces the grid only on an ok reply with a list; otherwise the current rooms stay. The
        // refresh spinner stops on success and on error alike.
        WaApplication.getInstance().getApiService().getGroupRoomFeed(WaApplication.getInstance().getToken(), null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<RoomListResp>() {
            @Override
            public void onNext(RoomListResp roomListResp) {
                super.onNext(roomListResp);
                if (roomListResp.isOk()) {
                    deviceAdapter.updateRooms(roomListResp);
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Recoder(RecordEvent.VideoSaved event) {
        new UploadVideoTask().uploadInBackground(event);
    }


    /**
     * Names of users other than the current one are masked through NicknameUtils before they are
     * shown.
     */
    class RecentAwardAdapter extends RecyclerView.Adapter {
        List<GrabBean> grabs = new ArrayList<>();

        public RecentAwardViewHolder createAwardViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_all_recent_award, null);
            return new RecentAwardViewHolder(v);
        }

        public void bindAwardViewHolder(RecentAwardViewHolder holder, int position) {
            final GrabBean grab = grabs.get(position);
            String nickName = grab.getUser().getNickname();
            if (!WaApplication.getInstance().isCurrentUser(grab.getUser().get_id())) {
                nickName = NicknameUtils.maskNickname(nickName);
            }
            holder.userName.setText(nickName);
            GlideHelper.with(HomeActivity.this).load(grab.getUser().getAvatar()).circleCrop().into(holder.portraitImage);
            // A new listener is set on every bind and captures this position's grab, so a recycled
            // cell opens the right profile.
            holder.portraitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                    intent.putExtra("userId", grab.getUser().get_id());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return grabs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAwardViewHolder((RecentAwardViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAwardViewHolder(parent, viewType);
        }

        /**
         * A null list is ignored; an empty one clears the grid.
         */
        public void setGrabs(List<GrabBean> grabs) {
            if (grabs != null) {
                this.grabs.clear();
                this.grabs.addAll(grabs);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the rooms from loadRooms and the latest idle counts from home updates. Rows are drawn
     * only from rooms, into which updateRoomStatus copies the counts.
     */
    class DeviceAdapter extends RecyclerView.Adapter {

        private List<RoomBean> rooms = new ArrayList<>();
        private List<HomeUpdateResp.RoomBean> roomStatuses = new ArrayList<>();

        public DeviceRecyclerViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_device, parent, false);
            DeviceRecyclerViewHolder viewHolder = new DeviceRecyclerViewHolder(view);
            return viewHolder;
        }

        public void bindDeviceViewHolder(final DeviceRecyclerViewHolder holder, int position) {
            RoomBean room = rooms.get(position);
            // Any nonzero maintained value shows the maintenance image over the cover.
            if (room.getMaintained() != 0) {
                holder.maintainedImage.setVisibility(View.VISIBLE);
            } else {
                holder.maintainedImage.setVisibility(View.GONE);
            }

            // Zero idle gets the busy style; any other count gets the idle style. The count is
            // written into the status text in both cases.
            if (room.getGroup_idle() == 0) {
                holder.deviceStatus.setBackgroundResource(R.drawable.icon_busy);
                holder.deviceStatus.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorAccent));
            } else {
                holder.deviceStatus.setBackgroundResource(R.drawable.icon_idle);
                holder.deviceStatus.setTextColor(Color.WHITE);
            }
            holder.deviceStatus.setText(String.format(getString(R.string.device_status_idle), room.getGroup_idle()));
            holder.deviceName.setText(room.getDoll().getName());
            holder.devicePrice.setText(String.format(getResources().getString(R.string.device_price), room.getPrice()));

            // Clips the cover to a rectangle inset 1 dp on each side with 10 dp corners. On a 3x
            // screen, a 300 x 300 px view gets (3,3)-(297,297) with a 30 px radius.
            holder.deviceImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int offset = DensityUtils.dpToPx(HomeActivity.this, 1.0F);
                    outline.setRoundRect(offset,
                            offset,
                            view.getWidth() - offset,
                            view.getHeight() - offset,
                            DensityUtils.dpToPx(HomeActivity.this, 10.0F));
                }
            });
            holder.deviceImage.setClipToOutline(true);
            GlideHelper.with(HomeActivity.this).load(room.getDoll().getCoverimg()).into(holder.deviceImage);
            // A badge or overlay is loaded only when its URL is present. Otherwise its Glide
            // request is cleared and its image removed, so a recycled row does not keep the
            // previous room's badge.
            if (room.getIcons() != null) {
                String lt = room.getIcons().getLt();
                String rt = room.getIcons().getRt();
                String lb = room.getIcons().getLb();
                String rb = room.getIcons().getRb();
                String fg = room.getIcons().getFg();
                if (lt != null) {
                    GlideHelper.with(HomeActivity.this).load(lt).into(holder.lt);
                } else {
                    GlideHelper.with(HomeActivity.this).clear(holder.lt);
                    holder.lt.setImageResource(0);
                }
                if (rt != null) {
                    GlideHelper.with(HomeActivity.this).load(rt).into(holder.rt);
                } else {
                    GlideHelper.with(HomeActivity.this).clear(holder.rt);
                    holder.rt.setImageResource(0);
                }
                if (lb != null) {
                    GlideHelper.with(HomeActivity.this).load(lb).into(holder.lb);
                } else {
                    GlideHelper.with(HomeActivity.this).clear(holder.lb);
                    holder.lb.setImageResource(0);
                }

                if (rb != null) {
                    GlideHelper.with(HomeActivity.this).load(rb).into(holder.rb);
                } else {
                    GlideHelper.with(HomeActivity.this).clear(holder.rb);
                    holder.rb.setImageResource(0);
                }
                if (fg != null) {
                    GlideHelper.with(HomeActivity.this).load(fg).into(holder.overlay);
                } else {
                    GlideHelper.with(HomeActivity.this).clear(holder.overlay);
                    holder.overlay.setImageResource(0);
                }
            } else {
                GlideHelper.with(HomeActivity.this).clear(holder.lt);
                holder.lt.setImageResource(0);
                GlideHelper.with(HomeActivity.this).clear(holder.rt);
                holder.rt.setImageResource(0);
                GlideHelper.with(HomeActivity.this).clear(holder.lb);
                holder.lb.setImageResource(0);
                GlideHelper.with(HomeActivity.this).clear(holder.rb);
                holder.rb.setImageResource(0);
                GlideHelper.with(HomeActivity.this).clear(holder.overlay);
                holder.overlay.setImageResource(0);
            }

            if (room.getVip() > 0) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }

            // Rooms under maintenance get a null listener, so a recycled row cannot open the room
            // it showed before.
            if (room.getMaintained() == 0) {
                holder.deviceImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, RoomActivity.class);
                        // The room is read at click time through getAdapterPosition, so a row that
                        // has moved since binding opens its current room.
                        intent.putExtra("roomBean", (Serializable) rooms.get(holder.getAdapterPosition()));
                        startActivity(intent);
                    }
                });
            } else {
                holder.maintainedImage.setVisibility(View.VISIBLE);
                holder.deviceImage.setOnClickListener(null);
            }

        }

        /**
         * A null list keeps the old rooms. Otherwise the list is replaced and every row is
         * redrawn.
         */
        public void updateRooms(RoomListResp resp) {
            if (resp.getRooms() != null) {
                rooms.clear();
                rooms.addAll(resp.getRooms());
                notifyDataSetChanged();
            }
        }

        /**
         * Copies idle counts into rooms whose doll id matches. Example: rooms [d1, d2] and
         * statuses [{doll d2, idle 3}] set room 1's group idle to 3 and redraw only row 1.
         * Statuses that arrive before any room is loaded are stored but applied to nothing.
         */
        public void updateRoomStatus(List<HomeUpdateResp.RoomBean> beans) {
            if (beans != null) {
                roomStatuses.clear();
                roomStatuses.addAll(beans);
                if (rooms.size() > 0) {
                    for (int i = 0; i < rooms.size(); i++) {
                        RoomBean room = rooms.get(i);
                        for (int j = 0; j < roomStatuses.size(); j++) {
                            HomeUpdateResp.RoomBean roomBean = roomStatuses.get(j);
                            String dollId = roomBean.getDoll();
                            if (room.getDoll().get_id().equals(dollId)) {
                                room.setGroup_idle(roomBean.getIdle());
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDeviceViewHolder((DeviceRecyclerViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDeviceViewHolder(parent, viewType);
        }
    }

    class DeviceRecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout)
        RelativeLayout deviceLayout;

        @BindView(R.id.device_image)
        SquareImageView deviceImage;
        @BindView(R.id.maintained_image)
        SquareImageView maintainedImage;

        @BindView(R.id.name)
        TextView deviceName;

        @BindView(R.id.price)
        TextView devicePrice;

        @BindView(R.id.device_status)
        TextView deviceStatus;

        @BindView(R.id.vip_icon)
        TextView vipIcon;

        @BindView(R.id.lt_iv)
        ImageView lt;

        @BindView(R.id.rt_iv)
        ImageView rt;

        @BindView(R.id.lb_iv)
        ImageView lb;

        @BindView(R.id.rb_iv)
        ImageView rb;

        @BindView(R.id.overlay_iv)
        ImageView overlay;

        /**
         * ButterKnife.bind fills the fields below through the generated binding for this holder,
         * which finds each id in the row view.
         */
        DeviceRecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class RecentAwardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portrait_circle_image)
        CircleImageView portraitImage;

        @BindView(R.id.user_name)
        TextView userName;

        RecentAwardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Pages are built fresh in instantiateItem and removed in destroyItem. setGrabs does not
     * notify, so a new list shows only after the adapter is set on the pager again, as
     * loadHomeUpdate does.
     */
    class GrabPagerAdapter extends PagerAdapter {
        List<GrabBean> grabs = new ArrayList<>();
        List<ImageView> pageViews = new ArrayList<>();

        View createPageView(int position) {
            ImageView imageView = new ImageView(HomeActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every new page starts a Glide load of that grab's cover.
            GlideHelper.with(HomeActivity.this).load(grabs.get(position).getCoverimg()).centerCrop().into(imageView);
            return imageView;
        }

        public void setGrabs(List<GrabBean> grabs) {
            if (grabs != null) {
                this.grabs.clear();
                this.grabs.addAll(grabs);
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return grabs.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = createPageView(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("HomeActivity", "onPermissionsGranted: ");
        // Does the storage work that onCreate skipped when permissions were missing. perms lists
        // what was granted, which need not be all four.
        ensureDeviceFile();
        uploadPendingVideos();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("HomeActivity", "onPermissionsDenied: ");
        // When the check holds, the app settings dialog is shown and the activity finishes.
        // Otherwise the screen stays open without the storage work.
        if (EasyPermissions.somePermissionDenied(this, perms.toArray(new String[perms.size()]))) {
            new AppSettingsDialog.Builder(this).build().show();
            finish();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            Log.e("HomeActivity", "onActivityResult: ");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("HomeActivity", "onRequestPermissionsResult: ");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which passes it on to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, HomeActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the polling thread end after its current sleep.
        resumed = false;
    }

    @Override
    protected void onResume() {
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            migrateLogFile();
        }
        // The flag must be true before the thread starts, or its loop would exit at once. A thread
        // still alive from an earlier resume is reused, not doubled.
        resumed = true;

        if (pollingThread == null || !pollingThread.isAlive()) {
            pollingThread = new PollingThread();
            pollingThread.start();
        }
        Log.e("HomeActivity", "isInterrupted: " + pollingThread.isInterrupted() + " isAlive: " + pollingThread.isAlive());
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The display and user info are refreshed every time the screen becomes visible. The
        // config is fetched only if "QRimg" has never been stored.
        WaApplication.getInstance().setDisplay(getWindowManager().getDefaultDisplay());
        loadUserInfo();
        if (WaApplication.getInstance().getPreferences().getString("QRimg", null) == null) {
            loadAppConfig();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain, including a return from a dialog or another screen.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(10000);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onRefresh() {
        loadRooms();
        // Rooms are always reloaded, but a home update is requested only while the recent-grab
        // grid is still empty; otherwise the polling keeps it current.
        if (recentAwardAdapter.getItemCount() == 0) {
            loadHomeUpdate();
        }
    }
}
