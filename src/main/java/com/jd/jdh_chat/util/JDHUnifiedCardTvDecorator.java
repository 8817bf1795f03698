/*
 * Applies a card label style to a TextView one property at a time. Size and line limit are applied
 * only when positive, and colour only when it is non-empty and parsable. Otherwise the view keeps
 * its current values.
 */
package com.jd.jdh_chat.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.jd.jdh_chat.ui.entry.JDHUnifiedCardLabelStyle;

/**
 * Applies a card label's style to its TextView.
 */
public class JDHUnifiedCardTvDecorator {

    public static void decorate(TextView textView, JDHUnifiedCardLabelStyle style) {
        if (textView == null || style == null) {
            return;
        }
        if (style.textSize > 0) {
            // setTextSize(float) reads the value as sp.
            textView.setTextSize(style.textSize);
        }
        if (!TextUtils.isEmpty(style.textColor)) {
            try {
                textView.setTextColor(Color.parseColor(style.textColor));
            } catch (IllegalArgumentException ignored) {
                // a malformed colour keeps the layout's
            }
        }
        // The typeface is set on every call, so a style that is not bold clears bold left on a
        // reused view.
        textView.setTypeface(null, style.bold ? Typeface.BOLD : Typeface.NORMAL);
        if (style.maxLines > 0) {
            textView.setMaxLines(style.maxLines);
            // A line limit always ends with an ellipsis at the end of the text.
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
