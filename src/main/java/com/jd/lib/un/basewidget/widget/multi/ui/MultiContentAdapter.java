/*
 * Holds the current level's rows, the selected value and the style settings given from outside.
 * The setters only store values and don't notify the RecyclerView, so a refresh is needed before
 * changes show. Each row is a padded TextView coloured by whether its text equals the selected
 * value, and a tap reports the row's position and text to the listener.
 */
package com.jd.lib.un.basewidget.widget.multi.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the current level; the chosen row in the selected colour.
 */
public class MultiContentAdapter extends RecyclerView.Adapter<MultiContentAdapter.Holder> {
    private List<String> datas = new ArrayList<>();
    private String selected;
    private int textSize;
    private int normalColor;
    private int selectColor;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectColor(int color) {
        selectColor = color;
    }

    public void setSelectedMultiData(String data) {
        selected = data;
    }

    public void setMultiDataList(List<String> list) {
        // A null list becomes an empty one, so getItemCount never sees null. A non-null list is
        // kept as given rather than copied.
        datas = list == null ? new ArrayList<String>() : list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 12 dp of padding to pixels, for example 36 px at density 3.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final String data = datas.get(position);
        holder.text.setText(data);
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Selection is matched by text, so every row with the same text as the selected value is
        // coloured as selected, and a null selected value colours none.
        holder.text.setTextColor(data.equals(selected) ? selectColor : normalColor);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so a row that
                // has moved reports its current place; a row without a position returns
                // NO_POSITION and the tap is ignored.
                int at = holder.getAdapterPosition();
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    listener.onItemClick(at, datas.get(at));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
