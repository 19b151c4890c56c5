/*
 * Test screen that shows three remote images in a vertical list and scrolls through them
 * automatically. onCreate binds the view, sets up the adapter and starts a background thread. That
 * thread sleeps, then posts each scroll to the list, and onDestroy interrupts it. The adapter
 * loads the image for each position through GlideHelper into the holder's ImageView.
 */
package com.drabenix.wawaji.activities;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;

public class TestActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    ImageAdapter adapter;
    /**
     * Created and started in onCreate; onDestroy interrupts it, which is the only way its loop
     * ends.
     */
    Thread scroller;

    @Override
    protected String getPageName() {
        return "Test";
    }

    /**
     * 0: onCreate sets and binds its own content view.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Must come after setContentView, or the recycler view does not exist yet.
        ButterKnife.bind(this);
        Log.e("TestActivity", "onCreate: ");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The layout manager must be set before the list can lay out or scroll.
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);

        // Every 2 s the list scrolls one item further and wraps after the last. For example, i =
        // 1, 2, 3, 4 gives positions 1, 2, 0, 1. The modulus 3 matches getItemCount(). The scroll
        // runs on the main thread, and the thread ends when the screen is destroyed.
        scroller = new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (true) {
                    try {
                        // An interrupt during the sleep lands in the catch block. An interrupt
                        // that arrives while posting sets the thread's flag, so the next sleep
                        // throws at once.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    final int position = (++i) % 3;
                    // Views may only be changed on the UI thread, so the scroll is posted to the
                    // list rather than called here.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(position);
                        }
                    });
                }
            }
        });
        scroller.start();
    }

    @Override
    protected void onDestroy() {
        scroller.interrupt();
        super.onDestroy();
    }

    /**
     * Holds a fixed set of three image addresses; list position i shows the image at index i.
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        /**
         * The array length must match getItemCount, or onBindViewHolder would index past the end.
         */
        String[] imageUrls = {"http://pic.sc.chinaz.com/files/pic/pic9/201303/xpic10458.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516353961985&di=c1d6509c03b52f46ac0ce053baf5afcb&imgtype=0&src=http%3A%2F%2Ffile06.16sucai.com%2F2016%2F0715%2Fa0d1fe076f428071acc5150293442fda.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516353998401&di=bfed416e5edeaff327a5fcb90b6e13fb&imgtype=0&src=http%3A%2F%2Fimg.tupianzj.com%2Fuploads%2Fallimg%2F150712%2F10-150G2201P1.jpg"};

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            View itemView = getLayoutInflater().inflate(R.layout.item_test, parent, false);
            return new ImageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // The loader is tied to this activity, so image loads follow the activity's lifecycle.
            GlideHelper.with(TestActivity.this).load(imageUrls[position]).into(holder.thumbnail);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding does not search the view tree again.
            thumbnail = itemView.findViewById(R.id.image);
        }
    }
}
