package com.drabenix.wawaji.activities;

import a.ab;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.InviteDialogFragment;
import com.drabenix.wawaji.network.InviteCodeObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.CheckInviteCodeResp;
import com.drabenix.wawaji.utils.ParamUtils;
import com.drabenix.wawaji.utils.ToastUtil;

import io.a.b.b_2;

public class TypeInviteActivity extends BaseActivity {

    @BindView(R.id.code)
    EditText code;

    private io.a.b.a_2 disposables = new io.a.b.a_2();

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.commit)
    void commit() {
        // An empty field sends no request and shows a hint instead. Any non-empty text, even
        // spaces, is sent.
        if (code.getText().length() > 0) {
            // keys and values are paired by index, so both arrays must keep the same order and
            // length.
            String[] keys = new String[]{"token", "code", "app_version"};
            Object[] values = new Object[]{WaApplication.getInstance().getToken(), code.getText().toString(), "1.1.3"};
            ab requestBody = ab.a(JsonMediaTypes.jsonType(), ParamUtils.buildParams(keys, values).toString());
            WaApplication.getInstance().getApiService().checkInviteCode(requestBody)
                    .b(io.a.g.a_2.a())
                    .a(io.a.a.b.a_2.a())
                    .a(new InviteCodeObserver() {
                        public void handleInviteResult(CheckInviteCodeResp inviteCodeResp) {
                            // The base observer's onNext runs before the success check.
                            super.onNext(inviteCodeResp);
                            if (inviteCodeResp.isOk()) {
                                ToastUtil.show("受邀成功", Toast.LENGTH_SHORT);
                                showInviteDialog();
                            }
                        }

                        @Override
                        public void onNext(Object t) {
                            // The cast throws if the stream emits anything other than a
                            // CheckInviteCodeResp.
                            CheckInviteCodeResp inviteCodeResp = (CheckInviteCodeResp) t;
                            handleInviteResult(inviteCodeResp);
                        }

                        @Override
                        public void onSubscribe(b_2 d) {
                            // onDestroy disposes disposables, so each subscription is handed to it
                            // here.
                            disposables.a(d);
                        }
                    });
        } else {
            ToastUtil.show("请填写正确的邀请码", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_invite);
        ButterKnife.bind(this);
        // This is paired with removeActivity in onDestroy.
        WaApplication.getInstance().addActivity(this);
        WaApplication.getInstance().initDisplay(getWindowManager().getDefaultDisplay());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WaApplication.getInstance().removeActivity(this);
        disposables.dispose();
    }

    private void showInviteDialog() {
        // The lookup by tag keeps repeated successes from stacking a second dialog. A dialog is
        // shown only when none exists or the existing one is not added.
        InviteDialogFragment f = (InviteDialogFragment) getFragmentManager().findFragmentByTag("InviteDialog");

        if (f == null) {
            InviteDialogFragment newFragment = new InviteDialogFragment();
            newFragment.show(getFragmentManager(), "InviteDialog");
        } else if (!f.isAdded()) {
            f.show(getFragmentManager(), "InviteDialog");
        }
    }
}
