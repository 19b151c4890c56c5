/*
 * Shows the doll-combining entry screen with a rotating banner of recent combine results.
 * afterCreate fetches combine entries into the shared combines list. onResume starts a repeating
 * scheduled task: each run takes the next entry, slides the award banner into view filled with the
 * user's avatar, the doll name and a random congratulation, and moves it away 3.5 seconds later.
 * onPause cancels the task, so the banner only cycles while the screen is resumed. Buttons open
 * the rules page, the balls screen or the dolls screen, or go back.
 */
package com.drabenix.wawaji.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.CombineListResp;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.StatusBarUtils;
import com.drabenix.wawaji.utils.TaskScheduler;
import com.drabenix.wawaji.widget.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SynthetizeChoiceActivity extends BaseActivity {
  @BindView(R.id.title) TextView title;
  @BindView(R.id.rule) TextView rule;
  @BindView(R.id.show_doll) TextView showDoll;
  @BindView(R.id.award_layout) View awardView;
  @BindView(R.id.desc2) TextView content;
  @BindView(R.id.portrait) CircleImageView portrait;
  @BindView(R.id.desc3) TextView desc3;
  private TaskScheduler.ScheduledTask scheduledTask;
  /**
   * Position of the next banner entry. It keeps counting across pauses and reloads, and is wrapped
   * by the list size on each run.
   */
  private AtomicInteger currentIndex = new AtomicInteger(0);
  /**
   * Filled on the main thread by loadCombines and read by the scheduled task; it is replaced as a
   * whole only when a response is OK.
   */
  private List<CombineListResp.CombineBean> combines = new ArrayList<>();
  private String[] congratulations;
  private Random random;

  public static void start(Context context) {
    context.startActivity(new Intent(context, SynthetizeChoiceActivity.class));
  }

  /**
   * On error the whole request chain is resubscribed up to three more times. An OK response
   * replaces the list; a non-OK one keeps the previous entries.
   */
  private void loadCombines() {
    WaApplication.getInstance()
        .getApiService()
        .getCombineFeed(WaApplication.getInstance().getToken(), null,
            20, null, null, null, 2, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retry(3L)
        .subscribe(new BaseObserver() {
          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(Object o) {
            handleCombines((CombineListResp) o);
          }

          public void handleCombines(CombineListResp res) {
            if (res.isOk()) {
              combines.clear();
              combines.addAll(res.getCombines());
            }
          }
        });
  }

  private void startAwardLoop() {
    // The congratulation strings and the Random are created on the first resume and reused after
    // that.
    if (congratulations == null) {
      congratulations = new String[] {
          WaApplication.getInstance().getString(R.string.congratulation1),
          WaApplication.getInstance().getString(R.string.congratulation2),
          WaApplication.getInstance().getString(R.string.congratulation3),
          WaApplication.getInstance().getString(R.string.congratulation4)
      };
    }

    if (random == null) {
      random = new Random();
    }

    // Any earlier task is cancelled first, so resuming again does not leave two loops running.
    stopAwardLoop();

    scheduledTask = new TaskScheduler.ScheduledTask() {
      @Override
      public Object execute() {
        if (combines.size() > 0) {
          // Taking the index modulo the current size keeps it valid even if a reload shrank the
          // list. For example, a stored 7 with 5 entries gives index 2 and stores 3.
          int index = currentIndex.get() % combines.size();
          currentIndex.set(index + 1);
          if (index >= 0 && index < combines.size()) {
            CombineListResp.CombineBean combine = combines.get(index);
            // 27 dp in pixels: how far the banner moves down when leaving, and how far above its
            // place it waits before the next entry.
            final int offset = DensityUtils.dpToPx(getContext(), 27.0F);

            // View changes are posted to the banner view so they run on the UI thread.
            awardView.post(() -> showAward(combine));

            // After 3.5 seconds the banner moves down by offset, and at the end it jumps to
            // -offset so the next showAward slides it down from above. Each step first checks
            // isDestroyed, because posted work can outlive the activity.
            awardView.postDelayed(new Runnable() {
              @Override
              public void run() {
                if (isDestroyed()) {
                  return;
                }
                awardView.animate()
                    .translationY(offset)
                    .setDuration(750)
                    .setListener(new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isDestroyed()) {
                          return;
                        }
                        awardView.setTranslationY(-offset);
                      }
                    })
                    .start();
              }
            }, 3500);
          }
        }
        return null;
      }

      private void showAward(CombineListResp.CombineBean combine) {
        if (isDestroyed()) {
          return;
        }

        // An entry without a user only loses the click handler; the banner still slides back in,
        // showing the previous text.
        if (combine.getUser() != null) {
          GlideHelper.with(portrait).load(combine.getUser().getAvatar()).into(portrait);
          content.setText(combine.getDoll().getName());

          int index = random.nextInt(congratulations.length);

          desc3.setText(congratulations[index]);

          awardView.setOnClickListener(v -> openProfile(combine, v));
        } else {

          awardView.setOnClickListener(null);
        }

        // Clearing the listener removes the hide animation's end listener, which stays on the
        // view's shared animator, so it does not fire after this show.
        awardView.animate()
            .translationY(0)
            .setDuration(750)
            .setListener(null)
            .start();
      }

      private void openProfile(CombineListResp.CombineBean combine, View v) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("userId", combine.getUser().get_id());
        startActivity(intent);
      }
    };

    TaskScheduler.schedule(10, scheduledTask, 5L, 5L, TimeUnit.SECONDS);
  }

  /**
   * Does nothing when no task exists; afterwards scheduledTask is always null.
   */
  private void stopAwardLoop() {
    if (scheduledTask != null) {
      scheduledTask.cancel();
      scheduledTask = null;
    }
  }

  @Override protected String getPageName() {
    return "SynthetizeChoiceActivity";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_synthetize_choice;
  }

  @OnClick(R.id.back)
  void back() {
    onBackPressed();
  }

  @OnClick(R.id.create_doll)
  void createDoll() {
    SynthetizeDollsActivity.start(this);
  }

  @Override
  protected void afterCreate() {
    super.afterCreate();

    StatusBarUtils.setupStatusBar(this);

    loadCombines();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Display display = getWindowManager().getDefaultDisplay();
    // Refreshes the application's stored display metrics from the default display whenever this
    // activity is created.
    WaApplication.getInstance().updateDisplayMetrics(display);
  }

  @Override protected void onResume() {
    super.onResume();
    startAwardLoop();
  }

  @Override protected void onPause() {
    // Paired with startAwardLoop in onResume, so the banner loop exists only between resume and
    // pause.
    stopAwardLoop();
    super.onPause();
  }

  @OnClick(R.id.rule)
  void rule() {
    Intent intent = new Intent(this, WebViewActivity.class);
    intent.putExtra("title", getString(R.string.dolls_can_level_up));
    intent.putExtra("url", "https://i.clawgame.example/term/synthetize");
    intent.putExtra("type", 4);
    startActivity(intent);

  }

  @OnClick(R.id.show_doll)
  void showDoll() {
    SynthetizeBallsActivity.start(this);
  }
}
