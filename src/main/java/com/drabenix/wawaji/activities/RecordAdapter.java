/*
 * Activities build Row objects and hand them over through setRows. The adapter keeps its own list,
 * and binding copies each Row into a reused Holder. Each row's checkbox writes its state back to
 * Row.checked, which ReceiveDollsActivity reads through the package-visible rows list.
 */
package com.drabenix.wawaji.activities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the record and prize lists (item_record): a picture, a name, a time and a value on
 * the right. A tap runs the row's action; a checkable row also shows a box.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

    /**
     * A plain holder of one row's data. checkable and checked start false and are set after
     * construction by the screens that need them.
     */
    public static class Row {
        String image;
        String name;
        String time;
        String value;
        boolean checkable;
        boolean checked;
        View.OnClickListener onClick;

        public Row(String image, String name, String time, String value, View.OnClickListener onClick) {
            this.image = image;
            this.name = name;
            this.time = time;
            this.value = value;
            this.onClick = onClick;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView time;
        TextView value;
        CheckBox check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            value = itemView.findViewById(R.id.value);
            check = itemView.findViewById(R.id.check);
        }
    }

    /**
     * Replaced as a whole by setRows. Package access lets activities in this package read the
     * checked flags.
     */
    final List<Row> rows = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * alter the shown rows.
     */
    public void setRows(List<Row> list) {
        rows.clear();
        rows.addAll(list);
        // Redraws the whole list; no item-level diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Row row = rows.get(position);
        // A null or empty image hides the picture. The else branch sets it visible again because
        // the holder may have been hidden for an earlier row.
        if (TextUtils.isEmpty(row.image)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            GlideHelper.with(holder.image).load(row.image).into(holder.image);
        }
        holder.name.setText(row.name);
        holder.time.setText(row.time);
        holder.value.setText(row.value);
        holder.check.setVisibility(row.checkable ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked. Otherwise restoring this row's state on a
        // recycled holder would write it into the previous row's Row.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(row.checked);
        // The new listener captures this row, so ticking updates the Row shown now.
        holder.check.setOnCheckedChangeListener((button, checked) -> row.checked = checked);
        // A null action also clears the click handler left by the holder's previous row.
        holder.itemView.setOnClickListener(row.onClick);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
