/*
 * Shows the invite reward screen and builds one share image that can be sent to a WeChat chat,
 * WeChat Moments or Weibo. afterCreate fills the reward texts from WaApplication values, registers
 * the Weibo handler and schedules generateShareImage. Each share button runs generateShareImage
 * again in a TaskScheduler task, then sends the shared weiboMessage or shareRequest from onResult.
 * The imageReady flag makes only the first complete run do the drawing and saving. Weibo results
 * come back through onNewIntent and end in the WbShareCallback methods.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.utils.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class InviteAwardActivity extends BaseActivity implements WbShareCallback {
    @BindView(R.id.tv_invite_coins)
    TextView tvInviteCoins;

    @BindView(R.id.tv4)
    TextView tv4;

    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * These stay null until generateShareImage finishes, and the share callbacks check for null
     * and do nothing if so.
     */
    WeiboMultiMessage weiboMessage;
    SendMessageToWX.Req shareRequest;
    WbShareHandler weiboShareHandler;

    /**
     * Set to true only at the very end of generateShareImage. A run that throws earlier leaves it
     * false, so the next call rebuilds everything.
     */
    private AtomicBoolean imageReady = new AtomicBoolean(false);

    /**
     * Sums the rounded-up width of each character instead of measuring the whole string. For
     * example, widths 10.2 and 5.0 give 11 + 5 = 16, and a null or empty string gives 0. The
     * result is used as the x offset for the next piece of text on the same line.
     */
    public static int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);

            for(int j = 0; j < len; ++j) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }

        return iRet;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, InviteAwardActivity.class);
        context.startActivity(starter);
    }

    /**
     * synchronized together with the flag check stops two overlapping callers from building the
     * image at once. The second caller waits, then returns at the check once the first has set
     * imageReady.
     */
    private synchronized void generateShareImage() {
        if(imageReady.get()) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.share_new);
        // Canvas needs a mutable bitmap, so the decoded resource is copied into a mutable RGB_565
        // bitmap and the original is recycled straight away.
        Bitmap nBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        bitmap.recycle();

        Paint paint = new Paint();
        Canvas canvas = new Canvas(nBitmap);

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(false);
        paint.setColor(Color.BLACK);
        paint.setTextSize(26);

        //绘制注册得到金币文案
        String textFirstLand = "注册即送";
        // step and y are the x and y pixel positions on the bitmap where the next text is drawn.
        int step = 88;
        int y = 635;
        canvas.drawText(textFirstLand,step,y,paint);

        int length = measureTextWidth(paint, textFirstLand);

        paint.setColor(Color.parseColor("#fb0e10"));
        // Each piece starts right after the previous one. If the first label measures 104 pixels,
        // the coin count starts at x = 88 + 104 = 192, and the closing label starts after the
        // count's own width.
        step = step + length;
        textFirstLand = ""+WaApplication.getInstance().getPresetConfig().getFirstLandCoins();
        canvas.drawText(textFirstLand,step,y,paint);

        length = measureTextWidth(paint, textFirstLand);
        textFirstLand = "抓币";
        step = step + length;
        paint.setColor(Color.BLACK);
        canvas.drawText(textFirstLand,step,y,paint);


        //绘制输入邀请码得到金币文案
        textFirstLand = "输入好友邀请码";
        y = 826;
        step = 91;
        canvas.drawText(textFirstLand,step,y,paint);

        y += 30;
        textFirstLand = "即得";
        step = 118;
        canvas.drawText(textFirstLand,step,y,paint);

        paint.setColor(Color.parseColor("#fb0e10"));
        length = measureTextWidth(paint, textFirstLand);
        step = step + length;
        textFirstLand = "" + WaApplication.getInstance().getInviteCoinsNew();
        canvas.drawText(textFirstLand,step,y,paint);

        length = measureTextWidth(paint, textFirstLand);
        textFirstLand = "抓币";
        step = step + length;
        paint.setColor(Color.BLACK);
        canvas.drawText(textFirstLand,step,y,paint);

        //绘制推广二维码
        Bitmap qrBitmap = null;

        try {
            // get() blocks until Glide has loaded the image at 180 by 180, and this method is only
            // called from doInBackground of TaskScheduler tasks.
            qrBitmap = GlideHelper.with(getContext())
                    .asBitmap()
                    .load(WaApplication.getInstance().getPresetConfig().getAppQRCodeImg())
                    .submit(180,180)
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // If loading failed or was interrupted, the image is still built and marked ready, just
        // without the QR code.
        if(qrBitmap != null) {
            canvas.drawBitmap(qrBitmap, 495, 1070, paint);
            qrBitmap.recycle();
        }


        //绘制邀请码
        paint.setColor(Color.WHITE);
        textFirstLand = "好友邀请码:";
        y = 930;
        step = 170;
        canvas.drawText(textFirstLand,step,y,paint);

        textFirstLand = WaApplication.getInstance().getInviteCode();
        step = 155;
        paint.setTextSize(44);
        paint.setFakeBoldText(true);
        y += 50;
        canvas.drawText(textFirstLand,step,y,paint);

        //创建分享图片
        File imageFile = new File(getContext().getExternalFilesDir(null), "share1.jpg");

        // The saved file backs the Weibo message, which refers to the image by path. The WeChat
        // message carries the bitmap itself plus a 90 by 160 thumbnail.
        DensityUtils.saveBitmap(nBitmap, imageFile, Bitmap.CompressFormat.PNG, 80, false);

        weiboMessage = new WeiboMultiMessage();

        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = imageFile.getAbsolutePath();
        weiboMessage.imageObject = imageObject;

        WXImageObject wXImageObject = new WXImageObject(nBitmap);
        WXMediaMessage wXMediaMessage = new WXMediaMessage();
        wXMediaMessage.mediaObject = wXImageObject;

        Bitmap thumbBitmap = Bitmap.createScaledBitmap(nBitmap, 90, 160, true);
        nBitmap.recycle();
        wXMediaMessage.thumbData = DensityUtils.bitmapToByteArray(thumbBitmap);


        shareRequest = new SendMessageToWX.Req();
        // The transaction string is fixed when the image is built. Every later WeChat share from
        // this screen sends the same request object with only its scene changed.
        shareRequest.transaction = String.valueOf(System.currentTimeMillis());
        shareRequest.message = wXMediaMessage;
        imageReady.set(true);
    }

    @Override
    protected String getPageName() {
        return "WelfareCode";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_award;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();

        tvInviteCoins.append("邀请成功，好友立得");
        // The coin count is wrapped in a SpannableString so that only that number is coloured and
        // enlarged 1.2 times between the two plain text pieces.
        SpannableString ss = new SpannableString(""+ WaApplication.getInstance().getInviteCoinsNew());
        ForegroundColorSpan fgc = new ForegroundColorSpan(Color.parseColor("#e43234"));
        RelativeSizeSpan rs = new RelativeSizeSpan(1.2f);
        ss.setSpan(fgc,0,ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(rs,0,ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvInviteCoins.append(ss);
        tvInviteCoins.append("抓币~");

        tv4.append("好友注册奖励");
        Spanned spanned = Html.fromHtml("<font color='#e43234'>("+ WaApplication.getInstance().getInviterCoinsNew()+"币)</font>");
        tv4.append(spanned);
        tv4.append("+好友下爪奖励");
        spanned = Html.fromHtml("<font color='#e43234'>(上不封顶)</font>");
        tv4.append(spanned);
        tv4.append("+好友充值奖励");
        spanned = Html.fromHtml("<font color='#e43234'>(上不封顶)</font>");
        tv4.append(spanned);

        tvCode.setText(WaApplication.getInstance().getInviteCode());

        // Building the image ahead of time lets a later share button find it ready. If a button is
        // pressed first, that button's task builds the image and this one returns at the
        // imageReady check.
        TaskScheduler.schedule(5, new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public void onResult(Object obj) {
                super.onResult(obj);
            }

            @Override
            public Object doInBackground() {
                generateShareImage();
                return null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarUi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //接收微博客户端返回的分享结果
        if (weiboShareHandler != null) {
            // Hands the Weibo client's result to the handler, which reports back to this activity
            // through onWbShareCancel, onWbShareFail or onWbShareSuccess. The handler is null
            // until afterCreate creates it.
            weiboShareHandler.doResultIntent(intent, this);
        }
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

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_success));
    }

    @OnClick(R.id.share_wechat)
    void wechat() {
        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public void onResult(Object obj) {
                super.onResult(obj);
                // shareRequest is null if the image has not been built. The scene is written into
                // the shared request just before sending, and a false from sendReq leads to
                // ShareUtils.handleWechatFailure.
                if(shareRequest != null) {
                    shareRequest.scene = SendMessageToWX.Req.WXSceneSession;
                    if (!WaApplication.getInstance().getWxApi().sendReq(shareRequest)) {
                        ShareUtils.handleWechatFailure(getContext());
                    }
                }
            }

            @Override
            public Object doInBackground() {
                generateShareImage();
                return null;
            }
        });
    }

    @OnClick(R.id.share_friends)
    void wechat_circle() {
        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public void onResult(Object obj) {
                super.onResult(obj);
                if(shareRequest != null) {
                    // Same as wechat() except for the Moments scene. Because the request object is
                    // shared, the scene set here replaces the one from any earlier chat share.
                    shareRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
                    if (!WaApplication.getInstance().getWxApi().sendReq(shareRequest)) {
                        ShareUtils.handleWechatFailure(getContext());
                    }
                }
            }

            @Override
            public Object doInBackground() {
                generateShareImage();
                return null;
            }
        });
    }

    @OnClick(R.id.share_weibo)
    void weibo() {
        TaskScheduler.execute(new TaskScheduler.ScheduledTask<Object>() {
            @Override
            public void onResult(Object obj) {
                super.onResult(obj);
                if(weiboMessage != null) {
                    // The share text is attached at send time and replaces any text object left on
                    // the same message by an earlier Weibo share.
                    TextObject textObject = new TextObject();
                    textObject.text = WaApplication.getInstance().getString(R.string.share_desc);
                    weiboMessage.textObject = textObject;
                    weiboShareHandler.shareMessage(weiboMessage,false);
                }
            }

            @Override
            public Object doInBackground() {
                generateShareImage();
                return null;
            }
        });
    }
}
