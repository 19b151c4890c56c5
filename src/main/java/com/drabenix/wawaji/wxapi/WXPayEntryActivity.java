/*
 * Receives WeChat pay results through the shared IWXAPI and posts a LevelHolder event on the
 * default EventBus for recognized outcomes. The activity finishes after handling each response.
 */
package com.drabenix.wawaji.wxapi;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.Models;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        // A color of 0 makes the window background transparent, so the screen behind it stays
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        wxApi = WaApplication.getInstance().getWxApi();
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent now being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(final BaseResp baseResp) {
        // Only pay responses produce events; any other response type just finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                // Success posts 0, user cancel posts -2 and a general error posts -1; any other
                // error code posts nothing, so subscribers receive no event for it.
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post(new Models.LevelHolder(0));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post(new Models.LevelHolder(-2));
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    EventBus.getDefault().post(new Models.LevelHolder
                            (-1));
                    break;
                default:
                    break;
            }
        }
        finish();
    }
}
