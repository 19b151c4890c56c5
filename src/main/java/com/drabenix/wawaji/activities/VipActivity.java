/*
 * Fetches the VIP info once on creation and, on an ok response, fills three views in showVip. It
 * also stores the level in WaApplication, where other code can read it. The request goes into the
 * activity's disposables. A response that is not ok leaves the views as the layout defines them.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.VipInfoResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's VIP level (user/vip): the level, the progress towards the next one and what the next
 * one needs.
 */
public class VipActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    @Override
    protected String getPageName() {
        return "Vip";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setLightStatusBarUi();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // The subscription is added to the activity's disposables in onSubscribe, so it belongs to
        // this screen.
        WaApplication.getInstance().getApiService().getVipInfo(WaApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VipInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(VipInfoResp resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            showVip(resp);
                        }
                    }
                });
    }

    private void showVip(VipInfoResp resp) {
        // The progress bar gets the progress value multiplied by 100 and cast to int, so a
        // fraction such as 0.37 becomes 37.
        int vip = resp.getVip();
        // Stored before the views are filled, so the app-wide level matches what this screen
        // shows.
        WaApplication.getInstance().setVip(vip);
        ((TextView) findViewById(R.id.vip_level)).setText(String.format(getString(R.string.vip_level), vip));
        ((ProgressBar) findViewById(R.id.progress)).setProgress((int) (resp.getProgress() * 100));
        VipInfoResp.VipBean vips = resp.getVips();
        // The ten thresholds go into an array indexed by level, so needs[n] is what level n
        // requires. At vip 3 the text shows level 4 and needs[4]. At vip 9, vip + 1 is 10, which
        // is not below the length 10, so the top-level text is shown instead.
        long[] needs = {vips.getLv0(), vips.getLv1(), vips.getLv2(), vips.getLv3(), vips.getLv4(), vips.getLv5(),
                vips.getLv6(), vips.getLv7(), vips.getLv8(), vips.getLv9()};
        ((TextView) findViewById(R.id.next_level)).setText(vip + 1 < needs.length
                ? String.format(getString(R.string.vip_next_level), vip + 1, needs[vip + 1])
                : getString(R.string.vip_top_level));
    }
}
