/*
 * Shows the live room for one machine. onCreate reads a MachineBean extra, sets up the shared GSY
 * video player, registers a connectivity receiver and adds a RoomLiveEggTempFragment to the
 * layout. When no network is connected, the receiver posts a NoopModel on the default EventBus.
 * The activity's subscriber then stops and releases the fragment's media and shows a dialog whose
 * confirm button finishes the activity. The fragment's onMachine and tryDraw flags decide how back
 * presses and long pauses end the room.
 */
package com.drabenix.wawaji.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.RoomLiveEggTempFragment;
import com.drabenix.wawaji.fragments.TipDialogFragment;
import com.drabenix.wawaji.network.response.MachineBean;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EggRoomActivity extends BaseActivity {
    /**
     * Read from the "roomBean" extra. If it is null, onCreate finishes before any fragment is
     * created.
     */
    public MachineBean machineBean;
    SharedPreferences prefs;
    /**
     * Read from the "from" extra with a default of 0. start never puts this extra.
     */
    int fromSource;
    BroadcastReceiver networkReceiver;
    private RoomLiveEggTempFragment liveFragment;
    /**
     * Wall-clock millis of the last onPause. Zero means the activity has not paused yet, so the
     * first onResume skips the timeout check.
     */
    private long lastPauseTime = 0;

    /**
     * Scans every NetworkInfo and returns at the first CONNECTED one. If none is connected, or
     * there is no ConnectivityManager, it posts the NoopModel that onNetworkUnavaiable handles on
     * the main thread.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info[] = cm.getAllNetworkInfo();
                for (int i = 0; i < info.length; i++) {
                    if (NetworkInfo.State.CONNECTED == info[i].getState()) {
                        return;
                    }
                }
            }
            // no network connected
            EventBus.getDefault().post(new Models.NoopModel());
        }
    }

    /**
     * onCreate reads the machine back with getSerializableExtra under the same "roomBean" key, so
     * the two keys must match.
     */
    public static void start(Context context, MachineBean item) {
        Intent callUp = new Intent(context, EggRoomActivity.class);
        callUp.putExtra("roomBean", item);
        context.startActivity(callUp);
    }

    @Override
    protected String getPageName() {
        return "EggRoom";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_egg_room;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void finish() {
        Log.e("TuibiRoomActivity", "finish: ");
        super.finish();
    }

    @Override
    protected boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected void setNavigationBarColor2() {

    }

    private void onResumeDialogConfirm(DialogInterface dialog, int btnId) {
        finish();
    }

    private void onNetworkDialogConfirm(DialogInterface dialog, int btnId) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the fragment reports onMachine, back goes through exitRoom instead of the default
        // finish.
        if (liveFragment != null && liveFragment.onMachine)
            exitRoom();
        else
            super.onBackPressed();
    }

    private void exitRoom() {
        // The activity leaves at once only when tryDraw is set. Otherwise it shows the tip dialog
        // and stays open.
        if (liveFragment != null && liveFragment.tryDraw) {
            finish();
        } else {
            TipDialogFragment.newInstance().show(getSupportFragmentManager(), "TipDialogFragment");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setupStatusBar(this);

        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());

        prefs = WaApplication.getInstance().getConfigPrefs();

        //开启start
        VideoOptionModel optionModel = new VideoOptionModel(4, "start-on-prepared", 0);
        // The single option goes to the shared GSYVideoManager instance, so it applies to every
        // player that uses that manager, not just this room.
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(optionModel);
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setOptionModelList(list);
        GSYVideoType.setRenderType(2);

        // The receiver is registered before the null check. An early finish therefore still leaves
        // a registered receiver for onDestroy to remove.
        registerNetworkReceiver();

        machineBean = (MachineBean) getIntent().getSerializableExtra("roomBean");
        fromSource = getIntent().getIntExtra("from", 0);
        if (machineBean == null) {
            ToastUtils.showToast(WaApplication.getInstance().getString(R.string.room_info_abnormal), 0);
            finish();
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        liveFragment = RoomLiveEggTempFragment.newInstance(machineBean);
        // The fragment is added only after machineBean is known to be non-null, since newInstance
        // receives it.
        fragmentTransaction.add(R.id.frame, liveFragment);
        fragmentTransaction.commit();
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();

        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }


    @Override
    protected void onDestroy() {
        unregisterNetworkReceiver();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkUnavaiable(Models.NoopModel noop) {
        // liveFragment stays null when onCreate returned early, so a network event can arrive with
        // no fragment.
        if (liveFragment != null) {
            liveFragment.stopAll();
            liveFragment.releaseMediaPlayer();
        }
        // The dialog cannot be cancelled, so its confirm button is the only way out, and it
        // finishes the activity.
        DialogUtils.showMessageDialog(getContext(), "房间连接失败", false, "确定", (dialog, which) -> onNetworkDialogConfirm(dialog, which));
    }

    @Override
    protected void onPause() {
        lastPauseTime = System.currentTimeMillis();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, a pause at 10000 followed by a resume at 12500 gives 2500, which is over
        // 2000. While on the machine, that stops the stream and shows the failure dialog, whereas
        // a 1500 ms gap passes. lastPauseTime is never reset to zero.
        if (lastPauseTime != 0 && (System.currentTimeMillis() - lastPauseTime) > 2000) {
            if (liveFragment != null && liveFragment.onMachine) {
                liveFragment.stopAll();
                DialogUtils.showMessageDialog(getContext(), "房间连接失败", false, "确定", (dialog, which) -> onResumeDialogConfirm(dialog, which));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full-screen UI is reapplied on every focus change. Keep-screen-on is only added when
        // focus is gained and is not cleared here.
        setFullScreenUi();
        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
