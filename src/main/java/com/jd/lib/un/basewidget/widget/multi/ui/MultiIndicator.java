package com.jd.lib.un.basewidget.widget.multi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The line under the selected tag; it moves to the tag and takes its width when asked.
 */
public class MultiIndicator extends FrameLayout {
    private final View line;
    private boolean needChangeWidth;
    private int height = 3;

    public MultiIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        line = new View(context);
        addView(line, new LayoutParams(0, height));
    }

    public void setNeedChangeWidth(boolean change) {
        needChangeWidth = change;
    }

    public void setColor(int color) {
        line.setBackgroundColor(color);
    }

    public void setHeight(int px) {
        height = px;
        ViewGroup.LayoutParams params = line.getLayoutParams();
        params.height = px;
        line.setLayoutParams(params);
    }

    /** Moves the line from the old tag (may be null) to the new one. */
    public void onTabSelected(View oldTag, View newTag) {
        if (newTag == null) {
            return;
        }
        ViewGroup.LayoutParams params = line.getLayoutParams();
        if (needChangeWidth || params.width == 0) {
            params.width = newTag.getWidth();
            line.setLayoutParams(params);
        }
        line.setTranslationX(newTag.getLeft());
    }
}
