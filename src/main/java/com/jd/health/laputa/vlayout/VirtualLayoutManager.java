/*
 * A GridLayoutManager with 60 spans. Its span size lookup asks the adapter which card owns each
 * position and gives that cell 60 divided by the card's column count. setFixOffset records four
 * edge offsets in left, top, right, bottom order.
 */
package com.jd.health.laputa.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jd.health.laputa.core.adapter.GroupBasicLoadAdapter;
import com.jd.health.laputa.dataparser.concrete.Card;

/**
 * Lays out the page's cells: each card's cells across as many columns as its layout helper has.
 */
public class VirtualLayoutManager extends GridLayoutManager {
    /**
     * Divisible by 1 to 6 columns.
     */
    public static final int SPANS = 60;
    private final int[] mFixOffset = new int[4];

    public VirtualLayoutManager(Context context, final GroupBasicLoadAdapter adapter) {
        super(context, SPANS);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Card card = adapter.getCardOf(position);
                // The column count is clamped to 1..6. For example, 3 columns give 20 spans each
                // and 8 is treated as 6, giving 10 spans. A position with no card fills the whole
                // row.
                return card == null ? SPANS : SPANS / Math.max(1, Math.min(6, card.getLayoutHelper().getSpanCount()));
            }
        });
    }

    public void setFixOffset(int left, int top, int right, int bottom) {
        mFixOffset[0] = left;
        mFixOffset[1] = top;
        mFixOffset[2] = right;
        mFixOffset[3] = bottom;
    }
}
