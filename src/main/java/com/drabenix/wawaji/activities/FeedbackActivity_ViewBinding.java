/*
 * Connects FeedbackActivity's views to its fields and click handlers. The constructor looks up the
 * code image, the caption and the back button in the source view. unbind reverses this, removing
 * listeners and nulling fields so the bindings stop referencing the activity's views.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
	private FeedbackActivity target;

	/**
	 * These fields are kept only so unbind can remove the click listeners set in the constructor.
	 */
	private View backView;
	private View qrImgView;

	public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with this description if the layout has no such id, so an id
		// change must be matched in the layout.
		view = Utils.findRequiredView(source, R.id.QRimg, "field 'QRimg' and method 'toWeChat'");
		target.QRimg = Utils.castView(view, R.id.QRimg, "field 'QRimg'", ImageView.class);
		qrImgView = view;
		// DebouncingOnClickListener drops rapid repeated taps, so a quick double tap sends one
		// share request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toWeChat();
			}
		});
		target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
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
		FeedbackActivity target = this.target;
		// The target is nulled right below, so a second unbind call throws here instead of
		// clearing twice.
		if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
		this.target = null;

		target.QRimg = null;
		target.text = null;

		qrImgView.setOnClickListener(null);
		qrImgView = null;
		backView.setOnClickListener(null);
		backView = null;
	}
}
