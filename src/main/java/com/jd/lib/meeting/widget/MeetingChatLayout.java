/*
 * Adds the adapter's tile layouts as children and asks for a relayout whenever the adapter reports
 * a change. Measuring makes each visible tile a square whose side is the width divided by the
 * column count. Layout places the visible tiles left to right, row by row, and skips gone ones.
 */
package com.jd.lib.meeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.meeting.adapter.CommLayoutAdapter;

/**
 * The grid of member tiles: square tiles, two a row up to four members, three a row above that.
 * The adapter tells it when its tiles change.
 */
public class MeetingChatLayout extends ViewGroup {
    private String instanceId;
    private CommLayoutAdapter adapter;

    public MeetingChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /** Shows the adapter's tiles (the adapter adds later ones itself) and follows its changes. */
    public void setAdapter(CommLayoutAdapter adapter) {
        this.adapter = adapter;
        // Drops any tiles from a previous adapter before adding this adapter's tiles.
        removeAllViews();
        for (CommLayoutAdapter.MeetingViewHolder holder : adapter.getViewList()) {
            addView(holder.itemLayout);
        }
        adapter.setOnDataChangedListener(new CommLayoutAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                requestLayout();
                invalidate();
            }
        });
        requestLayout();
    }

    private int columns() {
        // Counts every child, gone ones included, so hidden tiles still decide between two and
        // three columns.
        return getChildCount() <= 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = width / columns();
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            shown++;
        }
        // Rounds the row count up: with 3 columns and 5 visible tiles, (5 + 2) / 3 gives 2 rows,
        // so the height is 2 * size.
        int rows = (shown + columns() - 1) / columns();
        setMeasuredDimension(width, rows * size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = (r - l) / columns();
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Places each tile by its visible index: with 3 columns, the fifth visible tile (index
            // 4) is in column 1 of row 1, so x = size and y = size.
            int x = index % columns() * size, y = index / columns() * size;
            child.layout(x, y, x + size, y + size);
            index++;
        }
    }
}
