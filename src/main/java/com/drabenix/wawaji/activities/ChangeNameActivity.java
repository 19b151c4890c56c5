/*
 * Edits the nickname. The field is prefilled from the "name" extra, and leaving by the back button
 * or system back is what triggers the save. A trimmed name of 1 to 20 characters is sent to
 * updateUser, and the screen stays open until the reply comes back. It then finishes with
 * RESULT_OK after storing the server's nickname, or with RESULT_CANCELED on a rejection, an error
 * or an invalid name.
 */
package com.drabenix.wawaji.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.UpdateInfoResp;
import com.drabenix.wawaji.utils.JsonUtil;

import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChangeNameActivity extends BaseActivity {

    @BindView(R.id.nickname)
    AppCompatEditText nickname;

    @Override
    protected String getPageName() {
        return "ChangeName";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_name;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.clear)
    void clear() {
        nickname.getText().clear();
    }

    @Override
    public void onBackPressed() {
        // Accepts a trimmed length from 1 to 20. For example, "  Bob  " trims to 3 and is sent,
        // while an empty field or 21 characters finishes with RESULT_CANCELED and sends no
        // request.
        if(nickname.getText().toString().trim().length() > 0 && nickname.getText().toString().trim().length() < 21) {
            String[] keys = {"nickname", "_id"};
            // The untrimmed text is what gets sent; trimming is used only for the length check.
            Object[] values = {nickname.getText().toString(),
                               WaApplication.getInstance().getCurrentUserId()};
            JSONObject requestJson = JsonUtil.toJsonObject(keys, values);

            // Wraps the user object as {token, user}, the same shape ChangeInfoActivity uses for
            // avatar updates.
            requestJson = JsonUtil.toJsonObject(new String[]{"token", "user"},
                    new Object[]{WaApplication.getInstance().getToken(), requestJson});

            RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), requestJson.toString());
            WaApplication.getInstance().getApiService().updateUser(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        public void handleResult(UpdateInfoResp updateInfoResp) {
                            super.onNext(updateInfoResp);

                            if(updateInfoResp.isOk()) {
                                // Stores the nickname the server returned rather than the typed
                                // text, so WaApplication matches the server's copy.
                                String savedNickname = updateInfoResp.getUser().getNickname();
                                WaApplication.getInstance()
                                        .setNickname(savedNickname);

                                finishWithResult(true);
                            } else {
                                finishWithResult(false);
                            }
                        }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // String.valueOf turns a null message into "null" instead of failing.
                        Log.e(getPageName(), String.valueOf(e.getMessage()));

                        finishWithResult(false);
                    }

                    @Override
                        public void onNext(Object value) {
                            handleResult((UpdateInfoResp) value);
                        }

                    @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });

        } else {
            finishWithResult(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());
        setLightStatusBarUi();

        // The "name" extra comes from ChangeInfoActivity.setNickname.
        String name = getIntent().getStringExtra("name");
        nickname.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls super.onBackPressed because this class's own onBackPressed starts a save, so calling
     * it here would loop.
     */
    private void finishWithResult(boolean isSucceed) {

        setResult(isSucceed ? RESULT_OK : RESULT_CANCELED);

        super.onBackPressed();
    }
}
