/*
 * Shows a dialog listing the user's delivery addresses so that one can be attached to the order in
 * the hosting CreateOrderActivity. Each onStart() fetches the address feed through the API service
 * and hands it to AddressAdapter, which renders one row per address plus a footer row. Tapping a
 * row posts an updateOrder request carrying the order id and the chosen address. On success the
 * activity is told to show that address and the dialog closes. Network calls run on an IO thread,
 * deliver results on the main thread and are added to getDisposables().
 */
package com.drabenix.wawaji.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.CreateOrderActivity;
import com.drabenix.wawaji.holder.LoadMoreViewHolder;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.AddressBean;
import com.drabenix.wawaji.network.response.AddressListResp;
import com.drabenix.wawaji.network.response.UpdateOrderResp;
import com.drabenix.wawaji.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChooseAddressDialogFragment extends BaseDialogFragment {
    CreateOrderActivity activity;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    ChooseAddressDialogFragment current;
    AddressAdapter adapter;

    /**
     * Holds only the latest response's list; the adapter keeps its own accumulated list under the
     * same name.
     */
    private List<AddressBean> addresses;
    /**
     * Zero-based page index; 0 means the first page and also turns the adapter's footer into the
     * empty type.
     */
    private int page;

    @Override
    protected String getPageName() {
        return "ChooseAddressDialogFrag";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_recycler, container, false);
        ButterKnife.bind(this, view);
        getDialog().setTitle(R.string.choose_deliver_address);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景色透明
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 标题不显示
        // loadAddresses reads page through this reference, so it must not run before onCreateView
        // has set it.
        current = this;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the dialog reloads page 0 and replaces the list
        // instead of appending to it.
        loadAddresses(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a CreateOrderActivity or this cast throws ClassCastException; its
        // orderResp supplies the order id when a row is tapped.
        activity = (CreateOrderActivity) getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AddressAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 8 px above and below each row leaves 16 px between neighbouring rows.
                outRect.top = 8;
                outRect.bottom = 8;
            }
        });
        // Pull-to-refresh is off; reloading happens only through onStart() and the footer.
        refreshLayout.setEnabled(false);
    }

    private void loadAddresses(final boolean refresh) {
        if (refresh) {
            page = 0;
        }
        // Page 0 sends a null index, so the request carries no page number; page 2, for example,
        // sends 2.
        Integer index = current.page == 0 ? null : Integer.valueOf(current.page);
        WaApplication.getInstance().getApiService().getAddressFeed(WaApplication.getInstance().getToken(), index)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver() {
                public void handleResponse(AddressListResp addressListResp) {
                    super.onNext(addressListResp);
                    if (addressListResp.isOk()) {
                        // On a refresh the adapter clears its list before adding this page;
                        // otherwise the page goes after the rows already shown.
                        addresses = addressListResp.getAddresses();
                        adapter.updateAddresses(addresses, refresh);
                    }
                }

                @Override
                public void onNext(Object value) {
                    // BaseObserver takes Object, so the value is cast to AddressListResp and
                    // forwarded to handleResponse, which also passes it to the base onNext.
                    handleResponse((AddressListResp) value);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // The subscription goes into the fragment's disposables collection instead of
                    // to the base class's onSubscribe.
                    getDisposables().add(d);
                }
            });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.phone_num)
        TextView phoneNum;
        @BindView(R.id.receiver)
        TextView receiver;
        @BindView(R.id.address)
        TextView address;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Positions 0 to n-1 show addresses and position n is one footer, so the count is always n+1;
     * three addresses, for example, give four rows with the footer at position 3.
     */
    class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<AddressBean> addresses = new ArrayList<>();
        private int itemType = 0;
        private int loadMoreType = 1;
        private int emptyType = 2;

        public AddressAdapter() {
        }

        @Override
        public int getItemCount() {
            return addresses.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is the empty type while page is 0 and the load-more type otherwise.
            if (position == getItemCount() - 1) {
                if (page == 0) {
                    return emptyType;
                }
                return loadMoreType;
            }
            return itemType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            if (viewType == itemType) {
                View view = getActivity().getLayoutInflater()
                    .inflate(R.layout.item_choose_address, parent, false);
                return new ViewHolder(view);
            } else {
                // Both footer types share the item_load_more layout and LoadMoreViewHolder; only
                // the state set in onBindViewHolder differs.
                View view = activity.getLayoutInflater().inflate(R.layout.item_load_more, parent,
                    false);
                return new LoadMoreViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            int type = getItemViewType(position);
            if (type == itemType) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                // addresses here is the adapter's own list, not the fragment field of the same
                // name.
                AddressBean addressBean = addresses.get(position);

                viewHolder.receiver
                    .setText(String.format(
                        WaApplication.getInstance().getString(R.string.receiver),
                        addressBean.getName()));
                viewHolder.phoneNum.setText(addressBean.getMobile());
                // The first format argument joins province, city and district, and the second
                // joins street and place, each by plain concatenation with no separator.
                viewHolder.address
                    .setText(String
                        .format(WaApplication.getInstance().getString(R.string.order_address),
                            (addressBean.getProvince() + addressBean.getCity() + addressBean
                                .getDistrict()), addressBean.getStreet() + addressBean.getPlace()));

                viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than captured at bind time, so
                        // the tap still maps to the right address after the list changes.
                        final AddressBean addressBean = addresses.get(viewHolder.getAdapterPosition());

                        final JSONObject addressJson = JsonUtil.toJsonObject(
                            new String[]{"name", "mobile", "province", "city", "district",
                                "street", "place"},
                            new Object[]{addressBean.getName(), addressBean.getMobile(),
                                addressBean.getProvince(), addressBean.getCity(),
                                addressBean.getDistrict(), addressBean.getStreet(),
                                addressBean.getPlace()});

                        final JSONObject orderJson = JsonUtil.toJsonObject(
                            new String[]{"_id", "address"},
                            new Object[]{activity.orderResp.getOrder().get_id(), addressJson});

                        // Builds the body {token, order: {_id, address: {name, mobile, province,
                        // city, district, street, place}}}, taking _id from the activity's current
                        // order.
                        JSONObject jsonObject = JsonUtil.toJsonObject(
                            new String[]{"token", "order"},
                            new Object[]{WaApplication.getInstance().getToken(), orderJson});

                        RequestBody requestBody = RequestBody
                            .create(JsonMediaTypes.jsonMediaType(), jsonObject.toString());
                        WaApplication.getInstance().getApiService().updateOrder(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver() {
                                public void handleResponse(UpdateOrderResp resp) {
                                    super.onNext(resp);
                                    // The activity shows the address and the dialog closes only
                                    // after the server confirms the update; a response that is not
                                    // ok leaves the dialog open.
                                    if (resp.isOk()) {
                                        ((CreateOrderActivity) getActivity())
                                            .showAddress(addressBean);
                                        dismiss();
                                    }
                                }

                                @Override
                                public void onNext(Object value) {
                                    handleResponse((UpdateOrderResp) value);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    getDisposables().add(d);
                                }
                            });

                    }
                });
            } else {
                LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
                if (type == loadMoreType) {
                    // Binding the load-more footer shows the loading state and requests the next
                    // page with refresh off, so its rows are appended.
                    viewHolder.showLoadState(true, 0);
                    loadAddresses(false);
                } else {
                    // With only the footer present, meaning no addresses, the second state
                    // argument is 1; when addresses are shown it is 0.
                    if (getItemCount() == 1) {
                        viewHolder.showLoadState(false, 1);
                    } else {
                        viewHolder.showLoadState(false, 0);
                    }
                }
            }
        }

        /**
         * Clears only when refresh is true, then appends and redraws every row, including the
         * footer.
         */
        public void updateAddresses(List<AddressBean> list, boolean refresh) {
            if (refresh) {
                addresses.clear();
            }
            addresses.addAll(list);
            notifyDataSetChanged();
        }
    }
}
