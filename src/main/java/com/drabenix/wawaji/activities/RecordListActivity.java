package com.drabenix.wawaji.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A screen with a title bar over a pull-to-refresh list of RecordAdapter rows. Its layout
 * (activity_record_list unless the screen names its own) holds back, title, refresh, recycler_view
 * and empty. A detail screen started with request 1 that answers RESULT_OK reloads the list.
 */
abstract class RecordListActivity extends BaseActivity {

    interface Loaded<T> {
        void onLoaded(T resp);
    }

    SwipeRefreshLayout refresh;
    TextView empty;
    final RecordAdapter adapter = new RecordAdapter();

    /** The screen's title (a string resource). */
    protected abstract int getTitleId();

    /** Asks the server for the rows. */
    protected abstract void load();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setLightStatusBarUi();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText(getTitleId());
        empty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this::load);
        refresh.setRefreshing(true);
        load();
    }

    void showRows(List<RecordAdapter.Row> rows) {
        adapter.setRows(rows);
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs the call; an ok answer goes to loaded. The spinner stops when the call ends either way.
     */
    <T extends BaseResponse> void request(Observable<T> call, final Loaded<T> loaded) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(T resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            loaded.onLoaded(resp);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        refresh.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            refresh.setRefreshing(true);
            load();
        }
    }
}
