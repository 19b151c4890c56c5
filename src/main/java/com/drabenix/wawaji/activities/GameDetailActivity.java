/*
 * Shows the details of one grab record passed as JSON in the "bean" extra. onCreate parses it into
 * grab. updateDollInfo then fills in the cover, name, count and time, and updateStatusViews sets
 * the result text, appeal button, result card and video area from the record's status fields.
 * Play, download and share all work from the record's video URL. Download and share both run
 * downloadVideo, which shows a progress dialog, saves the file to the share folder and, when
 * sharing, opens a chooser. Both update methods dereference grab, so they run only after the null
 * check in onCreate.
 */
package com.drabenix.wawaji.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.ProgressDialogFragment;
import com.drabenix.wawaji.network.response.AppealBean;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.FileUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.utils.TimeUtils;
import com.drabenix.wawaji.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GameDetailActivity extends BaseActivity {
	/**
	 * When false, download and share only show a not-supported toast.
	 */
	private boolean     enabled       = true;
	private String      durationLabel = "Duration: ";
	private String      timeLabel     = "time=";
	/**
	 * Parsed once in onCreate and read by every handler and update method.
	 */
	GrabBean            grab;
	/**
	 * This is the record's appeal, or null when there is none. Only a null appeal leaves the
	 * appeal button enabled, and later checks can still disable it.
	 */
	AppealBean          appealBean;
	Pattern             separatorPattern = Pattern.compile("[: .]+");
	@BindView(R.id.doll_image)
	SelectableRoundedImageView dollImage;
	@BindView(R.id.doll_name)
	TextView                   dollName;
	@BindView(R.id.award_text)
	TextView                   awardText;
	@BindView(R.id.timestamp)
	TextView                   timestamp;
	@BindView(R.id.result)
	TextView                   result;
	@BindView(R.id.game_number)
	TextView                   gameNumber;
	@BindView(R.id.card2)
	CardView                   card2;
	@BindView(R.id.layout1)
	RelativeLayout             layout1;
	@BindView(R.id.layout2)
	RelativeLayout             layout2;
	@BindView(R.id.layout3)
	RelativeLayout             layout3;
	@BindView(R.id.play)
	ImageView                  play;
	@BindView(R.id.video_tip)
	TextView                   videoTip;
	@BindView(R.id.expire_text)
	TextView                   expireText;

	@BindView(R.id.download)
	ImageView download;
	@BindView(R.id.share)
	ImageView share;
	@BindView(R.id.card3)
	CardView  card3;
	@BindView(R.id.appeal_label)
	TextView  appealLabel;
	@BindView(R.id.appeal)
	TextView  appeal;
	@BindView(R.id.card4)
	CardView  card4;
	@BindView(R.id.appeal_result)
	TextView  appealResult;


	@OnClick(R.id.back)
	void back() {
		onBackPressed();
	}

	@Override
	protected String getPageName() {
		return "GameDetail";
	}

	@OnClick(R.id.appeal)
	void appeal() {
		Intent intent = new Intent(this, AppealActivity.class);
		intent.putExtra("grabId", grab.get_id());
		startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_game_detail;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());

		setLightStatusBarUi();

		Gson gson = new Gson();

		// A missing extra makes fromJson return null, which is handled just below.
		grab = gson.fromJson(getIntent().getStringExtra("bean"), GrabBean.class);
		if (grab == null) {
			ToastUtils.showToast(getString(R.string.info_abnormal));
			// Returning here skips the update methods, which would otherwise dereference the null
			// grab.
			finish();
			return;
		}

		appealBean = grab.getAppeal();

		updateDollInfo();
		updateStatusViews();

	}

	private void updateStatusViews() {
		// Status 0, 1 and 2 choose the failed, success and appealing text and colour. Any other
		// value leaves the result as the layout set it. The appeal block below sets card4's final
		// visibility in every case.
		switch (grab.getStatus()) {
			case 0:
				result.setText(R.string.catch_failed);
				result.setTextColor(ContextCompat.getColor(GameDetailActivity.this, R.color.gray));
				card4.setVisibility(View.VISIBLE);
				break;
			case 1:
				result.setText(R.string.catch_success);
				result.setTextColor(ContextCompat.getColor(GameDetailActivity.this, R.color.colorPrimary));
				card4.setVisibility(View.VISIBLE);
				break;
			case 2:
				result.setText(R.string.appealing);
				result.setTextColor(ContextCompat.getColor(GameDetailActivity.this, R.color.gray));
				card4.setVisibility(View.VISIBLE);
				break;
		}

		gameNumber.setText(String.valueOf(grab.getUid()));

		// Order matters here. The button is enabled only in the no-appeal branch, and each later
		// check can only disable it. For example, a type 1 record with no appeal ends up disabled.
		if (appealBean != null) {
			// Appeal status 0 means still pending, so the result card stays hidden. Any other
			// status shows the appeal result in card4.
			if (appealBean.getStatus() == 0) {
				appeal.setText(R.string.appealing);
				card4.setVisibility(View.GONE);
			} else {
				appeal.setText(R.string.already_appealed);
				card4.setVisibility(View.VISIBLE);
				appealResult.setText(appealBean.getResult());
			}
			appeal.setEnabled(false);
		} else {
			card4.setVisibility(View.GONE);
			appeal.setEnabled(true);
		}

		// Type 1 records show the award text and cannot be appealed.
		if (grab.getType() == 1) {
			appeal.setEnabled(false);
			awardText.setVisibility(View.VISIBLE);
		} else {
			awardText.setVisibility(View.GONE);
		}

		// A non-null bill or a non-null order also blocks an appeal.
		if (grab.getBill() != null) {
			appeal.setEnabled(false);
		}

		if (grab.getOrder() != null) {
			appeal.setEnabled(false);
		}

		// appealExpiredAt is compared with the current epoch milliseconds. If it is earlier, e.g.
		// 5000 ms before now, or the URL is null, the play button and two layouts are hidden, the
		// expiry text is shown and appeal is disabled. Nothing here shows these views again.
		if (grab.getVideourl() == null || grab.getAppealExpiredAt() < System.currentTimeMillis()) {

			play.setVisibility(View.GONE);
			expireText.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			appeal.setEnabled(false);
		}
		Log.e("GameDetailActivity", "getPermission: " + grab.getPermission());
		// A negative permission swaps only the expiry, appeal and video-tip texts; visibility and
		// enabled state stay as set above.
		if (grab.getPermission() < 0) {
			expireText.setText(R.string.fail_recording);
			appeal.setText(R.string.no_videos);
			videoTip.setText(R.string.no_success_cap_cannot_appeal);
		}
	}

	private void updateDollInfo() {

		GlideHelper.with(this).load(grab.getDoll().getCoverimg()).into(dollImage);
		// The format string receives the doll name and then the grab count.
		dollName.setText(String.format(WaApplication.getInstance().getString(R.string.doll_name_count),
		                               grab.getDoll().getName(), grab.getCount()));
		timestamp.setText(TimeUtils.formatDateTime(grab.getCreatedAt()));
	}

	@OnClick(R.id.play)
	void play() {
		// The player receives the video URL unchanged.
		SimplePlayerActivity.start(this, grab.getVideourl());
	}


	@OnClick(R.id.download)
	void download() {
		if (enabled) {
			// Passing false keeps the file without sharing it; share passes true.
			downloadVideo(false);
		} else {
			ToastUtils.showToast(WaApplication.getInstance().getString(R.string.download_not_supported));
		}
	}

	@OnClick(R.id.share)
	void share() {

		if (enabled) {
			downloadVideo(true);
		} else {
			ToastUtils.showToast(WaApplication.getInstance().getString(R.string.share_not_supported));
		}
	}

	/**
	 * Saves grab's video into FileUtil's share folder under the file name extracted from the URL,
	 * with a progress dialog tagged "progress" shown meanwhile. When shareAfter is true, the saved
	 * file is then offered in a share chooser.
	 */
	private void downloadVideo(final boolean shareAfter) {

		// Looking up the tag reuses a dialog still attached from an earlier tap, and the isAdded
		// check keeps it from being shown twice.
		ProgressDialogFragment dialog =
				(ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progress");
		if (dialog == null) {
			dialog = new ProgressDialogFragment();
		}
		if (!dialog.isAdded()) {

			dialog.setLoadingOptions(new CubeGrid(), Color.TRANSPARENT, WaApplication.getInstance()
					.getString(R.string.is_downloading));
			dialog.show(getSupportFragmentManager(), "progress");
		}


		// The task starts right away, and the dialog stays up until the error or completed
		// callback closes it.
		FileDownloader.getImpl().create(grab.getVideourl())
				.setPath(new File(FileUtil.getShareFolder(), NicknameUtils.extractFileName(grab.getVideourl())).getAbsolutePath())
				.setListener(new FileDownloadSampleListener() {
					@Override
					protected void started(BaseDownloadTask task) {
						super.started(task);
					}

					@Override
					protected void error(BaseDownloadTask task, Throwable e) {
						super.error(task, e);
						// On failure the user is told, and the dialog is closed through the
						// inherited dismissLoadingDialog.
						ToastUtils.showToast(WaApplication.getInstance().getString(R.string.fail_downloading));
						dismissLoadingDialog();
					}

					@Override
					protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						super.progress(task, soFarBytes, totalBytes);
					}

					@Override
					protected void completed(BaseDownloadTask task) {
						super.completed(task);
						File file = new File(task.getPath());
						String path = FileUtil.getShareFolder() + "/" + task.getFilename();
						Log.e("GameDetailActivity", "completed: " + file.getAbsolutePath());
						// The URI from getFileUri is used both for the media scan and as the
						// shared stream, so scanning and sharing refer to the same saved file.
						final Uri uri = FileUtil.getFileUri(GameDetailActivity.this, file);
						DensityUtils.scanMediaFile(GameDetailActivity.this,uri);
						ToastUtils.showToast(WaApplication.getInstance().getString(R.string.already_saved));

						// The dialog is looked up by tag again because the outer local is
						// reassigned and cannot be captured here.
						ProgressDialogFragment dialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progress");
						if (dialog != null) {
							dialog.dismiss();
						}
						if (shareAfter) {

							// The base intent is limited to a single package; extra targets are
							// added below as initial intents.
							Intent it = new Intent(Intent.ACTION_SEND);
							it.setType("video/*");
							it.setPackage("com.tencent.mm");
							List<ResolveInfo> resInfos;
							it.putExtra(Intent.EXTRA_TEXT, WaApplication.getInstance().getString(R.string.app_name));
							it.putExtra(Intent.EXTRA_STREAM, uri);
							// FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the
							// content URI.
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

							Intent mainIntent = new Intent(Intent.ACTION_SEND);
							mainIntent.setType("video/*");
							PackageManager pm = getPackageManager();
							// This queries every activity that accepts a video send, with no
							// package limit, to find the extra targets.
							resInfos = pm.queryIntentActivities(mainIntent, 0);
							List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
							for (int i = 0; i < resInfos.size(); i++) {
								ResolveInfo ri = resInfos.get(i);
								String packname = ri.activityInfo.packageName;
								Intent intent = new Intent();

								// Only activities whose package name contains this substring
								// become extra chooser entries. Each entry carries its own label
								// and icon and points at the exact component found.
								if (packname.contains("com.sina.weibo")) {
									LabeledIntent li = new LabeledIntent(intent, packname, ri.loadLabel(pm), ri.icon);

									li.setAction(Intent.ACTION_SEND);
									li.setType("video/*");
									li.setComponent(new ComponentName(packname,
									                                  ri.activityInfo.name));
									li.putExtra(Intent.EXTRA_TEXT, WaApplication.getInstance()
											.getString(R.string.app_name));
									li.putExtra(Intent.EXTRA_STREAM, uri);
									li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
									intentList.add(li);
								}
							}

							// If no package matched, the array is empty and the chooser offers
							// only what the base intent resolves to.
							LabeledIntent[] leftovers = intentList.toArray(new LabeledIntent[intentList.size()]);

							// 选择界面标题
							Intent chooser = Intent.createChooser(it, WaApplication.getInstance()
									.getString(R.string.share_videos));
							// EXTRA_INITIAL_INTENTS adds these labeled entries to the chooser
							// alongside the base intent's targets.
							chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, leftovers);
							try {
								// Any exception from launching is logged and reported through
								// showShareError instead of crashing the callback.
								startActivity(chooser);
							} catch (Exception e) {
								e.printStackTrace();
								ShareUtils.showShareError(GameDetailActivity.this);
							}

						}


					}
				})
				.start();

	}


}
