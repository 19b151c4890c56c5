/*
 * Shows a feedback page whose caption names a subscription account read from the saved
 * configuration, beside a scannable code image. Tapping the image sends a second drawable as an
 * image message to a WeChat chat through the app-wide API object, and a failed send is reported to
 * the user.
 */
package com.drabenix.wawaji.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class FeedbackActivity extends BaseActivity {

	@BindView(R.id.QRimg)
	ImageView QRimg;
	@BindView(R.id.text)
	TextView  text;

	@OnClick(R.id.back)
	void back() {
		onBackPressed();
	}

	@Override
	protected String getPageName() {
		return "Feedback";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());

		setLightStatusBarUi();

		// When the key was never saved, the default is placed into the caption's format
		// placeholder.
		String wechatSubscriptionName = WaApplication.getInstance().getConfigPrefs()
				.getString("wechatSubscriptionName", "");
		text.setText(String.format(WaApplication.getInstance().getString(R.string.scan_to_follow_wechat),
		                           wechatSubscriptionName));
		QRimg.setImageResource(R.drawable.gongzhonghao_code);

	}

	@OnClick(R.id.QRimg)
	void toWeChat() {

		// This one full-size bitmap is both the shared image and the source of the thumbnail
		// below.
		Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gongzhonghao__popup);

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		WXImageObject imageObject = new WXImageObject(shareBitmap);

		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = imageObject;

		// The thumbnail is a 60 by 60 scaled copy turned into bytes by compressThumb. It is
		// separate from the full image carried as the media object.
		message.thumbData = DensityUtils.compressThumb(Bitmap.createScaledBitmap(shareBitmap, 60, 60, true));

		// The current time in milliseconds gives each tap a new transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		// WXSceneSession sends the message to a chat conversation.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		// A false result from sendReq means the request was not handed off, and this is reported
		// through showShareError.
		if (!WaApplication.getInstance().getWxApi().sendReq(req)) {
			ShareUtils.showShareError(FeedbackActivity.this);
		}

	}
}
