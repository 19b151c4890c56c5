package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.PayDialogFragment;
import com.drabenix.wawaji.network.response.ProductBean;

import java.util.ArrayList;
import java.util.List;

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

    @Override
    protected void load() {
        request(WaApplication.getInstance().getApiService().getProductGroupFeed(WaApplication.getInstance().getToken(), 1),
                resp -> {
                    List<RecordAdapter.Row> rows = new ArrayList<>();
                    if (!resp.getGroups().isEmpty()) {
                        for (final ProductBean product : resp.getGroups().get(0).getProducts()) {
                            if (product.getTickets() > 0) {
                                rows.add(new RecordAdapter.Row(product.getIcon(), product.getName(), product.getDesc(),
                                        String.format(getString(R.string.rmb), String.valueOf(product.getFee())), v -> pay(product)));
                            }
                        }
                    }
                    showRows(rows);
                });
    }

    private void pay(ProductBean product) {
        PayDialogFragment dialog = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("product_id", product.get_id());
        args.putString("fee", String.valueOf(product.getFee()));
        args.putString("coins", String.valueOf(product.getTickets()));
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "pay");
    }
}
