/*
 * Builds a shareable invite poster and sends it to WeChat chat, WeChat Moments or Weibo. In
 * onCreate a background thread draws the poster, then stores a prepared Weibo message and a
 * prepared WeChat request in two volatile fields. The click handlers on the UI thread read those
 * fields and do nothing while they are still null, so share taps before drawing finishes are
 * ignored. Weibo results come back through onNewIntent, which hands them to the three
 * WbShareCallback methods below.
 */
package com.drabenix.wawaji.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.BitmapUtils;
import com.drabenix.wawaji.utils.RoundCornerUtils;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class InviteActivity2 extends BaseActivity implements WbShareCallback {

    @BindView(R.id.invite_code)
    TextView code;
    @BindView(R.id.roundLayout)
    RelativeLayout roundLayout;

    /**
     * Registered in onCreate and used both to send Weibo shares and to decode their result
     * intents.
     */
    WbShareHandler weiboShareHandler;
    /**
     * Written once by the drawing thread and read by the click handlers, hence volatile; the
     * wechat and wechat_circle handlers reuse this one request and only change its scene.
     */
    volatile SendMessageToWX.Req wxRequest;
    /**
     * Filled with the poster image by the drawing thread; weibo() adds its text object on each
     * click.
     */
    volatile WeiboMultiMessage weiboMessage;
    /**
     * Refers to this activity so the rule() click handler can use it as the Intent context.
     */
    InviteActivity2 activity;

    @Override
    protected String getPageName() {
        return "ShareInvite";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite2;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showToast("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showToast("取消分享");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showToast("分享失败");
        // Only the failure case is reported through ShareUtils; success and cancel just show a
        // toast.
        ShareUtils.reportFailure(WaApplication.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WaApplication.getInstance().setDisplay(this.getWindowManager().getDefaultDisplay());
        activity = this;
        // The handler must be registered here because onNewIntent and weibo() both use it without
        // a null check.
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        code.setText(WaApplication.getInstance().getInviteCode());
        RoundCornerUtils.setCorner(roundLayout, 20.0F);
        // Drawing and compressing the large bitmap run off the UI thread; the share buttons work
        // only once this thread has set its fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int imgWidth = 960;
                // Keeps a 640:1136 aspect ratio at 960 wide: 960 * 1136 / 640 = 1704 pixels tall.
                int imgHeight = imgWidth * 1136 / 640;
                int marginH = 30, marginV = 30;
                // content
                int contentTopY = 708;
                // Width of the white card: 960 - 2 * 30 = 900.
                int contentW = imgWidth - marginH * 2;
                // 生成图片
                Bitmap image = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(image);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                // 顶部背景
                Bitmap top = BitmapFactory.decodeResource(getResources(), R.drawable.invite_share_top);
                canvas.drawBitmap(top, 0, 0, paint);
                top.recycle();
                // 底部背景
                Bitmap bottom = BitmapFactory.decodeResource(getResources(), R.drawable.invite_share_bottom);
                // Drawn one pixel above contentTopY, so it starts just above the card's top edge
                // at y 708.
                canvas.drawBitmap(bottom, 0, contentTopY - 1, paint);
                bottom.recycle();
                // 白色圆角卡片
                if (Build.VERSION.SDK_INT > 21) {
                    canvas.drawRoundRect(marginH, contentTopY, imgWidth - marginH, imgHeight - marginV, 30, 30, paint);
                } else {
                    RectF optionCard = new RectF(marginH, contentTopY, imgWidth - marginH, imgHeight - marginV);
                    canvas.drawRoundRect(optionCard, 30, 30, paint);
                }
                // 分隔线
                paint.setColor(ContextCompat.getColor(InviteActivity2.this, R.color.divide));
                // The two lines leave a 210-pixel gap in the middle: the left one runs from x 30
                // to (900 - 210) / 2 + 30 = 375, the right one from (900 + 210) / 2 + 30 = 585 to
                // 930, so the gap is centred on x 480 for the "游戏奖励" label.
                canvas.drawLine(marginH, contentTopY + 380, (contentW - 210) / 2 + marginH, contentTopY + 381, paint);
                canvas.drawLine((contentW + 210) / 2 + marginH, contentTopY + 380, imgWidth - marginH, contentTopY + 381, paint);
                // 二维码
                SharedPreferences prefs = WaApplication.getInstance().getPrefs();
                String qrcodePath = prefs.getString("QRimg", null);
                // The saved QR image path may be absent or undecodable; the bundled download_code
                // drawable is used then.
                Bitmap qrcodeBmp = BitmapUtils.decodeFile(qrcodePath);
                if (qrcodeBmp == null) {
                    qrcodeBmp = BitmapFactory.decodeResource(getResources(), R.drawable.download_code);
                }
                qrcodeBmp = Bitmap.createScaledBitmap(qrcodeBmp, 204, 204, true);
                // Placed at x 450 + 30 + 216 = 696 and y 1184, so the 204-pixel square ends at x
                // 900, inside the card's right edge at 930.
                canvas.drawBitmap(qrcodeBmp, contentW / 2 + marginH + 216, contentTopY + 476, paint);
                // 图标 金币/手机/娃娃/邮寄
                int iconX = 60;
                // Icon rows sit 82, 82 and 83 pixels apart (offsets 469, 551, 633, 716), matching
                // the text rows drawn below at offsets 508, 589, 670 and 751.
                int iconY = 469;
                int bitmapID = R.drawable.invite_icon_coins;
                Bitmap bg = BitmapFactory.decodeResource(getResources(), bitmapID);
                canvas.drawBitmap(bg, iconX, contentTopY + iconY, paint);
                bg.recycle();
                bg = BitmapFactory.decodeResource(getResources(), R.drawable.invite_icon_mobile);
                canvas.drawBitmap(bg, iconX, contentTopY + iconY + 82, paint);
                bg.recycle();
                bg = BitmapFactory.decodeResource(getResources(), R.drawable.invite_icon_doll);
                canvas.drawBitmap(bg, iconX, contentTopY + iconY + 164, paint);
                bg.recycle();
                bg = BitmapFactory.decodeResource(getResources(), R.drawable.invite_icon_post);
                canvas.drawBitmap(bg, iconX, contentTopY + iconY + 247, paint);
                bg.recycle();
                int startY = 300;
                paint.setColor(ContextCompat.getColor(InviteActivity2.this, R.color.colorPrimary));
                paint.setTextSize(120);
                paint.setFakeBoldText(true);
                // The invite code is drawn large at x 225 + 120 = 345, y 708 + 300 = 1008, in the
                // card's upper half.
                canvas.drawText(WaApplication.getInstance().getInviteCode(), contentW / 4 + 120, contentTopY + startY, paint);
                paint.setFakeBoldText(false);
                paint.setColor(ContextCompat.getColor(InviteActivity2.this, R.color.common_text_color));
                paint.setTextSize(36);
                canvas.drawText("我的邀请码", contentW / 4 + 165, contentTopY + 153, paint);
                paint.setTextSize(30);
                canvas.drawText("游戏奖励", contentW / 4 + 195, contentTopY + 392, paint);
                canvas.drawText("长按识别二维码", contentW / 2 + marginH + 214, contentTopY + 717, paint);
                canvas.drawText("免费领取抓币", contentW / 2 + marginH + 214, contentTopY + 753, paint);
                // Falls back to 20 coins when no "inviteCoins" value is stored; weibo() uses the
                // same key and default.
                int number = WaApplication.getInstance().getPrefs().getInt("inviteCoins", 20);
                String strRule = String.format("邀请小伙伴，双方各得%d抓币", number);
                canvas.drawText(strRule, 34 + 101, contentTopY + 508, paint);
                canvas.drawText("手机抓娃娃，随时随地想抓就抓", 34 + 101, contentTopY + 589, paint);
                canvas.drawText("爆款娃娃超可爱，萌又多，上新快", 34 + 101, contentTopY + 670, paint);
                canvas.drawText("多种奖励免费送币，全国包邮!", 34 + 101, contentTopY + 751, paint);
                // 分享
                WeiboMultiMessage multiMessage = new WeiboMultiMessage();
                ImageObject screenImage = new ImageObject();
                screenImage.imageData = BitmapUtils.toByteArray(image);
                multiMessage.imageObject = screenImage;
                // Published before the WeChat request, so the Weibo button can start working
                // slightly earlier than the WeChat buttons.
                weiboMessage = multiMessage;
                WXImageObject wxImage = new WXImageObject(image);
                WXMediaMessage wxMessage = new WXMediaMessage();
                wxMessage.mediaObject = wxImage;
                // The 90x160 thumbnail roughly keeps the poster's 960:1704 ratio.
                Bitmap wxBitmap = Bitmap.createScaledBitmap(image, 90, 160, true);
                // Recycled only after the Weibo byte array, the WeChat image object and the
                // thumbnail have all been made from it.
                image.recycle();
                wxMessage.thumbData = BitmapUtils.toByteArray(wxBitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A timestamp serves as the transaction id; the same request object and id are
                // reused for every WeChat share.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wxMessage;
                wxRequest = req;
            }
        }).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns its share result as a new intent; doResultIntent passes it to
        // this activity's WbShareCallback methods.
        weiboShareHandler.doResultIntent(intent, this);
    }

    @OnClick(R.id.invite_rule)
    void rule() {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", "邀请规则");
        intent.putExtra("url", "https://site.example/term/invite");
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @OnClick(R.id.wechat)
    void wechat() {
        if (wxRequest != null) {
            // The shared request is changed before each send, so the scene always matches the
            // button last tapped.
            wxRequest.scene = SendMessageToWX.Req.WXSceneSession;
            boolean res = WaApplication.getInstance().getWxApi().sendReq(wxRequest);
            if (!res) {
                ShareUtils.showError(this);
            }
            Log.e("InviteActivity", "invite: " + res);
        }
    }

    @OnClick(R.id.wechat_circle)
    void wechat_circle() {
        if (wxRequest != null) {
            wxRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
            boolean res = WaApplication.getInstance().getWxApi().sendReq(wxRequest);
            if (!res) {
                ShareUtils.showError(this);
            }
            Log.e("InviteActivity", "share: " + res);
        }
    }

    @OnClick(R.id.weibo)
    void weibo() {
        if (weiboMessage != null) {
            TextObject textObject = new TextObject();
            textObject.text = String.format("小伙伴们来领%d抓币，一起在手机上#抓娃娃#，分享我的#抓娃娃技巧# @示例账号",
                    WaApplication.getInstance().getPrefs().getInt("inviteCoins", 20));
            // A new text object replaces any earlier one each time, reading the coin count fresh
            // from preferences.
            weiboMessage.textObject = textObject;
            weiboShareHandler.shareMessage(weiboMessage, false);
        }
    }

}
