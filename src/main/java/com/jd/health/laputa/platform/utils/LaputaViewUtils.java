/*
 * Styles a TextView or ImageView from beans whose values are strings, converting each size string
 * to pixels with Style.parseSize. A text bean can set size, colour, a bold or normal typeface, and
 * margins. An image bean can set width, height and margins, and then starts loading its image URL.
 * Empty fields leave the existing look as it is.
 */
package com.jd.health.laputa.platform.utils;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.platform.bean.LaputaTextViewBean;
import com.jd.health.laputa.platform.bean.LaputaViewBean;

import java.util.List;

/**
 * Applies a configured text or picture look (design units) to a view.
 */
public class LaputaViewUtils {

    public static void setTextViewStyleFormat(TextView textView, LaputaTextViewBean bean) {
        if (textView == null || bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.fontSize)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Style.parseSize(bean.fontSize, 0));
        }
        if (!TextUtils.isEmpty(bean.fontColor)) {
            textView.setTextColor(Style.parseColor(bean.fontColor));
        }
        if (bean.fontWeight != null) {
            // Any weight other than exactly "bold", including an empty string, sets
            // Typeface.DEFAULT and so replaces any custom font family the view had.
            textView.setTypeface("bold".equals(bean.fontWeight) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        setMargin(bean.margin, textView);
    }

    public static void setImageViewStyleFormat(ImageView imageView, LaputaViewBean bean) {
        if (imageView == null || bean == null) {
            return;
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Layout params are rewritten only when at least one dimension is given. For a missing
        // one, the current width or height is passed as parseSize's second argument.
        if (lp != null && (!TextUtils.isEmpty(bean.width) || !TextUtils.isEmpty(bean.height))) {
            lp.width = Style.parseSize(bean.width, lp.width);
            lp.height = Style.parseSize(bean.height, lp.height);
            imageView.setLayoutParams(lp);
        }
        setMargin(bean.margin, imageView);
        if (!TextUtils.isEmpty(bean.imgUrl)) {
            LaputaImageUtils.displayImage(bean.imgUrl, imageView);
        }
    }

    private static void setMargin(List<String> margin, View view) {
        // Margins need four entries and MarginLayoutParams; otherwise nothing changes. The public
        // callers have already rejected a null view.
        if (margin == null || margin.size() < 4 || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The list is ordered top, right, bottom, left, while setMargins takes left, top, right,
        // bottom, hence indexes 3, 0, 1, 2. For example, ["10","20","30","40"] gives left 40, top
        // 10, right 20, bottom 30 before unit conversion.
        lp.setMargins(Style.parseSize(margin.get(3), 0), Style.parseSize(margin.get(0), 0), Style.parseSize(margin.get(1), 0), Style.parseSize(margin.get(2), 0));
        view.setLayoutParams(lp);
    }
}
