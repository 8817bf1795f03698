/*
 * Spaces the cells of a RecyclerView grid and paints the gaps. getItemOffsets finds each cell's
 * column from its adapter position and gives it a share of the horizontal gap, and it adds a top
 * gap from the second row on. onDraw paints a strip to the right of and below each visible child
 * in the paint's colour, and paints nothing when that colour is 0.
 */
package com.jd.health.laputa.platform.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid (none at its outer edges), painted in one colour.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeftRightSpace;
    private final int mTopBottomSpace;
    private final Paint mPaint = new Paint();

    public GridDividerItemDecoration(int leftRightSpace, int topBottomSpace, int color) {
        mLeftRightSpace = leftRightSpace;
        mTopBottomSpace = topBottomSpace;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any layout manager other than GridLayoutManager is treated as a single column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position yet or is being removed, so
        // its offsets are left as they are.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // each cell gives up the same width, so the columns stay equal
        outRect.left = column * mLeftRightSpace / spanCount;
        outRect.right = mLeftRightSpace - (column + 1) * mLeftRightSpace / spanCount;
        // The column and row come from the position alone, so each item is counted as taking one
        // span; positions below spanCount make up the first row.
        outRect.top = position >= spanCount ? mTopBottomSpace : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colour of 0 is fully transparent, so drawing would add nothing and is skipped.
        if (mPaint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each child gets a strip of the full space width to its right and a strip of the full
            // space height below it, whatever its column or row.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mLeftRightSpace, child.getBottom(), mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mTopBottomSpace, mPaint);
        }
    }
}
