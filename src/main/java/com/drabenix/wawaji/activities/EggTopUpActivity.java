package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.network.response.ProductBean;

/**
 * Buying egg tickets (蛋券): the ticket products of the top-up group, paid like a coin top-up.
 */
public class EggTopUpActivity extends TopUpActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EggTopUpActivity.class));
    }

    /** Opened from an egg machine room. */
    public static void start2(Context context) {
        start(context);
    }

    @Override
    protected String getPageName() {
        return "EggTopUp";
    }

    @Override
    protected int getTitleId() {
        return R.string.egg_top_up;
    }

    /** Only the products that buy egg tickets are listed. */
    @Override
    protected boolean isListed(ProductBean product) {
        return product.getTickets() > 0;
    }

    @Override
    protected long amountOf(ProductBean product) {
        return product.getTickets();
    }
}
