/*
 * Shows a splash screen with an optional ad image and a five-second skip countdown, then moves on
 * to the main screen or login. onCreate reads the splash settings from the config preferences.
 * With no image path it goes straight to goNext; otherwise it loads the image, may make the whole
 * layout a tap target for a link, room or game, and starts the countdown. The countdown finishing,
 * the skip button and a successful room or game lookup all end in goNext, which opens a new screen
 * only when the splash was not opened from background, then finishes.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.GameInfoResp;
import com.drabenix.wawaji.network.response.RoomInfoResp;
import com.drabenix.wawaji.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SplashActivity extends BaseActivity {

  @BindView(R.id.tv_count_down)
  TextView tvCountDown;
  @BindView(R.id.root_layout)
  ConstraintLayout rootLayout;
  @BindView(R.id.bg_ad)
  ImageView bgAd;
  @BindView(R.id.logo_wawa)
  ImageView logoWawa;
  @BindView(R.id.layout_close)
  LinearLayout layoutClose;

  /**
   * Local file path of the ad image, read from preferences in onCreate; empty means no ad is
   * configured.
   */
  private String imgPath;
  /**
   * Taken from the "from_background" extra. When true, goNext only finishes without opening
   * another screen, and back presses are allowed.
   */
  private boolean fromBackground = false;
  /**
   * Assigned only after an ad path is found, so it stays null when onCreate leaves early; onSkip
   * checks for that.
   */
  public CountDownTimer countDownTimer;

  public static void start(Context context) {
    context.startActivity(new Intent(context, SplashActivity.class));
  }

  /**
   * Adds the extra that onCreate reads, so leaving this splash just finishes it instead of
   * launching main or login.
   */
  public static void startFromBackground(Context context) {
    Intent intent = new Intent(context, SplashActivity.class);
    intent.putExtra("from_background", true);
    context.startActivity(intent);
  }

  /**
   * Looks up the room for the stored id; only an OK response whose room has a maintained value of
   * 0 skips the splash and opens RoomActivity with the room and a from value of 1.
   */
  private void loadRoom(String id) {
    WaApplication.getInstance()
        .getApiService()
        .getRoomInfo(WaApplication.getInstance().getToken(), id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver() {
          @Override
          public void onSubscribe(Disposable d) {
            getDisposables().add(d);
          }

          @Override
          public void onNext(Object o) {
            handleRoomInfo((RoomInfoResp) o);
          }

          @Override
          public void onError(Throwable e) {
          }

          public void handleRoomInfo(RoomInfoResp res) {
            if (res.isOk() && res.getRoom().getMaintained() == 0) {
              // onSkip runs first. It cancels the countdown and calls goNext, which may already
              // start MainCNActivity or LoginActivity and finishes the splash, so the room screen
              // opens on top of that.
              onSkip();
              Intent intent = new Intent(SplashActivity.this, RoomActivity.class);
              intent.putExtra("roomBean", res.getRoom());
              intent.putExtra("from", 1);
              startActivity(intent);
            }
          }
        });
  }

  /**
   * Same flow as loadRoom but for a game: an OK response with a non-null game skips the splash and
   * opens H5GameActivity with the game's link, id and starting coins.
   */
  private void loadGame(String id) {
    WaApplication.getInstance()
        .getApiService()
        .getGameInfo(WaApplication.getInstance().getToken(), id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver() {
          @Override
          public void onSubscribe(Disposable d) {
            getDisposables().add(d);
          }

          @Override
          public void onNext(Object o) {
            handleGameInfo((GameInfoResp) o);
          }

          @Override
          public void onError(Throwable e) {
          }

          public void handleGameInfo(GameInfoResp res) {
            if (res.isOk() && res.getGame() != null) {
              onSkip();
              H5GameActivity.startWithGame(SplashActivity.this,
                  res.getGame().getLink(),
                  res.getGame().getId(),
                  res.getGame().getStartCoins());
            }
          }
        });
  }

  private void loadSplashImage() {
    // The ad is drawn only if the path is non-empty and the file exists, while the logo is loaded
    // every time.
    if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
      GlideHelper.with(this).load(imgPath).centerCrop().into(bgAd);
    }
    GlideHelper.with(this).load(R.drawable.thumb_firstscreenicon).into(logoWawa);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StatusBarUtils.transparentStatusBar(this);
    fromBackground = getIntent().getBooleanExtra("from_background", false);
    final SharedPreferences sp = WaApplication.getInstance().getConfigPrefs();
    imgPath = sp.getString("splashImgPath", "");

    final String link = sp.getString("splashlink", "");
    sp.getString("splashtitle", "");
    final int type = sp.getInt("splashType", 0);
    final String id = sp.getString("splashId", "");

    // With no ad configured the method returns before the tap handler and countdown are created,
    // leaving countDownTimer null.
    if (!imgPath.isEmpty()) {
      loadSplashImage();
    } else {
      goNext();
      return;
    }

    // A tap handler is added only when a link is stored. Type 0 opens the link as a URI with
    // ACTION_VIEW, 1 loads a room and 2 a game by the stored id, and any other type does nothing.
    if (!TextUtils.isEmpty(link)) {
      rootLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (type) {
            case 0: {
              onSkip();
              Uri uri = Uri.parse(link);
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
              break;
            }

            case 1: { // room
              loadRoom(id);
              break;
            }

            case 2: { // game
              loadGame(id);
              break;
            }
          }
        }
      });
    }

    // Five seconds, ticking every 300 ms. The label shows whole seconds rounded up; the number is
    // added before being joined to the text, so 4200 ms left gives 4 + 1 = 5, and 800 ms gives 1.
    countDownTimer = new CountDownTimer(5 * 1000, 300) {
      @Override public void onTick(long millisUntilFinished) {
        tvCountDown.setText((millisUntilFinished / 1000) + 1 + WaApplication.getInstance().getString(R.string.second_skip));
      }

      @Override public void onFinish() {
        goNext();
      }
    }.start();
  }

  private void goNext() {
    if (!fromBackground) {
      // A disabled skip layout no longer delivers clicks, so goNext cannot be started again from
      // it.
      layoutClose.setEnabled(false);
      if (WaApplication.getInstance().getToken() != null) {
        // Open main UI
        MainCNActivity.launch(SplashActivity.this);
      } else {
        startActivity(new Intent(getContext(), LoginActivity.class));
      }
    }
    finish();
  }

  @OnClick(R.id.layout_close)
  public void onSkip() {
    // The timer is null when onCreate returned early without an ad image.
    if (countDownTimer != null) countDownTimer.cancel();
    goNext();
  }

  @Override
  public void onBackPressed() {
    // On a normal launch back presses are ignored, so the splash can only be left by the countdown
    // or by skipping.
    if (fromBackground) super.onBackPressed();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs on every focus change, gained or lost, reapplying full-screen mode and reloading both
    // images.
    setFullScreenUi();
    loadSplashImage();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.layout_splash;
  }

  @Override
  protected void setNavigationBarColor2() {

  }

  @Override
  protected String getPageName() {
    return "Splash";
  }
}
