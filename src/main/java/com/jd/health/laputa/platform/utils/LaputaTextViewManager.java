/*
 * Applies style values to one TextView through setters that each return the same manager, so calls
 * can be chained. Size and colour are set directly. Weight, font, margin, padding and text are
 * passed to LaputaCellUtils helpers. setTextViewData reads a TextViewData bean and calls those
 * setters in a fixed order: text, size, colour, font, margin, padding. It skips each one whose key
 * is in the skip set.
 */
package com.jd.health.laputa.platform.utils;

import android.util.TypedValue;
import android.widget.TextView;

import com.jd.health.laputa.platform.bean.TextViewData;

import java.util.Set;

/**
 * Sets a text view's look (px sizes, colour ints, weight and font), chainable.
 */
public class LaputaTextViewManager {
    /**
     * May be null: the size and colour setters check for that, while the other setters pass it to
     * LaputaCellUtils as is.
     */
    private final TextView mTextView;

    public LaputaTextViewManager(TextView textView) {
        mTextView = textView;
    }

    /**
     * Sizes of 0 or less are left as they are.
     */
    public LaputaTextViewManager setTextSize(int size) {
        if (mTextView != null && size > 0) {
            // COMPLEX_UNIT_PX makes the value raw pixels, not scaled sp; for example 28 gives 28
            // px on every screen density.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    public LaputaTextViewManager setTextColor(int color) {
        if (mTextView != null) {
            // Unlike size, every colour int is applied, including 0, which as ARGB is fully
            // transparent.
            mTextView.setTextColor(color);
        }
        return this;
    }

    public LaputaTextViewManager setTextWeight(String weight) {
        LaputaCellUtils.setFontWeight(mTextView, weight);
        return this;
    }

    public LaputaTextViewManager setTextFont(String weight, String family) {
        // The helper takes the family before the weight, the reverse of this method's parameter
        // order.
        LaputaCellUtils.setFontType(mTextView, family, weight);
        return this;
    }

    public LaputaTextViewManager setTextMargin(int[] margin) {
        LaputaCellUtils.setMargin(margin, mTextView);
        return this;
    }

    public LaputaTextViewManager setTextPadding(int[] padding) {
        LaputaCellUtils.setPadding(padding, mTextView);
        return this;
    }

    public LaputaTextViewManager setTextNotNull(String text) {
        LaputaCellUtils.setTextNotNull(mTextView, text);
        return this;
    }

    public LaputaTextViewManager setTextViewData(TextViewData data, Set<String> skip) {
        // This form applies margin and padding too, limited only by the skip set.
        return setTextViewData(data, skip, true, true);
    }

    /**
     * Applies the data but the keys in skip ("text", "fontSize", "fontColor", "font", "margin",
     * "padding"); margins and padding only where asked.
     */
    public LaputaTextViewManager setTextViewData(TextViewData data, Set<String> skip, boolean setMargin, boolean setPadding) {
        // Null data or no view makes the whole call do nothing; a null skip set means no key is
        // skipped.
        if (data == null || mTextView == null) {
            return this;
        }
        if (skip == null || !skip.contains("text")) {
            setTextNotNull(data.text);
        }
        if (skip == null || !skip.contains("fontSize")) {
            setTextSize(data.fontSize);
        }
        if (skip == null || !skip.contains("fontColor")) {
            setTextColor(data.fontColor);
        }
        if (skip == null || !skip.contains("font")) {
            // The single "font" key covers both weight and family, which are always applied
            // together.
            setTextFont(data.fontWeight, data.fontFamily);
        }
        if (setMargin && (skip == null || !skip.contains("margin"))) {
            setTextMargin(data.margin);
        }
        if (setPadding && (skip == null || !skip.contains("padding"))) {
            setTextPadding(data.padding);
        }
        return this;
    }
}
