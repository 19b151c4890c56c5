/*
 * Shows the lucky box from gift/info. newInstance copies the gift's picture URL, name,
 * description, fee and coins into the arguments, and onCreateView fills the views from them. The
 * first time a view is built while no day is stored, it writes the current day number into the
 * user pref "first_lucky_box"; later showings leave it. Buy opens the top-up screen and closes;
 * close only closes.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.network.response.GiftInfoResp;

/**
 * Offers a new player the lucky box of gift/info: its picture, name, description, price and coins,
 * with a button to the top-up screen where it is bought. The day it is first shown is kept in the
 * user pref "first_lucky_box" (days since the epoch); DialogUtils stops offering it three days
 * later.
 */
public class LuckyBoxDialogFragment extends BaseDialogFragment {

    /**
     * Copying the fields into the arguments keeps them across fragment recreation; the response
     * object itself is not kept.
     */
    public static LuckyBoxDialogFragment newInstance(GiftInfoResp giftInfo) {
        GiftInfoResp.GiftBean gift = giftInfo.getGift();
        Bundle args = new Bundle();
        args.putString("iconimg", gift.getIconimg());
        args.putString("name", gift.getName());
        args.putString("desc", gift.getDesc());
        args.putFloat("fee", gift.getFee());
        args.putInt("coins", gift.getCoins());
        LuckyBoxDialogFragment fragment = new LuckyBoxDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "LuckyBoxDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lucky_box, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (WaApplication.getInstance().getUserPrefs().getLong("first_lucky_box", 0) == 0) {
            // Milliseconds / 1000 / 86400 is truncated to whole UTC days, so 1,700,000,000,000 ms
            // gives day 19675. A stored 0 counts as unset.
            WaApplication.getInstance().getUserPrefs().edit()
                    .putLong("first_lucky_box", System.currentTimeMillis() / 1000 / 86400).apply();
        }
        // The views are filled from the arguments. lucky_box_price gets the fee as a float then
        // the coins as an int, so its placeholders must be a floating-point one followed by an
        // integer one.
        Bundle args = getArguments();
        GlideHelper.with(this).load(args.getString("iconimg")).into((ImageView) view.findViewById(R.id.iv_gift));
        ((TextView) view.findViewById(R.id.tv_name)).setText(args.getString("name"));
        ((TextView) view.findViewById(R.id.tv_desc)).setText(args.getString("desc"));
        ((TextView) view.findViewById(R.id.tv_price)).setText(
                getString(R.string.lucky_box_price, args.getFloat("fee"), args.getInt("coins")));
        // The purchase itself happens on the top-up screen; the dialog closes right after starting
        // it.
        view.findViewById(R.id.buy).setOnClickListener(v -> {
            TopUpActivity.start(getContext());
            dismiss();
        });
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        return view;
    }
}
