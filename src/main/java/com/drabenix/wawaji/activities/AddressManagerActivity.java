package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.AddressBean;
import com.drabenix.wawaji.network.response.DeleteAddressResp;
import com.drabenix.wawaji.utils.DialogUtils;
import com.drabenix.wawaji.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * The user's delivery addresses (address/feed): add one, edit one (EditAddressActivity), delete
 * one (address/delete) or make it the default (address/setDefault).
 */
public class AddressManagerActivity extends RecordListActivity {

    private final List<AddressBean> addresses = new ArrayList<>();
    private String defaultId;
    private final AddressAdapter addressAdapter = new AddressAdapter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddressManagerActivity.class));
    }

    @Override
    protected String getPageName() {
        return "AddressManager";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manager;
    }

    @Override
    protected int getTitleId() {
        return R.string.address_manager;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(addressAdapter);
        findViewById(R.id.add).setOnClickListener(v -> startActivityForResult(new Intent(this, EditAddressActivity.class), 1));
    }

    @Override
    protected void load() {
        request(WaApplication.getInstance().getApiService().getAddressFeed(WaApplication.getInstance().getToken(), null),
                resp -> {
                    defaultId = resp.getAddress();
                    addresses.clear();
                    addresses.addAll(resp.getAddresses());
                    addressAdapter.notifyDataSetChanged();
                    empty.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }

    private void edit(AddressBean bean) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("id", bean.get_id());
        intent.putExtra("name", bean.getName());
        intent.putExtra("phone", bean.getMobile());
        intent.putExtra("pca", bean.getProvince() + " " + bean.getCity() + " " + bean.getDistrict());
        intent.putExtra("street", bean.getStreet());
        intent.putExtra("detail", bean.getPlace());
        intent.putExtra("default", bean.get_id().equals(defaultId));
        startActivityForResult(intent, 1);
    }

    /** address/delete and address/setDefault take the address id; the list reloads after either. */
    private void change(boolean delete, AddressBean bean) {
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(
                new String[]{"token", "address_id"}, new Object[]{WaApplication.getInstance().getToken(), bean.get_id()}).toString());
        Observable<DeleteAddressResp> call = delete ? WaApplication.getInstance().getApiService().deleteAddress(body)
                : WaApplication.getInstance().getApiService().setDefaultAddress(body);
        refresh.setRefreshing(true);
        request(call, resp -> load());
    }

    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            TextView receiver = itemView.findViewById(R.id.receiver);
            TextView phoneNum = itemView.findViewById(R.id.phone_num);
            TextView address = itemView.findViewById(R.id.address);
            CheckBox setDefault = itemView.findViewById(R.id.set_default);

            Holder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final AddressBean bean = addresses.get(position);
            holder.receiver.setText(String.format(getString(R.string.receiver), bean.getName()));
            holder.phoneNum.setText(bean.getMobile());
            holder.address.setText(String.format(getString(R.string.order_address),
                    bean.getProvince() + bean.getCity() + bean.getDistrict(), bean.getStreet() + bean.getPlace()));
            boolean isDefault = bean.get_id().equals(defaultId);
            holder.setDefault.setChecked(isDefault);
            holder.setDefault.setEnabled(!isDefault);
            holder.setDefault.setOnClickListener(v -> change(false, bean));
            holder.itemView.findViewById(R.id.edit).setOnClickListener(v -> edit(bean));
            holder.itemView.findViewById(R.id.delete).setOnClickListener(v ->
                    DialogUtils.buildTwoButtonDialog(AddressManagerActivity.this, null, getString(R.string.confirm_delete_address),
                            (dialog, which) -> change(true, bean)).show());
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }
}
