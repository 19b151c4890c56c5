/*
 * Loads the first page of invited friends (20 per page, page 1) when the view is created. Each
 * friend becomes a row with the friend's avatar, nickname and a "+coins" amount. The request runs
 * on the io scheduler and delivers on the main thread. Its Disposable goes into the base class's
 * disposables. The empty view is updated only after a successful response, so a failed request
 * leaves the list and empty view as they were.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.RecordAdapter;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.InviteBean;
import com.drabenix.wawaji.network.response.InviteFeedResp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The friends the user invited (invite/feed): each friend and the coins the invitation brought.
 */
public class InviteFriendDialogFragment extends BaseDialogFragment {

    /**
     * Created with the fragment and kept across view recreations; each successful response
     * replaces its rows wholesale through setRows.
     */
    private final RecordAdapter adapter = new RecordAdapter();

    @Override
    protected String getPageName() {
        return "InviteFriendDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_invite_friend, container, false);
        // The title feature has to be requested before the dialog's content is set, which is why
        // it happens here in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Only 20 invites are fetched; no later page is ever requested, so friends beyond the
        // first 20 are not listed.
        WaApplication.getInstance().getApiService().getInviteFeed(WaApplication.getInstance().getToken(), 20, 1, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InviteFeedResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(InviteFeedResp resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            List<RecordAdapter.Row> rows = new ArrayList<>();
                            for (InviteBean invite : resp.getInvites()) {
                                // Each row gets the avatar, nickname, an empty middle text and the
                                // coins with a plus sign (50 shows "+50"), with null as the last
                                // field.
                                rows.add(new RecordAdapter.Row(invite.getUser().getAvatar(), invite.getUser().getNickname(),
                                        "", "+" + invite.getCoins(), null));
                            }
                            adapter.setRows(rows);
                            // view is the final local from onCreateView, so the empty marker is
                            // found in the layout this request was started for.
                            view.findViewById(R.id.empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
        return view;
    }
}
