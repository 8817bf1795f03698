/*
 * Clips its children to a rounded rectangle whose four corners each take their own radius.
 * setCardCornerAngles turns dp into pixels, stores them in the radii array and invalidates the
 * view. dispatchDraw then rebuilds the path from the current size and radii on every draw, so size
 * changes are followed without extra calls.
 */
package com.jd.jdh_chat.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card whose four corners are rounded each by its own radius (dp); its content is clipped to it.
 */
public class JDHRoundCornerCardView extends FrameLayout {
    private final Path path = new Path();
    /**
     * Eight floats hold an x and a y radius per corner, in the order Path.addRoundRect reads them.
     * All start at 0, so the corners stay square until they are set.
     */
    private final float[] radii = new float[8];

    public JDHRoundCornerCardView(Context context) {
        this(context, null);
    }

    public JDHRoundCornerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Radii in dp: top-left, top-right, bottom-right, bottom-left.
     */
    public void setCardCornerAngles(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float d = getResources().getDisplayMetrics().density;
        int[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // Each corner gets equal x and y radii: 8dp at density 3 gives 24px in both slots.
            radii[2 * i] = radii[2 * i + 1] = r[i] * d;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Restoring to this saved count removes the clip after the children draw, so it does not
        // reach anything drawn later.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
