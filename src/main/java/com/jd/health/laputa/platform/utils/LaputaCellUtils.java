/*
 * Static helpers that turn card style values (strings, string lists or JSON objects) into Android
 * view settings: sizes, margins, padding, rounded or gradient backgrounds, text styling and image
 * corner rounding. String values go through getFormatSize, getFormatColor and the parseArray*
 * family, which hand off to Style.parseSize and Style.parseColor. The resulting ints feed the set*
 * methods, which write layout params or padding only when they differ from what the view holds.
 * Floor refreshes send a LaputaHttpManager request, and a non-empty "items" array flows through
 * replaceCellData into replaceCardCell. Two static page ids are shared process-wide, and dark-mode
 * helpers tag view trees, call applySkin and dim views with a colour matrix.
 */
package com.jd.health.laputa.platform.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.jd.hdhealth.hdnetwork.HdJsonObjectResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.data.DarkBgColorData;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.inter.ISkinBgColorData;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.bean.CardCellData;
import com.jd.health.laputa.platform.bean.LocationCityData;
import com.jd.health.laputa.platform.bean.RedDotData;
import com.jd.health.laputa.platform.core.card.LaputaCard;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.net.LaputaHttpManager;
import com.jd.health.laputa.platform.preferences.LaputaSharedPreferences;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.structure.BaseCell;
import com.jd.health.laputa.util.LaputaViewMetrics;
import com.jd.health.laputa.util.Utils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.listener.JDSimpleImageLoadingListener;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-call state; the two static page-id fields are the only data kept between calls.
 */
public class LaputaCellUtils {

    /**
     * Both ids are public static and are written by callers outside these helpers, so
     * isNotCurrentPage reads values shared across the whole process.
     */
    public static String mCurrentChildPageId;
    public static String mCurrentPageId;

    //是否不是当前页
    public static boolean isNotCurrentPage(String id) {
        // Returns true only when both stored ids are non-empty and the id matches neither.
        // Example: page "A" and child "B" give true for id "C" and false for id "B"; an empty
        // mCurrentPageId gives false whatever the id.
        return !TextUtils.isEmpty(mCurrentPageId) && !mCurrentPageId.equals(id)
                && !TextUtils.isEmpty(mCurrentChildPageId) && !mCurrentChildPageId.equals(id);
    }

    /*****************************************************布局*******************************************************/

    //传入dp尺寸，设置view尺寸
    public static void setSizeFormat(int width, int height, View v) {
        // Both dimensions pass through getFormatSize(int) first, so callers give design units here
        // while setSize takes pixels.
        setSize(getFormatSize(width), getFormatSize(height), v);
    }

