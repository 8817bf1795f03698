// Replacement of the maker's ExceptionDrawable (no file in the first commit): a light-grey drawable with a centred line of text.
package com.weltetia.jdsdk.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public class ExceptionDrawable extends ColorDrawable {
    private final String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mGap;

    /** A text size of -1 takes 12 pixels; a gap (the text's drop below the centre) of -1 takes none. */
    public ExceptionDrawable(String text, int textSize, int gap) {
        super(Color.rgb(0xF2, 0xF2, 0xF2));
        mText = text;
        mGap = Math.max(gap, 0);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize > 0 ? textSize : 12);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect b = getBounds();
        if (mText != null) {
            canvas.drawText(mText, b.exactCenterX(), b.exactCenterY() + mGap, mPaint);
        }
    }
}
