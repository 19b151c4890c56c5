/*
 * Runs the home screen: room tabs built from a tag feed, a list rotating through recent wins with
 * two enter buttons that slide to match it, a banner carousel, a floating shortcut button and
 * startup dialogs. onViewCreated reads the config preferences, builds the list and sends the first
 * requests, and onStart refreshes the user. onResume starts two repeating tasks, one reloading the
 * home feed and one stepping the win list; onPause and onDestroy cancel them. Each feed request
 * sends back the three md5 strings of the last reply. The reply goes to the current RoomFragment,
 * the award adapter and the banner.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.ZoomStackPageTransformer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.BaseActivity;
import com.drabenix.wawaji.activities.DiamondRoomActivity;
import com.drabenix.wawaji.activities.InviteActivity;
import com.drabenix.wawaji.activities.ProfileActivity;
import com.drabenix.wawaji.activities.ReceiveDollsActivity;
import com.drabenix.wawaji.activities.RoomActivity;
import com.drabenix.wawaji.activities.SynthetizeChoiceActivity;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.activities.TuibiRoomActivity;
import com.drabenix.wawaji.activities.WebViewActivity;
import com.drabenix.wawaji.entity.VideoFileEntity;
import com.drabenix.wawaji.fragments.BaseFragment;
import com.drabenix.wawaji.fragments.DailySignDialogFragment;
import com.drabenix.wawaji.fragments.GameFragment;
import com.drabenix.wawaji.fragments.InviteDialogFragment;
import com.drabenix.wawaji.fragments.NewcomerWelfareDialogFragment;
import com.drabenix.wawaji.fragments.RoomFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.AppConfigResp;
import com.drabenix.wawaji.network.response.BannerRsp;
import com.drabenix.wawaji.network.response.DollBean;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.network.response.HomeFloatBean;
import com.drabenix.wawaji.network.response.HomeFloatBtnResp;
import com.drabenix.wawaji.network.response.HomeUpdateResp;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.SignInfoResp;
import com.drabenix.wawaji.network.response.TagFeedResp;
import com.drabenix.wawaji.network.response.UserInfoResp;
import com.drabenix.wawaji.utils.ColorUtils;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.FaceDetectHelper;
import com.drabenix.wawaji.utils.FileUtil;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.RomUtil;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.TimeUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.CircleImageView;
import com.drabenix.wawaji.widget.ScrollSpeedLinearLayoutManager;
import com.drabenix.wawaji.widget.dialog.DialogBuilder;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@SuppressWarnings("SpellCheckingInspection")
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.root_layout) CoordinatorLayout rootLayout;
    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.refresh) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.banner_guide_content) BGABanner banner;
    @BindView(R.id.collapsing_toolbar_layout) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.award_recycler) RecyclerView awardRecycler;
    @BindView(R.id.enter_room) TextView enterRoom;
    @BindView(R.id.enter_synthesize) TextView enterSynthesize;
    @BindView(R.id.fab_fishpond) Button fabFishPond;

    /**
     * Replaced by each ok tag feed reply. Until the first one arrives it is null, and
     * applyHomeUpdate's lookup of the current RoomFragment fails into its catch block.
     */
    private TabPagerAdapter tabAdapter;
    private Box<VideoFileEntity> videoFileBox;
    /**
     * Lets onResume start the storage permission request only on the first resume of this
     * instance.
     */
    private boolean firstResume = true;
    /**
     * Non-null only between startUpdatePolling and stopUpdatePolling, which is what lets both stop
     * methods be called repeatedly.
     */
    private TaskScheduler.ScheduledTask updateTask;
    private TaskScheduler.ScheduledTask awardTask;
    /**
     * Copied from the last ok home feed reply and sent with the next request. onRefresh nulls all
     * three, so a refresh request carries none.
     */
    String grabsMd5;
    String roomsMd5;
    String bannersMd5;
    /**
     * Assigned in onViewCreated. onStart, onResume, the dialogs and every reply handler read it,
     * so none of them may run earlier.
     */
    SharedPreferences preferences;
    private AwardAdapter awardAdapter;
    /**
     * Counts rotation steps and is never reduced by the item count. The shown row is this value
     * modulo the adapter's item count, both in the rotation and in enterRoom.
     */
    private AtomicInteger awardIndex = new AtomicInteger(0);
    /**
     * Set by initData; while it is true, setUserVisibleHint calls initData again.
     */
    private boolean needsLazyLoad = false;
    /**
     * Which enter button is showing: 0 for enter-room, 2 for synthesize. animateEnterButtons
     * compares against it, so asking for the state already shown starts no animation.
     */
    int buttonState = 0;
    /**
     * True until setupBanner has installed the adapter, transformer and click delegate, which
     * happens once per instance.
     */
    private boolean bannerFirstSetup = true;
    /**
     * The banner list from the latest setupBanner call, read by the click delegate.
     */
    private List<BannerRsp.BannersBean> currentBanners;
    /**
     * Keeps checkDailySign to the first onStart of this instance.
     */
    private int signCheckCount = 0;
    /**
     * Set while a splash download runs, so applyAppConfig does not start a second one.
     */
    private boolean splashDownloading = false;
    /**
     * Zero only during the first onResume, which therefore skips the lucky box check.
     */
    private int resumeCount = 0;
    /**
     * Counts requestStoragePermission calls, including those made while the permission is already
     * granted. At 10 or more without the permission, the settings dialog replaces another request.
     */
    int permissionAttempts = 0;


    /**
     * Stores param1 in the fragment's argument bundle, which the platform keeps across recreation.
     */
    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_home_cn;
    }


    /**
     * Opens the room for the win picked by awardIndex modulo the item count; for example, index 7
     * with 5 items picks row 2. Type 3 entries carry their own RoomBean and open the diamond room
     * when they won gems, otherwise the tuibi room. Every other type gets a new RoomBean that
     * wraps only the doll and opens RoomActivity. The extra "from" is 0 on both paths.
     */
    @OnClick(R.id.enter_room)
    void enterRoom() {
        // Also keeps the modulo below from dividing by zero.
        if (awardAdapter.getItemCount() == 0) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.fail_loading_room));
            return;
        }
        int type = awardAdapter.grabs.get(awardIndex.get() % awardAdapter.getItemCount()).getType();
        int win_diamond = awardAdapter.grabs.get(awardIndex.get() % awardAdapter.getItemCount()).getWin_gems();
        if (type == 3) {
            RoomBean roomBean = awardAdapter.grabs.get(awardIndex.get() % awardAdapter.getItemCount()).getRoomBean();
            Intent intent;
            // A non-zero gem win chooses DiamondRoomActivity; a zero one chooses
            // TuibiRoomActivity.
            if (win_diamond != 0) {
                intent = new Intent(getContext(), DiamondRoomActivity.class);
            } else {
                intent = new Intent(getContext(), TuibiRoomActivity.class);
            }
            intent.putExtra("roomBean", roomBean);
            intent.putExtra("from", 0);
            MobclickAgent.onEvent(getContext(), "enter_room_from_list");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), RoomActivity.class);
            DollBean dollBean = awardAdapter.grabs.get(awardIndex.get() % awardAdapter.getItemCount()).getDoll();
            RoomBean roomBean = new RoomBean();
            roomBean.setDoll(dollBean);
            intent.putExtra("roomBean", roomBean);
            intent.putExtra("from", 0);
            MobclickAgent.onEvent(getContext(), "enter_room_from_award");
            startActivity(intent);
        }
    }


    @OnClick(R.id.enter_synthesize) void enterSynthesize() {
        startActivity(new Intent(getContext(), SynthetizeChoiceActivity.class));
    }


    /**
     * Only raises the lazy-load flag and touches no views. It is called from onViewCreated and
     * again from setUserVisibleHint while the flag is set.
     */
    @Override protected void initData() {
        needsLazyLoad = true;
    }


    @Override protected String getPageName() {
        return "HomeFragment";
    }


    /**
     * The md5 strings must be cleared before loadHomeUpdate reads them; otherwise the request
     * would repeat the old values. onViewCreated calls this for the first load, and the swipe
     * gesture calls it afterwards.
     */
    @Override public void onRefresh() {
        roomsMd5 = bannersMd5 = grabsMd5 = null;
        loadTagFeed();
        loadHomeUpdate();
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code openAppSettings uses. Returning from the settings page re-checks
        // the storage permission, which counts as one more attempt.
        if (requestCode == 111) {
            requestStoragePermission();
        }
    }

    /**
     * Downloads the splash image into the app's files directory and stores its info in the preferences.
     */
    private void downloadSplashImage(final String url, final int type, final String id) {
        // Mark the splash download as running
        splashDownloading = true;
        // The flag is set before the task starts, so a config reply arriving meanwhile sees the
        // download as running.
        LogUtil.logError("Splash Image Start Download");

        // Start downloading
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        // Passing true makes the path a directory, so the downloader chooses the file name.
        // completed reads the real file path back from the task.
        task.setPath(getContext().getFilesDir().getAbsolutePath(), true).setListener(new FileDownloadSampleListener() {
            // Only clears the flag, so the next config reply can try again; no preference is
            // written.
            @Override protected void error(BaseDownloadTask task, Throwable e) {
                LogUtil.logError("Splash Image Error" + e.getLocalizedMessage());
                splashDownloading = false;
                super.error(task, e);
            }


            @Override protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.logError("Splash Image progress");
                super.progress(task, soFarBytes, totalBytes);
            }


            // The url, type, id and local file path are written in one apply. The saved url is
            // what applyAppConfig compares later to skip a splash it already has.
            @Override protected void completed(BaseDownloadTask task) {
                super.completed(task);
                // Create file object
                File file = new File(task.getTargetFilePath());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("splashimg", url);
                editor.putInt("splashType", type);
                editor.putString("splashId", id);
                editor.putString("splashImgPath", file.getAbsolutePath());
                editor.apply();
                LogUtil.logError("Splash Image Saved");

                // Cleared here and on error, so applyAppConfig does not start another download
                // until the current one ends.
                splashDownloading = false;
            }


            @Override protected void warn(BaseDownloadTask task) {
                LogUtil.logError("Splash Image Warn");
                super.warn(task);
            }
        }).start();
    }

    /**
     * Cancels both repeating tasks before the base teardown. onPause normally has already done
     * this, and both stop methods allow repeated calls.
     */
    @Override public void onDestroy() {
        // Stop update polling
        stopUpdatePolling();
        stopAwardRotation();

        super.onDestroy();
    }

    /**
     * Nulling the task after cancel makes a second call do nothing, and it lets startAwardRotation
     * call this unconditionally.
     */
    private void stopAwardRotation() {
        if (awardTask != null) {
            awardTask.cancel();
            awardTask = null;
        }
    }

    /**
     * Fetches the floating button setup for the current token and sets up the button from the
     * main-thread reply.
     */
    @SuppressLint("CheckResult")
    private void loadFloatButton() {
        WaApplication.getInstance().getApiService().getFloatButton(WaApplication.getInstance().getToken()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver() {

                    @Override public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }


                    @Override public void onNext(Object obj) {
                        showFloatButton((HomeFloatBtnResp) obj);
                    }


                    // Returns early unless the reply is ok and carries a bean with a non-empty
                    // icon. The button becomes visible only once the icon has loaded, but its
                    // click handler is set at once. Clicks go by the bean's type: 0 opens the link
                    // in a web view when it is non-empty, 1 opens the invite screen, 2 opens
                    // top-up, 3 opens ReceiveDollsActivity, and any other type does nothing.
                    void showFloatButton(HomeFloatBtnResp resp) {
                        if (resp.isOk()) {
                            if (resp.getFloatBean() == null) {
                                return;
                            }
                            final HomeFloatBean floatBean = resp.getFloatBean();
                            if (floatBean == null || TextUtils.isEmpty(floatBean.getIcon())) {
                                return;
                            }
                            // The loaded drawable becomes the button's background, so the button
                            // stays hidden while the icon is missing or fails to load.
                            GlideHelper.with(getContext()).load(floatBean.getIcon()).into(new SimpleTarget<Drawable>() {
                                @Override public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    fabFishPond.setBackground(resource);
                                    fabFishPond.setVisibility(View.VISIBLE);
                                }
                            });
                            fabFishPond.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    switch (floatBean.getType()) {
                                        case 0:
                                            //webview
                                            if (!TextUtils.isEmpty(floatBean.getLink())) {
                                                WebViewActivity.start(getContext(), floatBean.getTitle(), floatBean.getLink(), 6);
                                            }
                                            break;
                                        case 1:
                                            InviteActivity.start(getContext());
                                            break;
                                        case 2:
                                            //充值
                                            MobclickAgent.onEvent(getContext(), "to_recharge_from_HomeFloat");
                                            TopUpActivity.start(getContext());
                                            break;
                                        case 3:
                                            //收件箱
                                            ReceiveDollsActivity.start(getContext());
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Holds a portrait and a user-name view, which HomeFragment$RecentAwardViewHolder_ViewBinding
     * fills and clears.
     */
    class RecentAwardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.portrait_circle_image) CircleImageView portraitImage;
        @BindView(R.id.user_name) TextView userName;

        protected RecentAwardViewHolder() {
            super(null);
        }
    }

    /**
     * 首页滚动的那个大的TextView
     */
    class AwardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout) LinearLayout rootLayout;
        @BindView(R.id.portrait) CircleImageView portrait;
        @BindView(R.id.desc2) TextView content;

        /**
         * Binding here wires the root-layout click, so each row responds through goRoom.
         */
        @SuppressLint("CheckResult")
        public AwardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


        /**
         * Goes through enterRoom, so the room opened is the one picked by awardIndex rather than
         * by this holder's adapter position.
         */
        @OnClick(R.id.root_layout) void goRoom() {
            enterRoom();
        }
    }

    /**
     * Adds each character's width rounded up, so the total can only exceed the paint's plain
     * width. For example, widths 6.2 and 7.5 give 7 + 8 = 15. Null or empty text gives 0. bindItem
     * uses this to decide whether a congratulation still fits on the row.
     */
    public static int measureTextWidth(Paint paint, String text) {
        if (text == null || text.equals("")) {
            return 0;
        }
        float textWidth = 0;
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        for (int index = 0; index < text.length(); index++) {
            textWidth += Math.ceil(widths[index]);
        }
        return (int) textWidth;
    }

    /**
     * Backs the win list. grabs and messages are parallel, index for index. After updateGrabs both
     * end with a copy of their first entry, so the rotation can scroll from the last real row onto
     * a row that looks like the first before jumping back to row 0.
     */
    class AwardAdapter extends RecyclerView.Adapter {
        List<GrabBean> grabs = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        /**
         * These three are created on the first updateGrabs. That call always runs before any row
         * exists to bind.
         */
        private Paint paint;
        private Random random;
        private String[] congratulations;


        @Override public int getItemCount() {
            return grabs.size();
        }


        @Override public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            bindItem((AwardViewHolder) viewHolder, position);
        }


        /**
         * Every row uses the same layout; the second argument is ignored.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
            return createAwardHolder(viewGroup, position);
        }


        AwardViewHolder createAwardHolder(final ViewGroup viewGroup, final int i) {
            // Inflating without a parent means the layout_ attributes on the item's root element
            // are not applied.
            @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.item_home_award, null, false);
            return new AwardViewHolder(v);
        }


        /**
         * Loads the avatar, builds the styled row text and opens the user's profile when the
         * avatar is tapped. Type 3 rows get two coloured spans found by the two marker literals.
         * Other rows get the primary colour from index 3 to the end of the message. A random
         * congratulation is appended unless the list is measured and the combined text exceeds its
         * width minus 38 dp. For example, a 300 px list at a 2.0 density leaves 224 px, so a 240
         * px text drops the congratulation.
         */
        @SuppressLint("RtlHardcoded")
        public void bindItem(AwardViewHolder holder, final int position) {
            final GrabBean grab = grabs.get(position);
            String message = messages.get(position);
            GlideHelper.with(getContext()).load(grab.getUser().getAvatar()).circleCrop().into(holder.portrait);

            Spannable spErrorMsg;
            if (grab.getType() == 3) {
                spErrorMsg = new SpannableString(message);
                // Both marker literals are three characters long, hence +3. A type 3 message is
                // marker, duration, marker, amount, unit, so the first span covers the duration.
                // The second span runs from the amount to just before the final unit character.
                spErrorMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#feb433")),
                        message.indexOf("仅用了") + 3, message.indexOf("推出了"),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spErrorMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#01c9e5")),
                        message.indexOf("推出了") + 3, message.length() - 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // A fresh random pick happens on every bind, so a row that is bound again may show
                // a different congratulation.
                String congratulation = congratulations[random.nextInt(congratulations.length)];
                // A list that has not been measured yet has width 0, and that case always takes
                // the branch that appends the congratulation.
                if (awardRecycler.getMeasuredWidth() != 0 &&
                        measureTextWidth(paint, message + congratulation) >
                                awardRecycler.getMeasuredWidth() - DensityUtils.dp2px(getContext(), 38.0F)) {
                    spErrorMsg = new SpannableString(message);
                    spErrorMsg.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)),
                            3, message.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spErrorMsg = new SpannableString(message + congratulation);
                    spErrorMsg.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)),
                            3, message.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            holder.content.setText(spErrorMsg);
            if (holder.content.getWidth() != 0) {
                holder.portrait.getWidth();
            }

            // The listener is set again on each bind, so a recycled holder opens the profile of
            // the grab it now shows.
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("userId", grab.getUser().get_id());
                    startActivity(intent);
                }
            });
        }

        /**
         * Rebuilds both lists from a reply; a null or empty list keeps the current rows. Type 0
         * messages start with the catched string, type 2 with the synthesized string. Type 3
         * messages give the time from createdAt to updatedAt and the coins won, or the gems when
         * the coins are zero. Any other type stores a null message. With n grabs the list ends
         * with n + 1 rows.
         */
        @SuppressLint({ "DefaultLocale", "CheckResult" })
        public void updateGrabs(List<GrabBean> grabs) {

            if (congratulations == null) {
                congratulations = new String[]{
                        WaApplication.getInstance().getString(R.string.congratulation1),
                        WaApplication.getInstance().getString(R.string.congratulation2),
                        WaApplication.getInstance().getString(R.string.congratulation3),
                        WaApplication.getInstance().getString(R.string.congratulation4),
                };
            }

            if(paint == null) {
                paint = new Paint();
                paint.setTextSize(DensityUtils.sp2px(getContext(), 13.0F));
            }
            if(random == null) {
                random = new Random();
            }
            if (grabs == null || grabs.isEmpty()) {
                return;
            }
            // Clearing happens only after the empty check, so an empty reply never blanks the
            // list.
            this.grabs.clear();
            this.messages.clear();

            for (int i = 0; i < grabs.size(); i++) {
                GrabBean grabBean = grabs.get(i);
                this.grabs.add(grabBean);
                String msg = null;
                String dollName = grabBean.getDoll().getName();
                if (grabBean.getType() == 0) {
                    msg = WaApplication.getInstance().getString(R.string.catched) + dollName;
                } else if (grabBean.getType() == 2){
                    msg = WaApplication.getInstance().getString(R.string.syntheized) + dollName;
                } else if (grabBean.getType() == 3){
                    long time = TimeUtils.parseIsoToMillis(grabBean.getUpdatedAt()) -
                            TimeUtils.parseIsoToMillis(grabBean.getCreatedAt());
                    // Coins take priority: gems appear only when the coin win is zero.
                    if (grabBean.getWin_coins() != 0) {
                        msg = "仅用了" + TimeUtils.formatMinutesSeconds(time) + "推出了" +
                                grabBean.getWin_coins() + "币";
                    } else {
                        msg = "仅用了" + TimeUtils.formatMinutesSeconds(time) + "推出了" +
                                grabBean.getWin_gems() + "钻";
                    }
                }
                messages.add(msg);
                // Runs once, after the last real entry. With grabs A, B and C the rows become A,
                // B, C, A.
                if(i == grabs.size() - 1){
                    this.grabs.add(this.grabs.get(0));
                    messages.add(messages.get(0));
                }

                // This runs on every pass, but the target depends only on the first grab. Type 0
                // shows the enter-room button; any other type shows synthesize.
                enterRoom.setEnabled(true);
                enterSynthesize.setEnabled(true);
                if (this.grabs.get(0).getType() == 0) {
                    animateEnterButtons(0);
                } else {
                    animateEnterButtons(2);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Slides the enter-room and synthesize buttons so that the one matching the given state is shown.
     */
    private void animateEnterButtons(int targetState) {
        // Returns before buttonState is updated, so a call made while the activity is gone leaves
        // the recorded state as it was.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // The two buttons share one slot. The shown button sits at translation 0. The outgoing one
        // slides up to -offset and, when its animation ends, jumps to +offset, so the next swap
        // brings it in from below. At density 3, 30 dp gives 90 px.
        final int offset = DensityUtils.dp2px(getContext(), 30.0F);
        // Only the 0 to 2 and 2 to 0 changes animate. Any other target is just recorded.
        if (targetState == 0 && buttonState == 2) {
            enterRoom.animate().translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            enterRoom.setTranslationY(0);
                        }
                    })
                    .start();
            enterSynthesize.animate().translationY(-offset)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            enterSynthesize.setTranslationY(offset);
                        }
                    })
                    .start();
        } else if (targetState == 2 && buttonState == 0) {
            enterSynthesize.animate().translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            enterSynthesize.setTranslationY(0);
                        }
                    })
                    .start();
            enterRoom.animate().translationY(-offset)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            enterRoom.setTranslationY(offset);
                        }
                    })
                    .start();
        }
        buttonState = targetState;
    }

    /**
     * Shows the banner images and sets up the click handling on the first call.
     */
    private void setupBanner(final List<BannerRsp.BannersBean> bannersBeans) {
        // A null or empty list leaves both the shown images and currentBanners unchanged.
        if (bannersBeans == null || bannersBeans.isEmpty()) {
            return;
        }
        // Only the cover image urls go into the banner. The click delegate maps a position back to
        // the full bean through currentBanners.
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < bannersBeans.size(); i++) {
            paths.add(bannersBeans.get(i).getCoverimg());
        }
        // Setup adapter for once
        if (bannerFirstSetup) {
            // The delegate below reads the list from the latest call, so clicks follow the shown
            // images.
            banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                    GlideHelper.with(HomeFragment.this).load(model).centerCrop().into(itemView);
                }
            });
            banner.setPageTransformer(new ZoomStackPageTransformer());
            // Set delegate
            banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                // Type 1 opens top-up. Type 2 shares the "key" value from the content JSON. Other
                // types open their non-empty link in a web view. A link containing weibo is
                // checked before type 3 and first tries the weibo app, falling back to the web
                // view if starting it throws. Type 3 links get the token, fixed app id and
                // version, channel and uid appended as a query string.
                @Override public void onBannerItemClick(BGABanner _banner, ImageView itemView, String model, int position) {
                    List<BannerRsp.BannersBean> bannersBeans = currentBanners;
                    // Guards a position outside the latest list.
                    if (position >= bannersBeans.size()) {
                        return;
                    }
                    String link = bannersBeans.get(position).getLink();
                    if (bannersBeans.get(position).getType() == 1) {
                        //charge
                        Intent intent = new Intent(getContext(), TopUpActivity.class);
                        startActivity(intent);
                    } else if (bannersBeans.get(position).getType() == 2) {
                        if (!TextUtils.isEmpty(bannersBeans.get(position).getContent())) {
                            try {
                                JSONObject jsonObject = new JSONObject(bannersBeans.get(position).getContent());
                                // getString throws when "key" is missing. The catch only logs, so
                                // nothing is shared in that case.
                                String key = jsonObject.getString("key");
                                ShareUtils.share(getContext(), key);
                            } catch (Exception e) {
                                LogUtil.logError(e.getMessage());
                            }
                        }
                    } else {
                        if (link != null && link.length() > 0) {
                            // To weibo page
                            if (link.contains("weibo")) {
                                Intent i = new Intent();
                                i.setData(Uri.parse("sinaweibo://detail/?mblogid=" + NicknameUtils.parseWeiboId(link)));
                                try {
                                    startActivity(i);
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (bannersBeans.get(position).getType() == 3) {
                                String param = "token=" + WaApplication.getInstance().getToken()
                                        + "&appid=10001" + "&appversion=1.7.2"
                                        + "&channel=" + WaApplication.getInstance().getChannelName()
                                        + "&uid=" + WaApplication.getInstance().getCurrentUserId();
                                link = link + "?" + param;
                            }
                            // Create intent object
                            Intent intent;
                            intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("title", bannersBeans.get(position).getTitle());
                            intent.putExtra("url", link);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }

                    }

                }
            });
            // Cleared only after the adapter, transformer and delegate are installed, so every
            // later call only swaps data.
            bannerFirstSetup = false;
        }
        // Assigned before setData, so a click on a newly shown image reads the list that image
        // came from.
        currentBanners = bannersBeans;
        banner.setData(paths, null);
    }



    /**
     * Callback for the face detection started in onViewCreated. It logs NicknameUtils.getInfo, and
     * when detection reports true it calls exitApp(true).
     */
    private static void onFaceDetected(boolean faceDetected) {
        Log.e("HomeFragment", NicknameUtils.getInfo());
        if (faceDetected) {
            WaApplication.getInstance().exitApp(true);
        }
    }

    /**
     * Mirrors onResume: both repeating tasks stop while the fragment is not in front. The player
     * level is reset to 0, and loadUserInfo checks that level before showing the newcomer dialog.
     */
    @Override public void onPause() {
        super.onPause();
        stopUpdatePolling();
        stopAwardRotation();
        WaApplication.getInstance().setPlayerLevel(0);

    }


    /**
     * Cancels any running poll first, so repeated resumes never leave two polls running. Each run
     * calls loadHomeUpdate, whose reply handling is moved to the main thread.
     */
    private void startUpdatePolling() {
        stopUpdatePolling();
        updateTask = new TaskScheduler.ScheduledTask() {
            @Override public Object execute() {
                loadHomeUpdate();
                return null;
            }
        };

        TaskScheduler.schedule(10, updateTask, 0L, WaApplication.getInstance().getHomeFeedDuration(), TimeUnit.SECONDS);
    }


    /**
     * Same pattern as stopAwardRotation: nulling after cancel allows repeated calls.
     */
    private void stopUpdatePolling() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
    }


    @Override public void onRequestPermissionsResult(final int requestCode,
                                                     final String[] permissions,
                                                     final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 109 is the code requestStoragePermission sends. If the permission was granted, or the
        // system would still show a rationale, requestStoragePermission runs again. That call does
        // nothing when granted, and otherwise asks again until the attempt limit. A denial with no
        // rationale to show leads to the settings dialog instead.
        if (requestCode == 109) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                || this.shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestStoragePermission();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Asks for the storage permission; after too many attempts points the user to the settings instead.
     */
    private void requestStoragePermission() {
        // The count goes up before the check, so the tenth call without the permission shows the
        // dialog instead of asking again.
        permissionAttempts++;
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (permissionAttempts >= 10) {
                showPermissionDialog();
                return;
            }
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 109);
        }
    }

    /**
     * Marked not cancelable; its OK button leads to openAppSettings.
     */
    private void showPermissionDialog() {
        new DialogBuilder(getContext()).setTitle(R.string.record_perm_not_granted)
                .setMessage(R.string.go_setting_to_enable_permission)
                .setPositiveButton(R.string.ok, view -> openAppSettings(view))
                .setCancelable(false)
                .show();
    }

    /**
     * Opens this package's system details page with request code 111, so onActivityResult
     * re-checks the permission on return. If no activity resolves the intent, nothing happens, and
     * a failing start is only printed.
     */
    private void openAppSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        if (getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                startActivityForResult(intent, 111);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override public void onResume() {
        // From the second resume on, a user with fewer than 9 coins sees the lucky box at most
        // once per calendar day. The day last shown is stored under showLuckyBoxDay.
        if (resumeCount != 0 && WaApplication.getInstance().getCoins() < 9) {
            // The day is formatted as yyyy-MM-dd in the device's default time zone, so the
            // once-a-day checks reset at local midnight.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            String appOpenAt = this.preferences.getString("showLuckyBoxDay", null);
            if (!today.equals(appOpenAt)) {
                this.preferences.edit().putString("showLuckyBoxDay", today).apply();
                DialogUtils.showLuckyBoxForActivity((BaseActivity) getActivity());
            }
        }
        resumeCount++;

        // Start update polling
        startUpdatePolling();
        startAwardRotation();

        if (firstResume) {
            firstResume = false;
            requestStoragePermission();
        }

        // super.onResume runs last, after the dialog, the tasks and the permission request have
        // started.
        super.onResume();
    }

    /**
     * Show invite dialog
     */
    private void showInviteDialog() {

        // Counts calls per day in preferences. The first call of a day stores the day with count
        // 1; later calls that day add 1. The dialog appears only at count 1, so it shows once a
        // day no matter how often this runs.
        SharedPreferences.Editor editor = preferences.edit();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String appOpenAt = preferences.getString("showInviteDay", null);
        long showAgainCounts;
        if (today.equals(appOpenAt)) {
            //is today already
            showAgainCounts = preferences.getLong("showInviteCount", 0L) + 1;
            editor.putLong("showInviteCount", showAgainCounts);
        } else {
            //this is the first time
            editor.putString("showInviteDay", today);
            editor.putLong("showInviteCount", 1);
            showAgainCounts = 1;
        }
        editor.apply();


        /*
         *  判断次数
         *  第一次登陆展示 每天首次登奥一展示一次
         */
        if (showAgainCounts <= 1) {
            InviteDialogFragment fragment = new InviteDialogFragment();
            fragment.show(getFragmentManager(), "invite");
        }
    }


    /**
     * Fetches the app config and copies its preset into preferences and WaApplication.
     * onViewCreated calls this, and onStart calls it again whenever no QR image is stored yet,
     * which includes a start before the first reply arrives.
     */
    private void loadAppConfig() {
        WaApplication.getInstance().getApiService().getAppConfig().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver() {

                    @Override public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }


                    @Override public void onNext(final Object obj) {
                        applyAppConfig((AppConfigResp) obj);
                    }


                    // A reply that is not ok changes nothing. All preset values go into one
                    // editor, and every splash branch below calls apply, so they are written
                    // together with the splash keys.
                    void applyAppConfig(AppConfigResp configResp) {
                        if (!configResp.isOk()) {
                            return;
                        }
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("faqurl", configResp.getPreset().getFaqurl());
                        editor.putInt("inviterCoins", configResp.getPreset().getInviteCoins());
                        editor.putInt("interval", configResp.getPreset().getCatchedFeedInterval());
                        editor.putString("QRimg", configResp.getPreset().getAppQRCodeImg());
                        editor.putString("gongzonghaoQRCodeImg", configResp.getPreset().getGongzonghaoQRCodeImg());
                        editor.putString("QQGroup", configResp.getPreset().getQQGroup());
                        editor.putString("wechatSubscriptionName", configResp.getPreset().getWechatSubscriptionName());
                        WaApplication.getInstance().setHomeFeedDuration(configResp.getPreset().getHomeFeedDuration());
                        WaApplication.getInstance().setInviteCoinsNew(configResp.getPreset().getInviteCoins());
                        WaApplication.getInstance().setInviterCoinsNew(configResp.getPreset().getInviterCoins());
                        WaApplication.getInstance().setPresetConfig(configResp.getPreset());

                        // Splash
                        if (configResp.getPreset().getSplash() != null && !TextUtils.isEmpty(configResp.getPreset().getSplash().getImg())) {
                            if (!splashDownloading) { // no downloading
                                String localImg = preferences.getString("splashimg", "");
                                editor.putString("splashlink", configResp.getPreset().getSplash().getLink());
                                editor.putString("splashtitle", configResp.getPreset().getSplash().getTitle());
                                editor.apply();
                                if (!TextUtils.equals(localImg, configResp.getPreset().getSplash().getImg())) {
                                    downloadSplashImage(configResp.getPreset().getSplash().getImg(),
                                            configResp.getPreset().getSplash().getType(),
                                            configResp.getPreset().getSplash().get_id());
                                }
                            } else {
                                editor.apply();
                            }
                        } else {
                            editor.putString("splashimg", "");
                            editor.apply();
                        }
                    }
                });
    }

    /**
     * Requests the home feed with the three md5 strings and the fixed arguments 20 and 1. It
     * resubscribes up to 3 times after an error.
     */
    private void loadHomeUpdate() {

        WaApplication.getInstance().getApiService().getHomeFeed(
                WaApplication.getInstance().getToken(),
                roomsMd5,
                bannersMd5,
                grabsMd5,
                20,
                1).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                retry(3L).
                subscribe(new BaseObserver() {

                    @Override public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }


                    @Override public void onNext(final Object obj) {
                        applyHomeUpdate((HomeUpdateResp) obj);
                    }


                    // On an ok reply the md5 strings are stored first. Then each section is
                    // applied only if present: rooms go to the RoomFragment of the current tab,
                    // grabs to the award adapter, banners to setupBanner. A missing section leaves
                    // its view as it was.
                    void applyHomeUpdate(HomeUpdateResp homeUpdateResp) {
                        if (!homeUpdateResp.isOk()) {
                            return;
                        }
                        roomsMd5 = homeUpdateResp.getRooms_md5();
                        grabsMd5 = homeUpdateResp.getGrabs_md5();
                        bannersMd5 = homeUpdateResp.getBanners_md5();

                        List<HomeUpdateResp.RoomBean> roomBeans = homeUpdateResp.getRoomBeans();

                        if (roomBeans != null) {

                            try {
                                // instantiateItem returns the fragment the pager already holds for
                                // that page, creating it only if absent. Any failure, such as a
                                // null tab adapter or a page that is a GameFragment, is printed
                                // and the rooms are not applied.
                                RoomFragment currentFragment = (RoomFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                currentFragment.adapter.updateRooms(roomBeans);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        List<GrabBean> grabBeans = homeUpdateResp.getGrabBeans();
                        if (grabBeans != null) {
                            awardAdapter.updateGrabs(grabBeans);
                        }

                        if (homeUpdateResp.getBannersBeans() != null) {
                            setupBanner(homeUpdateResp.getBannersBeans());
                        }
                    }
                });
    }


    /**
     * Builds the tab pager from the tag feed and resubscribes up to 20 times after an error. Both
     * an error and completion stop the refresh spinner.
     */
    private void loadTagFeed() {
        WaApplication.getInstance().getApiService().getTagFeed(
                WaApplication.getInstance().getToken()).
                subscribeOn(Schedulers.io()).
                retry(20L).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver() {

                    @Override public void onNext(final Object obj) {
                        applyTagFeed((TagFeedResp) obj);
                    }


                    @Override public void onError(Throwable e) {
                        super.onError(e);

                        refreshLayout.setRefreshing(false);
                    }


                    @Override public void onComplete() {
                        super.onComplete();

                        // Completion also disables the swipe gesture, so pull-to-refresh works
                        // only until the first tag feed completes; after an error it stays
                        // enabled.
                        refreshLayout.setEnabled(false);
                        refreshLayout.setRefreshing(false);
                    }


                    @Override public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }


                    // Each ok reply replaces the adapter and reattaches the tabs. Page 0 is the
                    // home tab and the tags follow. The offscreen limit keeps up to 5 pages on
                    // each side of the current one alive.
                    void applyTagFeed(TagFeedResp tagFeedResp) {
                        if (!tagFeedResp.isOk()) {
                            return;
                        }
                        tabAdapter = new TabPagerAdapter(getFragmentManager(), tagFeedResp);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            viewPager.setNestedScrollingEnabled(false);
                        }
                        viewPager.setAdapter(tabAdapter);
                        viewPager.setOffscreenPageLimit(5);
                        tabs.setupWithViewPager(viewPager);

                    }
                });
    }


    /**
     * Does nothing when logged out. It asks the server whether today has been signed and shows the
     * sign dialog only for an ok reply reporting unsigned.
     */
    private void checkDailySign() {
        if (!WaApplication.getInstance().isLoggedIn()) {
            return;
        }
        WaApplication.getInstance().getApiService().getSignRewards(
                WaApplication.getInstance().getToken()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver() {

                    @Override public void onNext(final Object obj) {
                        showSignDialog((SignInfoResp) obj);
                    }


                    @Override public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }


                    void showSignDialog(SignInfoResp signInfoResp) {
                        // The count is stored even when the dialog is then skipped. For example,
                        // the fourth unsigned check on the same day stores 4 and returns. A new
                        // day restarts at 1.
                        if (signInfoResp.isOk() && signInfoResp.getResult().getSigned() == 0) {
                            SharedPreferences.Editor editor = preferences.edit();
                            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                            String appOpenAt = preferences.getString("showSignDay", null);
                            long showSignCount = 1;
                            if (today.equals(appOpenAt)) {
                                showSignCount = preferences.getLong("showSignCount", 0L) + 1;
                            } else {
                                editor.putString("showSignDay", today);
                            }
                            editor.putLong("showSignCount", showSignCount);
                            Log.e("HomeFragment", "onNext: " + today);
                            editor.apply();

                            if (showSignCount > 3) {
                                return;
                            }
                            // Looking up the tag keeps a second sign dialog from stacking on one
                            // that is still added.
                            Fragment prev = getFragmentManager().findFragmentByTag("sign");
                            if (prev == null || !prev.isAdded()) {
                                DailySignDialogFragment signDialog = new DailySignDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", signInfoResp);
                                signDialog.setArguments(bundle);
                                signDialog.show(getFragmentManager(), "sign");
                            }
                        }
                    }
                });
    }

    /**
     * Replaces any running rotation. Each tick is posted to the list and does nothing until the
     * list has a child. A tick moves awardIndex on by one, smooth-scrolls to that row and then
     * updates the enter buttons for the row's type.
     */
    private void startAwardRotation() {
        stopAwardRotation();
        awardTask = new TaskScheduler.ScheduledTask() {
            @Override public Object execute() {
                // The tick runs on the UI thread, like the adapter updates.
                awardRecycler.post(new Runnable() {
                    @Override public void run() {
                        if (awardRecycler.getChildCount() > 0) {
                            awardIndex.set(awardIndex.get() + 1);
                            if (awardAdapter.getItemCount() == 0) {
                                return;
                            }
                            // With grabs A, B, C the rows are A, B, C, A. Indexes 1, 2 and 3
                            // scroll to rows 1, 2 and 3; the wrap check below then applies.
                            final int position = awardIndex.get() % awardAdapter.getItemCount();
                            final int type = awardAdapter.grabs.get(position).getType();
                            awardRecycler.smoothScrollToPosition(position);

                            // Button animation is posted, so it runs after this tick.
                            awardRecycler.post(new Runnable() {
                                @Override public void run() {
                                    // Type 2 shows the synthesize button. Type 0 and every other
                                    // type, including 3, show enter-room.
                                    if (type == 0) {
                                        animateEnterButtons(0);
                                    } else if (type == 2) {
                                        animateEnterButtons(2);
                                    } else {
                                        animateEnterButtons(0);
                                    }
                                }
                            });

                            // Jump back to the start before the duplicated first item is passed
                            if (((awardIndex.get() + 1) % awardAdapter.getItemCount()) == 0) {
                                awardIndex.set(awardIndex.get() + 1);
                                awardRecycler.post(new Runnable() {
                                    @Override public void run() {
                                        awardRecycler.scrollToPosition(0);
                                    }
                                });
                            }

                        }
                    }
                });
                return null;
            }
        };

        TaskScheduler.schedule(10, awardTask, 2L, 2L, TimeUnit.SECONDS);
    }

    private void checkUpgrade() {
        // Asks the Bugly Beta module for an upgrade check; onViewCreated calls this only outside
        // debug mode.
        Beta.checkUpgrade(false, false);
    }


    /**
     * Refreshes the cached user fields in WaApplication on every onStart.
     */
    private void loadUserInfo() {
        WaApplication.getInstance().getApiService().getUserInfo(
                WaApplication.getInstance().getToken(),
                WaApplication.getInstance().getCurrentUserId(),
                WaApplication.getInstance().getFlavor()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver() {

                    @Override public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }


                    @Override public void onNext(final Object obj) {
                        applyUserInfo((UserInfoResp) obj);
                    }


                    void applyUserInfo(UserInfoResp userInfoResp) {
                        if (!userInfoResp.isOk()) {
                            return;
                        }
                        UserInfoResp.UserBean user = userInfoResp.getUser();
                        WaApplication.getInstance().setNickname(user.getNickname());
                        WaApplication.getInstance().setPortrait(user.getAvatar());
                        WaApplication.getInstance().setCoins(user.getCoins());
                        WaApplication.getInstance().setTickets(user.getTickets());
                        WaApplication.getInstance().setCaughtCount(user.getCatchedCount());
                        WaApplication.getInstance().setConsume(user.getConsume());
                        WaApplication.getInstance().setVip(user.getVip());
                        WaApplication.getInstance().setICoins(user.getI_coins());
                        WaApplication.getInstance().setInviter(user.getInviter());
                        WaApplication.getInstance().setGrabCount(user.getGrabCount());
                        WaApplication.getInstance().setGems(user.getGems());
                        WaApplication.getInstance().setUserInfo(user);
                        // A player level above 0 shows the newcomer welfare dialog with that
                        // level, clears code_input and opens the invite dialog when it is
                        // dismissed. Otherwise the invite dialog is considered only for a user
                        // without an inviter. In both cases showInviteDialog still limits it to
                        // once a day.
                        if (WaApplication.getInstance().getPlayerLevel() > 0) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("code_input", false).apply();
                            Bundle arg = new Bundle();
                            arg.putInt("FIRST_LAND_COIN", WaApplication.getInstance().getPlayerLevel());
                            NewcomerWelfareDialogFragment welfareDialogFragment = new NewcomerWelfareDialogFragment();
                            welfareDialogFragment.setArguments(arg);
                            welfareDialogFragment.setOnDismissListener(new NewcomerWelfareDialogFragment.DismissListener() {
                                @Override public void onDismissed() {
                                    showInviteDialog();
                                }
                            });
                            welfareDialogFragment.show(getFragmentManager(), "NewcomerWelfareDialogFragment");
                        } else {
                            if (TextUtils.isEmpty(user.getInviter())) {
                                showInviteDialog();
                            }
                        }

                    }
                });
    }

    @Override public void onStart() {
        super.onStart();

        // Display metrics are refreshed on every start, since the display may have changed while
        // stopped.
        WaApplication.getInstance().updateDisplayMetrics(getActivity().getWindowManager().getDefaultDisplay());
        loadUserInfo();
        // The counter keeps the sign check to the first start of this instance.
        if (signCheckCount < 1) {
            checkDailySign();
            signCheckCount++;
        }
        if (preferences.getString("QRimg", null) == null) {
            loadAppConfig();
        }
    }


    @SuppressLint("CheckResult") @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WaApplication.getInstance().updateDisplayMetrics(getActivity().getWindowManager().getDefaultDisplay());
        // Umeng profile
        MobclickAgent.onProfileSignIn(String.valueOf(WaApplication.getInstance().getUid()));
        CrashReport.setUserId(String.valueOf(WaApplication.getInstance().getUid()));

        // Must come before onRefresh and loadAppConfig, whose replies write to these preferences.
        preferences = WaApplication.getInstance().getConfigPrefs();
        refreshLayout.setColorSchemeColors(ColorUtils.getThemeColors());
        refreshLayout.setOnRefreshListener(this);
        // The spinner is turned on before the first load; loadTagFeed's error or completion turns
        // it off.
        refreshLayout.setRefreshing(true);

        onRefresh();

        // Falls back to 100 px when getTitleBarHeight returns 0.
        collapsingToolbarLayout.setMinimumHeight(getTitleBarHeight() == 0 ? 100 :
                getTitleBarHeight());

        if(!WaApplication.getInstance().debugMode) {
            // Check app upgrade
            checkUpgrade();
        }

        // Detection is set to strict and async. If starting it throws, the exception is sent to
        // crash reporting and setup continues.
        try{
            FaceDetectHelper.with(WaApplication.getInstance())
                    .setStrict(true).setAsync(true).detect(HomeFragment::onFaceDetected);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

        // Load app config
        loadAppConfig();

        initData();

        // The award list is built after the first requests are sent. Their replies are observed on
        // the main thread and so arrive after this method returns, when awardAdapter already
        // exists. PagerSnapHelper makes each scroll settle on a single row.
        RecyclerView.LayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(
                getContext(),
                RecyclerView.VERTICAL, false);
        awardRecycler.setLayoutManager(layoutManager);
        awardAdapter = new AwardAdapter();
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(awardRecycler);
        awardRecycler.setAdapter(awardAdapter);
        awardRecycler.setNestedScrollingEnabled(false);


        loadFloatButton();
        notifyMediaScanner();
        checkOverlayPermission();
    }
    private void checkOverlayPermission() {
        // On API 25 devices that RomUtil.isOppo reports, shows a toast asking for the
        // floating-window permission.
        if(Build.VERSION.SDK_INT == 25 && RomUtil.isOppo()) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.please_give_floating_window_permission));
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT > 24
                ? WindowManager.LayoutParams.TYPE_PHONE
                : WindowManager.LayoutParams.TYPE_TOAST;
    }

    private void notifyMediaScanner() {
        // Broadcasts a media scan request for FileUtil's share folder, so files saved there become
        // visible to other apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri=Uri.fromFile(FileUtil.getShareFolder());
        intent.setData(uri);
        getContext().sendBroadcast(intent);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // initData touches only the flag, so this works even before the view exists.
        if (isVisibleToUser) {
            if (needsLazyLoad) {
                initData();
            }
        }
    }

    /**
     * Page 0 is the home tab with tag id "home", and page n maps to tag n - 1. Tags of type 1 get
     * a GameFragment; page 0 and all other tags get a RoomFragment. Each page receives its id
     * under tag_id. For example, 4 tags give 5 pages, and page 3 shows tag 2.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        TagFeedResp feed;


        public TabPagerAdapter(final FragmentManager fm, final TagFeedResp feedResp) {
            super(fm);
            feed = feedResp;
        }


        @Override public Fragment getItem(final int position) {
            RoomFragment roomFragment;
            final GameFragment gameFragment;
            String tagId;
            if (position == 0) {
                tagId = "home";
            } else {
                tagId = feed.getTags().get(position - 1).get_id();
            }
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", tagId);
            // Page 0 is tested first, so the tag list is never read at index -1.
            if (position == 0 || feed.getTags().get(position - 1).getType() != 1) {
                roomFragment = new RoomFragment();
                roomFragment.setArguments(bundle);
                return roomFragment;
            } else {
                gameFragment = new GameFragment();
                gameFragment.setArguments(bundle);
                return gameFragment;
            }
        }


        @Override public int getCount() {
            return feed.getTags().size() + 1;
        }


        /**
         * Page 0 takes the "all" string; every other page uses its tag's name.
         */
        @Override public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return WaApplication.getInstance().getString(R.string.all);
            }
            return feed.getTags().get(position - 1).getName();
        }
    }
}
