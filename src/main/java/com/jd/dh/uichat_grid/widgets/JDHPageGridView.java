/*
 * A GridView of GridItem cells, each a centred TextView with the item's icon drawn above its
 * title. The constructor starts with four columns and no items. setItems replaces the items, sets
 * the column count and the click listener, then refreshes the adapter.
 */
package com.jd.dh.uichat_grid.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the chat's function drawer (picture, camera, ...): an icon with a title per cell.
 */
public class JDHPageGridView extends GridView {

    /**
     * One cell of the grid.
     */
    public static class GridItem {
        public final int iconRes;
        public final String title;

        public GridItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    public interface OnGridItemClickListener {
        void onGridItemClick(int position, GridItem item);
    }

    private final List<GridItem> items = new ArrayList<>();

    public JDHPageGridView(Context context) {
        this(context, null);
    }

    public JDHPageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setGravity(Gravity.CENTER);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when it is a TextView, else builds one; every property
                // below is set on each bind, so a reused cell never keeps an old item's title or
                // icon.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                GridItem item = items.get(position);
                cell.setGravity(Gravity.CENTER);
                cell.setText(item.title);
                // The icon goes in the top slot so it sits above the text; 0 leaves the other
                // three slots empty.
                cell.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
                return cell;
            }
        });
    }

    public void setItems(int columns, List<GridItem> gridItems, final OnGridItemClickListener listener) {
        // A zero or negative count falls back to four, so setItems(0, ...) gives four columns.
        setNumColumns(columns > 0 ? columns : 4);
        items.clear();
        if (gridItems != null) {
            items.addAll(gridItems);
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        // A null listener clears any earlier handler; the wrapper looks the item up at click time,
        // so it always sees the list from the latest setItems.
        setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listener.onGridItemClick(position, items.get(position));
            }
        });
    }
}
