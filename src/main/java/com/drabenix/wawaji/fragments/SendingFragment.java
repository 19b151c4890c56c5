/*
 * Shows the user's orders in a swipe-to-refresh list, paging them in from the order feed and
 * letting the user urge a shipment. initData sets up the list and the refresh control, whose first
 * refresh calls loadOrders. Each page response stores its maxId as the next cursor and appends its
 * orders to the adapter's list, or replaces that list on refresh. The adapter renders orders with
 * no receiver as shipping rows (address, nested goods list, urge button) and other orders as
 * virtual rows, then adds one footer row whose binding fetches the next page while maxId is
 * non-zero. maxId and loadsInFlight are shared by the loader and the adapter, and all network
 * callbacks are observed on the main thread.
 */
package com.drabenix.wawaji.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.holder.LoadMoreViewHolder;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.BaseResponse;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.AddressBean;
import com.drabenix.wawaji.network.response.GoodBean;
import com.drabenix.wawaji.network.response.OrderBean;
import com.drabenix.wawaji.network.response.OrderListResp;
import com.drabenix.wawaji.utils.ColorUtils;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.SpaceItemDecoration;
import com.drabenix.wawaji.utils.TimeUtils;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.widget.SquareRoundedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import okhttp3.RequestBody;

/**
 * Acts as its own SwipeRefreshLayout listener, so every pull calls onRefresh, which restarts
 * paging from the first page.
 */
