/*
 * Runs one capsule-machine room screen. It plays a locally cached machine video, lets the user buy
 * a batch of 1, 3 or 10 draws or take a free try, then reveals the drawn balls one knob turn at a
 * time. A draw button sends the request, and the success handler stores the returned ball list and
 * slides the buttons away. hideDrawButtons then hands over to showKnobReady, and each knob press
 * in playVideo counts eggCount down, plays video segments and calls showEggAnimation, whose
 * opening ends in eggEndListener showing the result dialog. A Models.SelectionState event in
 * onEggFinish then re-arms the knob, redraws the same batch size or restores the draw buttons.
 * Background music, mute state, a periodic network badge and two auto-press timers follow the
 * fragment lifecycle.
 */
package com.drabenix.wawaji.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.drabenix.wawaji.utils.DeviceUtil;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.MuteUtil;
import com.drabenix.wawaji.utils.NetworkUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.gsy.BitmapGlFilter;
import com.drabenix.wawaji.widget.gsy.EmptyControlVideo;
import com.drabenix.wawaji.widget.gsy.GlRendererChain;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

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
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RoomLiveEggTempFragment extends BaseFragment {
    /**
     * Request code that onActivityResult matches, together with RESULT_OK, to refresh the balance.
     */
    private static int topUpRequestCode = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_live_egg_temp;
    }

    @Override
    protected String getPageName() {
        return "RoomLiveFullScreen";
    }

    /**
     * Reads the ticket count held by WaApplication on each call, so callers must first store any
     * new count with setTickets.
     */
    void updateBalance() {
        tvBalance.setText(" " + WaApplication.getInstance().getTickets() + "蛋券");
    }

    /**
     * Reads the machine passed in by newInstance under the "bean" key and shows its price. The
     * four draw buttons stay disabled until restoreUi runs once the machine video shows its first
     * frame, so no draw can start before the video can play its segments.
     */
    @Override
    protected void initData() {
        activity = (EggRoomActivity) getActivity();
        preferences = WaApplication.getInstance().getConfigPrefs();

        knobTry.setEnabled(false);
        knobThree.setEnabled(false);
        knobOnce.setEnabled(false);
        knobTen.setEnabled(false);

        // Adds a 60 dp left padding to the top bar only on the device model that DeviceUtil
        // recognises.
        if (DeviceUtil.isModel8870()) {
            topLayout.setPadding(DensityUtils.dpToPx(getContext(), 60), 0, 0, 0);
        }

        if (WaApplication.getInstance().getVip() > 0) {
            btnRoomFeedback.setVisibility(View.VISIBLE);
        }

        Bundle arguments;
        if ((arguments = getArguments()) != null) {
            machine = (MachineBean) arguments.getSerializable("bean");
            tvPrice.setText(" " + machine.getPrice() + "蛋券/次 ");
            updateBalance();
        }
    }

    /**
     * Views are bound by ButterKnife, so each field stays null until the fragment's view has been
     * bound.
     */
    @BindView(R.id.network_desc)
    TextView networkDesc;
    @BindView(R.id.signal)
    ImageView signal;

    @BindView(R.id.vip_mark)
    ImageView vipMark;

    @BindView(R.id.bg_img)
    ImageView bgImg;

    @BindView(R.id.tv_egg_num)
    TextView tvEggNum;

    @BindView(R.id.tv_balance)
    TextView tvBalance;

    @BindView(R.id.tv_knob_countdown)
    TextView tvKnobCountDown;

    @BindView(R.id.tv_egg_countdown)
    TextView tvEggCountDown;

    @BindView(R.id.player_portrait)
    CircleImageView playerPortrait;

    @BindView(R.id.tv_current_username)
    TextView tvCurrnetUsername;
    @BindView(R.id.knob_try)
    View knobTry;
    @BindView(R.id.knob_three)
    View knobThree;
    @BindView(R.id.knob_once)
    View knobOnce;
    @BindView(R.id.knob_ten)
    View knobTen;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.egg_view)
    LottieAnimationView eggView;

    @BindView(R.id.knob_view)
    LottieAnimationView knobView;
    @BindView(R.id.replenish_view)
    LottieAnimationView replenishView;
    @BindView(R.id.replenish_layout)
    View replenishLayout;
    @BindView(R.id.egg_layout)
    View layoutEgg;
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    @BindView(R.id.knob_layout)
    View knobLayout;
    @BindView(R.id.control_layout)
    RelativeLayout controlLayout;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.top_layout)
    View topLayout;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;

    @BindView(R.id.layout_current_user)
    View layoutCurrentUser;

    @BindView(R.id.btn_room_feedback)
    ImageView btnRoomFeedback;

    @BindView(R.id.ijk_front_video)
    EmptyControlVideo ijkFrontVideoView;

    @BindView(R.id.ijk_layout)
    RelativeLayout ijkLayout;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.layout_left)
    View layoutLeft;
    @BindView(R.id.layout_right)
    View layoutRight;
    @BindView(R.id.switch_music)
    ImageView switchMusic;
    @BindView(R.id.player_wait)
    View playerWait;

    /**
     * Eggs still to reveal in the current batch. The draw handlers set it to the batch size,
     * playVideo decrements it once per knob press, and onEggFinish uses zero to mean the batch is
     * used up.
     */
    private int eggCount = 0;
    private EggRoomActivity activity;
    private CountDownTimer knobCountdownTimer;
    private CountDownTimer eggCountdownTimer;
    /**
     * Balls returned by the last successful draw. The egg for the current press is at
     * ballResults.size() - eggCount - 1, so the list is read from the front as eggCount falls.
     */
    private List<BallResultBean> ballResults;

    /**
     * Config preferences, read here only for the "isMute" flag before the video is set up.
     */
    SharedPreferences preferences;

    public MachineBean machine;

    /**
     * Looping background track. Every create, release, pause and resume of it holds mediaLock, and
     * null means no player exists.
     */
    MediaPlayer bgMusicPlayer;
    private final ReentrantLock mediaLock = new ReentrantLock();

    /**
     * True while a batch is in progress, from a successful draw until showNotOnMachine. It mirrors
     * the status text set next to it.
     */
    public boolean onMachine = false;
    /**
     * Size of the last paid batch. onEggFinish reuses it to check the ticket cost of a repeat draw
     * and to send that repeat draw.
     */
    public int drawCount = 0;
    /**
     * Set by the free try and passed to the result dialog with the first result shown, then
     * cleared.
     */
    public boolean tryDraw = false;

    private void randomizeNetworkSignal() {
        // The value is 0 to 9, and the nested test maps 0 to status 2, 1 and 2 to status 1, and 3
        // to 9 to status 0. About 70% of calls show status 0, 20% status 1 and 10% status 2.
        int i = new Random().nextInt(10);

        postNetworkSignal(i < 3 ? (i >= 1 ? 1 : (i >= 0 ? 2 : 0)) : 0);
    }

    /**
     * Polling calls this from TaskScheduler, so the view update is moved to the UI thread. A
     * detached fragment has no activity and skips it.
     */
    private void postNetworkSignal(int networkStatus) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showNetworkSignal(networkStatus));
    }

    /**
     * Rewinds the shared video player to the start. It is passed as the end callback of
     * playSegment so each segment begins from a known position.
     */
    private static void resetVideoPosition() {
        GSYVideoManager.instance().seekTo(0L);
    }

    /**
     * Stores the machine in the arguments under the key that initData reads back.
     */
    public static RoomLiveEggTempFragment newInstance(MachineBean machineBean) {
        RoomLiveEggTempFragment roomLiveEggTempFragment = new RoomLiveEggTempFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", machineBean);
        roomLiveEggTempFragment.setArguments(args);
        return roomLiveEggTempFragment;
    }

    /**
     * Runs when the egg-opening Lottie animation ends. It puts the egg back 400 dp below its place
     * at progress 0, so the next showEggAnimation starts from the same state. It then shows the
     * result for the current index; eggCount != 0 tells the dialog that more eggs remain. Example:
     * a batch of 3 after the second press has eggCount 1, so it shows ballResults[1].
     */
    private AnimatorListenerAdapter eggEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (getContext() == null) {
                return;
            }
            layoutEgg.setEnabled(true);
            layoutEgg.setVisibility(View.GONE);
            eggView.setTranslationY(DensityUtils.dpToPx(getContext(), 400));
            eggView.setProgress(0);
            int i = eggCount;
            // The bounds check drops the dialog silently when the list size and eggCount disagree,
            // for instance when the list is shorter than the batch.
            if (ballResults != null) {
                int index = ballResults.size() - i - 1;
                if (index < 0 || index >= ballResults.size()) {
                    return;
                }
                // 显示蛋的结果
                EggResultDialogFragment newInstance = EggResultDialogFragment.newInstance(ballResults.get(index), eggCount != 0, tryDraw);
                newInstance.commitShow(getFragmentManager(), "EggResultDialogFragment");
                // Only the first result after a free try is marked as a try.
                tryDraw = false;
            }
        }
    };

    /**
     * Returns the lowercase hex MD5 of the whole file, mapped read-only, or null on any failure
     * after opening. A missing file throws before the try. The hex is zero-padded to 32
     * characters.
     */
    public static String computeFileMd5(File file) throws FileNotFoundException {
        FileInputStream inputStream = new FileInputStream(file);
        try {
            MappedByteBuffer byteBuffer = inputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 reads the digest bytes as unsigned, so a digest with its top bit set still
            // formats as a positive hex value.
            BigInteger bi = new BigInteger(1, md5.digest());
            return String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends a paid draw of count balls with the user token and machine id. The caller has already
     * set eggCount and disabled the buttons. On success the balance is taken from the response and
     * the screen moves to the knob stage. On a refusal or error the four buttons are enabled again
     * so the user can retry.
     */
    private void requestDraw(int count) {
        JSONObject jsonObject = JsonUtil.toJsonObject(
                new String[]{"token", "machine_id", "count"},
                new Object[]{WaApplication.getInstance().getToken(), machine.get_id(), count}
        );
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), jsonObject.toString());
        WaApplication.getInstance().getApiService()
                .drawGashapon(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EggResultResp>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // Hands the subscription to the fragment's addDisposable.
                        RoomLiveEggTempFragment.this.addDisposable(disposable);
                    }

                    @Override
                    public void onNext(EggResultResp eggResultResp) {
                        handleResult(eggResultResp);
                    }

                    public void handleResult(EggResultResp eggResultResp) {
                        // super.onNext runs BaseObserver's own handling before the result is
                        // checked here.
                        super.onNext(eggResultResp);
                        if (eggResultResp.isOk()) {
                            ballResults = eggResultResp.getBalls();
                            WaApplication.getInstance().setTickets(eggResultResp.getUser_tickets());
                            updateBalance();
                            showEggSpinning();
                            // hideDrawButtons moves on to showKnobReady when its slide-out ends,
                            // so the knob only appears after the buttons have left.
                            hideDrawButtons();
                        } else {
                            ToastUtils.showToast(eggResultResp.getMessage());
                            knobTry.setEnabled(true);
                            knobOnce.setEnabled(true);
                            knobThree.setEnabled(true);
                            knobTen.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        knobTry.setEnabled(true);
                        knobOnce.setEnabled(true);
                        knobThree.setEnabled(true);
                        knobTen.setEnabled(true);

                    }
                });
    }

    /**
     * Plays the type-specific egg segment after the knob segment has finished, then rewinds
     * through resetVideoPosition. A null segment from getTimeByType skips the egg video, and the
     * egg animation still appears on its own timer.
     */
    private void playEggVideo(int index, int[] segment) {

        LogUtil.logError("KnobVideoPlayEnd start egg video");
        if (getContext() == null || segment == null) {
            return;
        }

        LogUtil.logError("egg video index" + index);

        ijkFrontVideoView.playSegment(segment[0], segment[1], RoomLiveEggTempFragment::resetVideoPosition);


    }

    /**
     * Status 0, 1 and 2 map to the three strength icons and texts. Any other value leaves the
     * badge unchanged.
     */
    private void showNetworkSignal(int networkStatus) {

        switch (networkStatus) {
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
                break;

        }
    }

    /**
     * Slides the two side panels 100 dp off-screen. When the right one finishes, it hides the knob
     * area, re-enables the knob for the next batch and fades the draw buttons back in.
     */
    private void hideKnobLayout() {
        int toLeft = DensityUtils.dpToPx(getContext(), 100);
        int toRight = DensityUtils.dpToPx(getContext(), 100);

        layoutLeft.animate()
                .translationX(-toLeft)
                .setDuration(600)
                .start();
        // The end listener is attached to layoutRight's animator, which keeps it for later
        // animations. showKnobReady therefore clears it with setListener(null).
        layoutRight.animate()
                .translationX(toRight)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        knobLayout.setVisibility(View.GONE);
                        knobView.setEnabled(true);
                        super.onAnimationEnd(animation);
                        if (getContext() == null) {
                            return;
                        }
                        showDrawButtons();
                    }
                })
                .start();

    }

    /**
     * Marks a batch as running. The handlers call this after a successful draw, and
     * showNotOnMachine reverses it.
     */
    void showEggSpinning() {
        onMachine = true;
        tvStatus.setText("扭蛋中");
    }

    void showNotOnMachine() {
        onMachine = false;
        tvStatus.setText("未上机");
    }

    /**
     * The index uses the eggCount value already decremented in playVideo, so it points at the egg
     * for the current press. The delay is 1000 ms plus 0 to 1499 ms, so the egg appears 1.0 to 2.5
     * s later.
     */
    void showDelayedEgg() {
        int index = ballResults.size() - eggCount - 1;
        BallResultBean ballResultBean = ballResults.get(index);
        eggView.postDelayed(() -> showEggAnimation(ballResultBean), 1000 + new Random().nextInt(1500));
    }

    /**
     * Shows the remaining egg count and the knob panel, and starts a 10 s countdown that presses
     * the knob if the user does nothing.
     */
    void showKnobReady() {

        tvEggNum.setText(" " + eggCount + " ");

        startKnobCountdown(10000);

        knobLayout.setVisibility(View.VISIBLE);
        knobView.playAnimation();

        layoutLeft.animate()
                .translationX(0)
                .setDuration(600)
                .start();

        // setListener(null) removes the end listener that hideKnobLayout left on this animator.
        // Without it, this slide-in would hide the knob layout again when it ends.
        layoutRight.animate()
                .translationX(0)
                .setDuration(600)
                .setListener(null)
                .start();
    }

    /**
     * Disables the buttons first so no second draw can start during the 600 ms slide. The left
     * pair moves left and the right pair moves right, each by its own width plus 100 px, and the
     * bottom bar drops by its height.
     */
    void hideDrawButtons() {
        knobTry.setEnabled(false);
        knobThree.setEnabled(false);
        knobOnce.setEnabled(false);
        knobTen.setEnabled(false);
        knobTry.animate()
                .translationX(-knobTry.getWidth() - 100)
                .setDuration(600)
                .start();

        knobThree.animate()
                .translationX(-knobThree.getWidth() - 100)
                .setDuration(600)
                .start();


        knobOnce.animate()
                .translationX(knobOnce.getWidth() + 100)
                .setDuration(600)
                .start();


        knobTen.animate()
                .translationX(knobTen.getWidth() + 100)
                .setDuration(600)
                .start();


        bottomLayout.animate()
                .translationY(bottomLayout.getHeight())
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    // At the end the views are hidden, moved back to their places and set to alpha
                    // 0. showDrawButtons can then fade them in from 0 to 1 at their normal
                    // positions.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (getContext() == null) {
                            return;
                        }
                        knobTry.setVisibility(View.GONE);
                        knobThree.setVisibility(View.GONE);
                        knobOnce.setVisibility(View.GONE);
                        knobTen.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);


                        knobTry.setTranslationX(0);
                        knobThree.setTranslationX(0);
                        knobOnce.setTranslationX(0);
                        knobTen.setTranslationX(0);

                        bottomLayout.setTranslationY(0);

                        knobTry.setAlpha(0);
                        knobThree.setAlpha(0);
                        knobOnce.setAlpha(0);
                        knobTen.setAlpha(0);

                        bottomLayout.setAlpha(0);

                        showKnobReady();
                    }
                })
                .start();
    }

    /**
     * Sends the machine uid as ROOM_ID to the feedback dialog. The button is visible only for VIP
     * users, as initData sets.
     */
    @OnClick(R.id.btn_room_feedback)
    void machineFeedBack() {
        Bundle bundle = new Bundle();
        bundle.putString("ROOM_ID", "" + machine.getUid());
        EggRoomFeedbackDialogFragment dialogFragment = new EggRoomFeedbackDialogFragment();
        dialogFragment.setArguments(bundle);

        dialogFragment.show(getFragmentManager(), "TuibiFeedbackDialogFragment");
    }

    /**
     * Fades in from the alpha 0 left by hideDrawButtons. setListener(null) on the bottom bar
     * removes the listener that would otherwise call showKnobReady again when the fade ends.
     */
    void showDrawButtons() {
        knobTry.setVisibility(View.VISIBLE);
        knobThree.setVisibility(View.VISIBLE);
        knobOnce.setVisibility(View.VISIBLE);
        knobTen.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);


        knobTry.animate()
                .alpha(1f)
                .setDuration(600)
                .start();

        knobThree.animate()
                .alpha(1f)
                .setDuration(600)
                .start();


        knobOnce.animate()
                .alpha(1f)
                .setDuration(600)
                .start();


        knobTen.animate()
                .alpha(1f)
                .setDuration(600)
                .start();


        bottomLayout.animate()
                .alpha(1f)
                .setDuration(600)
                .setListener(null)
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 999 refreshes the balance whatever the result code is. The top-up code
        // needs RESULT_OK.
        if (requestCode == topUpRequestCode && resultCode == Activity.RESULT_OK) {
            updateBalance();
        }
        if (requestCode == 999) {
            updateBalance();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents registering twice, which EventBus rejects if onCreate runs again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stops everything that could call back into the views: music, both Lottie animations,
     * polling, both timers and the video player. The EventBus subscription is removed last.
     */
    @Override
    public void onDestroy() {
        LogUtil.logError("RoomLiveEggFragment onDestroy");
        releaseMediaPlayer();
        eggView.cancelAnimation();
        knobView.cancelAnimation();
        stopPolling();
        cancelKnobCountdown();
        cancelEggCountdown();
        ijkFrontVideoView.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Called again in onDestroy. Setting the player to null in releaseMediaPlayer makes the
        // second call do nothing.
        releaseMediaPlayer();
        super.onDestroyView();
        LogUtil.logError("RoomLiveEggFragment onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
        // Mutes the video while in the background. onResume restores the user's mute choice.
        GSYVideoManager.instance().setNeedMute(true);
        pauseBgMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling and the music after onPause stopped them. If the video is not playing,
        // it is rewound to the start.
        startPolling();
        if (!ijkFrontVideoView.isInPlayingState()) {
            ijkFrontVideoView.seekTo(0L);
        }
        GSYVideoManager.instance().setNeedMute(MuteUtil.isMuted());
        resumeBgMusic();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity = (EggRoomActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the video download or cached playback, loads the backdrop and player avatar, and
        // sets the music switch to selected when sound is on.
        activity = (EggRoomActivity) getActivity();

        if (!NetworkUtil.isWifiConnected() && WaApplication.getInstance().enabled) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.mobile_network_tip));
        }
        // 下载视频
        loadVideo();

        GlideHelper.with(this).load(machine.getShadowImg()).into(bgImg);

        // 初始化界面信息
        tvCurrnetUsername.setText(WaApplication.getInstance().getNickname());
        GlideHelper.with(playerPortrait)
                .load(WaApplication.getInstance().getPortrait())
                .circleCrop()
                .into(playerPortrait);

        if (WaApplication.getInstance().getVip() > 0) {
            vipMark.setVisibility(View.VISIBLE);
        }

        switchMusic.setSelected(!MuteUtil.isMuted());
        // The music switch is selected when sound is on, so tapping it flips the mute state.
        switchMusic.setOnClickListener(this::toggleMute);

        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object call() {
                return null;
            }
        });
    }

    /**
     * The selected state before the tap means sound was on, so that value becomes the new mute
     * flag. Example: selected, then tapped, gives isMuted true, the switch deselected, an
     * EnabledState(true) event that onSoundChange turns into mute, and "isMute" saved as true.
     */
    private void toggleMute(View switchMusic) {
        boolean isMuted = switchMusic.isSelected();
        RoomLiveEggTempFragment.this.switchMusic.setSelected(!isMuted);
        EventBus.getDefault().post(new Models.EnabledState(isMuted));
        WaApplication.getInstance().getConfigPrefs().editor().putBoolean("isMute", isMuted).apply();
    }

    /**
     * Starts the egg and its countdown label 400 dp below, then slides both up over 600 ms. The
     * egg layout stays disabled during the slide, so a tap cannot open the egg early. When it
     * lands, a 5 s countdown starts that opens the egg automatically.
     */
    private void showEggAnimation(BallResultBean ballResultBean) {

        if (getContext() == null) {
            return;
        }
        eggView.setTranslationY(DensityUtils.dpToPx(getContext(), 400));
        tvEggCountDown.setTranslationY(DensityUtils.dpToPx(getContext(), 400));
        layoutEgg.setEnabled(false);
        layoutEgg.setVisibility(View.VISIBLE);

        // BLACK and GOLD get their own Lottie assets. Every other type uses the white egg.
        switch (ballResultBean.getType()) {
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

        tvEggCountDown.animate()
                .translationY(0)
                .setDuration(600)
                .start();

        eggView.animate()
                .translationY(0)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        layoutEgg.setEnabled(true);
                        RoomLiveEggTempFragment.this.startEggCountdown(5000);
                    }
                })
                .start();

    }

    private void loadVideo() {
        downloadVideo(machine.getVideourl());
    }

    /**
     * The cache file name comes from the URL. A cached file that passes the MD5 check plays at
     * once. Otherwise the video is downloaded into the files directory under "vid" and checked
     * again when the download completes.
     */
    private void downloadVideo(String videoUrl) {

        final String fileName = NicknameUtils.toFileName(videoUrl);

        if (isVideoCached(fileName)) {
            playCachedVideo(fileName);
        } else {
            FileDownloader.getImpl().create(videoUrl)
                    .setPath(new File(getContext().getFilesDir() + "/vid", fileName).getAbsolutePath())
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void started(BaseDownloadTask baseDownloadTask) {
                            super.started(baseDownloadTask);
                        }

                        @Override
                        protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                            super.progress(baseDownloadTask, soFarBytes, totalBytes);
                            LogUtil.logError("Video download progress  " + soFarBytes + "/" + totalBytes);
                        }

                        @Override
                        protected void completed(BaseDownloadTask baseDownloadTask) {
                            // 下载完成后的回调

                            LogUtil.logError("Video download complete");
                            super.completed(baseDownloadTask);
                            if (getContext() == null) {
                                return;
                            }

                            // A download whose MD5 does not match is deleted by isVideoCached, and
                            // the room shows an error toast instead of playing.
                            if (isVideoCached(fileName)) {
                                playCachedVideo(fileName);
                            } else {
                                ToastUtils.showToast("房间异常，请稍后重试");
                            }

                        }

                        @Override
                        protected void error(BaseDownloadTask baseDownloadTask, Throwable th) {
                            LogUtil.logError("Video download error " + th.getLocalizedMessage());
                            super.error(baseDownloadTask, th);
                            if (getContext() == null) {
                                return;
                            }
                            ToastUtils.showToast("房间异常，请稍后重试");
                        }
                    }).start();
        }
    }

    /**
     * A file counts as cached only if it exists, is a regular file, is not empty and matches the
     * machine's MD5. A file that fails the MD5 check is deleted so the next download starts fresh.
     */
    private boolean isVideoCached(String fileName) {
        String filePath = getContext().getFilesDir() + File.separator + "vid/" + fileName;
        File file = new File(filePath);
        boolean exists = file.exists() && file.isFile() && file.length() > 0;
        if (exists) {
            if (isFileValid(file)) {
                return true;
            } else {
                file.delete();
            }
        }
        return false;
    }

    /**
     * When computeFileMd5 returns null, the equals call throws, and the catch turns that into
     * false. A missing file does the same through FileNotFoundException.
     */
    private boolean isFileValid(File file) {
        try {
            String fileMd5 = computeFileMd5(file);
            LogUtil.logError("md5: " + fileMd5);
            if (fileMd5.equals(machine.getVideomd5())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Absolute path of the cached video, set in playCachedVideo and read later by the async
     * onResult to set up the player.
     */
    String videoPath;

    /**
     * Posts to the video view so its size is read after layout, with a 1080x1920 fallback if it is
     * still 0. It then loads the machine front image at that size off the main thread and plays
     * the video through a GL renderer that uses the image.
     */
    private void playCachedVideo(String fileName) {
        this.videoPath = getContext().getFilesDir().getAbsolutePath()
                + File.separator + "vid/" + fileName;

        long startTime = System.currentTimeMillis();

        if (preferences.getBoolean("isMute", false)) {
            GSYVideoManager.instance().setNeedMute(true);
        }

        if (this.videoPath != null) {
            ijkFrontVideoView.post(new Runnable() {
                @Override
                public void run() {
                    int imageWidth;
                    int imageHeight;

                    // 确定图片的大小，尚未布局时使用固定的宽高
                    imageWidth = ijkFrontVideoView.getWidth();
                    imageHeight = ijkFrontVideoView.getHeight();
                    if (imageWidth == 0 || imageHeight == 0) {
                        imageWidth = 1080;
                        imageHeight = 1920;
                    }
                    LogUtil.logError("image width:" + imageWidth + "image height" + imageHeight);

                    // Without a front image the player is never set up. The loading overlay then
                    // stays visible and the draw buttons stay disabled.
                    if (machine.getFrontimg() == null) return;
                    // 异步读取解码位图
                    int finalImageWidth = imageWidth;
                    int finalImageHeight = imageHeight;
                    TaskScheduler.runAsync(
                            new TaskScheduler.ScheduledTask<Bitmap>() {

                                // Runs after the first frame. It enables the draw buttons, reveals
                                // the video and removes the loading overlay, but only if the
                                // activity is still alive.
                                private void restoreUi(long startTime) {
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        knobTry.setEnabled(true);
                                        knobThree.setEnabled(true);
                                        knobOnce.setEnabled(true);
                                        knobTen.setEnabled(true);

                                        ijkLayout.setAlpha(1f);
                                        ijkFrontVideoView.setVisibility(View.VISIBLE);
                                        loading.setVisibility(View.GONE);
                                        Log.e("RoomLiveFullScreen", "initIjk: " + (System.currentTimeMillis() - startTime));
                                    }
                                }

                                private void onInfo(long startTime, int what, int extra) {
                                    LogUtil.logErrorWithMessage("RoomLiveFullScreen", "onInfo: " + what + "---" + extra);
                                    // MEDIA_INFO_VIDEO_RENDERING_START is the info code for the
                                    // first rendered video frame. The video is paused on that
                                    // frame and rewound, so it acts only as a store of segments
                                    // played on demand. The 666 ms delay then reveals the view
                                    // and enables the draw buttons.
                                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        ijkFrontVideoView.getGSYVideoManager().pause();
                                        playBgMusic();
                                        GSYVideoManager.instance().seekTo(0L);
                                        loading.postDelayed(() -> restoreUi(startTime), 666);
                                    }
                                }

                                // Glide's submit().get() blocks until the bitmap is ready, which
                                // is why it runs inside runAsync. A failed load returns null and
                                // onResult stops there.
                                public Bitmap loadBitmap() {
                                    Bitmap bitmap = null;
                                    try {
                                        bitmap = GlideHelper.with(RoomLiveEggTempFragment.this.getContext())
                                                .asBitmap()
                                                .load(machine.getFrontimg())
                                                .submit(finalImageWidth, finalImageHeight)
                                                .get();
                                    } catch (ExecutionException | InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    return bitmap;
                                }

                                @Override
                                public Bitmap call() {
                                    return loadBitmap();
                                }

                                @Override
                                public void onResult(Bitmap bitmap) {
                                    super.onResult(bitmap);
                                    if (bitmap == null) return;
                                    GlRendererChain rendererChain = new GlRendererChain();
                                    rendererChain.addFilter(
                                            new BitmapGlFilter(
                                                    bitmap,
                                                    finalImageWidth,
                                                    finalImageHeight,
                                                    1f
                                            )
                                    );

                                    // The renderer mode, render type and custom renderer are set
                                    // before setUp and startPlayLogic. The view stays INVISIBLE
                                    // until onInfo reports the first frame.
                                    ijkFrontVideoView.setGLRenderMode(1);
                                    GSYVideoType.setRenderType(2);
                                    ijkFrontVideoView.setCustomGLRenderer(rendererChain);

                                    ijkFrontVideoView.setVisibility(View.INVISIBLE);

                                    ijkFrontVideoView.setUp("file://" + videoPath, false, "");

                                    ijkFrontVideoView.setOnInfoListener((what, extra) -> onInfo(startTime, what, extra));
                                    ijkFrontVideoView.startPlayLogic();
                                }
                            }
                    );


                }
            });
        }
        // startPolling cancels any existing task first, so this call and the one in onResume leave
        // a single polling task.
        startPolling();

    }

    /**
     * Sends the free try with only the token and machine id. Unlike requestDraw, the success path
     * does not read a ticket count from the response; it redisplays the stored balance.
     */
    private void requestTryDraw() {
        JSONObject jsonObject = JsonUtil.toJsonObject(
                new String[]{"token", "machine_id"},
                new Object[]{WaApplication.getInstance().getToken(), machine.get_id()}
        );
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), jsonObject.toString());
        WaApplication.getInstance().getApiService()
                .tryGashapon(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EggResultResp>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        RoomLiveEggTempFragment.this.addDisposable(disposable);
                    }

                    @Override
                    public void onNext(EggResultResp eggResultResp) {
                        handleResult(eggResultResp);
                    }

                    public void handleResult(EggResultResp eggResultResp) {
                        super.onNext(eggResultResp);
                        if (eggResultResp.isOk()) {
                            ballResults = eggResultResp.getBalls();
                            updateBalance();
                            showEggSpinning();
                            hideDrawButtons();
                        } else {
                            ToastUtils.showToast(eggResultResp.getMessage());
                            knobTry.setEnabled(true);
                            knobOnce.setEnabled(true);
                            knobThree.setEnabled(true);
                            knobTen.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        knobTry.setEnabled(true);
                        knobOnce.setEnabled(true);
                        knobThree.setEnabled(true);
                        knobTen.setEnabled(true);
                    }
                });
    }

    /**
     * Disables the egg so a second tap cannot restart the animation. Cancelling the countdown
     * keeps its onFinish from clicking again. The end of the animation is handled by
     * eggEndListener.
     */
    @OnClick(R.id.egg_layout)
    void openEgg() {
        LogUtil.logError("egg_layout onClick");
        layoutEgg.setEnabled(false);
        cancelEggCountdown();
        eggView.playAnimation();
    }

    public void releaseMediaPlayer() {
        mediaLock.lock();
        try {
            if (bgMusicPlayer != null) {
                bgMusicPlayer.stop();
                bgMusicPlayer.release();
                bgMusicPlayer = null;
            }
        } finally {
            mediaLock.unlock();
        }
    }

    /**
     * Handles both a user tap and the knob countdown's performClick. It does nothing when no eggs
     * remain.
     */
    @OnClick(R.id.knob_view)
    void playVideo() {
        if (eggCount == 0) return;
        LogUtil.logError("knob_view onClick");
        // eggCount is decremented before the index is computed. Example: a batch of 3 with 3 balls
        // gives indexes 0, 1 and 2 on the three presses.
        tvEggNum.setText(" " + --eggCount + " ");

        cancelKnobCountdown();
        // The knob stays disabled until onEggFinish or hideKnobLayout enables it again, so one
        // press reveals one egg.
        knobView.setEnabled(false);
        knobView.animate().rotation(360).setDuration(1500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getContext() == null) {
                    return;
                }
                // Rotation is absolute, so it goes back to 0. Otherwise the next rotation(360)
                // would start at 360 and not move.
                knobView.setRotation(0f);
            }
        }).start();

        eggView.addAnimatorListener(eggEndListener);

        if (ballResults.size() == 0) {
            return;
        }

        // 取出当前要显示的蛋
        int index = ballResults.size() - eggCount - 1;

        BallResultBean ballResultBean = ballResults.get(index);

        int[] timeByType = machine.getTimeByType(ballResultBean.getType());

        // Plays the knob segment 500 to 2100 first and then, from its callback, the egg segment
        // for this ball's type. The egg animation follows 3 s after the press plus
        // showDelayedEgg's random delay.
        ijkFrontVideoView.playSegment(500, 2100, () -> playEggVideo(index, timeByType));

        ijkFrontVideoView.postDelayed(this::showDelayedEgg, 3000);
    }

    /**
     * Stops polling and both timers and pauses the shared video player. Any exception from the
     * pause is ignored.
     */
    public void stopAll() {
        stopPolling();
        cancelKnobCountdown();
        cancelEggCountdown();
        if (ijkFrontVideoView != null) {
            try {
                GSYVideoManager.instance().pause();
            } catch (Exception e) {
            }
        }
    }

    @OnClick(R.id.layout_balance)
    void topUp() {
        try {
            EggTopUpActivity.start2(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.layout_detail)
    void toDetail() {
        EggDescActivity.start(getContext(), machine);
    }

    @OnClick(R.id.close)
    void close() {
        activity.onBackPressed();
    }

    /**
     * Needs at least price × 1 tickets, otherwise it opens top-up. eggCount and drawCount are set
     * before the request, because the success handler does not set them.
     */
    @OnClick(R.id.knob_once)
    void startOnce(View view) {
        if (WaApplication.getInstance().getTickets() < machine.getPrice() * 1) {
            ToastUtils.showToast("蛋券不够了，请先充值");
            EggTopUpActivity.start2(getContext());
        } else {
            drawCount = 1;
            eggCount = drawCount;
            requestDraw(drawCount);
            knobTry.setEnabled(false);
            knobOnce.setEnabled(false);
            knobThree.setEnabled(false);
            knobTen.setEnabled(false);
        }

    }

    @OnClick(R.id.knob_ten)
    void startTen(View view) {
        // Needs price × 10 tickets. Example: at a price of 20 a balance of 199 goes to top-up and
        // 200 starts the draw.
        if (WaApplication.getInstance().getTickets() < machine.getPrice() * 10) {
            ToastUtils.showToast("蛋券不够了，请先充值");
            EggTopUpActivity.start2(getContext());
        } else {
            drawCount = 10;
            eggCount = drawCount;
            requestDraw(drawCount);
            knobTry.setEnabled(false);
            knobOnce.setEnabled(false);
            knobThree.setEnabled(false);
            knobTen.setEnabled(false);
        }

    }

    @OnClick(R.id.knob_three)
    void startThree(View view) {
        if (WaApplication.getInstance().getTickets() < machine.getPrice() * 3) {
            ToastUtils.showToast("蛋券不够了，请先充值");
            EggTopUpActivity.start2(getContext());
        } else {
            drawCount = 3;
            eggCount = drawCount;
            requestDraw(drawCount);
            knobTry.setEnabled(false);
            knobOnce.setEnabled(false);
            knobThree.setEnabled(false);
            knobTen.setEnabled(false);
        }
    }

    /**
     * The free try checks no balance and leaves drawCount unchanged. eggCount is 1 because a try
     * reveals a single egg.
     */
    @OnClick(R.id.knob_try)
    void startTry(View view) {
        tryDraw = true;
        eggCount = 1;
        requestTryDraw();
        knobTry.setEnabled(false);
        knobOnce.setEnabled(false);
        knobThree.setEnabled(false);
        knobTen.setEnabled(false);
    }

    /**
     * Returns false so the touch still reaches the click handlers. It only adds the 1.2× press
     * scale, which is undone on release or cancel.
     */
    @OnTouch({R.id.knob_try, R.id.knob_once, R.id.knob_three, R.id.knob_ten})
    public boolean touchAnim(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
        }
        return false;
    }

    /**
     * While eggs remain it re-arms the knob with a new 10 s countdown. After the last egg, a
     * selected state with enough tickets for another batch of drawCount draws again once the
     * replenish animation ends. Without the selection but with enough tickets, it plays the
     * animation and returns to the draw buttons. Otherwise it opens top-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEggFinish(Models.SelectionState state) {

        if (eggCount > 0) {
            knobView.setEnabled(true);
            startKnobCountdown(10000);
        } else {
            if (state.selected && WaApplication.getInstance().getTickets() >= machine.getPrice() * drawCount) {
                replenishLayout.setVisibility(View.VISIBLE);
                // Removing the old listeners first keeps the replenish animation from running both
                // the redraw branch and the return branch from earlier batches.
                replenishView.removeAllAnimatorListeners();

                replenishView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (getContext() == null) {
                            return;
                        }
                        replenishLayout.setVisibility(View.GONE);
                        replenishView.setProgress(0);

                        JSONObject jsonObject = JsonUtil.toJsonObject(
                                new String[]{"token", "machine_id", "count"},
                                new Object[]{WaApplication.getInstance().getToken(),
                                        machine.get_id(),
                                        drawCount}
                        );

                        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), jsonObject.toString());
                        WaApplication.getInstance().getApiService()
                                .drawGashapon(body)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<EggResultResp>() {
                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                        RoomLiveEggTempFragment.this.addDisposable(disposable);
                                    }

                                    @Override
                                    public void onNext(EggResultResp eggResultResp) {
                                        handleResult(eggResultResp);
                                    }

                                    public void handleResult(EggResultResp eggResultResp) {
                                        super.onNext(eggResultResp);
                                        if (eggResultResp.isOk()) {
                                            // The repeat draw skips the buttons. It resets
                                            // eggCount, stores the new balls and shows the knob
                                            // directly, which is why the knob is re-enabled and
                                            // its animation restarted here.
                                            eggCount = drawCount;
                                            ballResults = eggResultResp.getBalls();
                                            WaApplication.getInstance().setTickets(eggResultResp.getUser_tickets());
                                            updateBalance();
                                            showEggSpinning();
                                            knobView.setEnabled(true);
                                            tvEggNum.setText(" " + eggCount + " ");
                                            startKnobCountdown(10000);
                                            knobLayout.setVisibility(View.VISIBLE);
                                            knobView.playAnimation();
                                        } else {
                                            ToastUtils.showToast(eggResultResp.getMessage());
                                            hideKnobLayout();
                                            showNotOnMachine();
                                            knobTry.setEnabled(true);
                                            knobThree.setEnabled(true);
                                            knobOnce.setEnabled(true);
                                            knobTen.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        super.onError(throwable);
                                        hideKnobLayout();
                                        showNotOnMachine();
                                        knobTry.setEnabled(true);
                                        knobThree.setEnabled(true);
                                        knobOnce.setEnabled(true);
                                        knobTen.setEnabled(true);
                                    }
                                });
                    }
                });
                // A repeat count of 1 plays the replenish animation twice before onAnimationEnd
                // fires.
                replenishView.setRepeatCount(1);
                replenishView.playAnimation();
            } else if (WaApplication.getInstance().getTickets() >= machine.getPrice() * drawCount) {
                replenishLayout.setVisibility(View.VISIBLE);
                replenishView.removeAllAnimatorListeners();
                replenishView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (getContext() == null) {
                            return;
                        }
                        replenishLayout.setVisibility(View.GONE);
                        replenishView.setProgress(0);
                        hideKnobLayout();
                        showNotOnMachine();
                        knobTry.setEnabled(true);
                        knobThree.setEnabled(true);
                        knobOnce.setEnabled(true);
                        knobTen.setEnabled(true);
                    }
                });
                replenishView.setRepeatCount(1);
                replenishView.playAnimation();
            } else {
                ToastUtils.showToast("蛋券不够了，请先充值");
                EggTopUpActivity.start2(getContext());
            }
        }
    }

    private void cancelKnobCountdown() {
        if (knobCountdownTimer != null) {
            knobCountdownTimer.cancel();
            knobCountdownTimer = null;
        }

    }

    private void cancelEggCountdown() {
        if (eggCountdownTimer != null) {
            eggCountdownTimer.cancel();
            eggCountdownTimer = null;
        }
    }

    /**
     * Replaces any running knob timer. Ticks every 200 ms show whole seconds rounded down, for
     * example 9999 ms shows 9, and at the end the knob is pressed for the user.
     */
    private void startKnobCountdown(long millisInFuture) {
        cancelKnobCountdown();
        knobCountdownTimer = new CountDownTimer(millisInFuture, 200) {

            @Override
            public void onFinish() {
                knobView.performClick();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tvKnobCountDown.setText(" " + (int) (millisUntilFinished / 1000) + " ");
            }
        };
        knobCountdownTimer.start();
    }

    /**
     * Same pattern for the egg. When time runs out it clicks the egg layout, which goes through
     * openEgg.
     */
    private void startEggCountdown(long millisInFuture) {
        cancelEggCountdown();
        eggCountdownTimer = new CountDownTimer(millisInFuture, 200) {

            @Override
            public void onFinish() {
                layoutEgg.performClick();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tvEggCountDown.setText(" " + (int) (millisUntilFinished / 1000) + "s ");
            }
        };
        eggCountdownTimer.start();
    }


    /**
     * Runs from onInfo at the first video frame. The null check under the lock makes repeat calls
     * keep the existing player. The track starts 0 to 29.999 s in and loops, with its volume set
     * from the current mute flag.
     */
    private void playBgMusic() {
        mediaLock.lock();
        try {
            if (bgMusicPlayer != null) {
                return;
            }

            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }

            bgMusicPlayer = MediaPlayer.create(getContext(), R.raw.ndjbg);
            bgMusicPlayer.seekTo(new Random().nextInt(30000));
            bgMusicPlayer.setLooping(true);
            if (MuteUtil.isMuted()) {
                bgMusicPlayer.setVolume(0f, 0f);
            } else {
                bgMusicPlayer.setVolume(1f, 1f);
            }
            bgMusicPlayer.start();

        } finally {
            mediaLock.unlock();
        }
    }

    /**
     * isEnabled() here means muted, matching the flag that toggleMute posts. Video mute is set
     * even when no music player exists yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundChange(Models.EnabledState state) {
        switchMusic.setSelected(!state.isEnabled());
        if (state.isEnabled()) {

            GSYVideoManager.instance().setNeedMute(true);
            if (bgMusicPlayer == null) {
                return;
            }
            bgMusicPlayer.setVolume(0f, 0f);
        } else {
            GSYVideoManager.instance().setNeedMute(false);
            if (bgMusicPlayer == null) {
                return;
            }
            bgMusicPlayer.setVolume(1.0F, 1.0F);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopupSuccess(Models.PlaceholderModel placeholderModel) {
        updateBalance();
    }

    private void pauseBgMusic() {
        mediaLock.lock();
        try {
            if (bgMusicPlayer != null) {
                bgMusicPlayer.pause();
            }
        } finally {
            mediaLock.unlock();
        }
    }

    private void resumeBgMusic() {
        mediaLock.lock();
        try {
            if (bgMusicPlayer != null) {
                bgMusicPlayer.start();
            }
        } finally {
            mediaLock.unlock();
        }
    }

    /**
     * The repeating network-badge task. Null means polling is stopped.
     */
    private TaskScheduler.ScheduledTask pollingTask;

    /**
     * Uses TaskScheduler to run randomizeNetworkSignal every 3 seconds.
     */
    private void startPolling() {
        stopPolling();
        pollingTask = new TaskScheduler.ScheduledTask() {
            @Override
            public Object call() {
                randomizeNetworkSignal();
                return null;
            }
        };
        TaskScheduler.schedule(10, pollingTask, 0, 3, TimeUnit.SECONDS);
    }

    private void stopPolling() {
        if (pollingTask != null) {
            pollingTask.cancel();
            pollingTask = null;
        }
    }
}
