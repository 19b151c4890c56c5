/*
 * Shows up to seven floating bubbles, each holding a reward action fetched from the server, which
 * the user taps to collect coins, plus buttons that share a generated invite poster to WeChat or
 * Weibo. Actions arrive in pages of 20 through loadActions and are appended to actionBeans and
 * pendingBeans, and bindInitialBubbles fills the bubble views. After a bubble is collected,
 * burstBubble animates it away, reuses it for the action at nextPos and fetches another page at
 * set points. A repeating task started in onResume and stopped in onPause refreshes each bubble's
 * countdown or expired label every 30 seconds. The share poster is drawn by drawShareImage on a
 * background task, and its Weibo message and WeChat request are cached for later share clicks.
 */
package com.drabenix.wawaji.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.InviteFriendDialogFragment;
import com.drabenix.wawaji.fragments.PondTipDialogFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.ActionBean;
import com.drabenix.wawaji.network.response.ActionFeedResp;
import com.drabenix.wawaji.network.response.ActionReceiveResp;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.TimeUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.BubbleView;
import com.robinhood.ticker.TickerView;
import com.robinhood.ticker.TickerUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.RequestBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class InviteActivity extends BaseActivity implements WbShareCallback {
    @BindView(R.id.coins)
    TickerView coins;
    @BindView(R.id.bubble1)
    BubbleView bubble1;
    @BindView(R.id.bubble2)
    BubbleView bubble2;
    @BindView(R.id.bubble3)
    BubbleView bubble3;
    @BindView(R.id.bubble4)
    BubbleView bubble4;
    @BindView(R.id.bubble5)
    BubbleView bubble5;
    @BindView(R.id.bubble6)
    BubbleView bubble6;
    @BindView(R.id.bubble7)
    BubbleView bubble7;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.text_bubble_layout)
    RelativeLayout textBubbleLayout;
    @BindView(R.id.text_bubble1)
    TextView textBubble1;
    @BindView(R.id.text_bubble2)
    TextView textBubble2;
    @BindView(R.id.text_bubble3)
    TextView textBubble3;
    @BindView(R.id.text_bubble4)
    TextView textBubble4;
    @BindView(R.id.invite_code)
    TextView inviteCode;
    InviteActivity activity;
    /**
     * The seven bubble views in layout order; after bindInitialBubbles, bubble i shows
     * actionBeans.get(i).
     */
    private List<BubbleView> bubbles = new ArrayList<>();
    /**
     * Holds only textBubble3 and textBubble4, the candidates revealed when nothing is pending.
     */
    private List<TextView> textBubbles = new ArrayList<>();
    /**
     * Every action fetched so far, in arrival order across pages; nextPos indexes into it, so
     * entries are never removed.
     */
    private List<ActionBean> actionBeans = new ArrayList<>();
    /**
     * Actions fetched but not yet collected; when it becomes empty a text bubble is revealed.
     */
    private List<ActionBean> pendingBeans = new ArrayList<>();
    WbShareHandler shareHandler;
    WeiboMultiMessage weiboMessage;
    SendMessageToWX.Req wxRequest;
    /**
     * Set only at the end of drawShareImage, so later share clicks reuse the cached messages
     * instead of drawing again.
     */
    private AtomicBoolean shareImageBuilt = new AtomicBoolean(false);
    /**
     * Paging cursor from the last feed response; 0 means no page has been loaded yet and is sent
     * as null.
     */
    private int maxId;
    /**
     * Index in actionBeans of the next action to put into a freed bubble; bindInitialBubbles sets
     * it to min(size, 7) and each burst adds one.
     */
    private int nextPos = 0;

    /**
     * Sums the rounded-up width of each character, giving an integer pixel width used to place the
     * next text run right after this one; widths 12.2 and 13.0 give 13 + 13 = 26. Returns 0 for
     * null or empty text.
     */
    public static int measureText(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    /**
     * The repeating expiry refresh, held so stopExpiryCheck can cancel it; null while the screen
     * is paused.
     */
    TaskScheduler.ScheduledTask<Object> expiryTask;

    @Override
    protected String getPageName() {
        return "ShareInvite";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    /**
     * Removes at most one pending entry, the first whose id matches the collected action, then
     * reveals a random text bubble once nothing is pending. An id not in the list changes nothing
     * but still triggers the reveal if the list is already empty.
     */
    private void consumePending(ActionBean ab) {
        for (int i = 0; i < pendingBeans.size(); i++) {
            ActionBean pending = pendingBeans.get(i);
            if (ab.get_id().equals(pending.get_id())) {
                pendingBeans.remove(pending);
                break;
            }
        }

        if (pendingBeans.size() == 0) {
            // Math.random() is below 1, so with two text bubbles the cast yields index 0 or 1.
            TextView currentTextBubble = textBubbles.get((int) (Math.random() * textBubbles.size()));
            currentTextBubble.setVisibility(View.VISIBLE);
            currentTextBubble.animate().alpha(1).scaleY(1f).scaleX(1f).start();
        }
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    /**
     * An action whose expiry time is at or before now gets a bubble faded to 60% and an expired
     * label with elapsed time in 8-unit text; a live one shows a countdown at full opacity in
     * 10-unit text. Called on bind and by the expiry task.
     */
    private void refreshBubble(final BubbleView bubble) {
        if (bubble.getActionBean().getExpiredAt() <= System.currentTimeMillis()) {
            bubble.bubbleLayout.setAlpha(0.6f);
            bubble.time.setText(WaApplication.getInstance().getString(R.string.expire) +
                    TimeUtils.formatElapsed(bubble.getActionBean().getExpiredAt()));
            bubble.time.setTextSize(8);
        } else {
            bubble.time.setText(TimeUtils.formatCountdown(bubble.getActionBean().getExpiredAt()));
            bubble.bubbleLayout.setAlpha(1f);
            bubble.time.setTextSize(10);
        }
    }

    /**
     * Plays a two-stage burst: shrink to half size in 100 ms, then grow to triple size while
     * fading out over 200 ms. When that ends the bubble is hidden and may be refilled with the
     * next action.
     */
    private void burstBubble(final BubbleView bubble) {
        Log.e("InviteActivity", "getTranslationY: " + bubble.getTranslationY());
        bubble.animate().scaleX(0.5f).scaleY(0.5f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                bubble.animate().scaleX(3f).scaleY(3f).alpha(0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Clears the listener so later animations on this view do not rerun this
                        // end handler.
                        bubble.animate().setListener(null);
                        Log.e("bubbleBurst", "nextPos: " + nextPos + ", actionBeans size: " + actionBeans.size());
                        // The end callback can fire after the screen closes; the check skips
                        // binding views and loading data for a destroyed activity.
                        if (activity != null && !activity.isDestroyed()) {
                            bubble.setVisibility(View.INVISIBLE);
                            // A freed bubble is refilled only when nextPos is past the seven
                            // initially bound actions and still inside the list; otherwise it
                            // stays hidden, though nextPos still advances.
                            if (nextPos >= 7 && nextPos <= actionBeans.size() - 1) {
                                bindBubble(bubble, actionBeans.get(nextPos));
                            }
                            // With a first page of 20, nextPos starts at 7 and reaches 12 after
                            // five bursts, which requests the next page while 8 loaded actions
                            // remain; later fetches happen at 32, 52 and so on.
                            nextPos++;

                            // Fetch the next page of actions
                            if (nextPos % 20 == 12) {
                                loadActions(true);
                            }
                        }
                    }
                }).setDuration(200).start();
            }
        }).start();
    }

    /**
     * Puts an action into a bubble: wires the tap that claims its coins, chooses the artwork,
     * fills coins, avatar and nickname, and sets the time label. The bubble is hidden first and
     * reset is called last.
     */
    public void bindBubble(final BubbleView bubble, final ActionBean actionBean) {
        bubble.setVisibility(View.INVISIBLE);
        bubble.setActionBean(actionBean);
        bubble.bubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body is a JSON object holding the user's token and the action id.
                String[] keys = new String[]{"token", "action_id"};
                String[] values = new String[]{WaApplication.getInstance().getToken(), actionBean.get_id()};
                RequestBody body = RequestBody.create(
                        JsonMediaTypes.jsonMediaType(),
                        JsonUtil.toJsonObject(keys, values).toString());

                WaApplication.getInstance().getApiService().receiveAction(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<ActionReceiveResp>() {
                            @Override
                            public void onNext(ActionReceiveResp resp) {
                                super.onNext(resp);
                                // On success the action leaves the pending list, the bubble
                                // bursts, and the claimed coins are added to the app-wide total,
                                // which the ticker then shows.
                                if (resp.isOk()) {
                                    consumePending(actionBean);
                                    burstBubble(bubble);
                                    long currentCoins = WaApplication.getInstance().getICoins();
                                    currentCoins += resp.getAction().getCoins();
                                    WaApplication.getInstance().setICoins(currentCoins);
                                    coins.setText(String.valueOf(currentCoins));

                                    Log.e("InviteActivity", "nextPos: " + nextPos + ", size:" + (actionBeans.size() - 1));
                                }

                                // Code 8501 also bursts the bubble and drops it from pending,
                                // without adding coins.
                                if (resp.getCode() == 8501) {
                                    burstBubble(bubble);
                                    consumePending(actionBean);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Registering the subscription lets the base activity dispose of
                                // it along with the screen.
                                addDisposable(d);
                            }
                        });
            }
        });

        // Type 0 actions use the invitation artwork and hide the time label; every other type
        // shows it so the countdown is visible.
        if (actionBean.getType() == 0) {
            bubble.bubble.setImageResource(R.drawable.bubble_invitation);
            bubble.time.setVisibility(View.INVISIBLE);
        } else {
            bubble.bubble.setImageResource(R.drawable.bubble);
            bubble.time.setVisibility(View.VISIBLE);
        }
        bubble.coins.setText(String.valueOf(actionBean.getCoins()));
        // Uses the activity field, so onCreate must set it before any bubble is bound.
        GlideHelper.withActivity(activity)
                .load(actionBean.getUser().getAvatar())
                .into(bubble.portrait);
        bubble.nickname.setText(actionBean.getUser().getNickname());
        refreshBubble(bubble);
        Log.e("InviteActivity", "getTranslationY: " + bubble.getTranslationY());
        bubble.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display metrics are refreshed first because initViews sizes the background from the
        // display height.
        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        // Set before initViews, since the feed callback, bubble binding and burst handler all read
        // this field.
        activity = this;
        shareHandler = new WbShareHandler(this);
        // The Weibo handler is registered before any share; its results come back through
        // onNewIntent.
        shareHandler.registerApp();

        initViews();
        inviteCode.setText(WaApplication.getInstance().getInviteCode());
        // TickerView needs its character list before text is set; the first value animates in, and
        // later coin changes animate over 666 ms.
        coins.setCharacterLists(TickerUtils.provideNumberList());
        coins.setText(String.valueOf(WaApplication.getInstance().getICoins()), true);
        coins.setAnimationDuration(666);

        // The pond tip appears only once: the flag defaults to true and is stored as false right
        // after showing.
        if (WaApplication.getInstance().getUserPrefs().getBoolean("showPondTip", true)) {
            new PondTipDialogFragment().show(getSupportFragmentManager(), "pondTip");
            WaApplication.getInstance().getUserPrefs().edit().putBoolean("showPondTip", false).apply();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the Weibo share result to the handler, which reports it through the onWbShare
        // callbacks below.
        shareHandler.doResultIntent(intent, this);
    }

    @OnClick(R.id.invite_rule)
    void rule() {
        // Opens the rules page in the web view, passing a title resource, the address and a type
        // value read by WebViewActivity.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", R.string.invite_rules);
        intent.putExtra("url", "https://i.dollgame.example/term/invite");
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @OnClick(R.id.friend_list)
    void friend() {
        new InviteFriendDialogFragment().show(getSupportFragmentManager(), "friend");
    }

    /**
     * Builds the poster off the main thread if needed, then sends the cached WeChat request to the
     * timeline scene; a false return from sendReq goes to the shared failure handler. If no
     * request was built, nothing is sent.
     */
    @OnClick(R.id.wechat_circle)
    void wechat_circle() {
        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public void onResult(Object result) {
                super.onResult(result);

                if (wxRequest != null) {
                    wxRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
                    boolean success = WaApplication.getInstance().getWxApi().sendReq(wxRequest);
                    if (!success) {
                        ShareUtils.handleWechatFailure(activity);
                    }
                    Log.e("InviteActivity", "share: " + success);
                }
            }

            @Override
            public Object doInBackground() {
                drawShareImage();
                return null;
            }
        });
    }

    /**
     * Same flow as wechat_circle but targets the chat session scene; both buttons share one
     * request object, and only its scene field changes between them.
     */
    @OnClick(R.id.wechat)
    void wechat() {
        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public void onResult(Object result) {
                super.onResult(result);

                if (wxRequest != null) {
                    wxRequest.scene = SendMessageToWX.Req.WXSceneSession;
                    boolean success = WaApplication.getInstance().getWxApi().sendReq(wxRequest);
                    if (!success) {
                        ShareUtils.handleWechatFailure(activity);
                    }
                    Log.e("InviteActivity", "invite: " + success);
                }
            }

            @Override
            public Object doInBackground() {
                drawShareImage();
                return null;
            }
        });
    }

    /**
     * Builds the poster if needed, then sets the share description as text on the cached Weibo
     * message and hands it to the share handler; the outcome arrives later through onNewIntent.
     */
    @OnClick(R.id.weibo)
    void weibo() {
        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public void onResult(Object result) {
                super.onResult(result);

                if (weiboMessage != null) {
                    TextObject textObject = new TextObject();
                    textObject.text = WaApplication.getInstance().getString(R.string.share_desc);
                    weiboMessage.textObject = textObject;
                    shareHandler.shareMessage(weiboMessage, false);
                }
            }

            @Override
            public Object doInBackground() {
                drawShareImage();
                return null;
            }
        });
    }

    /**
     * Synchronized together with the built flag so overlapping share clicks draw the poster once:
     * a second caller waits, then sees the flag and returns. Must run off the main thread because
     * the QR code is fetched with a blocking Glide get.
     */
    private synchronized void drawShareImage() {
        if (shareImageBuilt.get()) return;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_new);
        // The decoded resource is copied to a mutable RGB_565 bitmap because a Canvas draws only
        // into a mutable one; the original is recycled straight away.
        Bitmap bitmapShare = bitmap.copy(Bitmap.Config.RGB_565, true);
        bitmap.recycle();

        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmapShare);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(false);

        paint.setColor(Color.BLACK);
        paint.setTextSize(26);
        canvas.drawText("注册即送", 88, 635, paint);
        // Despite its name this is the width of the label, used to start the coin count right
        // after it: a label 104 pixels wide puts the number at x 192.
        int metHeight = measureText(paint, "注册即送");
        paint.setColor(Color.parseColor("#fb0e10"));
        // The coin number is drawn in a highlight colour between two black labels on the same
        // baseline, y 635.
        canvas.drawText(WaApplication.getInstance().getPresetConfig().getFirstLandCoins() + "", 88 + metHeight, 635, paint);
        int metHeight1 = measureText(paint, WaApplication.getInstance().getPresetConfig().getFirstLandCoins() + "");
        paint.setColor(Color.BLACK);
        canvas.drawText("抓币", 88 + metHeight + metHeight1, 635, paint);

        // The second block spans two baselines, 826 and 856, with the invite coin amount placed
        // after the measured width of the second label.
        canvas.drawText("输入好友邀请码", 91, 826, paint);
        canvas.drawText("即得", 118, 856, paint);
        paint.setColor(Color.parseColor("#fb0e10"));
        int metHeight2 = measureText(paint, "即得");
        canvas.drawText(WaApplication.getInstance().getInviteCoinsNew() + "", 118 + metHeight2, 856, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText("抓币", 118 + metHeight2 + measureText(paint, WaApplication.getInstance().getInviteCoinsNew() + ""), 856, paint);

        // Draw QR code
        Bitmap codeBitmap = null;
        // The QR image is loaded at 180 by 180 and waited for; if loading fails or is interrupted,
        // the stack trace is printed and the poster is produced without it.
        try {
            codeBitmap = GlideHelper.withContext(getContext()).asBitmap()
                    .load(WaApplication.getInstance().getPresetConfig().getAppQRCodeImg())
                    .submit(180, 180).get();
        } catch (ExecutionException | InterruptedException em) {
            em.printStackTrace();
        }
        if (codeBitmap != null) {
            // Drawn with its top-left corner at 495, 1070, then recycled because only the poster
            // pixels are kept.
            canvas.drawBitmap(codeBitmap, 495, 1070, paint);
            codeBitmap.recycle();
        }

        paint.setColor(Color.WHITE);
        canvas.drawText("好友邀请码:", 170, 930, paint);

        //绘制邀请码
        paint.setTextSize(44);
        paint.setFakeBoldText(true);
        // The invite code is drawn larger and bold beneath its white heading.
        canvas.drawText(WaApplication.getInstance().getInviteCode(), 155, 980, paint);

        // The poster is written to the app's external files directory; Weibo shares it by file
        // path and WeChat by the bitmap itself.
        File shareImageFile = new File(getContext().getExternalFilesDir(null), "share1.jpg");
        DensityUtils.saveBitmap(bitmapShare, shareImageFile, Bitmap.CompressFormat.PNG, 80, false);

        //Build weibo message
        weiboMessage = new WeiboMultiMessage();
        com.sina.weibo.sdk.api.ImageObject imageObject = new com.sina.weibo.sdk.api.ImageObject();
        imageObject.imagePath = shareImageFile.getAbsolutePath();
        weiboMessage.imageObject = imageObject;

        //Build wx message
        WXImageObject wxImage = new WXImageObject(bitmapShare);
        WXMediaMessage wxMessage = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage();
        wxMessage.mediaObject = wxImage;
        // The 90 by 160 thumbnail is made before the poster bitmap is recycled, since scaling
        // reads the source pixels.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapShare, 90, 160, true);
        bitmapShare.recycle();
        wxMessage.thumbData = DensityUtils.bitmapToBytes(thumbBmp);
        wxRequest = new SendMessageToWX.Req();
        // The transaction id is the build time, so every later WeChat share reuses the same id.
        wxRequest.transaction = String.valueOf(System.currentTimeMillis());
        wxRequest.message = wxMessage;
        // Set last, so the flag becomes true only after both messages exist.
        shareImageBuilt.set(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting on resume and stopping on pause keeps the labels refreshing only while the
        // screen is visible.
        startExpiryCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopExpiryCheck();
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_success));
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_canceled));
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_failed));
        ShareUtils.handleWeiboFailure(WaApplication.getInstance());
    }

    /**
     * Collects the bubble and text-bubble views, makes both text bubbles open the rules page,
     * sizes the background after layout and starts the first feed load.
     */
    private void initViews() {
        setFullScreenUi();
        bubbles.add(bubble1);
        bubbles.add(bubble2);
        bubbles.add(bubble3);
        bubbles.add(bubble4);
        bubbles.add(bubble5);
        bubbles.add(bubble6);
        bubbles.add(bubble7);

        textBubbles.add(textBubble3);
        textBubbles.add(textBubble4);

        textBubble3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rule();
            }
        });

        textBubble4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rule();
            }
        });

        bg.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so the params exist; the background takes 66% of the display
                // height, so 1920 gives 1267.
                int height = (int) (WaApplication.getInstance().getDisplayMetrics().height * 0.66F);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
                params.height = height;
                Log.e("InviteActivity", "height: " + height);
                bg.requestLayout();
            }
        });
        // Passing false makes the response bind the first bubbles; later page loads pass true and
        // only append.
        loadActions(false);
    }

    /**
     * Requests one page of 20 actions, sending the stored maxId as the cursor after the first
     * page; on errors, retry resubscribes up to 20,000 times.
     */
    private void loadActions(final boolean initial) {
        WaApplication.getInstance().getApiService().getActionFeed(WaApplication.getInstance().getToken(),
                20, 1, maxId == 0 ? null : maxId, null)
                .subscribeOn(Schedulers.io())
                .retry(20 * 1000L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ActionFeedResp>() {
                    @Override
                    public void onNext(ActionFeedResp resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            // Stores the cursor for the next page; each page is appended to both
                            // lists, so indices in actionBeans stay stable.
                            activity.maxId = resp.getMaxId();
                            actionBeans.addAll(resp.getActions());
                            pendingBeans.addAll(resp.getActions());
                            // Only the first load binds bubbles; binding again would reset nextPos
                            // and rebind bubbles already in use.
                            if (!initial) {
                                bindInitialBubbles();
                            }

                            // An empty first page, or every loaded action already collected,
                            // reveals a random text bubble with a one-second fade and scale-in; it
                            // becomes visible as the animation starts.
                            if (pendingBeans.size() == 0) {
                                final TextView view = textBubbles.get((int) (Math.random() * textBubbles.size()));
                                view.animate().alpha(1).scaleY(1f).scaleX(1f).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        view.setVisibility(View.VISIBLE);
                                    }
                                }).setDuration(1000).start();
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Binds actions 0 to n-1 into bubbles 0 to n-1, where n = min(actions, 7), and sets nextPos to
     * n. With 20 actions nextPos is 7; with 4 actions three bubbles stay unbound.
     */
    public void bindInitialBubbles() {
        nextPos = actionBeans.size();
        if (nextPos > 7) nextPos = 7;
        Log.e("setBubbleViews", "nextPos: " + nextPos + ", actionBeans size: " + actionBeans.size());
        for (int i = 0; i < nextPos; i++) {
            ActionBean actionBean = actionBeans.get(i);
            BubbleView bubble = bubbles.get(i);
            bindBubble(bubble, actionBean);
        }
    }

    /**
     * Cancels any running check first so only one task exists, then schedules one that starts at
     * once and repeats every 30 seconds. The task posts a refresh to the UI thread for each bubble
     * that holds an action.
     */
    private void startExpiryCheck() {
        stopExpiryCheck();
        expiryTask = new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public Object doInBackground() {
                for (int i = 0; i < bubbles.size(); i++) {
                    final BubbleView bubble = bubbles.get(i);
                    if (bubble.getActionBean() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshBubble(bubble);
                            }
                        });
                    }
                }
                Log.e("InviteActivity", "check expired");
                return null;
            }
        };

        TaskScheduler.scheduleAtFixedRate(10, expiryTask, 0L, 30L, TimeUnit.SECONDS);
    }

    /**
     * Cancels and clears the task; does nothing when no task is running.
     */
    private void stopExpiryCheck() {
        if (expiryTask != null) {
            expiryTask.cancel();
            expiryTask = null;
        }
    }
}
