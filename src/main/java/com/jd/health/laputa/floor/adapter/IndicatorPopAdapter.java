/*
 * Lists the category names of the indicator's "all" dialog and marks as selected the row whose
 * position equals the cell's mSelectedIndex. The adapter copies the data into its own list.
 * setNewData swaps in new data and a new cell, then redraws every row. A row tap only reports its
 * position to the listener, which decides what to select.
 */
package com.jd.health.laputa.floor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.cell.JdhIndicatorCell;
import com.jd.health.laputa.platform.bean.ContentData;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the indicator's "all" dialog; the selected one is marked.
 */
public class IndicatorPopAdapter extends RecyclerView.Adapter<IndicatorPopAdapter.Holder> {

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final List<ContentData> mDatas = new ArrayList<>();
    /**
     * Stays null until setNewData runs; while it is null, no row is marked.
     */
    private JdhIndicatorCell mCell;
    private OnItemClickListener mOnItemClickListener;

    public IndicatorPopAdapter(List<ContentData> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setNewData(List<ContentData> datas, JdhIndicatorCell cell) {
        // The cell is set before notifyDataSetChanged, so rebinding reads the new selected index.
        mCell = cell;
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.laputafloor_view_indicator_all_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        ContentData data = mDatas.get(position);
        // A null entry or a null name shows as empty text.
        holder.mTvTitle.setText(data != null && data.name != null ? data.name : "");
        // The mark reflects mSelectedIndex only when the row is bound; a later change shows only
        // after a rebind, such as through setNewData.
        holder.itemView.setSelected(mCell != null && mCell.mSelectedIndex == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position comes from bind time, which holds because the list is only ever
                    // replaced as a whole.
                    mOnItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mTvTitle;

        Holder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
