/*
 * Connects LipstickGrabDetailActivity's annotated fields and click methods to the views under a
 * given root view, and undoes that in unbind. The constructor looks up each id, casts the view to
 * the field's type and assigns it directly. It also attaches debouncing click listeners that call
 * convert, convertGems and back. The three clicked views are kept in fields so unbind can remove
 * their listeners after nulling every view field on the activity.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.drabenix.wawaji.R;

public class LipstickGrabDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; a null value marks the bindings as already released.
	 */
	private LipstickGrabDetailActivity target;

	/**
	 * Kept only so unbind can detach the click listeners set in the constructor.
	 */
	private View convertView;
	private View convertGemsView;
	private View backView;

	public LipstickGrabDetailActivity_ViewBinding(LipstickGrabDetailActivity target, View source) {
		this.target = target;

		// The findRequired lookups throw if the id is absent from source, or if a typed lookup
		// finds a view of another type, so a layout missing any of these ids fails here rather
		// than later.
		target.dollImage = Utils.findRequiredViewAsType(source, R.id.doll_image, "field 'dollImage'", SelectableRoundedImageView.class);
		target.dollName = Utils.findRequiredViewAsType(source, R.id.doll_name, "field 'dollName'", TextView.class);
		target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
		target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
		target.gameNumber = Utils.findRequiredViewAsType(source, R.id.game_number, "field 'gameNumber'", TextView.class);
		target.deadLineState = Utils.findRequiredViewAsType(source, R.id.deadline_state, "field 'deadLineState'", TextView.class);
		target.enablePrice = Utils.findRequiredViewAsType(source, R.id.enable_price, "field 'enablePrice'", TextView.class);
		// convert is both a bound field and a click target, so it is looked up once as a plain
		// View and then cast for the field.
		View convert = Utils.findRequiredView(source, R.id.convert, "field 'convert' and method 'convert'");
		target.convert = Utils.castView(convert, R.id.convert, "field 'convert'", TextView.class);
		convertView = convert;
		// ButterKnife's DebouncingOnClickListener drops further clicks until it re-enables itself
		// on the main thread, so a fast double tap opens one confirmation dialog.
		convert.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.convert();
			}
		});
		View convertGems = Utils.findRequiredView(source, R.id.convert_gems, "field 'convertGems' and method 'convertGems'");
		target.convertGems = Utils.castView(convertGems, R.id.convert_gems, "field 'convertGems'", TextView.class);
		convertGemsView = convertGems;
		convertGems.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.convertGems();
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.gameNumberLayout = Utils.findRequiredViewAsType(source, R.id.game_number_layout, "field 'gameNumberLayout'", RelativeLayout.class);
		target.synthesizeLayout = Utils.findRequiredViewAsType(source, R.id.synthesize_layout, "field 'synthesizeLayout'", RelativeLayout.class);
		target.firstIV = Utils.findRequiredViewAsType(source, R.id.first_iv, "field 'firstIV'", SelectableRoundedImageView.class);
		target.secondIV = Utils.findRequiredViewAsType(source, R.id.second_iv, "field 'secondIV'", SelectableRoundedImageView.class);
		target.thirdIV = Utils.findRequiredViewAsType(source, R.id.third_iv, "field 'thirdIV'", SelectableRoundedImageView.class);
		target.ivSynthesize = Utils.findRequiredViewAsType(source, R.id.iv_synthesize, "field 'ivSynthesize'", ImageView.class);
		target.ivHighSynthesize = Utils.findRequiredViewAsType(source, R.id.iv_high_synthesize, "field 'ivHighSynthesize'", ImageView.class);
		target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
		target.tvCurrLv = Utils.findRequiredViewAsType(source, R.id.tv_curr_lv, "field 'tvCurrLv'", TextView.class);
		// Looked up without a type cast because the activity declares layoutGems as a plain View.
		target.layoutGems = Utils.findRequiredView(source, R.id.layout_gems, "field 'layoutGems'");
		target.convertGemDesc = Utils.findRequiredViewAsType(source, R.id.convert_to_gems_desc, "field 'convertGemDesc'", TextView.class);
		// back has no field, only a click method, so it is looked up just to attach the listener.
		View back = Utils.findRequiredView(source, R.id.back, "method 'back'");
		backView = back;
		back.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.back();
			}
		});
	}

	@Override
	public void unbind() {
		LipstickGrabDetailActivity target = this.target;
		// A second unbind call throws instead of silently doing nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is cleared before anything else, so the check above catches any later call.
		this.target = null;

		target.dollImage = null;
		target.dollName = null;
		target.timestamp = null;
		target.result = null;
		target.gameNumber = null;
		target.deadLineState = null;
		target.enablePrice = null;
		target.convert = null;
		target.convertGems = null;
		target.tvTitle = null;
		target.gameNumberLayout = null;
		target.synthesizeLayout = null;
		target.firstIV = null;
		target.secondIV = null;
		target.thirdIV = null;
		target.ivSynthesize = null;
		target.ivHighSynthesize = null;
		target.tvLevel = null;
		target.tvCurrLv = null;
		target.layoutGems = null;
		target.convertGemDesc = null;

		// Removing the listeners stops clicks from reaching the activity methods once its view
		// fields are null.
		convertView.setOnClickListener(null);
		convertView = null;
		convertGemsView.setOnClickListener(null);
		convertGemsView = null;
		backView.setOnClickListener(null);
		backView = null;
	}
}
