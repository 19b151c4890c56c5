/*
 * Runs an egg-drawing machine screen: it checks the machine's video against an MD5 and downloads
 * it if needed, plays it in an ijkplayer view, and drives the draw loop. A draw button posts a
 * request, and the returned balls list is used one entry per knob turn. Each turn decrements
 * eggCount, picks the ball at index size - eggCount - 1, plays a video segment chosen by ball
 * type, and slides in an egg Lottie that opens on a tap or after 5 s. Each opened egg reaches
 * onEggFinish, which either re-arms the knob or, once eggCount is zero, plays the replenish
 * animation and restores the draw buttons. Two CountDownTimers click the knob and the egg for an
 * idle user, and EventBus events keep the mute state and the balance in step.
 */
package com.drabenix.wawaji.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.airbnb.lottie.LottieAnimationView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.EggDescActivity;
import com.drabenix.wawaji.activities.EggRoomActivity;
import com.drabenix.wawaji.activities.EggTopUpActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.BallResultBean;
import com.drabenix.wawaji.network.response.EggResultResp;
import com.drabenix.wawaji.network.response.MachineBean;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.MuteUtil;
import com.drabenix.wawaji.utils.NetworkUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.media.IjkVideoViewCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Hosted by EggRoomActivity, which is cast in initData, onStart and onViewCreated. The four draw
 * buttons stay disabled from initData until the first rendered video frame, so no draw can start
 * before playback is ready.
 */
