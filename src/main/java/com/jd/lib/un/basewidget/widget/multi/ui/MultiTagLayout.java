/*
 * Lays tags out horizontally as TextViews whose level is their child index. addTag appends a tag,
 * removeTag drops a range and updateTag changes one tag's text. Clicking a tag recolours it as
 * selected and then reports its level and view to the listener. Text size and colours must be set
 * before addTag, because each tag reads them when it is created and later setter calls don't reach
 * existing tags.
 */
package com.jd.lib.un.basewidget.widget.multi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of tags, one per level: the item chosen there, or the "choose" text.
 */
public class MultiTagLayout extends LinearLayout {
    private int textSize;
    private int selectedColor;
    private int normalColor;
    private int selectedLevel = -1;
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(int level, View tagView);
    }

    public MultiTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setSelectedTextColor(int color) {
        selectedColor = color;
    }

    public void setNormalTextColor(int color) {
        normalColor = color;
    }

    public void setTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public int getTagSize() {
        return getChildCount();
    }

    public View getTagView(int level) {
        // Out-of-range levels give null instead of throwing, so updateTag silently ignores them.
        return level >= 0 && level < getChildCount() ? getChildAt(level) : null;
    }

    public int findTagViewIndex(View view) {
        return view == null ? -1 : indexOfChild(view);
    }

    public void addTag(String text) {
        final TextView tag = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tag.setPadding(pad, pad, pad, pad);
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tag.setTextColor(normalColor);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is looked up at click time, so it stays correct after earlier tags
                // have been removed.
                int level = indexOfChild(tag);
                changeTagState(level);
                if (listener != null) {
                    listener.onTagClick(level, tag);
                }
            }
        });
        addView(tag);
    }

    /** Removes the closed range of tags start..end. */
    public void removeTag(int start, int end) {
        // The end is inclusive: removeTag(1, 3) removes three tags, those at 1, 2 and 3.
        removeViews(start, end - start + 1);
    }

    public void updateTag(int level, String text) {
        View tag = getTagView(level);
        if (tag instanceof TextView) {
            ((TextView) tag).setText(text);
        }
    }

    /**
     * Colours the given level as selected and every other tag as normal; an out-of-range level
     * such as -1 leaves all tags normal.
     */
    public void changeTagState(int level) {
        selectedLevel = level;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == level ? selectedColor : normalColor);
        }
    }

    public void release() {
        selectedLevel = -1;
    }
}
