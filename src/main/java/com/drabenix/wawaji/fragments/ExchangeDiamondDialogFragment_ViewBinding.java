/*
 * Connects the exchange dialog's layout to its fragment. Eight views become fields, and four
 * buttons get debounced click listeners that call the fragment's handlers. Only btn_show_exchange
 * passes the clicked view, which its handler then hides. unbind runs once, nulling the fields and
 * detaching the listeners, and a second call throws.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.drabenix.wawaji.R;

public class ExchangeDiamondDialogFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a repeated unbind is detected.
     */
    private ExchangeDiamondDialogFragment target;

    /**
     * The button views are kept only so unbind can remove their listeners, since the fragment has
     * no fields for them.
     */
    private View viewBtnShowExchange;
    private View viewBtnCharge;
    private View viewBtnExchange;
    private View viewIvClose;

    public ExchangeDiamondDialogFragment_ViewBinding(final ExchangeDiamondDialogFragment target, View source) {
        this.target = target;

        View view;
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", RangeSeekBar.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        // layoutExchange is bound as a plain View, so no cast or type check is applied to it.
        target.layoutExchange = Utils.findRequiredView(source, R.id.layout_exchange, "field 'layoutExchange'");
        target.tvGetCoins = Utils.findRequiredViewAsType(source, R.id.tv_get_coins, "field 'tvGetCoins'", TextView.class);
        target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        // The description names only the method because no field receives this view; it appears in
        // the error thrown when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_show_exchange, "method 'onBtnShowExchange'");
        viewBtnShowExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets onBtnShowExchange hide this exact button.
                target.onBtnShowExchange(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onCharge'");
        viewBtnCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'onBtnExchange'");
        viewBtnExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnExchange();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeDiamondDialogFragment target = this.target;
        // target was cleared by an earlier unbind, so a second call fails here instead of touching
        // nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.seekBar = null;
        target.etInput = null;
        target.layoutExchange = null;
        target.tvGetCoins = null;
        target.tvMax = null;
        target.tvTitle = null;
        target.tvMessage = null;
        target.tvRate = null;

        // Detaching each listener drops the anonymous listener's reference to the fragment.
        viewBtnShowExchange.setOnClickListener(null);
        viewBtnShowExchange = null;
        viewBtnCharge.setOnClickListener(null);
        viewBtnCharge = null;
        viewBtnExchange.setOnClickListener(null);
        viewBtnExchange = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
