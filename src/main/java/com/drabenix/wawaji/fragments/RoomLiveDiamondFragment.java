package com.drabenix.wawaji.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.widget.ViewCoinFly;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钻石推币机: the coin pusher whose wins may include diamonds. Besides the coin pusher's views it
 * shows the diamond balance, flies diamond wins in over layout_anim, and its top-up button offers
 * the diamond exchange.
 */
public class RoomLiveDiamondFragment extends RoomLiveTuibiFragment {
    TickerView currentDiamond;
    RelativeLayout layoutAnim;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_live_diamond;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Not in this fragment's binding; the coin pusher's VIP label code sets it.
        tvChargeText = view.findViewById(R.id.tv_charge_text);
        super.onViewCreated(view, savedInstanceState);
        currentDiamond.setCharacterLists(TickerUtils.provideNumberList());
        currentDiamond.setAnimationDuration(300L);
        currentDiamond.setText(String.valueOf(WaApplication.getInstance().getGems()));
    }

    @Override
    void toPay() {
        new ExchangeDiamondDialogFragment().show(getFragmentManager(), "ExchangeDiamondDialogFragment");
    }

    /**
     * A diamond win ("win_gems") of this player is added to the balance and flown in.
     */
    @Override
    public void onRoomResult(JSONObject msgObj) throws JSONException {
        super.onRoomResult(msgObj);
        if (msgObj.has("win_gems") && msgObj.getLong("win_gems") > 0 && msgObj.has("user_id")
                && WaApplication.getInstance().isCurrentUser(msgObj.getString("user_id"))) {
            long gems = WaApplication.getInstance().getGems() + msgObj.getLong("win_gems");
            WaApplication.getInstance().setGems(gems);
            currentDiamond.setText(String.valueOf(gems));
            ViewCoinFly diamondFly = new ViewCoinFly(getContext());
            diamondFly.setText("+" + msgObj.getLong("win_gems"), Color.parseColor("#7fe8ff"), 22);
            diamondFly.setIcon(R.drawable.diamond44);
            diamondFly.prepare();
            diamondFly.show(layoutAnim);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopupSuccess(Models.PlaceholderModel event) {
        super.onTopupSuccess(event);
        currentDiamond.setText(String.valueOf(WaApplication.getInstance().getGems()));
    }
}