    public static void setSize(int width, int height, View v) {
        // Params are changed and reassigned only when width or height differs; setLayoutParams
        // requests a new layout, so equal values skip a needless pass. A view with no layout
        // params yet is left unchanged.
        if (v != null && v.getLayoutParams() != null
                && (v.getLayoutParams().height != height || v.getLayoutParams().width != width)) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = height;
            lp.width = width;
            v.setLayoutParams(lp);
        }
    }

    /**
     * String variant: each value is parsed by getFormatSize(String), which passes 0 as the
     * fallback to Style.parseSize.
     */
    public static void setSizeFormat(String width, String height, View v) {
        setSize(getFormatSize(width), getFormatSize(height), v);
    }


    //设置宽度
    public static void setWidthFormat(int width, View v) {
        // Same conversion as setSizeFormat but touches the width alone; the height in the params
        // is kept.
        setWidth(getFormatSize(width), v);
    }

    public static void setWidthFormat(String width, View v) {
        setWidth(getFormatSize(width), v);
    }

    public static void setWidth(int width, View v) {
        // Params are mutated in place and then reassigned so the view picks up the change; an
        // equal width skips the reassignment.
        if (v != null && v.getLayoutParams() != null && v.getLayoutParams().width != width) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = width;
            v.setLayoutParams(lp);
        }
    }

    //设置cell高度
    public static void setHeight(BaseCell cell, View v) {
        // Delegates with isWrapWidth false, so only the height comes from cell.style and the width
        // is left as is.
        setHeight(cell, v, false);
    }

    //设置高度
    public static void setHeight(int height, View v) {
        // Raw pixel variant; no conversion happens here, unlike the Format overloads.
        if (v != null && v.getLayoutParams() != null && v.getLayoutParams().height != height) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = height;
            v.setLayoutParams(lp);
        }
    }

    //包裹高度
    public static void wrapHeight(View view) {
        // Forces a WRAP_CONTENT height, touching the params only when they hold a different
        // height; null views and views without params are ignored.
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(lp);
            }
        }
    }

    //设置高度
    public static void setHeightFormat(String height, View v) {
        setHeight(getFormatSize(height), v);
    }

    public static void setHeightFormat(int height, View v) {
        setHeight(getFormatSize(height), v);
    }

    //设置圆角图片
    public static void setCornerImage(LaputaCommonImageView imageView, String url, List<String> corners, String borderWidth, String borderColor, JDDisplayImageOptions options) {
        // Corner strings are expanded to four radii by parseArrayInts, where a short list repeats
        // its last value, and border width and colour are parsed before delegating.
        int[] borderRadius = parseArrayInts(corners);
        setCornerImage(imageView, url, borderRadius, getFormatSize(borderWidth), getFormatColor(borderColor), options);
    }

    public static void setCornerImageFormat(LaputaCommonImageView imageView, String url, List<String> corners, String borderWidth, String borderColor, JDDisplayImageOptions options) {
        int[] borderRadius = parseArrayInts(corners);
        setCornerImage(imageView, url, borderRadius, getFormatSize(borderWidth), getFormatColor(borderColor), options);
    }

    /**
     * Radii are in top-left, top-right, bottom-right, bottom-left order as taken by
     * RoundingParams.setCornersRadii. With fewer than four radii the drawee hierarchy is left as
     * it was and the image is still loaded. The image is inset by padding equal to the border
     * width.
     */
    public static void setCornerImage(LaputaCommonImageView imageView, String url, int[] borderRadius, int borderWidth, int borderColor, JDDisplayImageOptions options) {
        if (borderRadius != null && borderRadius.length > 3) {
            // A new hierarchy is built from the current one's builder and set back, which swaps in
            // the rounding params while keeping the builder's other settings.
            GenericDraweeHierarchyBuilder builder = imageView.getHierarchy().getBuilder();
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(borderRadius[0], borderRadius[1], borderRadius[2], borderRadius[3]);
            roundingParams.setBorderWidth(borderWidth);
            roundingParams.setBorderColor(borderColor);
            roundingParams.setPadding(borderWidth);
            builder.setRoundingParams(roundingParams);
            imageView.setHierarchy(builder.build());
        }
        // The image is loaded whether or not rounding was applied above.
        LaputaImageUtils.displayImage(url, imageView, options);
    }

    public static void setCornerImage(LaputaCommonImageView imageView, String url, List<String> corners, JDDisplayImageOptions options) {
        int[] borderRadius = parseArrayInts(corners);
        setCornerImage(imageView, url, borderRadius, options);
    }

    /**
     * Passes a null listener, so the load runs without callbacks.
     */
    public static void setCornerImage(LaputaCommonImageView imageView, String url, int[] borderRadius, JDDisplayImageOptions options) {
        setCornerImage(imageView, url, borderRadius, options, null);
    }

    /**
     * Same rounding as the bordered overload but without border width, colour or padding.
     */
    public static void setCornerImage(LaputaCommonImageView imageView, String url, int[] borderRadius, JDDisplayImageOptions options, JDSimpleImageLoadingListener listener) {
        if (borderRadius != null && borderRadius.length > 3) {
            GenericDraweeHierarchyBuilder builder = imageView.getHierarchy().getBuilder();
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(borderRadius[0], borderRadius[1], borderRadius[2], borderRadius[3]);
            builder.setRoundingParams(roundingParams);
            imageView.setHierarchy(builder.build());
        }
        LaputaImageUtils.displayImage(url, imageView, options, listener);
    }

    /**
     * Circle cropping uses setRoundAsCircle; unlike the corner variants, a null imageView skips
     * both the hierarchy change and the image load.
     */
    public static void setCircleImage(LaputaCommonImageView imageView, String url, JDDisplayImageOptions options) {
        if (imageView != null) {
            GenericDraweeHierarchyBuilder builder = imageView.getHierarchy().getBuilder();
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            builder.setRoundingParams(roundingParams);
            imageView.setHierarchy(builder.build());
            LaputaImageUtils.displayImage(url, imageView, options);
        }
    }

    /**
     * margin uses top, right, bottom, left order (index 0 top, 1 right, 2 bottom, 3 left), while
     * setMargins takes left, top, right, bottom, hence the reordered indices. Example: {4, 8, 12,
     * 16} sets left 16, top 4, right 8, bottom 12. Views whose params are not MarginLayoutParams
     * are skipped.
     */
    public static void setMargin(int[] margin, View view) {
        if (view != null && margin != null && margin.length > 3 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams.leftMargin != margin[3] || layoutParams.topMargin != margin[0] || layoutParams.rightMargin != margin[1] || layoutParams.bottomMargin != margin[2]) {
                layoutParams.setMargins(margin[3], margin[0], margin[1], margin[2]);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * List variant: parseArrayInts turns the strings into four sizes, so a one-element list such
     * as ["10"] applies the same parsed value to all four sides.
     */
    public static void setMarginFormat(List<String> margin, View view) {
        int[] marginInts = parseArrayInts(margin);
        if (view != null && marginInts != null && marginInts.length > 3 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams.leftMargin != marginInts[3] || layoutParams.topMargin != marginInts[0] || layoutParams.rightMargin != marginInts[1] || layoutParams.bottomMargin != marginInts[2]) {
                layoutParams.setMargins(marginInts[3], marginInts[0], marginInts[1], marginInts[2]);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    //设置Margin-Top
    public static void setMarginTopFormat(String marginTop, View v) {
        // Converts the top margin with getFormatSize, whose parse fallback is 0.
        setMarginTop(getFormatSize(marginTop), v);
    }

    public static void setMarginTopFormat(int marginTop, View v) {
        setMarginTop(getFormatSize(marginTop), v);
    }


    /**
     * Writes the top margin alone; the other margins keep their values. Params that are not
     * MarginLayoutParams leave the view untouched.
     */
    public static void setMarginTop(int marginTop, View v) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.topMargin != marginTop) {
                lp.topMargin = marginTop;
                v.setLayoutParams(lp);
            }
        }
    }

    //设置Margin-Left
    public static void setMarginLeftFormat(String marginLeft, View v) {
        setMarginLeft(getFormatSize(marginLeft), v);
    }

    public static void setMarginLeftFormat(int marginLeft, View v) {
        setMarginLeft(getFormatSize(marginLeft), v);
    }

    /**
     * Left-margin counterpart of setMarginTop, with the same type check and change test.
     */
    public static void setMarginLeft(int marginLeft, View v) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.leftMargin != marginLeft) {
                lp.leftMargin = marginLeft;
                v.setLayoutParams(lp);
            }
        }
    }


    //设置Margin-bottom-left
    public static void setMarginBottomLeftFormat(String marginBottom, String marginLeft, View v) {
        setMarginBottomLeft(getFormatSize(marginBottom), getFormatSize(marginLeft), v);
    }

    public static void setMarginBottomLeftFormat(int marginBottom, int marginLeft, View v) {
        setMarginBottomLeft(getFormatSize(marginBottom), getFormatSize(marginLeft), v);
    }

    /**
     * Writes bottom and left together with a single setLayoutParams call when either one differs.
     */
    public static void setMarginBottomLeft(int marginBottom, int marginLeft, View v) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.bottomMargin != marginBottom || lp.leftMargin != marginLeft) {
                lp.bottomMargin = marginBottom;
                lp.leftMargin = marginLeft;
                v.setLayoutParams(lp);
            }
        }
    }


    public static void setMarginBottomFormat(String marginBottom, View v) {
        setMarginBottom(getFormatSize(marginBottom), v);
    }

    public static void setMarginBottomFormat(int marginBottom, View v) {
        setMarginBottom(getFormatSize(marginBottom), v);
    }

    /**
     * Bottom-margin counterpart of setMarginTop.
     */
    public static void setMarginBottom(int marginBottom, View v) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.bottomMargin != marginBottom) {
                lp.bottomMargin = marginBottom;
                v.setLayoutParams(lp);
            }
        }
    }


    public static void setMarginRightFormat(String marginRight, View v) {
        setMarginRight(getFormatSize(marginRight), v);
    }

    public static void setMarginRightFormat(int marginRight, View v) {
        setMarginRight(getFormatSize(marginRight), v);
    }

    /**
     * Right-margin counterpart of setMarginTop.
     */
    public static void setMarginRight(int marginRight, View v) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.rightMargin != marginRight) {
                lp.rightMargin = marginRight;
                v.setLayoutParams(lp);
            }
        }
    }

    //设置margin左右
    public static void setMarginLeftRightFormat(String marginLeft, String marginRight, View v) {
        setMarginLeftRight(getFormatSize(marginLeft), getFormatSize(marginRight), v);
    }

    public static void setMarginLeftRightFormat(int marginLeft, int marginRight, View v) {
        setMarginLeftRight(getFormatSize(marginLeft), getFormatSize(marginRight), v);
    }

    /**
     * Updates left and right in one reassignment; top and bottom are kept.
     */
    public static void setMarginLeftRight(int marginLeft, int marginRight, View v) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.rightMargin != marginRight || lp.leftMargin != marginLeft) {
                lp.rightMargin = marginRight;
                lp.leftMargin = marginLeft;
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * Takes a four-value top, right, bottom, left array and uses index 3 as left and index 1 as
     * right; arrays shorter than four are ignored.
     */
    public static void setMarginLeftRight(int[] margin, View v) {
        if (v != null && margin != null && margin.length > 3
                && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.leftMargin != margin[3] || lp.rightMargin != margin[1]) {
                lp.leftMargin = margin[3];
                lp.rightMargin = margin[1];
                v.setLayoutParams(lp);
            }
        }
    }

    //设置margin上右
    public static void setMarginTopRightFormat(String marginTop, int marginRight, View v) {
        // Top comes from a string and right from an int; each is converted by the matching
        // getFormatSize overload before setMarginTopRight.
        setMarginTopRight(getFormatSize(marginTop), getFormatSize(marginRight), v);
    }

    public static void setMarginTopRightFormat(int marginTop, int marginRight, View v) {
        setMarginTopRight(getFormatSize(marginTop), getFormatSize(marginRight), v);
    }

    /**
     * Writes top and right margins together when either differs.
     */
    public static void setMarginTopRight(int marginTop, int marginRight, View v) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.topMargin != marginTop || lp.rightMargin != marginRight) {
                lp.topMargin = marginTop;
                lp.rightMargin = marginRight;
                v.setLayoutParams(lp);
            }
        }
    }

    //设置margin上左
    public static void setMarginTopLeftFormat(String marginTop, String marginLeft, View v) {
        setMarginTopLeft(getFormatSize(marginTop), getFormatSize(marginLeft), v);
    }

    public static void setMarginTopLeftFormat(int marginTop, int marginLeft, View v) {
        setMarginTopLeft(getFormatSize(marginTop), getFormatSize(marginLeft), v);
    }

    /**
     * Writes top and left margins together when either differs.
     */
    public static void setMarginTopLeft(int marginTop, int marginLeft, View v) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (lp.topMargin != marginTop || lp.leftMargin != marginLeft) {
                lp.topMargin = marginTop;
                lp.leftMargin = marginLeft;
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * The padding array uses the same top, right, bottom, left order as margins and is reordered
     * for setPadding(left, top, right, bottom). Arrays shorter than four, a null view and
     * unchanged padding all return early.
     */
    public static void setPadding(int[] padding, View view) {
        if (padding == null || padding.length <= 3 || view == null || (view.getPaddingLeft() == padding[3]
                && view.getPaddingTop() == padding[0]
                && view.getPaddingRight() == padding[1]
                && view.getPaddingBottom() == padding[2])) {
            return;
        }
        view.setPadding(padding[3], padding[0], padding[1], padding[2]);
    }

    /**
     * Applies one value to all four sides, skipping the call when each side already has it.
     */
    public static void setPadding(int padding, View view) {
        if (view == null ||
                (view.getPaddingLeft() == padding
                        && view.getPaddingTop() == padding
                        && view.getPaddingRight() == padding
                        && view.getPaddingBottom() == padding)) {
            return;
        }
        view.setPadding(padding, padding, padding, padding);
    }

    public static void setPaddingFormat(List<String> padding, View view) {
        // parseArrayInts never returns null, so a null list results in zero padding on every side.
        setPadding(parseArrayInts(padding), view);
    }

    public static void setPaddingTop(int top, View view) {
        if (view == null || view.getPaddingTop() == top) {
            return;
        }
        // Changes top padding while reading back the current left, right and bottom so they are
        // preserved.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Always returns a four-element array. Up to four strings are parsed with Style.parseSize and
     * fallback 0; extra entries are ignored, and if fewer than four are given the remaining slots
     * copy the last parsed value. Example: ["4", "8"] yields {s4, s8, s8, s8}, where s4 and s8 are
     * the parsed sizes; null or an empty list yields {0, 0, 0, 0}.
     */
    public static int[] parseArrayInts(List<String> arrays) {
        int[] result = new int[]{0, 0, 0, 0};
        if (arrays == null) {
            return result;
        }
        int minLength = Math.min(result.length, arrays.size());
        String value;
        for (int i = 0; i < minLength; i++) {
            value = arrays.get(i);
            result[i] = Style.parseSize(value, 0);
        }
        if (minLength > 0) {
            // Fills from index minLength to the end with the last parsed value; skipped when
            // minLength is 0 because index -1 would be out of range.
            Arrays.fill(result, minLength, result.length, result[minLength - 1]);
        }
        return result;
    }


    /**
     * 解析色值数组
     *
     * @param arrays 原生数据
     * @return arr
     */
    public static int[] parseArrayColors(List<String> arrays) {
        // Colour twin of parseArrayInts: four slots, Style.parseColor with fallback 0, and short
        // lists padded with their last colour, so one colour becomes four identical entries.
        int[] result = new int[]{0, 0, 0, 0};
        if (arrays == null) {
            return result;
        }
        int minLength = Math.min(result.length, arrays.size());
        String value;
        for (int i = 0; i < minLength; i++) {
            value = arrays.get(i);
            result[i] = Style.parseColor(value, 0);
        }
        if (minLength > 0) {
            Arrays.fill(result, minLength, result.length, result[minLength - 1]);
        }
        return result;
    }

    /**
     * 数据转换
     *
     * @param jsonObj obj
     * @param key     key
     * @return int
     */
    public static int parseSize(JSONObject jsonObj, String key) {
        return parseSize(jsonObj, key, 0);
    }

    /**
     * A null object or empty key returns 0 directly; otherwise optString yields an empty string
     * for a missing key, and that string goes to Style.parseSize with the given fallback.
     */
    public static int parseSize(JSONObject jsonObj, String key, int defaultValue) {
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        return Style.parseSize(jsonObj.optString(key), defaultValue);
    }

    /**
     * 数据转换
     *
     * @param jsonObj obj
     * @param key     key
     * @return int
     */
    public static int parseColor(JSONObject jsonObj, String key) {
        return parseColor(jsonObj, key, 0);
    }

    /**
     * Same guard and lookup as parseSize, but the string goes to Style.parseColor.
     */
    public static int parseColor(JSONObject jsonObj, String key, int defaultValue) {
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        return Style.parseColor(jsonObj.optString(key), defaultValue);
    }


    /**
     * JSON-array version of parseArrayInts: reads up to four entries via optString, parses them as
     * sizes and pads missing slots with the last value. A missing key or a non-array value gives
     * {0, 0, 0, 0}.
     */
    public static int[] parseArraySize(JSONObject jsonObj, String key) {
        int[] result = new int[]{0, 0, 0, 0};
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return result;
        }
        JSONArray paddingArray = jsonObj.optJSONArray(key);
        if (paddingArray == null) {
            return result;
        }
        int minLength = Math.min(result.length, paddingArray.length());
        String value;
        for (int i = 0; i < minLength; i++) {
            value = paddingArray.optString(i);
            result[i] = Style.parseSize(value, 0);
        }
        if (minLength > 0) {
            Arrays.fill(result, minLength, result.length, result[minLength - 1]);
        }
        return result;
    }

    /**
     * 解析四个色值的数组，不足四个时用最后一个色值补齐
     *
     * @param jsonObj json字符串
     * @param key     字段名
     * @return arr 处理色值
     */
    public static int[] parseArrayColorFour(JSONObject jsonObj, String key) {
        // Same four-slot padding rule as parseArraySize, applied to colours.
        int[] result = new int[]{0, 0, 0, 0};
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return result;
        }
        JSONArray paddingArray = jsonObj.optJSONArray(key);
        if (paddingArray == null) {
            return result;
        }
        int minLength = Math.min(result.length, paddingArray.length());
        String value;
        for (int i = 0; i < minLength; i++) {
            value = paddingArray.optString(i);
            result[i] = Style.parseColor(value, 0);
        }
        if (minLength > 0) {
            Arrays.fill(result, minLength, result.length, result[minLength - 1]);
        }
        return result;
    }

    /**
     * 解析色值数组
     *
     * @param jsonObj obj
     * @param key     key
     * @return 色值数组，无数据时返回null
     */
    public static int[] parseArrayColor(JSONObject jsonObj, String key) {
        // Unlike the four-slot parsers, the result has exactly as many entries as the JSON array,
        // and null is returned when the object, key or array is missing. An empty JSON array gives
        // an empty int array.
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return null;
        }
        JSONArray paddingArray = jsonObj.optJSONArray(key);
        if (paddingArray == null) {
            return null;
        }
        int arrayLength = paddingArray.length();
        int[] result = new int[arrayLength];
        String value;
        for (int i = 0; i < arrayLength; i++) {
            value = paddingArray.optString(i);
            result[i] = Style.parseColor(value, 0);
        }
        if (arrayLength > 0) {
            Arrays.fill(result, arrayLength, result.length, result[arrayLength - 1]);
        }
        return result;
    }

    /**
     * The index helpers follow the top 0, right 1, bottom 2, left 3 order used by the margin and
     * padding arrays; a null array or out-of-range index returns 0.
     */
    public static int getArrayTop(int[] item) {
        return getArrayData(item, 0);
    }

    public static int getArrayRight(int[] item) {
        return getArrayData(item, 1);
    }

    public static int getArrayBottom(int[] item) {
        return getArrayData(item, 2);
    }

    public static int getArrayLeft(int[] item) {
        return getArrayData(item, 3);
    }

    /**
     * List counterparts read one string at the index and convert it with getFormatSize, without
     * parseArrayInts' padding to four, so getArrayRightFormat(["5"]) gives 0.
     */
    public static int getArrayTopFormat(List<String> item) {
        return getArrayDataFormat(item, 0);
    }

    public static int getArrayRightFormat(List<String> item) {
        return getArrayDataFormat(item, 1);
    }

    public static int getArrayBottomFormat(List<String> item) {
        return getArrayDataFormat(item, 2);
    }

    public static int getArrayLeftFormat(List<String> item) {
        return getArrayDataFormat(item, 3);
    }


    /**
     * Bounds are checked against the list size, so an index past the end yields 0 instead of
     * throwing.
     */
    public static int getArrayDataFormat(List<String> item, int index) {
        if (item != null && index >= 0 && index < item.size()) {
            return getFormatSize(item.get(index));
        } else {
            return 0;
        }
    }

    public static int getArrayData(int[] item, int index) {
        if (item != null && index >= 0 && index < item.length) {
            return item[index];
        } else {
            return 0;
        }
    }

    /**
     * String
     *
     * @param jsonObj obj
     * @param key     key
     * @return s
     */
    public static String parseString(JSONObject jsonObj, String key) {
        // optString returns an empty string for a missing key, so callers get "" both for a null
        // object and for an absent field.
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return "";
        }
        return jsonObj.optString(key);
    }

    /**
     * Double
     *
     * @param jsonObj obj
     * @param key     key
     * @return s
     */
    public static double parseDouble(JSONObject jsonObj, String key) {
        // optDouble with fallback 0 covers both missing keys and values that cannot be read as
        // numbers.
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        return jsonObj.optDouble(key, 0);
    }

    /**
     * boolean
     *
     * @param jsonObj obj
     * @param key     key
     * @return s
     */
    public static boolean parseBoolean(JSONObject jsonObj, String key) {
        // optBoolean gives false when the key is absent or its value cannot be read as a boolean.
        if (jsonObj == null || TextUtils.isEmpty(key)) {
            return false;
        }
        return jsonObj.optBoolean(key);
    }


    //设置背景颜色带圆角
    public static void setViewBgColor(LaputaCell cell, View view) {
        // Radii come from getItemCornerRadius with indices 0 to 3 for top-left, top-right,
        // bottom-right and bottom-left. With no positive radius a plain colour is set. Otherwise a
        // skin-aware view receives DarkBgColorData built from the colour and
        // cell.mItemCornerRadius, and any other view gets a rounded GradientDrawable.
        if (cell == null || cell.style == null) {
            return;
        }
        int topLeft = cell.getItemCornerRadius(0);
        int topRight = cell.getItemCornerRadius(1);
        int bottomRight = cell.getItemCornerRadius(2);
        int bottomLeft = cell.getItemCornerRadius(3);

        if (topLeft <= 0 && topRight <= 0 && bottomRight <= 0 && bottomLeft <= 0) {
            view.setBackgroundColor(cell.style.bgColor);
        } else {
            if (view instanceof ISkinBgColorData) {
                ((ISkinBgColorData) view).setBgColorData(new DarkBgColorData(cell.style.bgColor, cell.mItemCornerRadius));
            } else {
                GradientDrawable shape = new GradientDrawable();
                // setCornerRadii takes eight floats, an x and a y radius per corner in top-left,
                // top-right, bottom-right, bottom-left order; each corner uses one value for both,
                // giving circular corners.
                float[] radii = new float[8];
                radii[0] = topLeft;
                radii[1] = topLeft;
                radii[2] = topRight;
                radii[3] = topRight;
                radii[4] = bottomRight;
                radii[5] = bottomRight;
                radii[6] = bottomLeft;
                radii[7] = bottomLeft;
                shape.setCornerRadii(radii);
                shape.setColor(cell.style.bgColor);
                // setBackground exists from API 16 (Jelly Bean); older versions fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(shape);
                } else {
                    view.setBackgroundDrawable(shape);
                }
            }
        }
    }

    /**
     * Expands the radii to four values and parses the colour with parseColor (fallback 0) before
     * delegating.
     */
    public static void setViewBgColorFormat(View v, List<String> cornerRadius, String bgColor) {
        int[] cornerRadiuses = parseArrayInts(cornerRadius);
        int bgColorResult = parseColor(bgColor);

        setViewBgColor(v, cornerRadiuses, bgColorResult);
    }

    /**
     * A radii array shorter than four, or one with no positive entry, gives a flat colour;
     * otherwise the same skin-or-drawable choice as the LaputaCell overload is made, here passing
     * the int[] radii to DarkBgColorData.
     */
    public static void setViewBgColor(View view, int[] cornerRadius, int bgColor) {
        if (cornerRadius == null || cornerRadius.length <= 3) {
            view.setBackgroundColor(bgColor);
            return;
        }
        int topLeft = cornerRadius[0];
        int topRight = cornerRadius[1];
        int bottomRight = cornerRadius[2];
        int bottomLeft = cornerRadius[3];

        if (topLeft <= 0 && topRight <= 0 && bottomRight <= 0 && bottomLeft <= 0) {
            view.setBackgroundColor(bgColor);
        } else {
            if (view instanceof ISkinBgColorData) {
                ((ISkinBgColorData) view).setBgColorData(new DarkBgColorData(bgColor, cornerRadius));
            } else {
                GradientDrawable shape = new GradientDrawable();
                float[] radii = new float[8];
                radii[0] = topLeft;
                radii[1] = topLeft;
                radii[2] = topRight;
                radii[3] = topRight;
                radii[4] = bottomRight;
                radii[5] = bottomRight;
                radii[6] = bottomLeft;
                radii[7] = bottomLeft;
                shape.setCornerRadii(radii);
                shape.setColor(bgColor);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(shape);
                } else {
                    view.setBackgroundDrawable(shape);
                }
            }
        }
    }

    //背景渐变色
    public static void setViewBgColorFormat(View v, List<String> cornerRadius, GradientDrawable.Orientation gradientOrientation, List<String> bgColors) {
        // Radii and colours are each expanded to four values, so a single colour string becomes
        // four equal stops and the gradient renders as that one colour.
        int[] cornerRadiuses = parseArrayInts(cornerRadius);
        int[] bgColorsResult = parseArrayColors(bgColors);

        setViewBgColor(v, cornerRadiuses, gradientOrientation, bgColorsResult);
    }

    //背景渐变色
    public static void setViewBgColor(View view, int[] cornerRadius, GradientDrawable.Orientation gradientOrientation, int[] bgColors) {
        // Null or empty colours leave the background untouched. Two or more colours build a
        // gradient in the given orientation; exactly one builds a solid drawable.
        if (bgColors == null || bgColors.length <= 0) {
            return;
        }
        GradientDrawable drawable;
        if (bgColors.length > 1) {
            drawable = new GradientDrawable(gradientOrientation, bgColors);
        } else {
            drawable = new GradientDrawable();
            drawable.setColor(bgColors[0]);
        }
        // Skin background data held by the view is cleared with null before the gradient is set.
        if (view instanceof ISkinBgColorData) {
            ((ISkinBgColorData) view).setBgColorData(null);
        }
        // Radii apply only when four are present; otherwise the drawable keeps square corners.
        if (cornerRadius != null && cornerRadius.length > 3) {
            int topLeft = cornerRadius[0];
            int topRight = cornerRadius[1];
            int bottomRight = cornerRadius[2];
            int bottomLeft = cornerRadius[3];
            float[] radii = new float[8];
            radii[0] = topLeft;
            radii[1] = topLeft;
            radii[2] = topRight;
            radii[3] = topRight;
            radii[4] = bottomRight;
            radii[5] = bottomRight;
            radii[6] = bottomLeft;
            radii[7] = bottomLeft;
            drawable.setCornerRadii(radii);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    //设置背景颜色带圆角和描边
    public static void setViewBgColorFormat(View v, List<String> cornerRadius, String bgColor, String strokeWidth, String strokeColor) {
        // Passes -2 for width and height; the int overload forwards non-positive sizes unchanged,
        // so -2 reaches GradientDrawable.setSize as is.
        setViewBgColorFormat(v, cornerRadius, bgColor, strokeWidth, strokeColor, -2, -2);
    }

    //设置背景颜色带圆角和描边
    public static void setViewBgColorFormat(View v, List<String> cornerRadius, String bgColor, String strokeWidth, String strokeColor, int width, int height) {
        int[] cornerRadiuses = parseArrayInts(cornerRadius);
        int bgColorInt = getFormatColor(bgColor);
        int strokeWidthResult = getFormatSize(strokeWidth);
        int strokeColorInt = getFormatColor(strokeColor);
        // Positive sizes are converted with getFormatSize; zero and negative values are passed
        // through as given.
        int widthResult = width > 0 ? getFormatSize(width) : width;
        int heightResult = height > 0 ? getFormatSize(height) : height;

        setViewBgColor(v, cornerRadiuses, bgColorInt, strokeWidthResult, strokeColorInt, widthResult, heightResult);
    }

    //设置背景颜色带圆角和描边，宽高为空时不指定
    public static void setViewBgColorFormat(View v, List<String> cornerRadius, String bgColor, String strokeWidth, String strokeColor, String width, String height) {
        // An empty width or height string becomes -2, the same value the int overloads use when no
        // size is given; non-empty ones are converted.
        int widthInt = -2;
        if (!TextUtils.isEmpty(width)) {
            widthInt = getFormatSize(width);
        }
        int heightInt = -2;
        if (!TextUtils.isEmpty(height)) {
            heightInt = getFormatSize(height);
        }
        int[] cornerRadiuses = parseArrayInts(cornerRadius);
        int bgColorInt = getFormatColor(bgColor);
        int strokeWidthResult = getFormatSize(strokeWidth);
        int strokeColorInt = getFormatColor(strokeColor);

        setViewBgColor(v, cornerRadiuses, bgColorInt, strokeWidthResult, strokeColorInt, widthInt, heightInt);
    }

    //背景渐变色带描边
    public static void setViewBgColorFormat(View v, List<String> cornerRadius, GradientDrawable.Orientation gradientOrientation, List<String> bgColors, String strokeWidth, String strokeColor) {
        // Forwards to the int overload with -2 for width and height.
        setViewBgColorFormat(v, cornerRadius, gradientOrientation, bgColors, strokeWidth, strokeColor, -2, -2);
    }

    //背景渐变色带描边
    public static void setViewBgColorFormat(View v, List<String> cornerRadius, GradientDrawable.Orientation gradientOrientation, List<String> bgColors, String strokeWidth, String strokeColor, int width, int height) {
        int[] cornerRadiuses = parseArrayInts(cornerRadius);
        int[] bgColorsResult = parseArrayColors(bgColors);
        int strokeWidthResult = getFormatSize(strokeWidth);
        int strokeColorResult = getFormatColor(strokeColor);
        // Width and height follow the same rule written two ways: non-positive values pass
        // through, positive ones are converted.
        int widthResult = width <= 0 ? width : getFormatSize(width);
        int heightResult = height > 0 ? getFormatSize(height) : height;

        setViewBgColor(v, cornerRadiuses, gradientOrientation, bgColorsResult, strokeWidthResult, strokeColorResult, widthResult, heightResult);
    }

    //背景渐变色
    public static void setViewBgColorFormat(View v, List<String> cornerRadius, GradientDrawable.Orientation gradientOrientation, List<String> bgColors, String strokeWidth, String strokeColor, String width, String height) {
        int[] cornerRadiuses = parseArrayInts(cornerRadius);
        int[] bgColorsResult = parseArrayColors(bgColors);
        int strokeWidthResult = getFormatSize(strokeWidth);
        int strokeColorResult = getFormatColor(strokeColor);
        // Empty strings map to -2, as in the solid-colour String overload.
        int widthInt = -2;
        if (!TextUtils.isEmpty(width)) {
            widthInt = getFormatSize(width);
        }
        int heightInt = -2;
        if (!TextUtils.isEmpty(height)) {
            heightInt = getFormatSize(height);
        }

        setViewBgColor(v, cornerRadiuses, gradientOrientation, bgColorsResult, strokeWidthResult, strokeColorResult, widthInt, heightInt);
    }

    public static void setViewBgColor(View view, int[] cornerRadius, GradientDrawable.Orientation gradientOrientation, int[] bgColors, int strokeWidth, int strokeColor) {
        // Forwards with -2 for width and height.
        setViewBgColor(view, cornerRadius, gradientOrientation, bgColors, strokeWidth, strokeColor, -2, -2);
    }

    public static void setViewBgColor(View view, int[] cornerRadius, GradientDrawable.Orientation gradientOrientation, int[] bgColors, int strokeWidth, int strokeColor, int width, int height) {
        // Same colour and orientation handling as the four-argument gradient overload.
        if (bgColors == null || bgColors.length <= 0) {
            return;
        }
        GradientDrawable drawable;
        if (bgColors.length > 1) {
            drawable = new GradientDrawable(gradientOrientation, bgColors);
        } else {
            drawable = new GradientDrawable();
            drawable.setColor(bgColors[0]);

        }
        if (view instanceof ISkinBgColorData) {
            ((ISkinBgColorData) view).setBgColorData(null);
        }
        // Stroke and intrinsic size are set inside the radius block here, so they take effect just
        // when four radii are supplied.
        if (cornerRadius != null && cornerRadius.length > 3) {
            int topLeft = cornerRadius[0];
            int topRight = cornerRadius[1];
            int bottomRight = cornerRadius[2];
            int bottomLeft = cornerRadius[3];
            float[] radii = new float[8];
            radii[0] = topLeft;
            radii[1] = topLeft;
            radii[2] = topRight;
            radii[3] = topRight;
            radii[4] = bottomRight;
            radii[5] = bottomRight;
            radii[6] = bottomLeft;
            radii[7] = bottomLeft;
            drawable.setCornerRadii(radii);
            drawable.setStroke(strokeWidth, strokeColor);
            drawable.setSize(width, height);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    public static void setViewBgColor(View view, int[] cornerRadius, int bgColor, int strokeWidth, int strokeColor) {
        // Forwards with -2 for width and height.
        setViewBgColor(view, cornerRadius, bgColor, strokeWidth, strokeColor, -2, -2);
    }

    public static void setViewBgColor(View view, int[] cornerRadius, int bgColor, int strokeWidth, int strokeColor, int width, int height) {
        // Fewer than four radii, or no positive radius, gives a flat colour with no stroke or size
        // applied. Otherwise a skin-aware view gets DarkBgColorData built from radii, colour,
        // stroke and size, and any other view gets a GradientDrawable with the same values.
        if (cornerRadius == null || cornerRadius.length <= 3) {
            view.setBackgroundColor(bgColor);
            return;
        }
        int topLeft = cornerRadius[0];
        int topRight = cornerRadius[1];
        int bottomRight = cornerRadius[2];
        int bottomLeft = cornerRadius[3];

        if (topLeft <= 0 && topRight <= 0 && bottomRight <= 0 && bottomLeft <= 0) {
            view.setBackgroundColor(bgColor);
        } else {
            if (view instanceof ISkinBgColorData) {
                ((ISkinBgColorData) view).setBgColorData(new DarkBgColorData(cornerRadius, bgColor, strokeWidth, strokeColor, width, height));
            } else {
                GradientDrawable shape = new GradientDrawable();
                float[] radii = new float[8];
                radii[0] = topLeft;
                radii[1] = topLeft;
                radii[2] = topRight;
                radii[3] = topRight;
                radii[4] = bottomRight;
                radii[5] = bottomRight;
                radii[6] = bottomLeft;
                radii[7] = bottomLeft;
                shape.setCornerRadii(radii);
                shape.setColor(bgColor);
                shape.setStroke(strokeWidth, strokeColor);
                shape.setSize(width, height);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(shape);
                } else {
                    view.setBackgroundDrawable(shape);
                }
            }
        }
    }

    //背景设置圆形
    public static void setViewCircleBgColor(View view, int bgColor, int strokeWidth, int strokeColor, int width, int height) {
        // The OVAL shape draws an ellipse filling the bounds, a circle when width equals height;
        // stroke and intrinsic size go on the same drawable.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(bgColor);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setSize(width, height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape);
        } else {
            view.setBackgroundDrawable(shape);
        }
    }

    /**
     * A rectangle with corner radius size / 2 and intrinsic size size × size reads as a circle,
     * and as a pill when the view is wider. Example: size 16 gives radius 8.
     */
    public static void setViewRedDotBgColor(View view, int bgColor, int strokeWidth, int strokeColor, int size) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(bgColor);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setSize(size, size);
        shape.setCornerRadius(size / 2.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape);
        } else {
            view.setBackgroundDrawable(shape);
        }

    }

    /**
     * Gradient version of the dot: two or more colours run left to right, one colour is solid, and
     * null or empty colours return without changing the background. Skin data on the view is
     * cleared first.
     */
    public static void setViewRedDotBgColor(View view, int[] bgColors, int strokeWidth, int strokeColor, int size) {
        if (bgColors == null || bgColors.length <= 0) {
            return;
        }
        GradientDrawable shape;
        if (bgColors.length > 1) {
            shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors);
        } else {
            shape = new GradientDrawable();
            shape.setColor(bgColors[0]);

        }
        if (view instanceof ISkinBgColorData) {
            ((ISkinBgColorData) view).setBgColorData(null);
        }
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setSize(size, size);
        shape.setCornerRadius(size / 2.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape);
        } else {
            view.setBackgroundDrawable(shape);
        }

    }

    /**
     * 背景色保险处理
     *
     * @param color1 素材色
     * @param color2 cell背景色
     * @param color3 cell模块背景色
     * @param color4 cell中的view的背景色(一般是纯白)
     * @return true flase
     */
    public static boolean isTittleColorDark(int color1, int color2, int color3, int color4) {
        // Checks the colours in priority order and decides from the first one whose alpha is
        // non-zero; if all four are fully transparent the result is false. Example: color1 with
        // alpha 0 and color2 opaque white give luminance 255, so true.
        int dark = Color.alpha(color1);
        boolean blackColor = false;
        if (dark != 0) { //素材透明度不为0
            blackColor = isTittleColorDark(color1);
        } else {
            dark = Color.alpha(color2);
            if (dark != 0) { //cell背景透明度不为0
                blackColor = isTittleColorDark(color2);
            } else {
                dark = Color.alpha(color3);
                if (dark != 0) { //模块背景色不为0
                    blackColor = isTittleColorDark(color3);
                } else {
                    dark = Color.alpha(color4);
                    if (dark != 0) {
                        blackColor = isTittleColorDark(color4);
                    }
                }
            }
        }
        return blackColor;
    }

    //设置背景文字颜色是否是深色
    public static boolean isTittleColorDark(int bgColor) {
        // The weighted luminance 0.299 R + 0.587 G + 0.114 B ranges from 0 to 255; the result is
        // true when it is at least 192, i.e. for light backgrounds. Example: white gives 255
        // (true), mid grey 0x808080 gives 128 (false). Alpha is ignored.
        double darkness = 0.299 * Color.red(bgColor) + 0.587 * Color.green(bgColor) + 0.114 * Color.blue(bgColor);
        int darkColorNum = 192;
        return darkness >= darkColorNum;
    }

    /**
     * 获取格式化色值
     * 解析"#4b4b4b"
     *
     * @param color 色值
     * @return color
     */
    public static int getFormatColor(String color) {
        // Fallback 0, which as an ARGB int is fully transparent black.
        return getFormatColor(color, 0);
    }

    public static int getFormatColor(String color, int defaultResult) {
        // An empty or null string short-circuits to the fallback without calling the parser.
        if (TextUtils.isEmpty(color)) {
            return defaultResult;
        }
        return Style.parseColor(color, defaultResult);
    }

    public static String restoreFormatColor(@ColorInt int color) {
        // Integer.toHexString renders the ARGB int as unsigned hex, so opaque red 0xFFFF0000
        // becomes "#ffff0000".
        return "#" + Integer.toHexString(color);
    }

    /**
     * 传入dp尺寸，获取处理后尺寸
     * radius、width、height、margin、padding、fontSize等
     *
     * @param size 尺寸
     * @return 尺寸
     */
    public static int getFormatSize(int size) {
        // The int is turned into a string for Style.parseSize, with dp2px(size) supplied as its
        // fallback argument, so int sizes go through the same parser as strings from card data.
        return Style.parseSize(String.valueOf(size), dp2px(size));
    }

    /**
     * Converts pixels back to a unit string: rp when LaputaViewMetrics.isUseRp() is set, dp
     * otherwise. A conversion exception is printed and "0" is returned.
     */
    public static String restoreFormatSize(int size) {
        String result = "0";
        if (LaputaViewMetrics.isUseRp()) {
            try {
                result = String.valueOf(px2rp(size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                result = String.valueOf(px2dp(size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * px 转 rp
     *
     * @param pxValue px值
     * @return rp值
     */
    public static int px2rp(int pxValue) {
        //UED设计稿中expect值/（UED设计稿宽度/手机宽度）
        double rpScale = (double) LaputaViewMetrics.screenWidth() / LaputaViewMetrics.uedScreenWidth() * LaputaViewMetrics.getScale();
        // rpScale is screen width over design width, times getScale(); the double cast makes the
        // division floating-point. Example: width 1080, design width 375 and scale 1 give 2.88, so
        // 288 px becomes (int)(100 + 0.5) = 100. A zero scale returns 0 instead of dividing.
        return rpScale == 0 ? 0 : (int) (pxValue / rpScale + 0.5);
    }

    /**
     * Maps each pixel value through restoreFormatSize, keeping order and length; null in gives
     * null out.
     */
    public static List<String> restoreFormatSizes(int[] results) {
        if (results == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>(results.length);
        for (int i = 0; i < results.length; i++) {
            list.add(restoreFormatSize(results[i]));
        }
        return list;
    }

    /******************************************************** 用户 **************************************************************/

    public static LocationCityData.DataBean getCurrentCityData() {
        // The stored city is a JSON string saved under CURRENT_CITY_INFO; an empty or missing
        // value returns null, otherwise it is parsed into LocationCityData.DataBean.
        String data = LaputaSharedPreferences.getInstance().getString(LaputaSharedPreferences.KeyConstant.CURRENT_CITY_INFO, "");
        if (!TextUtils.isEmpty(data)) {
            return LaputaJsonUtils.parseObject(data, LocationCityData.DataBean.class);
        } else {
            return null;
        }
    }

    /**
     * *************************************************字体************************************************
     */
    public static void setTextSize(TextView view, int dpSize) {
        if (view != null) {
            // COMPLEX_UNIT_PX applies the value as pixels with no density scaling;
            // setTextSizeFormat converts first.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpSize);
        }
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void setTextSizeFormat(TextView view, int dpSize) {
        if (view != null) {
            // Converts via getFormatSize(int), then applies the result as pixels.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(dpSize));
        }
    }

    public static void setTextSizeFormat(TextView view, String dpSize) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(dpSize));
        }
    }

    public static void setTextColor(TextView view, String color) {
        if (view != null) {
            // Uses the one-argument Style.parseColor overload, unlike parseColor(String) in this
            // class, which passes fallback 0.
            view.setTextColor(Style.parseColor(color));
        }
    }

    public static void setFontType(TextView view, String fontType, String fontWeight) {
        // When setTextFontType returns false the weight is applied instead; a true result leaves
        // the weight untouched.
        if (!LaputaFontsUtils.getInstance().setTextFontType(view, fontType)) {
            setFontWeight(view, fontWeight);
        }
    }

    public static void setFontWeight(TextView view, String fontWeight) {
        if (view != null) {
            // Only the exact lowercase string "bold" selects DEFAULT_BOLD; null, "Bold" or "700"
            // give Typeface.DEFAULT.
            view.setTypeface("bold".equals(fontWeight) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public static void setTextNotNull(TextView view, String text) {
        if (view != null) {
            // Text goes through LaputaTextUtils.getTextNotNull before setText.
            view.setText(LaputaTextUtils.getTextNotNull(text));
        }
    }

    public static Typeface getFontWeight(String fontWeight) {
        return "bold".equals(fontWeight) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    public static int getFormatSize(String dp, int defaultResult) {
        // Thin wrapper; the fallback is what Style.parseSize receives for empty or unparsable
        // input.
        return Style.parseSize(dp, defaultResult);
    }

    public static int getFormatSize(String dp) {
        return getFormatSize(dp, 0);
    }

    public static int getFormatPx(String dp) {
        return getFormatPx(dp, 0);
    }

    /**
     * Rounds by adding 0.5 and truncating: "12.6" gives 13 and "12.4" gives 12, while "-1.7" gives
     * -1 because truncation goes toward zero. An empty or null string gives 0 and a non-numeric
     * one gives the fallback.
     */
    public static int getFormatPx(String dp, int defaultResult) {
        int result;
        try {
            if (!TextUtils.isEmpty(dp)) {
                result = (int) (Double.parseDouble(dp) + 0.5);
            } else {
                result = 0;
            }
        } catch (NumberFormatException e) {
            result = defaultResult;
        }
        return result;
    }

    public static int parseColor(String color) {
        return Style.parseColor(color, 0);
    }


    /**
     * Requires the cell to sit in a parent card and to be served by a LaputaEngine; the parent
     * card is the one rebuilt. Null or empty data returns without change.
     */
    public static void replaceCellData(BaseCell cell, JSONArray data) {
        if (data == null || data.length() <= 0 || cell == null || cell.parent == null
                || !(cell.serviceManager instanceof LaputaEngine)) {
            return;
        }
        LaputaEngine engine = (LaputaEngine) cell.serviceManager;
        Card targetCard = cell.parent;
        replaceCardCell(targetCard, engine, data);
    }


    /**
     * Looks the target card up by id through the engine instead of using the cell's parent; an
     * unknown id leaves everything as is.
     */
    public static void replaceCellData(LaputaCell cell, String mIdentityId, JSONArray data) {
        if (data == null || data.length() <= 0 || cell == null
                || !(cell.serviceManager instanceof LaputaEngine)) {
            return;
        }
        LaputaEngine engine = (LaputaEngine) cell.serviceManager;
        Card targetCard = engine.findCardById(mIdentityId);
        if (targetCard != null) {
            replaceCardCell(targetCard, engine, data);
        }
    }

    /**
     * Uses the card itself as the target, after the same data and engine checks.
     */
    public static void replaceCellData(LaputaCard card, JSONArray data) {
        if (data == null || data.length() <= 0 || card == null || !(card.serviceManager instanceof LaputaEngine)) {
            return;
        }
        LaputaEngine engine = (LaputaEngine) card.serviceManager;
        replaceCardCell(card, engine, data);
    }

    /**
     * 更新楼层
     *
     * @param floors
     */
    public static void updateFloor(LaputaFragment mFragment, String floors) {
        // Scans the engine's top-level cells for those whose stringType equals floors and starts
        // an updateFloor request for each match. A match among a cell's sub cells starts a request
        // for the outer cell, whose parent card id the request uses. Entries that are not
        // LaputaCell are skipped.
        if (mFragment == null || mFragment.getEngine() == null || TextUtils.isEmpty(floors)) {
            return;
        }
        List<BaseCell> cellList = mFragment.getEngine().getCells();
        if (cellList != null && cellList.size() > 0) {
            int size = cellList.size();
            for (int i = 0; i < size; i++) {
                BaseCell baseCell = cellList.get(i);
                if (baseCell instanceof LaputaCell) {
                    LaputaCell laputaCell = (LaputaCell) baseCell;
                    if (floors.equals(baseCell.stringType)) {
                        updateFloor(laputaCell);
                    }
                    List<BaseCell> subCells = laputaCell.subCells;
                    if (subCells == null || subCells.isEmpty()) {
                        continue;
                    }
                    for (BaseCell subCell : subCells) {
                        if (subCell instanceof LaputaCell) {
                            LaputaCell subLaputaCell = (LaputaCell) subCell;
                            if (floors.equals(subLaputaCell.stringType)) {
                                updateFloor(laputaCell);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新楼层
     *
     * @param cell
     */
    public static void updateFloor(BaseCell cell) {
        // The parent card's mIdentityId names the floor to fetch; a cell without a parent card or
        // id is ignored. Results arrive through the listener, and only onSuccess acts: a non-empty
        // "items" array replaces the content of the cell's parent card, while the failure and
        // no-data callbacks do nothing.
        if (cell != null && cell.parent != null && !TextUtils.isEmpty(cell.parent.mIdentityId)) {
            LaputaHttpManager.updateFloor(cell.parent.mIdentityId).request(new HdJsonObjectResponseListener() {
                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        JSONArray floorJson = jsonObject.optJSONArray("items");
                        if (floorJson != null && floorJson.length() > 0) {
                            LaputaCellUtils.replaceCellData(cell, floorJson);
                        }
                    }
                }

                @Override
                public void onFailed(NetErrorException e) {

                }

                @Override
                public void onNoData() {

                }
            });
        }
    }

    /**
     * Forwards untyped params when they are a Map, using an unchecked cast to Map<String, Object>;
     * other params do nothing, and exceptions are printed rather than thrown.
     */
    @Deprecated
    public static void updateFloor(LaputaCell cell, String identityId, Object params) {
        try {
            if (params instanceof Map) {
                updateFloor(cell, identityId, (Map<String, Object>) params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新楼层
     *
     * @param cell
     * @param identityId
     * @param params
     */
    public static void updateFloor(final LaputaCell cell, final String identityId, Map<String, Object> params) {
        // The card to refresh is named by identityId and params are sent with the request; a
        // non-empty "items" array is applied to the card found by that id through the cell's
        // engine.
        if (cell != null && !TextUtils.isEmpty(identityId)) {
            LaputaHttpManager.updateFloor(identityId, params).request(new HdJsonObjectResponseListener() {
                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        JSONArray floorJson = jsonObject.optJSONArray("items");
                        if (floorJson != null && floorJson.length() > 0) {
                            LaputaCellUtils.replaceCellData(cell, identityId, floorJson);
                        }
                    }
                }

                @Override
                public void onFailed(NetErrorException e) {

                }

                @Override
                public void onNoData() {

                }
            });
        }
    }

    /**
     * Card-level refresh: the card's own id drives the request, and a non-empty "items" array is
     * applied to that same card.
     */
    public static void updateFloor(LaputaCard laputaCard) {
        if (laputaCard != null && !TextUtils.isEmpty(laputaCard.mIdentityId)) {
            LaputaHttpManager.updateFloor(laputaCard.mIdentityId).request(new HdJsonObjectResponseListener() {
                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        JSONArray floorJson = jsonObject.optJSONArray("items");
                        if (floorJson != null && floorJson.length() > 0) {
                            LaputaCellUtils.replaceCellData(laputaCard, floorJson);
                        }
                    }
                }

                @Override
                public void onFailed(NetErrorException e) {

                }

                @Override
                public void onNoData() {

                }
            });
        }
    }

    public static Typeface getTypeFace(Context context, String fontType, String fontWeight) {
        // A custom font family wins; when LaputaFontsUtils returns null the typeface comes from
        // the weight, DEFAULT_BOLD for "bold" and DEFAULT otherwise.
        Typeface typeface = LaputaFontsUtils.getInstance().getTypeFace(context, fontType);
        if (typeface == null) {
            typeface = getFontWeight(fontWeight);
        }
        return typeface;
    }

    //设置cell高度
    public static void setHeight(BaseCell cell, View v, boolean isWrapWidth) {
        // Copies cell.style.height into the params when it differs; with isWrapWidth the width
        // also becomes WRAP_CONTENT, but only inside this branch, so an unchanged height leaves
        // the width alone.
        if (v != null && v.getLayoutParams() != null
                && cell != null && cell.style != null && v.getLayoutParams().height != cell.style.height) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = cell.style.height;
            if (isWrapWidth) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            v.setLayoutParams(lp);
        }
    }

    //设置高度
    public static void setHeight(int height, View v, boolean isWrapWidth) {
        // When params are missing or already at this height, requestLayout is called so the view
        // is measured again anyway.
        if (v != null) {
            if (v.getLayoutParams() != null && v.getLayoutParams().height != height) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = height;
                if (isWrapWidth) {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                v.setLayoutParams(lp);
            } else {
                v.requestLayout();
            }
        }
    }

    //设置cell通用属性 cell高度、内边距、外边距、宽度(默认match_parent)
    public static void setViewCommonSize(BaseCell cell, View v) {
        // Delegates with isWrapWidth false, so the width is left as is.
        setViewCommonSize(cell, v, false);
    }

    //设置cell通用属性 cell高度、内边距、外边距、宽度(默认match_parent)
    public static void setViewCommonSize(BaseCell cell, View v, boolean isWrapWidth) {
        // Height first, then padding, then margins, all read from cell.style.
        setHeight(cell, v, isWrapWidth);
        setPadding(cell, v);
        setMargin(cell, v);
    }


    public static void setPadding(BaseCell cell, View v) {
        if (cell == null || cell.style == null) {
            return;
        }
        // style.padding uses top, right, bottom, left order and is reordered for setPadding; the
        // call is skipped when each side already matches.
        if (v.getPaddingLeft() != cell.style.padding[3]
                || v.getPaddingTop() != cell.style.padding[0]
                || v.getPaddingRight() != cell.style.padding[1]
                || v.getPaddingBottom() != cell.style.padding[2]) {
            v.setPadding(cell.style.padding[3], cell.style.padding[0], cell.style.padding[1], cell.style.padding[2]);
        }
    }


    public static void setMargin(BaseCell cell, View v) {
        if (v != null && cell.style != null
                && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int[] margin = cell.style.margin;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Same top, right, bottom, left reordering as setMargin(int[], View).
            if (layoutParams.leftMargin != margin[3] || layoutParams.topMargin != margin[0] || layoutParams.rightMargin != margin[1] || layoutParams.bottomMargin != margin[2]) {
                layoutParams.setMargins(margin[3], margin[0], margin[1], margin[2]);
                v.setLayoutParams(layoutParams);
            }
        }
    }

    //设置cell padding、margin
    public static void setViewSpaceSize(BaseCell cell, View v) {
        // Padding and margin from cell.style without touching the height.
        setPadding(cell, v);
        setMargin(cell, v);
    }

    public static int dp2px(float dp) {
        Laputa laputa = Laputa.getInstance();
        // Uses the Laputa singleton's context, so Laputa must be initialised before this is
        // called.
        return dp2px(laputa.getContext(), dp);
    }

    public static int dp2px(String dp) {
        int result = 0;
        try {
            Laputa laputa = Laputa.getInstance();
            // Integer.parseInt accepts whole numbers only; "1.5", empty or null input throws, the
            // exception is printed and 0 is returned.
            result = dp2px(laputa.getContext(), Integer.parseInt(dp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 传入dp，根据手机像素密度，转换成px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by display density and adds 0.5 before truncating, to round. Example: 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getFormatColor(int colorRes) {
        Laputa laputa = Laputa.getInstance();
        // Resolves a colour resource id through the Laputa singleton's context.
        return getFormatColor(laputa.getContext(), colorRes);
    }

    public static int getFormatColor(Context context, int colorRes) {
        // An unknown resource id makes Resources.getColor throw Resources.NotFoundException.
        return context.getResources().getColor(colorRes);
    }

    //根据百分比比例，设置图片宽高
    public static void setHeightWithPercent(int referenceHeight, View view, float percent) {
        if (view != null && view.getLayoutParams() != null && referenceHeight > 0) {
            // Truncates the product: reference height 200 with percent 0.33 gives 66. A
            // non-positive reference height skips the change. The comparison uses the view's
            // laid-out height from getHeight, which is 0 before the first layout.
            int imgHeightResult = (int) (referenceHeight * percent);
            if (view.getHeight() != imgHeightResult) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = imgHeightResult;
                view.setLayoutParams(lp);
            }
        }
    }

    //根据百分比比例，设置图片宽高
    public static void setHeightWithPercent(BaseCell cell, View view, float percent) {
        if (view != null && view.getLayoutParams() != null
                && cell != null && cell.style != null && cell.style.height > 0) {
            // Same as the int overload, with cell.style.height as the reference; a non-positive
            // style height skips the change.
            int imgHeight = cell.style.height;
            int imgHeightResult = (int) (imgHeight * percent);
            if (view.getHeight() != imgHeightResult) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = imgHeightResult;
                view.setLayoutParams(lp);
            }
        }
    }

    //根据百分比比例，设置textSize
    public static void setTextSizeWithHeight(BaseCell cell, TextView view, float percent) {
        if (cell != null && cell.style != null && cell.style.height > 0) {
            int height = cell.style.height;
            // Text size in pixels is the cell height times percent: height 100 with 0.3 gives 30
            // px.
            float textSizePixel = height * percent;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixel);
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        Laputa laputa = Laputa.getInstance();
        // Divides by density with half-up rounding: 8 px at density 1.5 gives (int)(5.33 + 0.5) =
        // 5; a zero density returns 0 instead of dividing.
        final float scale = laputa.getContext().getResources().getDisplayMetrics().density;

        int resultPx = 0;
        if (scale == 0) {
            return resultPx;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    public static int parseInt(String param) {
        return parseInt(param, 0);
    }

    /**
     * Empty input returns the fallback, as does anything Integer.parseInt rejects, such as "12a",
     * "1.5" or an out-of-range number.
     */
    public static int parseInt(String param, int defaultResult) {
        int result;
        if (TextUtils.isEmpty(param)) {
            return defaultResult;
        }
        try {
            result = Integer.parseInt(param);
        } catch (Exception e) {
            result = defaultResult;
        }
        return result;
    }

    /**
     * @param view         需要处理的view
     * @param cornerRadius 圆角大小
     */
    public static void clipViewCornerByDp(View view, final int cornerRadius) {
        // Below Lollipop nothing happens. The radius goes to Outline.setRoundRect unchanged, and
        // the outline is built from the view's current width and height each time it is requested,
        // so it follows size changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setClipToOutline(true);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
        }

    }

    /**
     * 处理基础数据源中的数值数组
     *
     * @param data 原生数据
     * @return
     */
    public static int[] getFormatSizes(List<String> data) {
        // One output per input with no padding to four; null gives null, and each string goes
        // through getFormatSize with fallback 0.
        int[] result = null;
        if (data != null) {
            int size = data.size();
            result = new int[data.size()];
            for (int i = 0; i < size; i++) {
                result[i] = getFormatSize(data.get(i));
            }
        }

        return result;
    }

    /**
     * 处理基础数据源中的色值数组
     *
     * @param data 原生数据
     * @return
     */
    public static int[] getFormatColors(List<String> data) {
        // Colour counterpart of getFormatSizes, using Style.parseColor with fallback 0.
        int[] result = null;
        if (data != null) {
            int size = data.size();
            result = new int[size];
            for (int i = 0; i < size; i++) {
                result[i] = Style.parseColor(data.get(i), 0);
            }
        }

        return result;
    }

    /**
     * Turns each colour into "#" plus its hex string via restoreFormatColor; null in gives null
     * out.
     */
    public static List<String> restoreFormatColors(int[] results) {
        if (results == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>(results.length);
        for (int i = 0; i < results.length; i++) {
            list.add(restoreFormatColor(results[i]));
        }
        return list;
    }


    /**
     * Only vertical padding is scaled: top 20 and bottom 10 with vRatio 0.5 become 10 and 5
     * (truncated), while left and right are used as given. The change test compares the scaled
     * values.
     */
    public static void setPaddingWithVRatio(int[] padding, View view, float vRatio) {
        if (padding == null || padding.length <= 3) {
            return;
        }
        int top = (int) (padding[0] * vRatio);
        int bottom = (int) (padding[2] * vRatio);
        if (view == null || (view.getPaddingLeft() == padding[3]
                && view.getPaddingTop() == top
                && view.getPaddingRight() == padding[1]
                && view.getPaddingBottom() == bottom)) {
            return;
        }
        view.setPadding(padding[3], top, padding[1], bottom);
    }

    public static void setMarginWithVRatio(int[] margin, View view, float vRatio) {
        // Margin counterpart: top and bottom are multiplied by vRatio and truncated, left and
        // right are unchanged, and the params are reassigned only on a difference.
        if (view != null && margin != null && margin.length > 3
                && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int top = (int) (margin[0] * vRatio);
            int bottom = (int) (margin[2] * vRatio);
            if (lp.leftMargin != margin[3] || lp.topMargin != top
                    || lp.rightMargin != margin[1] || lp.bottomMargin != bottom) {
                lp.setMargins(margin[3], top, margin[1], bottom);
                view.setLayoutParams(lp);
            }
        }
    }

    public static RedDotData getRedDotData(String radiusStr, String widthStr, String heightStr, String topStr, String rightStr, String leftStr) {
        // Converts the six size strings with getFormatSize before computing the angle and
        // distance.
        int radius = getFormatSize(radiusStr);
        int width = getFormatSize(widthStr);
        int height = getFormatSize(heightStr);
        int top = getFormatSize(topStr);
        int right = getFormatSize(rightStr);
        int left = getFormatSize(leftStr);

        return getRedDotData(radius, width, height, top, right, left);
    }

    public static RedDotData getRedDotData(int radius, int width, int height, int top, int right, int left) {
        RedDotData redDotData = new RedDotData();
        // Math.atan2 is called with x first, and its radians are converted to degrees and
        // truncated; the distance is the truncated length of (x, y). Example: radius 4, width 20,
        // height 20 and zero offsets give x = 8, y = 10, angle 38 and radius 12.
        float x = height / 2.0f + left - radius / 2.0f;
        float y = width / 2.0f - right - top / 2.0f;

        int angle = (int) ((Math.atan2(x, y) / Math.PI) * 180);

        int radius1 = (int) Math.sqrt(x * x + y * y);

        redDotData.angle = angle;
        redDotData.radius = radius1;
        return redDotData;
    }

    /**
     * 设置暗黑模式根布局标记
     *
     * @param rootView 根布局
     * @param view     需要给view设置tag
     */
    public static int setDarkRootViewOne(View rootView, View view) {
        // Stores rootView under the laputa_skin_root tag key on the one view and returns 1 whether
        // or not a tag was set.
        if (view != null && rootView != null) {
            view.setTag(R.id.laputa_skin_root, rootView);
        }
        return 1;
    }

    /**
     * 设置暗黑模式根布局标记
     *
     * @param rootView
     * @param view
     * @return 处理view的个数
     */
    public static int setDarkRootView(View rootView, View view) {
        // Recursively tags the descendants of view with rootView under laputa_skin_root and
        // returns the number of non-ViewGroup descendants. Example: a group holding a TextView and
        // a sub group with two ImageViews returns 3. A starting view that is not a ViewGroup is
        // tagged and counts 1; an empty group returns 0, and a starting group is not tagged
        // itself.
        int result = 0;

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                child.setTag(R.id.laputa_skin_root, rootView);
                if (child instanceof ViewGroup) {
                    result = result + setDarkRootView(rootView, ((ViewGroup) view).getChildAt(i));

                } else {
                    if (child != null) {
                        child.setTag(R.id.laputa_skin_root, rootView);
                    }
                    result++;
                }
            }

        } else {
            if (view != null) {
                view.setTag(R.id.laputa_skin_root, rootView);
            }
            result++;
        }

        return result;

    }

    public static void notifySkinChanged(View rootView) {
        // Depth-first: children are notified before the view itself, so a parent's applySkin runs
        // after its whole subtree's.
        if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                notifySkinChanged(((ViewGroup) rootView).getChildAt(i));
            }
        }
        if (rootView instanceof ISkinSupportChanged) {
            ((ISkinSupportChanged) rootView).applySkin();
        }
    }


    //暗色模式降低亮度，否则恢复原亮度
    public static void setBrightDark(View rootView, boolean isDarkMode, Paint paint) {
        // Dark mode scales RGB to 0.8; light mode resets to 1.0, the identity scale. A null view
        // or paint does nothing.
        if (rootView != null && isDarkMode && null != paint) {
            LaputaCellUtils.setBright(rootView, paint, 0.8f);
        } else if (rootView != null && !isDarkMode && null != paint) {
            LaputaCellUtils.setBright(rootView, paint, 1.0f);
        }
    }

    /**
     * 替换局部数据
     *
     * @param targetCard
     * @param engine
     * @param data
     * @return
     */
    public static boolean replaceCardCell(Card targetCard, LaputaEngine engine, JSONArray data) {
        // Each JSON item whose type the engine reports as a card is parsed into a card, and other
        // items are parsed as components. If no LaputaCard is found, the parsed cells replace the
        // target's cells through engine.replaceCells. If one or more are found, the target's child
        // map and cells are cleared and the cards and cells are re-added in input order before
        // notifyDataChange. Returns true after a replacement, false when nothing usable was parsed
        // or an exception was caught.
        try {
            if (targetCard == null || engine == null || data == null || data.length() <= 0) {
                return false;
            }
            List<CardCellData> cardCellDatas = new ArrayList<>();
            List<BaseCell> baseCells = new ArrayList<>();

            boolean isCardReplace = false;
            for (int i = 0; i < data.length(); i++) {
                JSONObject tempJson = data.optJSONObject(i);
                // Entries that are not JSON objects are skipped without stopping the loop.
                if (tempJson == null) {
                    continue;
                }
                String type = tempJson.optString("type");
                if (!TextUtils.isEmpty(type) && Utils.isCard(engine, type)) {
                    Card card = (Card) engine.parseSingleData(tempJson);
                    // Parsed cards that are not LaputaCard are dropped and do not switch the
                    // method to card replacement.
                    if (card instanceof LaputaCard) {
                        isCardReplace = true;
                        cardCellDatas.add(new CardCellData(card));
                    }
                } else {
                    // Components are parsed with null as the first argument of
                    // parseSingleComponent.
                    BaseCell baseCell = (BaseCell) engine.parseSingleComponent(null, tempJson);
                    if (baseCell != null) {
                        baseCells.add(baseCell);
                        cardCellDatas.add(new CardCellData(baseCell));
                    }
                }
            }

            if (!isCardReplace || cardCellDatas.size() <= 0) {
                if (baseCells.size() > 0) {
                    engine.replaceCells(targetCard, baseCells);
                    return true;
                }
            } else {
                // The child map is cleared before the cells are removed, so the rebuild starts
                // from an empty card.
                targetCard.clearChildMap();
                targetCard.removeAllCells();
                for (CardCellData entry : cardCellDatas) {
                    if (entry == null) {
                        continue;
                    }
                    if (entry.card != null) {
                        targetCard.addChildCard(entry.card);
                    } else if (entry.cell != null) {
                        targetCard.addCell(entry.cell);
                    }
                }
                // Called once after the entries are added, so the card refreshes a single time.
                targetCard.notifyDataChange();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 夜间图标暗处理
     *
     * @param bright
     */
    public static void setBright(View view, Paint paint, float bright) {
        if (view != null && paint != null) {
            // Scaling R, G and B by bright while alpha stays at 1 dims colours evenly: at 0.8 a
            // channel of 200 becomes 160.
            ColorMatrix cMatrix = new ColorMatrix();
            //alpha值（透明度）不变，RGB乘以bright
            cMatrix.setScale(bright, bright, bright, 1);
            paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
            // The filtered paint is used when the view is composited from its hardware layer, so
            // the filter applies to the view and its children together.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

}
