/*
 * Draws three dots, one centred in each third of the width, with the dot at step white and the
 * others gray. It then advances step and redraws after 400 ms while the view is visible, so the
 * cycle stops once the view is hidden.
 */
package com.jd.lib.meeting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots that light up in turn while a member's tile waits for the member to answer.
 */
public class MeetingLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    public MeetingLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 60% of the smaller of a sixth of the width and half the height, so each
        // dot fits inside its slot.
        float r = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.6f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == step ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(getWidth() / 6f * (2 * i + 1), getHeight() / 2f, r, paint);
        }
        if (getVisibility() == VISIBLE) {
            step = (step + 1) % 3;
            postInvalidateDelayed(400);
        }
    }
}
