/*
 * Shows the details of one grabbed prize, passed in as JSON, and lets the user exchange it for
 * coins or gems. onCreate parses the intent extras into grabBean and ratio, then showGrabDetail
 * fills every bound view from that bean. It builds the deadline text and the coin value, and
 * decides which exchange buttons are enabled. For type 2 grabs it also calls loadCombineDolls,
 * which fetches the grab again and shows up to three source doll images. convert and convertGems
 * post the same exchange request, differing only in its type field; on success each updates the
 * app-wide coin balance, sets RESULT_OK and disables both buttons.
 */
package com.drabenix.wawaji.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CombineBean2;
import com.drabenix.wawaji.network.response.ConvertResp;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.network.response.GrabInfoResp;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import okhttp3.RequestBody;

public class LipstickGrabDetailActivity extends BaseActivity {

	/**
	 * Held so the network callback in loadCombineDolls can pass the activity to GlideHelper; it is
	 * assigned in onCreate before showGrabDetail can start that load.
	 */
	private LipstickGrabDetailActivity activityRef;


	@BindView(R.id.doll_image)
	SelectableRoundedImageView dollImage;
	@BindView(R.id.doll_name)
	TextView dollName;
	@BindView(R.id.timestamp)
	TextView timestamp;
	@BindView(R.id.result)
	TextView result;
	@BindView(R.id.game_number)
	TextView gameNumber;
	@BindView(R.id.deadline_state)
	TextView deadLineState;
	@BindView(R.id.enable_price)
	TextView enablePrice;
	@BindView(R.id.convert)
	TextView convert;
	@BindView(R.id.convert_gems)
	TextView convertGems;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.game_number_layout)
	RelativeLayout gameNumberLayout;
	@BindView(R.id.synthesize_layout)
	RelativeLayout synthesizeLayout;

	@BindView(R.id.first_iv)
	SelectableRoundedImageView firstIV;
	@BindView(R.id.second_iv)
	SelectableRoundedImageView secondIV;
	@BindView(R.id.third_iv)
	SelectableRoundedImageView thirdIV;
	@BindView(R.id.iv_synthesize)
	ImageView ivSynthesize;
	@BindView(R.id.iv_high_synthesize)
	ImageView ivHighSynthesize;
	@BindView(R.id.tv_level)
	TextView tvLevel;
	@BindView(R.id.tv_curr_lv)
	TextView tvCurrLv;

	@BindView(R.id.layout_gems)
    View layoutGems;
    @BindView(R.id.convert_to_gems_desc)
    TextView convertGemDesc;

    /**
     * Parsed from the "bean" intent extra in onCreate; every display and request method reads it,
     * so it must be set before showGrabDetail runs.
     */
    private GrabBean grabBean;
	/**
	 * Per-unit multiplier for the coin value, taken from the "ratio" extra, with a default of 5
	 * when the extra is absent.
	 */
	private int ratio;
	private String desc;

	@Override
	protected String getPageName() {
		return "WaWaDetail";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_lipstick_grab_detail;
	}

	@OnClick(R.id.back)
	void back() {
		onBackPressed();
	}

	@OnClick(R.id.convert)
	void convert() {
		// Asks for confirmation first; only the positive button's listener builds and sends the
		// exchange request.
		AlertDialog.Builder builder = DialogUtils.buildTwoButtonDialog(this, null, WaApplication.getInstance().getString(R.string.confirm_to_exchange), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				final String[] keys = {"token", "grab_id", "type"};
				// Type 0 requests coins; convertGems sends the same body with type 1 instead.
				final Object[] values = {WaApplication.getInstance().getToken(), grabBean.get_id(), 0};
				RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());

				WaApplication.getInstance().getApiService()
						.exchangeGrab(requestBody)
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new BaseObserver<ConvertResp>() {
							@Override
							public void onNext(ConvertResp resp) {
								super.onNext(resp);
								// A response that is not ok leaves the confirmation dialog open
								// and both buttons unchanged here.
								if (resp.isOk()) {
									dialog.dismiss();
									// Broadcasts the active state, stores the new coin balance
									// returned by the server, and sets RESULT_OK so the starting
									// activity receives a success result.
									EventBus.getDefault().post(new Models.ActiveState(true));
									WaApplication.getInstance().setCoins(resp.getUser_coins());
									LipstickGrabDetailActivity.this.setResult(Activity.RESULT_OK);
									DialogUtils.showMessageDialog(LipstickGrabDetailActivity.this, WaApplication.getInstance().getString(R.string.exchange_success), true, LipstickGrabDetailActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Both buttons are disabled, not just this one, and
											// only after the user taps OK on the success message.
											convert.setEnabled(false);
											convertGems.setEnabled(false);
										}
									});
								}
							}

							@Override
							public void onSubscribe(Disposable d) {
								super.onSubscribe(d);
								addDisposable(d);
							}
						});
			}
		});
		builder.setCancelable(true);
		builder.show();
	}

	@OnClick(R.id.convert_gems)
	void convertGems() {
		AlertDialog.Builder builder = DialogUtils.buildTwoButtonDialog(this, null, WaApplication.getInstance().getString(R.string.confirm_to_exchange), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				final String[] keys = {"token", "grab_id", "type"};
				// Same flow as convert, except for type 1 here and a fixed gem success text in
				// place of a string resource.
				final Object[] values = {WaApplication.getInstance().getToken(), grabBean.get_id(), 1};
				RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());

				WaApplication.getInstance().getApiService()
						.exchangeGrab(requestBody)
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new BaseObserver<ConvertResp>() {
							@Override
							public void onNext(ConvertResp resp) {
								super.onNext(resp);
								if (resp.isOk()) {
									dialog.dismiss();
									EventBus.getDefault().post(new Models.ActiveState(true));
									WaApplication.getInstance().setCoins(resp.getUser_coins());
									LipstickGrabDetailActivity.this.setResult(Activity.RESULT_OK);
									DialogUtils.showMessageDialog(LipstickGrabDetailActivity.this, "成功兑换钻石", true, LipstickGrabDetailActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											convert.setEnabled(false);
											convertGems.setEnabled(false);
										}
									});
								}
							}

							@Override
							public void onSubscribe(Disposable d) {
								super.onSubscribe(d);
								addDisposable(d);
							}
						});
			}
		});
		builder.setCancelable(true);
		builder.show();
	}

	/**
	 * Fetches the grab again to get its combine details; showGrabDetail calls it only for type 2
	 * grabs.
	 */
	private void loadCombineDolls() {
		WaApplication.getInstance().getApiService()
				.getGrabInfo(WaApplication.getInstance().getToken(), grabBean.get_id())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<GrabInfoResp>() {
					@Override
					public void onNext(GrabInfoResp resp) {
						super.onNext(resp);
						// Nothing changes unless the response is ok and the fetched grab is type 2
						// with at least one source doll; otherwise the result text and the empty
						// image slots stay as showGrabDetail left them.
						if (resp.isOk() && resp.getGrab().getType() == 2) {
							CombineBean2 bean = resp.getGrab().getCombineBean();
							if(bean != null&&bean.getDolls() != null && bean.getDolls().size() > 0) {
								result.setVisibility(View.GONE);
								// a level difference of one is a normal synthesis, anything else a high one
								View resultImage = grabBean.getDoll().getLevel()
										- bean.getDolls().get(0).getLevel() == 1 ? ivSynthesize : ivHighSynthesize;
								resultImage.setVisibility(View.VISIBLE);
								// The label shows the first source doll's level; for example, Lv3
								// dolls merged into a Lv4 doll differ by one, so the normal
								// synthesis image is shown.
								tvLevel.setText(String.format("Lv%s", String.valueOf(bean.getDolls().get(0).getLevel())));
								GlideHelper.with(activityRef).load(bean.getDolls().get(0).getCoverimg()).into(firstIV);
								// The second and third images load only when the list is long
								// enough, so one or two source dolls leave the later slots
								// unfilled.
								if (bean.getDolls().size() > 1) {
									GlideHelper.with(activityRef).load(bean.getDolls().get(1).getCoverimg()).into(secondIV);
								}
								if (bean.getDolls().size() > 2) {
									GlideHelper.with(activityRef).load(bean.getDolls().get(2).getCoverimg()).into(thirdIV);
								}
							}
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}
				});
	}

	private void showGrabDetail() {
		dollName.setText(String.format(WaApplication.getInstance().getString(R.string.doll_name_count), grabBean.getDoll().getName(), grabBean.getCount()));
		timestamp.setText(TimeUtils.formatDateTime(grabBean.getCreatedAt()));
		// Result text priority: any appeal wins, then type 1 shows the award text, and every other
		// type clears the text.
		if (grabBean.getAppeal() != null) {
			result.setText(R.string.appeal_compensation);
		} else if (grabBean.getType() != 1) {
			result.setText("");
		} else {
			result.setText(R.string.award);
		}
		// Type 2 swaps the game-number row for the synthesis panel and loads its dolls
		// asynchronously; other types show the grab's uid as the game number.
		if (grabBean.getType() == 2) {
			gameNumberLayout.setVisibility(View.GONE);
			synthesizeLayout.setVisibility(View.VISIBLE);
			loadCombineDolls();
		} else {
			gameNumberLayout.setVisibility(View.VISIBLE);
			synthesizeLayout.setVisibility(View.GONE);
			gameNumber.setText(String.valueOf(grabBean.getUid()));

		}

		tvCurrLv.setText(String.format("Lv%s", String.valueOf(grabBean.getDoll().getLevel())));
		// A positive value means time remains, and the deadline text gets the remaining duration;
		// otherwise the expired text gets the elapsed time, negated so it is positive. For
		// example, expiry 90 minutes from now gives 5,400,000 ms remaining.
		long expiredDuration = grabBean.getDollExpiredAt() - System.currentTimeMillis();
		String deadlineStatus = expiredDuration > 0 ? String.format(WaApplication.getInstance().getString(R.string.deadline), TimeUtils.formatRelativeTimeShort(grabBean.getCreatedAt()), TimeUtils.formatShortDuration(expiredDuration))
				:String.format(WaApplication.getInstance().getString(R.string.expired_status), TimeUtils.formatRelativeTimeShort(grabBean.getCreatedAt()), TimeUtils.formatShortDuration(-expiredDuration));
		// An expiry of 0 means no deadline and replaces whichever text was just built, which would
		// be the expired one, since the difference is negative.
		if (grabBean.getDollExpiredAt() == 0) {
			deadlineStatus = String.format(WaApplication.getInstance().getString(R.string.no_deadline), TimeUtils.formatRelativeTimeShort(grabBean.getCreatedAt()));
		}
		deadLineState.setText(deadlineStatus);

		// round the coin value up to a multiple of ten
		long coins = grabBean.getCoins() * ratio;
		// This is the last digit of the product: coins 7 and ratio 5 give 35, digit 5, so 35 + 10
		// - 5 = 40.
		int lastNonZeroIndex = (int) (coins % 10);
		if (lastNonZeroIndex != 0) {
			coins = coins + 10 - lastNonZeroIndex;
		}
		// The rounded unit value is scaled by the count, so 40 with count 2 gives 80.
		coins *= grabBean.getCount();
		// A nonzero exchangeCoins replaces the computed value entirely: exchangeCoins 30 with
		// count 2 shows 60, whatever the ratio.
		coins = grabBean.getExchangeCoins() == 0 ? coins : grabBean.getExchangeCoins() * grabBean.getCount();

		enablePrice.setText("可兑换" + String.format(WaApplication.getInstance().getString(R.string.coins_num), coins));
		GlideHelper.with(this).load(grabBean.getDoll().getCoverimg()).into(dollImage);

		// Both buttons start disabled, and each is enabled only by the final else of its chain. An
		// existing bill, a pending appeal (status 0) or a combine target keeps it off, checked in
		// that order.
		convert.setEnabled(false);
		convertGems.setEnabled(false);
		if (grabBean.getBill() != null) {
			convert.setText(WaApplication.getInstance().getString(R.string.converted));
		} else if (grabBean.getAppeal() != null && grabBean.getAppeal().getStatus() == 0) {
			convert.setText(WaApplication.getInstance().getString(R.string.appealing));
		}else if (grabBean.getCombineBean() != null && grabBean.getCombineBean().getTo() != null) {
			convert.setText(WaApplication.getInstance().getString(R.string.synthesized));
		} else {
			convert.setEnabled(true);
			convert.setText(WaApplication.getInstance().getString(R.string.convert_coins));
		}

		convertGemDesc.setText("可兑换" + grabBean.getExchangeGems() + "钻石");
		// With no gem value the gem row is hidden and convertGems stays disabled; otherwise the
		// gem button follows the same state chain as the coin button.
		if (grabBean.getExchangeGems() == 0) {
			layoutGems.setVisibility(View.GONE);
		} else {
			layoutGems.setVisibility(View.VISIBLE);
			if (grabBean.getBill() != null) {
				convertGems.setText(WaApplication.getInstance().getString(R.string.converted));
			} else if (grabBean.getAppeal() != null && grabBean.getAppeal().getStatus() == 0) {
				convertGems.setText(WaApplication.getInstance().getString(R.string.appealing));
			} else if (grabBean.getCombineBean() != null && grabBean.getCombineBean().getTo() != null) {
				convertGems.setText(WaApplication.getInstance().getString(R.string.synthesized));
			} else {
				convertGems.setEnabled(true);
				convertGems.setText("兑换钻石");
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
		setLightStatusBarUi();
		// Must be set before showGrabDetail, whose type 2 path starts the load whose callback uses
		// this reference.
		activityRef = this;
		String json = getIntent().getStringExtra("bean");
		// The caller must supply the "bean" extra as GrabBean JSON; Gson returns null for a null
		// string, and showGrabDetail reads the bean straight away.
		grabBean = new Gson().fromJson(json, GrabBean.class);
		ratio = getIntent().getIntExtra("ratio", 5);
		desc = getIntent().getStringExtra("desc");
		// Runs after all extras are read, because it uses both grabBean and ratio.
		showGrabDetail();
	}

}
