/*
 * Binds GameDetailActivity's views and clicks. The constructor finds twenty field views in the
 * source view and attaches debounced click listeners to five views: play, download, share and
 * appeal are also fields, while back is not. unbind nulls all twenty fields, removes the five
 * listeners and may run only once per binding.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.drabenix.wawaji.R;

public class GameDetailActivity_ViewBinding implements Unbinder {
	/**
	 * This becomes null after unbind, and a second unbind call throws because of it.
	 */
	private GameDetailActivity target;

	/**
	 * Each of these five fields holds a clickable view only so unbind can remove its listener.
	 */
	private View playView;
	private View downloadView;
	private View shareView;
	private View appealView;
	private View backView;

	public GameDetailActivity_ViewBinding(final GameDetailActivity target, View source) {
		this.target = target;

		// This temporary is reused for each view that needs both a field and a click handler.
		View view;
		// findRequiredViewAsType fails with the quoted description if the id is missing or the
		// view has another class. The layout and the field types must therefore agree.
		target.dollImage = Utils.findRequiredViewAsType(source, R.id.doll_image, "field 'dollImage'",
		                                                SelectableRoundedImageView.class);
		target.dollName = Utils.findRequiredViewAsType(source, R.id.doll_name, "field 'dollName'", TextView.class);
		target.awardText = Utils.findRequiredViewAsType(source, R.id.award_text, "field 'awardText'", TextView.class);
		target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
		target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
		target.gameNumber = Utils.findRequiredViewAsType(source, R.id.game_number, "field 'gameNumber'",
		                                                 TextView.class);
		target.card2 = Utils.findRequiredViewAsType(source, R.id.card2, "field 'card2'", CardView.class);
		target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", RelativeLayout.class);
		target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);
		target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", RelativeLayout.class);
		// A view that is both a field and a click target is found once, cast into the field,
		// stored for unbind, and then given its listener.
		view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'play'");
		target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
		playView = view;
		// DebouncingOnClickListener drops rapid repeated taps, so one tap makes one call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.play();
			}
		});
		target.videoTip = Utils.findRequiredViewAsType(source, R.id.video_tip, "field 'videoTip'", TextView.class);
		target.expireText = Utils.findRequiredViewAsType(source, R.id.expire_text, "field 'expireText'",
		                                                 TextView.class);
		view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'download'");
		target.download = Utils.castView(view, R.id.download, "field 'download'", ImageView.class);
		downloadView = view;
		// Both download and share lead into downloadVideo, so each accepted tap starts one
		// download.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.download();
			}
		});
		view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
		target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
		shareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.share();
			}
		});
		target.card3 = Utils.findRequiredViewAsType(source, R.id.card3, "field 'card3'", CardView.class);
		target.appealLabel = Utils.findRequiredViewAsType(source, R.id.appeal_label, "field 'appealLabel'",
		                                                  TextView.class);
		view = Utils.findRequiredView(source, R.id.appeal, "field 'appeal' and method 'appeal'");
		target.appeal = Utils.castView(view, R.id.appeal, "field 'appeal'", TextView.class);
		appealView = view;
		// The listener is attached whatever the view's enabled state. A disabled view does not
		// deliver clicks, so updateStatusViews decides whether appeal() can run.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.appeal();
			}
		});
		target.card4 = Utils.findRequiredViewAsType(source, R.id.card4, "field 'card4'", CardView.class);
		target.appealResult = Utils.findRequiredViewAsType(source, R.id.appeal_result, "field 'appealResult'",
		                                                   TextView.class);
		// Back has no field, so only its view is kept, for unbind.
		view = Utils.findRequiredView(source, R.id.back, "method 'back'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
	}

	@Override
	public void unbind() {
		GameDetailActivity target = this.target;
		// The target is nulled before the clearing starts, so a repeated call fails at this check.
		if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
		this.target = null;

		target.dollImage = null;
		target.dollName = null;
		target.awardText = null;
		target.timestamp = null;
		target.result = null;
		target.gameNumber = null;
		target.card2 = null;
		target.layout1 = null;
		target.layout2 = null;
		target.layout3 = null;
		target.play = null;
		target.videoTip = null;
		target.expireText = null;
		target.download = null;
		target.share = null;
		target.card3 = null;
		target.appealLabel = null;
		target.appeal = null;
		target.card4 = null;
		target.appealResult = null;

		// Removing the listeners drops the views' references to the anonymous listeners, which
		// hold the activity.
		playView.setOnClickListener(null);
		playView = null;
		downloadView.setOnClickListener(null);
		downloadView = null;
		shareView.setOnClickListener(null);
		shareView = null;
		appealView.setOnClickListener(null);
		appealView = null;
		backView.setOnClickListener(null);
		backView = null;
	}
}