public class SendingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private RecyclerViewAdapter adapter;
    /**
     * Paging cursor from the last response. 0 means the next load starts from the first page, and
     * it also makes the footer show the end/empty state instead of loading more.
     */
    int maxId;
    /**
     * Number of order page requests still in flight. The footer only loads more when it is 0.
     */
    int loadsInFlight;
    /**
     * Alias for this, used inside the anonymous observers and for Glide; it is set in initData
     * before any load starts.
     */
    SendingFragment self;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_recycler;
    }

    @Override
    protected void initData() {
        self = this;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // 8 dp in pixels. Half of it is the list's top margin and the first two decoration
        // spacings; the full value is used for the last two.
        int mar = DensityUtils.dpToPx(getContext(), 8.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, mar / 2, 0, 0);
        recyclerView.setLayoutParams(params);
        recyclerView.addItemDecoration(SpaceItemDecoration.createSpaceDecoration(mar/2, mar/2, mar, mar));
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, because the first response calls
        // adapter.updateOrders.
        setupRefresh();
    }

    @Override
    protected String getPageName() {
        return "SendingFragment";
    }

    @Override
    public void onRefresh() {
        loadOrders(true);
    }

    private void loadOrders(final boolean refresh) {
        if (refresh) {
            // A refresh restarts from the first page, so the cursor below becomes null.
            maxId = 0;
        }
        // null asks the feed for its first page; any other value passes the previous response's
        // maxId as the cursor.
        Integer cursor = self.maxId == 0 ? null : self.maxId;
        // Counted before subscribing, so a footer bound while this request runs does not start
        // another one.
        loadsInFlight++;
        WaApplication.getInstance().getApiService().getOrderFeed(WaApplication.getInstance().getToken(), 2, cursor).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void handleResponse(OrderListResp orders) {
                        super.onNext(orders);
                        // Decreased before the ok check, so a rejected page does not block later
                        // footer loads.
                        loadsInFlight--;
                        // A response that isn't ok keeps the old cursor and the old list.
                        if (!orders.isOk()) {
                            return;
                        }
                        // The server's maxId becomes the next cursor. A 0 here ends paging,
                        // because the footer then shows the end/empty state.
                        self.maxId = orders.getMaxId();
                        // With refresh set, the adapter clears its list first; otherwise this page
                        // is added after the earlier ones.
                        adapter.updateOrders(orders.getOrders(), refresh);
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResponse((OrderListResp) value);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the fragment's disposables together with its other requests.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the spinner after a completed stream, including one whose response
                        // wasn't ok.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Balances the increment in loadOrders, because handleResponse never ran
                        // for this request.
                        loadsInFlight--;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void setupRefresh() {
        int[] colors = ColorUtils.getThemeColors();
        refreshLayout.setColorSchemeColors(colors);
        refreshLayout.setOnRefreshListener(this);
        // Shows the spinner explicitly, because calling onRefresh directly does not start the
        // SwipeRefreshLayout animation.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Models.LoadingState loading) {
        if (loading.isLoading()) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Holds the shared order list plus one trailing footer row. urgedIds remembers orders urged
     * successfully through this adapter, so their button stays disabled even before the feed
     * reports a reminder count.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types 0 to 3: shipping order, virtual order, load-more footer and empty/end footer.
         */
        int sendingType = 0;
        int virtualType = sendingType + 1;
        int loadMoreType = virtualType + 1;
        int emptyType = loadMoreType + 1;

        List<OrderBean> orders = new ArrayList<>();
        Set<String> urgedIds = new HashSet<>();

        /**
         * A null page is ignored entirely, so even a refresh keeps the old rows; an empty page
         * with clear set empties the list.
         */
        public void updateOrders(List<OrderBean> orders, boolean clear) {
            if (orders == null) {
                return;
            }
            if (clear) {
                this.orders.clear();
            }
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Always one more than the number of orders, so an empty list still shows the footer.
            return orders.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last row is the footer: "load more" while pages remain, otherwise the end/empty state
            if (position == getItemCount() - 1) {
                if (maxId == 0) {
                    return emptyType;
                } else {
                    return loadMoreType;
                }
            }
            // Orders without a receiver are shipped goods with an address; any receiver makes the
            // row a virtual order.
            if (orders.get(position).getReceiver() == null) {
                return sendingType;
            } else {
                return virtualType;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == sendingType) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_sending, parent, false);
                return new ViewHolder(view);
            } else if (viewType == virtualType) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_virtual_order, parent, false);
                return new VirtualViewHolder(view);
            } else {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_load_more, parent, false);
                return new LoadMoreViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == sendingType) {
                final OrderBean order = orders.get(position);
                final List<GoodBean> goods = order.getGoods();
                final ViewHolder vh = (ViewHolder) holder;
                vh.orderNum.setText(String.format(WaApplication.getInstance().getString(R.string.order_num), order.getOrderNo()));
                // A missing address is replaced in the order itself with an empty AddressBean, so
                // the getters below never return from a null address; the row then shows empty
                // address fields.
                if (order.getAddress() == null) {
                    order.setAddress(new AddressBean());
                }
                vh.receiver.setText(String.format(WaApplication.getInstance().getString(R.string.receiver), order.getAddress().getName()));
                vh.phoneNum.setText(order.getAddress().getMobile());
                // Province, city, district and street are joined without separators into the first
                // format argument; the place is the second.
                vh.address.setText((String.format(WaApplication.getInstance().getString(R.string.order_address), order
                        .getAddress().getProvince() + order.getAddress().getCity() + order.getAddress().getDistrict() +
                        order.getAddress().getStreet(), order.getAddress().getPlace())));
                // A fresh goods adapter is created on every bind, so a recycled holder shows this
                // order's goods; the field keeps only the latest one.
                goodsAdapter = new GoodsAdapter(goods);
                vh.dollRecycler.setAdapter(goodsAdapter);
                // A server reminder count or a local urge both show the disabled urged label. The
                // else branch re-enables the button, because holders are recycled between orders.
                if (order.getRemindCount() > 0 || urgedIds.contains(order.get_id())) {
                    vh.urge.setEnabled(false);
                    vh.urge.setText(R.string.urged);
                } else {
                    vh.urge.setEnabled(true);
                    vh.urge.setText(R.string.to_urge);
                }
                vh.urge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hours come from integer division, so 71 h 59 m counts as 71 and still
                        // shows the wait dialog.
                        long elapseTime = TimeUtils.elapsedMillis(order.getCreatedAt());
                        // Urging is only possible once the order is at least 72 hours old
                        if ((int) (elapseTime / 3600000) >= 72) {
                            JSONObject object = JsonUtil.toJsonObject(new String[]{"token", "order_id"}, new String[]{
                                    WaApplication.getInstance().getToken(), order.get_id()});
                            RequestBody requestBody = RequestBody.create(JsonMediaTypes.jsonMediaType(), object.toString());
                            WaApplication.getInstance().getApiService().remindOrder(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver() {
                                        public void handleResponse(BaseResponse response) {
                                            super.onNext(response);
                                            if (response.isOk()) {
                                                // Recorded locally, and the whole list is rebound so
                                                // this row shows the urged label without refetching.
                                                urgedIds.add(order.get_id());
                                                vh.urge.setEnabled(false);
                                                adapter.notifyDataSetChanged();
                                                ToastUtils.showToast("催件成功");
                                            }
                                        }

                                        @Override
                                        public void onNext(Object value) {
                                            handleResponse((BaseResponse) value);
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            getDisposables().add(d);
                                        }
                                    });

                        } else {
                            // Time left until 72 hours. For example, an elapsed 50 h 30 m
                            // (181,800,000 ms) gives diff 77,400,000, so h = 21 and m = 30.
                            long diff = 3 * 24 * 60 * 60 * 1000 - elapseTime;
                            int h = (int) (diff / 3600000);
                            int m = (int) (diff % 3600000 / 60000);
                            String time = h + WaApplication.getInstance().getString(R.string.hours) + m + getString(R.string.minutes);
                            Log.e("SendingFragment", "onClick: " + time);
                            DialogUtils.showMessageDialog(getContext(), String.format(WaApplication.getInstance().getString(R.string
                                    .urge_tip), time), true, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                });

            } else if (type == virtualType) {
                final OrderBean order = orders.get(position);
                final List<GoodBean> goods = order.getGoods();
                final VirtualViewHolder vh = (VirtualViewHolder) holder;
                vh.orderNum.setText(String.format(WaApplication.getInstance().getString(R.string.order_num), order.getOrderNo()));
                // Virtual rows read only the first good, so their goods list must have at least
                // one entry. This branch sets no status, countdown or urge text.
                vh.account.setText(goods.get(0).getDoll().getExtra().getTitle() + ": " + order.getReceiver().getAccount());
                GlideHelper.with(self).load(goods.get(0).getDoll().getCoverimg()).into(vh.image);
                vh.dollName.setText(goods.get(0).getDoll().getName());
            } else {
                LoadMoreViewHolder vh = (LoadMoreViewHolder) holder;
                if (type == loadMoreType) {
                    // Binding the footer is what fetches the next page; the counter check keeps
                    // repeated binds from firing duplicate requests.
                    vh.showLoadState(true, 0);
                    if (loadsInFlight == 0) {
                        loadOrders(false);
                    }
                } else {
                    // A count of 1 means the footer is the only row, that is, there are no orders,
                    // so the no-orders tip and image replace the end-of-list state.
                    if (getItemCount() == 1) {
                        vh.tvTip.setText("您暂时还没有订单!");
                        vh.ivNoMore.setImageResource(R.drawable.no_recording);
                        vh.showLoadState(false, 1);
                    } else {
                        vh.showLoadState(false, 0);
                    }
                }
            }
        }


        /**
         * Points at the goods adapter created in the most recent shipping-row bind; each nested
         * list keeps its own adapter through setAdapter.
         */
        GoodsAdapter goodsAdapter;

        /**
         * Lists one order's goods inside a shipping row, reading the same list object it was
         * given.
         */
        class GoodsAdapter extends RecyclerView.Adapter {

            List<GoodBean> goods;

            public GoodsAdapter(List<GoodBean> goods) {
                this.goods = goods;
            }

            @Override
            public int getItemCount() {
                return goods.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createGoodsHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindGoodsHolder((SubHolder) holder, position);
            }

            public void bindGoodsHolder(SubHolder holder, int position) {
                GoodBean bean = goods.get(position);
                GlideHelper.with(getContext()).load(bean.getDoll().getCoverimg()).into(holder.image);
                // A style adds a suffix in parentheses: name Bear with style Red gives Bear(Red),
                // which is then formatted together with the count.
                if (!TextUtils.isEmpty(bean.getStyle())) {
                    holder.dollName.setText(String.format(WaApplication.getInstance().getString(R.string.doll_name_count), bean.getDoll
                            ().getName() + "(" + bean.getStyle() + ")", bean.getCount()));
                } else {
                    holder.dollName.setText(String.format(WaApplication.getInstance().getString(R.string.doll_name_count), bean.getDoll
                            ().getName(), bean.getCount()));
                }
                // Only an oos value of 1 shows the out-of-stock label; the else branch hides it
                // again on recycled holders.
                if (bean.getDoll().getOos() == 1) {
                    holder.noGoods.setVisibility(View.VISIBLE);
                } else {
                    holder.noGoods.setVisibility(View.GONE);
                }
            }

            public SubHolder createGoodsHolder(ViewGroup parent, int viewType) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_order_goods, parent, false);
                return new SubHolder(view);
            }
        }

        /**
         * Views of one goods row, filled by ButterKnife.bind in the constructor.
         */
        class SubHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.image)
            SquareRoundedImageView image;
            @BindView(R.id.doll_name)
            TextView dollName;
            @BindView(R.id.no_goods)
            TextView noGoods;

            public SubHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_num)
        TextView orderNum;
        @BindView(R.id.doll_recycler)
        RecyclerView dollRecycler;
        @BindView(R.id.receiver)
        TextView receiver;
        @BindView(R.id.phone_num)
        TextView phoneNum;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.count_down)
        TextView countDown;
        @BindView(R.id.urge)
        TextView urge;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each shipping row's nested goods list gets its own vertical layout manager, once,
            // when the holder is created; a RecyclerView needs one before it can lay out items.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            dollRecycler.setLayoutManager(manager);
            dollRecycler.setFocusableInTouchMode(false);
            dollRecycler.requestFocus();
            urge.setVisibility(View.VISIBLE);
        }
    }

    class VirtualViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_num)
        TextView orderNum;
        @BindView(R.id.account)
        TextView account;
        @BindView(R.id.image)
        SquareRoundedImageView image;
        @BindView(R.id.doll_name)
        TextView dollName;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.status_layout)
        LinearLayout statusLayout;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.count_down)
        TextView countDown;
        @BindView(R.id.urge)
        TextView urge;

        public VirtualViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Virtual rows hide the order time and show the status area and urge button here;
            // binding never changes these visibilities.
            orderTime.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            urge.setVisibility(View.VISIBLE);
        }

    }

}
