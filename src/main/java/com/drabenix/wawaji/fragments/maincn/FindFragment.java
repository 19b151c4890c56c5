/*
 * Shows the home feed's banners in a carousel and offers entry points to other screens and
 * dialogs. initData first gives the banner its adapter, which loads each cover image, and its
 * click delegate, which dispatches on the banner type. Only then does it request the banners. Each
 * remaining method opens one activity or dialog. sign first fetches the sign-in state and passes
 * it to the dialog it shows.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.InviteActivity;
import com.drabenix.wawaji.activities.InviteAwardActivity;
import com.drabenix.wawaji.activities.SynthetizeChoiceActivity;
import com.drabenix.wawaji.activities.TopUpActivity;
import com.drabenix.wawaji.activities.WebViewActivity;
import com.drabenix.wawaji.activities.WelfareCodeActivity;
import com.drabenix.wawaji.fragments.BaseFragment;
import com.drabenix.wawaji.fragments.DailySignDialogFragment;
import com.drabenix.wawaji.fragments.ExchangeDiamondDialogFragment;
import com.drabenix.wawaji.fragments.InviteDialogFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.BannerRsp;
import com.drabenix.wawaji.network.response.HomeUpdateResp;
import com.drabenix.wawaji.network.response.SignInfoResp;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.ShareUtils;
import com.drabenix.wawaji.widget.AspectRatioBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * The find tab: the home banners, and the entries to the diamond exchange, the invite pond, the
 * invite award, the daily sign-in, synthesis, the promo code and the invite code.
 */
public class FindFragment extends BaseFragment {
    View layoutBox;
    AspectRatioBanner banner;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected String getPageName() {
        return "FindFragment";
    }

    @Override
    protected void initData() {
        banner.setAdapter(new BGABanner.Adapter<ImageView, BannerRsp.BannersBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerRsp.BannersBean model, int position) {
                // centerCrop fills the banner frame, cropping the cover instead of leaving bars
                // around it.
                GlideHelper.with(FindFragment.this).load(model.getCoverimg()).centerCrop().into(itemView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<ImageView, BannerRsp.BannersBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerRsp.BannersBean model, int position) {
                // As on the home tab: type 1 opens top-up, type 2 shares the "key" of the JSON
                // content, type 3 opens the link with the app's parameters, others the plain link.
                if (model.getType() == 1) {
                    TopUpActivity.start(getContext());
                } else if (model.getType() == 2) {
                    // Empty content does nothing. Bad JSON or a missing "key" is only logged, and
                    // nothing is shared.
                    if (!TextUtils.isEmpty(model.getContent())) {
                        try {
                            ShareUtils.share(getContext(), new JSONObject(model.getContent()).getString("key"));
                        } catch (Exception e) {
                            LogUtil.logError(e.getMessage());
                        }
                    }
                } else if (!TextUtils.isEmpty(model.getLink())) {
                    String link = model.getLink();
                    if (model.getType() == 3) {
                        // For type 3, a query string beginning with "?" carries the token, app id,
                        // app version, channel and user id, so the page can tell who the player
                        // is.
                        link = link + "?token=" + WaApplication.getInstance().getToken()
                                + "&appid=10001" + "&appversion=1.7.2"
                                + "&channel=" + WaApplication.getInstance().getChannelName()
                                + "&uid=" + WaApplication.getInstance().getCurrentUserId();
                    }
                    WebViewActivity.start(getContext(), model.getTitle(), link, 0);
                }
            }
        });
        loadBanners();
    }

    private void loadBanners() {
        // Only the banners of the home feed are read, so the other arguments are passed as null or
        // 0.
        WaApplication.getInstance().getApiService()
                .getHomeFeed(WaApplication.getInstance().getToken(), null, null, null, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HomeUpdateResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HomeUpdateResp resp) {
                        super.onNext(resp);
                        // There is no onError override here, so on failure or a bad answer the
                        // banner keeps the data it already had.
                        if (resp.isOk() && resp.getBannersBeans() != null) {
                            banner.setData(resp.getBannersBeans(), null);
                        }
                    }
                });
    }

    void layoutDiamond() {
        // Each call creates a fresh dialog and shows it on the fragment's manager under a fixed
        // tag.
        new ExchangeDiamondDialogFragment().show(getFragmentManager(), "ExchangeDiamondDialogFragment");
    }

    void gotoPond() {
        InviteActivity.start(getContext());
    }

    void inviteAward() {
        InviteAwardActivity.start(getContext());
    }

    void sign() {
        // The dialog is shown only after the sign-in state arrives, and only when the answer is
        // ok.
        WaApplication.getInstance().getApiService()
                .getSignRewards(WaApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SignInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SignInfoResp signInfoResp) {
                        super.onNext(signInfoResp);
                        // isAdded guards the show, because the answer can arrive after the
                        // fragment has left its activity, when it has no manager to show a dialog
                        // on.
                        if (signInfoResp.isOk() && isAdded()) {
                            Bundle bundle = new Bundle();
                            // SignInfoResp is Serializable, so the whole answer travels to
                            // DailySignDialogFragment under "bean".
                            bundle.putSerializable("bean", signInfoResp);
                            DailySignDialogFragment signDialog = new DailySignDialogFragment();
                            signDialog.setArguments(bundle);
                            signDialog.show(getFragmentManager(), "sign");
                        }
                    }
                });
    }

    void onSynthetize() {
        SynthetizeChoiceActivity.start(getContext());
    }

    void toWelfare() {
        WelfareCodeActivity.start(getContext());
    }

    void inviteCode() {
        new InviteDialogFragment().show(getFragmentManager(), "invite");
    }
}
