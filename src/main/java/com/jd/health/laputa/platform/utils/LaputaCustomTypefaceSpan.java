/*
 * Sets its typeface on the paint both for measuring and for drawing, so the text width matches the
 * drawn glyphs; a null typeface leaves the paint unchanged.
 */
package com.jd.health.laputa.platform.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws a span of text in a typeface.
 */
public class LaputaCustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    public LaputaCustomTypefaceSpan(Typeface typeface) {
        mTypeface = typeface;
    }

    private void apply(Paint paint) {
        if (mTypeface != null) {
            paint.setTypeface(mTypeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }
}
