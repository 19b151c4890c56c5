/*
 * Main screen after login. A ViewPager holds the home, egg, find and user fragments and is linked
 * to a bottom navigation bar, and back must be pressed twice within five seconds to leave. With
 * storage permission the activity writes an invite-source marker file, copies a log file to public
 * storage and uploads saved screen recordings matched against stored VideoFileEntity rows;
 * recordings finished later arrive as Models.DownloadTask events. Each upload asks the API to sign
 * the upload, puts the file into object storage with COSClient, then reports the stored url to
 * updateGrab. An ok report removes the row and deletes the file, while a failed signing, put or
 * report deletes only the file.
 */
package com.drabenix.wawaji.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import okhttp3.RequestBody;

import butterknife.BindView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.entity.VideoFileEntity;
import com.drabenix.wawaji.fragments.LipStickFragment;
import com.drabenix.wawaji.fragments.maincn.EggFragment;
import com.drabenix.wawaji.fragments.maincn.FindFragment;
import com.drabenix.wawaji.fragments.maincn.FragmentListPagerAdapter;
import com.drabenix.wawaji.fragments.maincn.HomeFragment;
import com.drabenix.wawaji.fragments.maincn.UserFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.UpdateGrabVideo;
import com.drabenix.wawaji.network.response.UploadFileResp;
import com.drabenix.wawaji.utils.ChannelUtils;
import com.drabenix.wawaji.utils.FileUtil;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.BottomNaviView;
import com.qq.gdt.action.GDTAction;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MainCNActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Both read and write storage must be held for the file work in afterCreate and onResume to
     * run.
     */
    private static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.vp_navi)
    ViewPager vpNavi;
    @BindView(R.id.bottom_navi)
    BottomNaviView bottomNavi;
    @BindView(R.id.container)
    LinearLayout container;
    /**
     * The fragments list and naviIds are filled in the same order, home at 0 through user at 3,
     * and that order is the page order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomeFragment homeFragment;
    private LipStickFragment lipStickFragment;
    private EggFragment eggFragment;
    private FindFragment findFragment;
    private UserFragment userFragment;
    private ArrayList<Integer> naviIds = new ArrayList<>();
    /**
     * Filled on first use by the video upload, so the object store opens only when a video is to
     * be uploaded.
     */
    private Box<VideoFileEntity> videoFileBox;
    /**
     * elapsedRealtime of the last back press; starting at 0 puts the first press outside the
     * five-second window.
     */
    private long lastBackPressTime = 0L;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainCNActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "MainCNActivity";
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keyed on page index 2; both branches need lipStickFragment to be set, otherwise a page
     * change has no effect here.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 2) {
            if (this.lipStickFragment != null) {
                this.lipStickFragment.reload();
            }
        } else if (this.lipStickFragment != null) {
            this.lipStickFragment.touchWebView();
        }
    }

    @Override
    protected void applyStatusBarStyle(boolean focus) {
        // Acts only when the window gains focus, and losing focus leaves the last flags in place;
        // the layout-fullscreen flag lets content draw under the transparent status bar.
        if (focus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            // The test is greater than 21, so the transparent status bar applies from API 22 up;
            // the white navigation bar needs API 26 (O).
            if (Build.VERSION.SDK_INT > 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_cn;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        // Finishes the login screen through the application, so back from here does not return to
        // it.
        WaApplication.getInstance().finishActivity(LoginActivity.class);
        if (StatusBarUtils.isSupported(this)) {
            StatusBarUtils.setup(this);
        }
        // File work runs only when both storage permissions are held; otherwise no marker is
        // written and pending videos wait until this runs on a later creation.
        if (EasyPermissions.hasPermissions(getContext(), storagePermissions)) {
            createDeviceSysFile();
            uploadVideos();
        }
        homeFragment = HomeFragment.newInstance("no param");
        eggFragment = EggFragment.newInstance();
        findFragment = FindFragment.newInstance();
        userFragment = UserFragment.newInstance("no param");
        // The adapter receives this list, so the order of the add calls decides page positions.
        fragments.add(homeFragment);

        fragments.add(eggFragment);
        fragments.add(findFragment);
        fragments.add(userFragment);
        naviIds.add(R.id.navigation_home);
        naviIds.add(R.id.navigation_egg);
        naviIds.add(R.id.navigation_find);
        naviIds.add(R.id.navigation_user);
        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        this.vpNavi.addOnPageChangeListener(this);
        this.vpNavi.setAdapter(fragmentListPagerAdapter);
        // A limit of 5 exceeds the four pages, so every fragment stays alive rather than being
        // recreated on swipe.
        this.vpNavi.setOffscreenPageLimit(5);
        this.vpNavi.setCurrentItem(0);
        this.bottomNavi.enableAnimation(false);
        this.bottomNavi.enableShiftingMode(false);
        this.bottomNavi.setItemTextColor(ContextCompat.getColorStateList(this, R.color.black));
        // A null tint list shows the item icons in their own colors.
        this.bottomNavi.setItemIconTintList(null);
        this.bottomNavi.setupWithViewPager(this.vpNavi);
    }

    private void createDeviceSysFile() {
        // Hidden file in the public Pictures directory; an existing file is left untouched, so the
        // invite source is written only when the file is first created.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.device.sys");
        if (!file.exists()) {
            try {
                file.createNewFile();
                // Writes the invite source as UTF-8 text; an IOException is only printed.
                FileUtil.writeStringToFile(file.getAbsolutePath(), WaApplication.getInstance().getInviteSource(), "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void migrateLogFile() {
        // Copies .log.sys from internal storage to public Pictures; nothing happens when the
        // target already exists or the internal file is missing, and the internal file is left in
        // place.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.log.sys");
        if (!file.exists()) {
            File oldFile = new File(getContext().getFilesDir().getAbsolutePath() + "/.log.sys");
            if (oldFile.exists()) {
                try {
                    // The target is created empty before the contents are copied into it.
                    file.createNewFile();
                    FileUtil.copyFile(oldFile.getAbsolutePath(), file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // On page 2, a lipstick fragment that can go back consumes the press as web navigation,
        // and the exit logic below is skipped.
        if (vpNavi.getCurrentItem() == 2 && lipStickFragment != null) {
            if (lipStickFragment.canGoBack()) {
                lipStickFragment.goBack();
                return;
            }
        }
        // Exit needs two presses within 5000 ms. Example: a press at 10 000 ms shows the toast;
        // one at 13 000 ms (3 000 ms later) exits, while one at 16 000 ms (6 000 ms later) shows
        // the toast again and restarts the window.
        if (SystemClock.elapsedRealtime() - lastBackPressTime > 5000L) {
            lastBackPressTime = SystemClock.elapsedRealtime();
            ToastUtils.showToast(getString(R.string.click_back_again_to_exit), Toast.LENGTH_SHORT);
        } else {
            lastBackPressTime = SystemClock.elapsedRealtime();
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the status-bar flags each time focus changes, which only acts when focus is
        // regained.
        applyStatusBarStyle(hasFocus);
    }

    /**
     * Matches each file in the screen-record directory against every stored VideoFileEntity row
     * and uploads the matches. Example: 3 files and 2 rows make 6 checks, and a row whose
     * videoPath equals a file's absolute path starts one upload.
     */
    private void uploadVideos() {
        try {
            String path = FileUtil.getScreenRecordDir();
            if (path != null) {
                videoFileBox = WaApplication.getInstance().getObjectBoxes().getVideoFileEntityBox();
                // The rows are read once before the loops and are not re-read after removals.
                List<VideoFileEntity> files = videoFileBox.query().build().find();
                File dir = new File(path);
                File[] videos = dir.listFiles();
                if (videos != null) {
                    for (File video : videos) {
                        for (int i = 0; i < files.size(); i++) {
                            VideoFileEntity file = files.get(i);
                            // Rows without a grab id are deleted from the box and never uploaded.
                            if (file.getGrabId() == null) {
                                videoFileBox.remove(file);
                            } else {
                                if (video.getAbsolutePath().equals(file.getVideoPath())) {
                                    // The task is built from the grab id, a File for the stored
                                    // path, the row id and the user id, in that constructor order.
                                    Models.DownloadTask task = new Models.DownloadTask(file.getGrabId(),
                                            new File(file.getVideoPath()),
                                            file.getId(), file.getUserId());
                                    // Called directly, not through execute(), so the method body
                                    // runs on the caller's thread; its requests are subscribed on
                                    // the io scheduler.
                                    new VideoUploadTask().uploadFile(task);
                                }
                            }
                        }
                    }
                } else {
                    // listFiles returns null when the directory is missing or unreadable, and then
                    // all rows are dropped; an existing empty directory gives an empty array and
                    // keeps them.
                    videoFileBox.removeAll();
                }
            }
        } catch (Exception e) {
            // Any exception during matching is logged and ends the scan, while uploads already
            // started continue.
            Log.e("MainCNActivity", "uploadVideo: " + e);
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordFinish(Models.DownloadTask task) {
        // Recordings posted on the event bus are delivered on the main thread, and each one starts
        // its own upload.
        new VideoUploadTask().uploadFile(task);
    }

    private class VideoUploadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // Forwards the execute() parameters to uploadFile, which reads only the first as a
            // Models.DownloadTask.
            return uploadFile(objects);
        }

        protected Void uploadFile(Object... param) {
            final Models.DownloadTask task = (Models.DownloadTask) param[0];
            // Tasks whose getName() differs from the signed-in user id are ignored and their files
            // left on disk.
            if (!TextUtils.equals(task.getName(), WaApplication.getInstance().getCurrentUserId())) {
                return null;
            }
            // Fetched again here because onRecordFinish can run when uploadVideos never assigned
            // the field.
            videoFileBox = WaApplication.getInstance().getObjectBoxes().getVideoFileEntityBox();
            Log.e("MainCNActivity", "uploadTencent: ");
            // Size in whole kilobytes, rounded down: 150 000 bytes gives 146 and is discarded
            // below, while 300 000 bytes gives 292 and is uploaded.
            long fileSize = task.getFile().length() / 1024;
            if (fileSize < 200) {
                task.getFile().delete();
                // The task's getSize() value is what is passed as the box id to remove.
                videoFileBox.remove(task.getSize());
                return null;
            }
            // The signing body is {"token": ..., "filename": ...}, and the same file name is later
            // used as the object path.
            String[] names = {"token", "filename"};
            String[] values = {WaApplication.getInstance().getToken(), task.getFile().getName()};
            RequestBody fileBody = RequestBody.create(JsonMediaTypes.jsonMediaType(),
                    JsonUtil.toJsonObject(names, values).toString());
            // Both subscription and observation are on io, so this observer's onNext and
            // onComplete run off the main thread.
            WaApplication.getInstance().getApiService().signTencentUpload(fileBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new BaseObserver<UploadFileResp>() {
                        @Override
                        public void onNext(UploadFileResp resp) {
                            if (resp.isOk()) {
                                String appId = resp.getAppid();

                                WaApplication context = WaApplication.getInstance();
                                String userAgent = NicknameUtils.randomNickname();
                                COSConfig serverConfig = new COSConfig();
                                COSEndPoint region;
                                // Maps the region code to an endpoint; "sh" and any unlisted code
                                // fall to COS_SH, so "tj" selects COS_TJ while "hk" would select
                                // COS_SH.
                                switch (resp.getRegion()) {
                                    case "gz":
                                        region = COSEndPoint.COS_GZ;
                                        break;
                                    case "tj":
                                        region = COSEndPoint.COS_TJ;
                                        break;
                                    case "sgp":
                                        region = COSEndPoint.COS_SGP;
                                        break;
                                    case "sh":
                                    default:
                                        region = COSEndPoint.COS_SH;
                                }
                                serverConfig.setEndPoint(region);
                                COSClient cosxmlServer = new COSClient(context, appId, serverConfig, userAgent);

                                PutObjectRequest put = new PutObjectRequest();
                                put.setBucket(resp.getBucket());
                                // The object path is the bare file name, the same name sent in the
                                // signing request.
                                put.setCosPath(task.getFile().getName());
                                put.setSrcPath(task.getFile().getAbsolutePath());
                                // The signature returned by the signing call authorizes this put.
                                put.setSign(resp.getSign());

                                put.setListener(new IUploadTaskListener() {
                                    @Override
                                    public void onSuccess(COSRequest request, COSResult result) {
                                        PutObjectResult res = (PutObjectResult) result;
                                        if (res != null) {
                                            // On success the stored object's source_url is saved
                                            // on the task, where onComplete reads it for the
                                            // report.
                                            task.setLocalPath(res.source_url);
                                        }
                                    }

                                    @Override
                                    public void onFailed(COSRequest request, COSResult result) {
                                        //失败默认删除此文件
                                        task.getFile().delete();
                                    }

                                    @Override
                                    public void onProgress(COSRequest request, long complete, long target) {
                                    }
                                });
                                // Starts the put; the listener above handles its outcome.
                                cosxmlServer.putObject(put);
                            } else {
                                //失败默认删除此文件
                                task.getFile().delete();
                            }
                        }

                        @Override
                        public void onComplete() {
                            Log.e("MainCNActivity", "onComplete: ");
                            // onComplete runs after onNext, even when resp was not ok and the file
                            // is already deleted. It posts {"token": ..., "grab": {"_id":
                            // task.getUrl(), "videourl": task.getLocalPath()}} to updateGrab.
                            String[] updateNames = new String[]{"_id", "videourl"};
                            Object[] updateValues = new Object[]{task.getUrl(), task.getLocalPath()};
                            JSONObject grab = JsonUtil.toJsonObject(updateNames, updateValues);
                            String[] updateAllNames = new String[]{"token", "grab"};
                            Object[] updateAllValues = new Object[]{WaApplication.getInstance().getToken(), grab};
                            RequestBody updateVideoBody = RequestBody.create(JsonMediaTypes.jsonMediaType(),
                                    JsonUtil.toJsonObject(updateAllNames, updateAllValues).toString());
                            WaApplication.getInstance().getApiService().updateGrab(updateVideoBody)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<UpdateGrabVideo>() {
                                        @Override
                                        public void onNext(UpdateGrabVideo response) {
                                            // Only an ok report removes the row and deletes the
                                            // file; a not-ok report leaves both, so a later
                                            // uploadVideos scan can match the file again.
                                            if (response.isOk()) {
                                                videoFileBox.remove(task.getSize());
                                                task.getFile().delete();
                                            }
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            addDisposable(d);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // A failed report deletes the file but keeps the row,
                                            // so later scans find no file to match it.
                                            task.getFile().delete();
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed signing call deletes the file and leaves the row in the
                            // box.
                            e.printStackTrace();
                            //失败默认删除此文件
                            task.getFile().delete();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the channel ChannelUtils.isTencentChannel() reports, START_APP is logged on every
        // resume once phone-state permission is held.
        if (ChannelUtils.isTencentChannel()) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManagerGranted.GRANTED) {
                GDTAction.logAction("START_APP");
            }
        }
        // Runs on each resume; after the first copy the existing target makes migrateLogFile
        // return without work.
        if (EasyPermissions.hasPermissions(getContext(), storagePermissions)) {
            migrateLogFile();
        }
        if (vpNavi.getCurrentItem() == 2) {
            if (lipStickFragment != null) {
            }
        }
    }

    @Override
    protected void onPause() {
        // Calls touchWebView on the lipstick page before pausing, as onPageSelected does when
        // another page is selected.
        if (vpNavi.getCurrentItem() == 2) {
            if (this.lipStickFragment != null) {
                this.lipStickFragment.touchWebView();
            }
        }
        super.onPause();
    }

    /** Result code of a granted permission check. */
    private static final class PackageManagerGranted {
        /**
         * Holds the same value as PackageManager.PERMISSION_GRANTED; onResume compares
         * checkSelfPermission against it.
         */
        static final int GRANTED = android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

}
