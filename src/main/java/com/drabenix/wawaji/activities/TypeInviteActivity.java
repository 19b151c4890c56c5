/*
 * Screen where the user types an invitation code and submits it. commit builds a JSON body from
 * the token, the code and an app version, then sends it through the application's API service. The
 * request runs on the io scheduler, and its result comes back on the main thread. On a successful
 * reply the screen shows a toast and the invitation dialog. Each subscription is kept in a
 * CompositeDisposable that onDestroy disposes. The activity also adds itself to the application's
 * activity list and removes itself again in onDestroy.
 */
package com.drabenix.wawaji.activities;

import okhttp3.RequestBody;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.InviteDialogFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CheckInviteCodeResp;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TypeInviteActivity extends BaseActivity {

    @BindView(R.id.code)
    EditText code;

    /**
     * Collects the Disposable of every request. onDestroy disposes them all, so later replies no
     * longer reach this screen.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected String getPageName() {
        return "TypeInvite";
    }

    /**
     * 0: onCreate sets and binds its own content view.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.commit)
    void commit() {
        // Only an empty field is rejected; any non-empty text, even spaces, is sent.
        if (code.getText().length() > 0) {
            // Keys and values pair up by index: key i goes with value i. Both arrays must stay the
            // same length and in the same order.
            String[] keys = new String[]{"token", "code", "app_version"};
            Object[] values = new Object[]{WaApplication.getInstance().getToken(), code.getText().toString(), "1.1.3"};
            RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(keys, values).toString());
            WaApplication.getInstance().getApiService().sendInviteCode(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        // Runs the base observer's onNext first, then acts only when the reply is
                        // ok; otherwise this method does nothing more.
                        public void handleInviteResult(CheckInviteCodeResp inviteCodeResp) {
                            super.onNext(inviteCodeResp);
                            if (inviteCodeResp.isOk()) {
                                ToastUtils.showToast("受邀成功", Toast.LENGTH_SHORT);
                                showInviteDialog();
                            }
                        }

                        @Override
                        public void onNext(Object t) {
                            // Assumes every item from sendInviteCode is a CheckInviteCodeResp; any
                            // other type would throw a ClassCastException here.
                            CheckInviteCodeResp inviteCodeResp = (CheckInviteCodeResp) t;
                            handleInviteResult(inviteCodeResp);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registering here lets onDestroy cancel a request that is still
                            // pending.
                            disposables.add(d);
                        }
                    });
        } else {
            ToastUtils.showToast("请填写正确的邀请码", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_invite);
        ButterKnife.bind(this);
        // Matched by removeActivity in onDestroy.
        WaApplication.getInstance().addActivity(this);
        WaApplication.getInstance().initDisplay(getWindowManager().getDefaultDisplay());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WaApplication.getInstance().removeActivity(this);
        // Stops any pending invite reply from reaching the screen after it is destroyed.
        disposables.dispose();
    }

    private void showInviteDialog() {
        // Looks the dialog up by tag so that a second success does not stack a second copy. If the
        // dialog is found but not added, it is shown again. If it is already added, nothing
        // happens.
        InviteDialogFragment f = (InviteDialogFragment) getSupportFragmentManager().findFragmentByTag("InviteDialog");

        if (f == null) {
            InviteDialogFragment newFragment = new InviteDialogFragment();
            newFragment.show(getSupportFragmentManager(), "InviteDialog");
        } else if (!f.isAdded()) {
            f.show(getSupportFragmentManager(), "InviteDialog");
        }
    }
}