public class RoomLiveEggFragment extends BaseFragment {

    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;
    @BindView(R.id.layout_current_user)
    View layoutCurrentUser;
    @BindView(R.id.egg_view)
    LottieAnimationView eggView;
    @BindView(R.id.egg_layout)
    View layoutEgg;
    @BindView(R.id.tv_egg_countdown)
    TextView tvEggCountDown;
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    @BindView(R.id.tv_current_username)
    TextView tvCurrnetUsername;
    @BindView(R.id.signal)
    ImageView signal;
    @BindView(R.id.network_desc)
    TextView networkDesc;
    @BindView(R.id.vip_mark)
    ImageView vipMark;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.bg_img)
    ImageView bgImg;
    @BindView(R.id.switch_music)
    ImageView switchMusic;
    @BindView(R.id.ijk_front_video)
    IjkVideoViewCommon ijkFrontVideoView;
    @BindView(R.id.ijk_layout)
    RelativeLayout ijkLayout;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.player_portrait)
    CircleImageView playerPortrait;
    @BindView(R.id.player_wait)
    View playerWait;
    @BindView(R.id.iv_fore)
    ImageView ivFore;
    @BindView(R.id.knob_layout)
    View knobLayout;
    @BindView(R.id.tv_egg_num)
    TextView tvEggNum;
    @BindView(R.id.tv_knob_countdown)
    TextView tvKnobCountDown;
    @BindView(R.id.knob_view)
    LottieAnimationView knobView;
    @BindView(R.id.knob_try)
    View knobTry;
    @BindView(R.id.knob_ten)
    View knobTen;
    @BindView(R.id.knob_once)
    View knobOnce;
    @BindView(R.id.knob_three)
    View knobThree;
    @BindView(R.id.layout_left)
    View layoutLeft;
    @BindView(R.id.layout_right)
    View layoutRight;
    @BindView(R.id.replenish_layout)
    View replenishLayout;
    @BindView(R.id.replenish_view)
    LottieAnimationView replenishView;
    @BindView(R.id.control_layout)
    RelativeLayout controlLayout;
    @BindView(R.id.btn_room_feedback)
    ImageView btnRoomFeedback;

    /**
     * Compared in onActivityResult, where a match with RESULT_OK refreshes the displayed ticket
     * balance.
     */
    private static int topUpRequestCode = 3;

    /**
     * Created once and attached to replenishView. Lottie keeps every listener that is added, so
     * reusing this field keeps the end handler from running several times per animation.
     */
    private Animator.AnimatorListener replenishListener;
    /**
     * Listener for the end of the egg-opening animation, built lazily on the first knob turn.
     */
    private AnimatorListenerAdapter eggAnimListener;

    /**
     * Eggs still to be opened in the current draw. The start buttons set it to 1, 3 or 10, each
     * knob turn decrements it before use, and onEggFinish reads it to decide whether the knob is
     * re-armed.
     */
    private int eggCount;
    /**
     * Auto-open timer for a shown egg, kept so that openEgg and onDestroy can cancel it.
     */
    private CountDownTimer eggCountDown;
    /**
     * Auto-turn timer for the knob. A manual turn or onDestroy cancels it, and every start
     * replaces it.
     */
    private CountDownTimer knobCountDown;
    /**
     * Built on a background thread in initSoundPool and released and nulled in onDestroy.
     */
    SoundPool soundPool;

    /**
     * Results of the last successful draw request, consumed front to back because the index size -
     * eggCount - 1 rises from 0 as eggCount falls.
     */
    private List<BallResultBean> balls;
    /**
     * Machine read from the "bean" argument. It supplies the id, price, video URL, expected MD5,
     * images and the video segment for each ball type.
     */
    public MachineBean machine;
    private EggRoomActivity roomActivity;
    /**
     * True while the current user is shown as the player, from a successful draw until the
     * replenish animation ends.
     */
    public boolean playerReady;

    String videoUri;

    /**
     * Config preferences, read for the saved "isMute" flag when the player is created.
     */
    SharedPreferences preferences;
    /**
     * Running sum and count of frame-rate samples above 5 fps, capped at four samples and fed by
     * checkFps on the scheduler thread.
     */
    float fpsSum;
    int fpsSamples;
    private TaskScheduler.ScheduledTask fpsTask;
    /**
     * Set once the player is initialised. The detail and top-up buttons do nothing until then.
     */
    private boolean videoReady;


    /**
     * Plays the ball-type segment that follows the knob-turn segment, where seg holds a start and
     * an end. A null seg or a detached fragment skips playback, and the index is used only for
     * logging.
     */
    private void playEggVideo(int i, int[] seg) {
        LogUtil.logError("KnobVideoPlayEnd start egg video");
        if (getContext() == null || seg == null) {
            return;
        }
        LogUtil.logError("egg video index" + i);
        ijkFrontVideoView.playSegment(seg[0], seg[1], null);
    }

    /**
     * Requests count eggs for this machine using the user's token, running the call on the IO
     * scheduler and handling the result on the main thread.
     */
    private void drawBalls(int count) {
        JSONObject jsonObject = JsonUtil.toJsonObject(new String[]{"token", "machine_id", "count"},
                new Object[]{WaApplication.getInstance().getToken(), machine.get_id(), count});
        RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(), jsonObject.toString());
        WaApplication.getInstance().getApiService()
                .drawGashapon(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EggResultResp>() {
                    @Override
                    public void onNext(EggResultResp result) {
                        super.onNext(result);
                        // On success the balls and the new ticket balance are stored before
                        // hideKnobButtons runs. Its animation chain leads to the knob, and the
                        // knob turn reads balls.
                        if (result.isOk()) {
                            balls = result.getBalls();
                            WaApplication.getInstance().setTickets(result.getUser_tickets());
                            updateBalance();

                            showCurrentUser();
                            hideKnobButtons();
                        } else {
                            knobTry.setEnabled(true);
                            knobOnce.setEnabled(true);
                            knobThree.setEnabled(true);
                            knobTen.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call likewise re-enables the buttons, and balls keeps its
                        // previous value.
                        super.onError(e);
                        knobTry.setEnabled(true);
                        knobOnce.setEnabled(true);
                        knobThree.setEnabled(true);
                        knobTen.setEnabled(true);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Hands the subscription to addDisposable, tying the request to the
                        // fragment's set of disposables.
                        addDisposable(d);
                    }
                });
    }

    /**
     * Counts down ms in 200 ms ticks, cancelling any earlier egg timer first so that only one can
     * fire. Integer division shows whole seconds, so 4800 ms left displays " 4s ".
     */
    private void startEggTimer(long ms) {
        cancelEggTimer();
        eggCountDown = new CountDownTimer(ms, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvEggCountDown.setText(" " + millisUntilFinished / 1000 + "s ");
            }

            @Override
            public void onFinish() {
                // An egg the user has not tapped in time is opened through the same click path as
                // a tap, which reaches openEgg.
                layoutEgg.performClick();
            }
        };
        eggCountDown.start();
    }

    private static void onSoundLoaded(SoundPool soundPool, int sampleId, int status) {

    }

    /**
     * A selected switch means sound is on. A tap flips the switch and posts EnabledState with the
     * old value, so turning sound off posts true, which onSoundChange treats as mute. The same
     * value is saved under "isMute", which playLocalVideo reads.
     */
    private void onMusicSwitchClick(View v) {
        boolean isSelected = v.isSelected();
        switchMusic.setSelected(!isSelected);
        EventBus.getDefault().post(new Models.EnabledState(isSelected));
        WaApplication.getInstance().getConfigPrefs().getEditor().putBoolean("isMute", isSelected).apply();
    }

    /**
     * Brings one egg in from 400 dp below its resting place and picks the Lottie file by ball
     * type: BLACK, GOLD, or white for any other type.
     */
    private void showEgg(BallResultBean ball) {
        if (getContext() == null) {
            return;
        }
        eggView.setTranslationY(DensityUtils.dpToPx(getContext(), 400));
        tvEggCountDown.setTranslationY(DensityUtils.dpToPx(getContext(), 400));
        // The egg layout stays disabled during the 600 ms slide so it cannot be opened
        // mid-animation. The end listener re-enables it and starts the 5 s auto-open timer.
        layoutEgg.setEnabled(false);
        layoutEgg.setVisibility(View.VISIBLE);
        int i = new Random().nextInt(100) % 2;
        switch (ball.getType()) {
            case BLACK:
                eggView.setAnimation("blackegg.json");
                LogUtil.logError("egg");
                break;
            case GOLD:
                eggView.setAnimation("goldegg.json");
                LogUtil.logError("egg");
                break;
            default:
                eggView.setAnimation("whiteegg.json");
                LogUtil.logError("whiteegg");
                break;
        }
        tvEggCountDown.animate().translationY(0).setDuration(600).start();
        // Each call sets a new listener, replacing the one the view's animator kept from the
        // previous egg.
        eggView.animate().translationY(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layoutEgg.setEnabled(true);
                startEggTimer(5000);
            }
        }).start();

    }

    /**
     * Plays the machine video from the local cache when a file with a matching MD5 exists.
     * Otherwise it downloads the video under the name derived from the URL.
     */
    private void prepareVideo(String url) {
        final String fileName = NicknameUtils.fileNameFromUrl(url);
        if (isVideoCached(fileName)) {
            playLocalVideo(fileName);
            return;
        }

        // The download goes to filesDir/vid, the same folder that isVideoCached and playLocalVideo
        // build, so a finished download is found by its name.
        FileDownloader.getImpl().create(url).setPath(new File(getContext().getFilesDir() + "/vid", fileName).getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void started(BaseDownloadTask task) {
                        super.started(task);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtil.logError("Video download error " + e.getLocalizedMessage());
                        super.error(task, e);
                        // A failed download only shows a toast. The draw buttons stay disabled
                        // because playback never starts.
                        ToastUtils.showToast("房间异常，请稍后重试");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        LogUtil.logError("Video download progress  " + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtil.logError("Video download complete");
                        super.completed(task);
                        if (getContext() == null) {
                            return;
                        }
                        // The finished download is checked against the expected MD5 again. On a
                        // mismatch isVideoCached deletes the file and a toast is shown instead of
                        // playback.
                        if (isVideoCached(fileName)) {
                            playLocalVideo(fileName);
                        } else {
                            ToastUtils.showToast("房间异常，请稍后重试");
                        }
                    }
                }).start();
    }

    /**
     * checkFps runs on a scheduler thread, so the UI change is posted to the activity's main
     * thread. A detached fragment skips the update.
     */
    private void updateNetworkSignal(final int level) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> setNetworkState(level));
    }

    /**
     * Shows the whole seconds left and clicks the knob when time runs out, so an idle user still
     * gets the next egg turned. Any earlier knob timer is cancelled first.
     */
    private void startKnobTimer(long ms) {
        cancelKnobTimer();
        knobCountDown = new CountDownTimer(ms, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvKnobCountDown.setText(" " + millisUntilFinished / 1000 + " ");
            }

            @Override
            public void onFinish() {
                // 旋钮未即使启动，
                knobView.performClick();
            }
        };
        knobCountDown.start();
    }

    /**
     * Memory-maps the whole file read-only and hashes it. Opening the file can throw
     * FileNotFoundException, while any later error is printed and yields null. The stream is
     * closed in every case.
     */
    public static String computeFileMd5(File file) throws FileNotFoundException {
        String value = null;
        FileInputStream in = new FileInputStream(file);
        try {
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 keeps the digest positive. The hex is zero-padded to 32 characters.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;

    }

    /**
     * Compares the file's hash with the machine's videomd5. A null hash throws on equals and lands
     * in the catch, so an unreadable file counts as invalid.
     */
    private boolean isMd5Valid(File file) {
        try {
            String md5 = computeFileMd5(file);
            LogUtil.logError("md5: " + md5);
            if (md5.equals(machine.getVideomd5())) return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * A file counts as cached only if it exists, is a regular file, is non-empty and passes the
     * MD5 check. A file that fails the check is deleted, so the caller downloads a fresh copy.
     */
    private boolean isVideoCached(String fileName) {
        String path = getContext().getFilesDir() + File.separator + "vid/" + fileName;
        File file = new File(path);
        boolean isCached = file.exists() && file.isFile() && file.length() > 0;
        if (!isCached) {
            return false;
        }
        if (!isMd5Valid(file)) {
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * Maps 0, 1 and 2 to the fine, common and poor text, colour and icon. Any other value leaves
     * the indicator as it was.
     */
    private void setNetworkState(int status) {
        switch (status) {
            case 0:
                networkDesc.setText(R.string.network_fine);
                networkDesc.setTextColor(Color.parseColor("#40e642"));
                signal.setImageResource(R.drawable.icon_wifi_fullscreen_01);
                break;
            case 1:
                networkDesc.setText(R.string.network_common);
                networkDesc.setTextColor(Color.parseColor("#ffcc33"));
                signal.setImageResource(R.drawable.icon_wifi_fullscreen_02);
                break;
            case 2:
                networkDesc.setText(R.string.network_poor);
                networkDesc.setTextColor(Color.parseColor("#ffcc33"));
                signal.setImageResource(R.drawable.icon_wifi_fullscreen_03);
                break;
            default:

        }
    }

    /**
     * Loads the ijkplayer native libraries, then fetches the machine's front image on a background
     * thread. The player is created only in onPostExecute, after that image is set as its bitmap.
     */
    private void playLocalVideo(String fileName) {
        videoUri = "file://" + getContext().getFilesDir().getAbsolutePath() + File.separator + "vid/" + fileName;
        final long startTime = System.currentTimeMillis();
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Bitmap>() {
            // Runs 666 ms after the first rendered frame. It enables the four draw buttons,
            // reveals the video layout and hides the loading overlay, and it stops early if the
            // activity is missing or destroyed.
            private void onPlaybackReady(final long startTime) {
                if (getActivity() == null)
                    return;
                if (getActivity().isDestroyed())
                    return;
                knobTry.setEnabled(true);
                knobThree.setEnabled(true);
                knobOnce.setEnabled(true);
                knobTen.setEnabled(true);
                ijkLayout.setAlpha(1);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity()
                        .getWindowManager()
                        .getDefaultDisplay()
                        .getRealMetrics(dm);
                loading.setVisibility(View.GONE);
                Log.e("RoomLiveFullScreen", "initIjk: " + (System.currentTimeMillis() - startTime));
            }

            private boolean onInfo(final long startTime, IMediaPlayer mediaPlayer, int what, int extra) {
                LogUtil.logErrorWithMessage("RoomLiveFullScreen", "onInfo: " + what + "---" + extra);
                // On the first rendered frame the video is paused and rewound, so it rests on
                // frame zero until a knob turn plays a segment.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    ijkFrontVideoView.pause();
                    ijkFrontVideoView.seekTo(0);
                    loading.postDelayed(() -> onPlaybackReady(startTime), 666);
                }
                return false;
            }

            @Override
            public Bitmap doInBackground() {
                Bitmap loadingBitMap = null;
                try {
                    loadingBitMap = GlideHelper.withContext(getContext()).asBitmap()
                            .load(machine.getFrontimg())
                            .submit(720, 1280)
                            .get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                return loadingBitMap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                ijkFrontVideoView.setBitmap(bitmap);
                ijkFrontVideoView.initPlayer(ijkFrontVideoView.getContext());
                // The mute state comes from the saved "isMute" preference before playback starts.
                if (preferences.getBoolean("isMute", false))
                    ijkFrontVideoView.setMute(true);
                videoReady = true;
                // Playback starts only if videoUri is set, which playLocalVideo does before it
                // schedules this task.
                if (videoUri != null) {
                    ijkFrontVideoView.setVideoURI(Uri.parse(videoUri));
                    ijkFrontVideoView.start();
                }
                ijkFrontVideoView.setOnInfoListener((mediaPlayer, what, extra) -> onInfo(startTime, mediaPlayer, what, extra));
                // The periodic signal check starts only once the player exists, because checkFps
                // reads its frame rate.
                startFpsCheck();
            }
        });
    }

    /**
     * Marks the user as the current player and swaps the waiting view for their name and avatar.
     * It is called after a successful draw.
     */
    void showCurrentUser() {
        playerReady = true;
        playerWait.setVisibility(View.GONE);
        layoutCurrentUser.setVisibility(View.VISIBLE);
        tvCurrnetUsername.setText(WaApplication.getInstance().getNickname());
        GlideHelper.with(playerPortrait)
                .load(WaApplication.getInstance().getPortrait())
                .into(playerPortrait);
    }

    @OnClick(R.id.close)
    void close() {
        roomActivity.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_live_egg;
    }

    @Override
    protected void initData() {
        // Reads the machine from the "bean" argument. onViewCreated and the draw requests
        // dereference machine, so this argument must be present.
        roomActivity = (EggRoomActivity) getActivity();
        preferences = WaApplication.getInstance().getConfigPrefs();
        // The buttons start disabled, and onPlaybackReady enables them after the first video
        // frame.
        knobTry.setEnabled(false);
        knobThree.setEnabled(false);
        knobOnce.setEnabled(false);
        knobTen.setEnabled(false);

        // The feedback button is shown only when the user's vip value is above zero.
        if (WaApplication.getInstance().getVip() > 0) {
            btnRoomFeedback.setVisibility(View.VISIBLE);
        }

        if (getArguments() != null) {
            machine = (MachineBean) getArguments().getSerializable("bean");
            tvPrice.setText(" " + machine.getPrice() + "蛋券/次 ");
            updateBalance();
        }
    }

    @Override
    protected String getPageName() {
        return "RoomLiveFullScreen";
    }

    /**
     * Restores the waiting view after the last egg of a draw and sets playerReady to false.
     */
    void hideCurrentUser() {
        playerReady = false;
        playerWait.setVisibility(View.VISIBLE);
        layoutCurrentUser.setVisibility(View.GONE);
        GlideHelper.with(playerPortrait)
                .load(WaApplication.getInstance().getPortrait())
                .into(playerPortrait);
    }

    /**
     * Shows the ball that the knob turn chose, provided eggCount has not changed in the 3 s since
     * that turn. The egg appears after a further random delay of 1000 to 2499 ms.
     */
    void showNextEgg() {
        int index = balls.size() - eggCount - 1;
        final BallResultBean ball = balls.get(index);
        eggView.postDelayed(() -> showEgg(ball), new Random().nextInt(1500) + 1000);
    }

    /**
     * Runs once the bottom bar has slid away. It shows the remaining egg count, starts the 10 s
     * auto-turn timer and slides both side panels back into place.
     */
    void showKnobLayout() {
        tvEggNum.setText(" " + eggCount + " ");
        startKnobTimer(10000);
        knobLayout.setVisibility(View.VISIBLE);
        knobView.playAnimation();
        layoutLeft.animate().translationX(0).setDuration(600).start();
        // Clearing the listener matters because the animator keeps the one set by hideKnobLayout.
        // Without this, the end of the slide-in would hide the knob layout again.
        layoutRight.animate().translationX(0).setDuration(600).setListener(null).start();
    }

    /**
     * Slides each side panel 100 dp off its edge. When the slide ends, the knob layout is hidden,
     * the knob is re-enabled for the next draw and the draw buttons slide back.
     */
    void hideKnobLayout() {
        int to = DensityUtils.dpToPx(getContext(), 100);
        layoutLeft.animate().translationX(-to).setDuration(600).start();
        layoutRight.animate().translationX(to).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                knobLayout.setVisibility(View.GONE);
                knobView.setEnabled(true);
                super.onAnimationEnd(animation);
                if (getContext() == null) {
                    return;
                }
                showKnobButtons();
            }
        }).start();
    }

    /**
     * Disables the draw buttons and slides them out by their width plus 100 px: try and three go
     * left, once and ten go right. The bottom bar drops by its own height.
     */
    void hideKnobButtons() {
        knobTry.setEnabled(false);
        knobThree.setEnabled(false);
        knobOnce.setEnabled(false);
        knobTen.setEnabled(false);
        knobTry.animate().translationX(-knobTry.getWidth() - 100).setDuration(600).start();
        knobThree.animate().translationX(-knobThree.getWidth() - 100).setDuration(600).start();
        knobOnce.animate().translationX(knobOnce.getWidth() + 100).setDuration(600).start();
        knobTen.animate().translationX(knobTen.getWidth() + 100).setDuration(600).start();
        bottomLayout.animate().translationY(bottomLayout.getHeight()).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getContext() == null) {
                    return;
                }
                // The knob appears only after the bottom bar has gone, so the draw buttons and the
                // knob are never shown together.
                showKnobLayout();
            }
        }).start();
    }

    @OnClick(R.id.btn_room_feedback)
    void machineFeedBack() {
        new EggRoomFeedbackDialogFragment().show(getFragmentManager(), "EggRoomFeedbackDialogFragment");
    }

    void showKnobButtons() {
        knobTry.animate().translationX(0).setDuration(300).start();
        knobThree.animate().translationX(0).setDuration(300).start();
        knobOnce.animate().translationX(0).setDuration(300).start();
        knobTen.animate().translationX(0).setDuration(300).start();
        // Clearing the listener stops the bottom bar's return from running showKnobLayout again
        // through the listener that hideKnobButtons left on the animator.
        bottomLayout.animate().translationY(0).setDuration(300).setListener(null).start();
    }

    void updateBalance() {
        tvBalance.setText(" " + WaApplication.getInstance().getTickets() + "蛋券");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the balance after a successful top-up with request code 3, or on any result
        // for request 999.
        if ((requestCode == topUpRequestCode && resultCode == Activity.RESULT_OK) || requestCode == 999) {
            updateBalance();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.logError("RoomLiveEggFragment onDestroy");
        eggView.cancelAnimation();
        knobView.cancelAnimation();

        stopFpsCheck();
        cancelKnobTimer();
        cancelEggTimer();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        ijkFrontVideoView.release(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logError("RoomLiveEggFragment onDestroyView");
    }

    /**
     * Called by EventBus for SelectionState and directly, with null, by the egg animation
     * listener; the argument is not read. While eggs remain, the knob is re-armed with a fresh 10
     * s timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEggFinish(Models.SelectionState state) {
        if (eggCount > 0) {
            knobView.setEnabled(true);
            startKnobTimer(10000);
        } else {
            // After the last egg the replenish animation plays three times, one run plus two
            // repeats. Only when it ends is the screen reset to the idle draw state.
            replenishLayout.setVisibility(View.VISIBLE);
            if (replenishListener == null) {
                replenishListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (getContext() == null) {
                            return;
                        }
                        replenishLayout.setVisibility(View.GONE);
                        replenishView.setProgress(0);
                        hideKnobLayout();
                        hideCurrentUser();
                        knobTry.setEnabled(true);
                        knobThree.setEnabled(true);
                        knobOnce.setEnabled(true);
                        knobTen.setEnabled(true);
                    }
                };
                replenishView.addAnimatorListener(replenishListener);
            }

            replenishView.setRepeatCount(2);
            replenishView.playAnimation();
        }
    }

    @Override
    public void onPause() {
        // While paused, the video is muted and the fps task is stopped, so a hidden screen makes
        // no sound and no signal updates.
        super.onPause();
        stopFpsCheck();
        ijkFrontVideoView.setMute(true);
    }

    @Override
    public void onResume() {
        // A player that is not playing is rewound to the start, and mute is restored from MuteUtil
        // rather than kept from the pause.
        super.onResume();
        startFpsCheck();
        if (!ijkFrontVideoView.isPlaying()) {
            ijkFrontVideoView.seekTo(0);
        }
        ijkFrontVideoView.setMute(MuteUtil.isMuted());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundChange(Models.EnabledState isMute) {
        switchMusic.setSelected(!isMute.isEnabled());
        if (isMute.isEnabled()) {
            ijkFrontVideoView.setMute(true);
        } else {
            ijkFrontVideoView.setMute(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        roomActivity = (EggRoomActivity) getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopupSuccess(Models.PlaceholderModel model) {
        updateBalance();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        roomActivity = (EggRoomActivity) getActivity();
        if (!NetworkUtil.isWifiConnected() && WaApplication.getInstance().enabled) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.mobile_network_tip));
        }

        loadMachineVideo();

        GlideHelper.with(this)
                .load(machine.getShadowImg())
                .into(bgImg);
        switchMusic.setSelected(!MuteUtil.isMuted());
        switchMusic.setOnClickListener(this::onMusicSwitchClick);
        TaskScheduler.executeAsync(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object doInBackground() {
                initSoundPool();
                return null;
            }
        });
    }

    @OnClick(R.id.egg_layout)
    void openEgg() {
        LogUtil.logError("egg_layout onClick");
        layoutEgg.setEnabled(false);
        cancelEggTimer();
        eggView.playAnimation();
    }


    /**
     * Cancelling and nulling the timer keeps a stale timer from firing after a newer one replaced
     * it or after teardown.
     */
    private void cancelEggTimer() {
        if (eggCountDown != null) {
            eggCountDown.cancel();
            eggCountDown = null;
        }
    }

    private void cancelKnobTimer() {
        if (knobCountDown != null) {
            knobCountDown.cancel();
            knobCountDown = null;
        }
    }

    private void loadMachineVideo() {
        prepareVideo(machine.getVideourl());
    }

    /**
     * Stops any running check first, so fpsTask holds at most one scheduled task; onResume and
     * onPostExecute both call this.
     */
    private void startFpsCheck() {
        stopFpsCheck();
        fpsTask = new TaskScheduler.ScheduledTask() {
            @Override
            public Object doInBackground() {
                checkFps();
                return null;
            }
        };
        TaskScheduler.schedule(10, fpsTask, 0, 3, TimeUnit.SECONDS);
    }

    private void stopFpsCheck() {
        if (fpsTask != null) {
            fpsTask.cancel();
            fpsTask = null;
        }
    }

    /**
     * Runs on the scheduler thread, where frame-rate samples are added only above 5 fps and only
     * up to four.
     */
    private void checkFps() {
        float fps = ijkFrontVideoView.getFps();
        Log.e("RoomLiveFullScreen", "fps: " + fps);
        if (fps > 5 && fpsSamples < 4) {
            fpsSamples++;
            fpsSum += fps;
        }
        if (fpsSamples == 3) {
            float avgFps = fpsSum / fpsSamples;
        }
        // The signal level comes from a random draw from 0 to 9. A draw of 3 to 9 gives 0 (fine),
        // 0 gives 2 (poor), and 1 or 2 gives 1 (common).
        int r = new Random().nextInt(10);
        int status = 1;
        if (r >= 3) {
            status = 0;
        } else if (r < 1) {
            status = 2;
        }
        updateNetworkSignal(status);

    }

    /**
     * Runs on a background thread started in onViewCreated. API 21 and later use the builder with
     * music-stream attributes, and older versions use the legacy constructor; both allow five
     * streams.
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setMaxStreams(5);
            builder.setAudioAttributes(attributesBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
        }

        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> onSoundLoaded(soundPool, sampleId, status));
        //将声音文件加入soundMap
        SparseIntArray soundMap = new SparseIntArray();
        // Loads five raw sounds under keys 1 to 5. A NullPointerException during loading is logged
        // instead of being thrown.
        try {
            soundMap.put(1, soundPool.load(WaApplication.getInstance(), R.raw.readygo, 1));
            soundMap.put(2, soundPool.load(WaApplication.getInstance(), R.raw.warning, 1));
            soundMap.put(3, soundPool.load(WaApplication.getInstance(), R.raw.xiazhua, 1));
            soundMap.put(4, soundPool.load(WaApplication.getInstance(), R.raw.failed, 1));
            soundMap.put(5, soundPool.load(WaApplication.getInstance(), R.raw.succeed, 1));
        } catch (NullPointerException e) {
            LogUtil.logErrorWithMessage("SoundPool", "fail loading sound assets");
        }
    }

    @OnClick(R.id.knob_view)
    void playVideo() {
        LogUtil.logError("knob_view onClick");
        tvEggNum.setText(" " + --eggCount + " ");
        cancelKnobTimer();
        knobView.setEnabled(false);
        knobView.animate().rotation(360).setDuration(1500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getContext() == null) {
                    return;
                }
                // Resetting to 0 is needed because animating to 360 again from 360 would not move
                // the knob on the next turn.
                knobView.setRotation(0);
            }
        }).start();
        // The listener is added to eggView only once, because Lottie keeps every listener added,
        // and duplicates would run onEggFinish several times per egg.
        if (eggAnimListener == null) {
            eggAnimListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (getContext() == null) {
                        return;
                    }
                    layoutEgg.setVisibility(View.GONE);
                    onEggFinish(null);
                }
            };
            eggView.addAnimatorListener(eggAnimListener);
        }
        // The index and segment are fixed at click time, and the segment callback uses these
        // values later.
        int index = balls.size() - eggCount - 1;
        final BallResultBean ball = balls.get(index);
        int[] seg = machine.getTimeByType(ball.getType());
        // The opening segment plays first, and its completion callback plays the ball's type
        // segment. 3 s after the turn, showNextEgg schedules the egg to slide in.
        ijkFrontVideoView.playSegment(0, 1600, () -> playEggVideo(index, seg));
        ijkFrontVideoView.postDelayed(this::showNextEgg, 3000);
    }


    @OnClick(R.id.knob_once)
    void startOnce(View view) {
        // Each start handler sets eggCount before the request and disables all four buttons. The
        // request re-enables them only when it is refused or fails.
        eggCount = 1;
        drawBalls(1);
        knobTry.setEnabled(false);
        knobOnce.setEnabled(false);
        knobThree.setEnabled(false);
        knobTen.setEnabled(false);
    }

    @OnClick(R.id.knob_ten)
    void startTen(View view) {
        eggCount = 10;
        drawBalls(10);
        knobTry.setEnabled(false);
        knobOnce.setEnabled(false);
        knobThree.setEnabled(false);
        knobTen.setEnabled(false);
    }

    @OnClick(R.id.knob_three)
    void startThree(View view) {
        eggCount = 3;
        drawBalls(3);
        knobTry.setEnabled(false);
        knobOnce.setEnabled(false);
        knobThree.setEnabled(false);
        knobTen.setEnabled(false);
    }

    @OnClick(R.id.knob_try)
    void startTry(View view) {
        // The try button also opens one egg, but it uses the separate try request, which sends no
        // count.
        eggCount = 1;
        requestTryBalls();
        knobTry.setEnabled(false);
        knobOnce.setEnabled(false);
        knobThree.setEnabled(false);
        knobTen.setEnabled(false);
    }

    @OnClick(R.id.layout_detail)
    void toDetail() {
        // Opening the details does nothing until the player has been initialised.
        if (videoReady)
            EggDescActivity.start(getContext(), machine);
    }

    @OnClick(R.id.layout_balance)
    void topUp() {
        // Top-up does nothing until videoReady is set, and any exception from starting the
        // activity is printed instead of thrown.
        try {
            if (videoReady)
                EggTopUpActivity.start2(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnTouch({R.id.knob_try, R.id.knob_once, R.id.knob_three, R.id.knob_ten})
    public boolean touchAnim(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
        } else if ((e.getAction() == MotionEvent.ACTION_UP) || (e.getAction() == MotionEvent.ACTION_CANCEL)) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
        }
        return false;
    }

    /**
     * Follows the same flow as drawBalls, but calls the try endpoint with only the token and the
     * machine id.
     */
    private void requestTryBalls() {
        JSONObject jsonObject = JsonUtil.toJsonObject(new String[]{"token", "machine_id"},
                new Object[]{WaApplication.getInstance().getToken(), machine.get_id()});
        RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(), jsonObject.toString());
        WaApplication.getInstance().getApiService()
                .tryGashapon(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EggResultResp>() {
                    @Override
                    public void onNext(EggResultResp result) {
                        super.onNext(result);
                        if (result.isOk()) {
                            balls = result.getBalls();
                            WaApplication.getInstance().setTickets(result.getUser_tickets());
                            updateBalance();

                            showCurrentUser();
                            hideKnobButtons();
                        } else {
                            knobTry.setEnabled(true);
                            knobOnce.setEnabled(true);
                            knobThree.setEnabled(true);
                            knobTen.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        knobTry.setEnabled(true);
                        knobOnce.setEnabled(true);
                        knobThree.setEnabled(true);
                        knobTen.setEnabled(true);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}
