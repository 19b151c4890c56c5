/*
 * load fills the adapter rows and the grabs list together and in the same order, so ship can match
 * ticked rows to grabs by index. ship posts the chosen grab ids as JSON, opens the order form with
 * the answer and reloads the list. The Sending screen is a fragment laid over the list in frame,
 * and the back stack controls frame's visibility.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.SendingFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CreateOrderResp;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.TimeUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

/**
 * The dolls the user caught and still holds (grab/feed.doll). A tap opens the doll, where it can be
 * exchanged for coins or diamonds; the ticked dolls are shipped: an order is made (order/create, or
 * order/create.virtual for a virtual prize, which goes alone) and opened to be completed. "Sending"
 * shows the orders on their way.
 */
public class ReceiveDollsActivity extends RecordListActivity {

    /**
     * Kept parallel to adapter.rows: index i in both describes the same doll. It is rebuilt on
     * every successful load.
     */
    private final List<GrabBean> grabs = new ArrayList<>();
    /**
     * Container for SendingFragment; visible only while the fragment back stack has entries.
     */
    private View frame;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReceiveDollsActivity.class));
    }

    @Override
    protected String getPageName() {
        return "ReceiveDolls";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_dolls;
    }

    @Override
    protected int getTitleId() {
        return R.string.my_dolls;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        frame = findViewById(R.id.frame);
        findViewById(R.id.ship).setOnClickListener(v -> ship());
        // The frame is shown before the fragment is added. addToBackStack lets Back pop the
        // fragment, which in turn hides the frame through the listener below.
        findViewById(R.id.sending).setOnClickListener(v -> {
            frame.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().add(R.id.frame, new SendingFragment())
                    .addToBackStack("sending").commit();
        });
        // Runs after every push and pop. For example, pressing Back on Sending drops the count to
        // 0 and hides the frame again.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                frame.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void load() {
        request(WaApplication.getInstance().getApiService().getGrabDollFeed(WaApplication.getInstance().getToken(),
                0, null, null, null), resp -> {
            // Cleared before refilling so its indexes line up with the new rows handed to
            // showRows.
            grabs.clear();
            List<RecordAdapter.Row> rows = new ArrayList<>();
            for (final GrabBean grab : resp.getGrabs()) {
                RecordAdapter.Row row = new RecordAdapter.Row(grab.getDoll().getCoverimg(), grab.getDoll().getName(),
                        TimeUtils.formatDateTime(grab.getCreatedAt()),
                        String.format(getString(R.string.coins_num), grab.getExchangeCoins()), v -> {
                    Intent intent = new Intent(this, WaDetailActivity.class);
                    intent.putExtra("bean", new Gson().toJson(grab));
                    intent.putExtra("ratio", resp.getExchangeRatio());
                    intent.putExtra("desc", resp.getExchangeDesc());
                    startActivityForResult(intent, 1);
                });
                // Makes the row show its box. The ticked state is stored on the Row itself, where
                // ship reads it.
                row.checkable = true;
                rows.add(row);
                grabs.add(grab);
            }
            showRows(rows);
        });
    }

    private void ship() {
        List<GrabBean> chosen = new ArrayList<>();
        boolean virtual = false;
        // Walks grabs by index and reads adapter.rows at the same index. This depends on load
        // having built both lists together.
        for (int i = 0; i < grabs.size(); i++) {
            if (adapter.rows.get(i).checked) {
                chosen.add(grabs.get(i));
                // A single chosen doll whose dollType is not 0 marks the whole shipment as
                // virtual.
                virtual |= grabs.get(i).getDollType() != 0;
            }
        }
        if (chosen.isEmpty()) {
            ToastUtils.showToast(getString(R.string.choose_dolls_to_ship));
            return;
        }
        // For example, one virtual and one normal doll give two chosen with virtual true, so a
        // toast is shown and no request is made. One virtual doll alone passes.
        if (virtual && chosen.size() > 1) {
            ToastUtils.showToast(getString(R.string.ship_virtual_alone));
            return;
        }
        JSONArray ids = new JSONArray();
        for (GrabBean grab : chosen) {
            ids.put(grab.get_id());
        }
        // The body is a JSON object with the user's token and a "grab_ids" array of the chosen
        // ids.
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(
                new String[]{"token", "grab_ids"}, new Object[]{WaApplication.getInstance().getToken(), ids}).toString());
        Observable<CreateOrderResp> call = virtual ? WaApplication.getInstance().getApiService().createVirtualOrder(body)
                : WaApplication.getInstance().getApiService().createOrder(body);
        // The form is chosen together with the endpoint, so each answer opens the matching order
        // screen.
        final Class<?> next = virtual ? CreateVirtualOrderActivity.class : CreateOrderActivity.class;
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreateOrderResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CreateOrderResp resp) {
                        super.onNext(resp);
                        // Only an ok answer opens the form, with the answer as the "resp" extra.
                        // The list is then reloaded with the spinner on, to show the dolls as the
                        // server now holds them.
                        if (resp.isOk()) {
                            Intent intent = new Intent(ReceiveDollsActivity.this, next);
                            intent.putExtra("resp", resp);
                            startActivity(intent);
                            refresh.setRefreshing(true);
                            load();
                        }
                    }
                });
    }
}
