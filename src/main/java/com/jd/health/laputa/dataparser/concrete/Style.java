/*
 * Turns a card's or cell's "style" JSON object into px sizes and colour ints, and falls back to
 * defaults where a value is missing or can't be read. parseWith overwrites every field from one
 * object. The static parseSize and parseColor do the unit and colour conversion for other beans
 * too, and return a fallback chosen by the caller instead of throwing.
 */
package com.jd.health.laputa.dataparser.concrete;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.health.laputa.util.LaputaViewMetrics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "style" object of a card or a cell: sizes in rp (or "dp"/"px" suffixed), colours as #hex.
 */
public class Style {
    /**
     * px; a floor without a height wraps its content
     */
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so a style without a width fills its
     * parent.
     */
    public int width = -1;
    public int[] padding = new int[4];
    public int[] margin = new int[4];
    public int bgColor = Color.TRANSPARENT;
    /**
     * Stays null until parseWith runs; after that it always has 4 entries.
     */
    public int[] cornerRadius;
    public String bgImgUrl;
    public String darkBgImgUrl;
    /**
     * Holds the whole raw object, so keys this class doesn't read stay reachable.
     */
    public JSONObject extras;

    public Style() {
    }

    /**
     * A null object leaves the fields as they are. Otherwise every field is reset, so an absent
     * key brings back its default: padding becomes four zeros and bgImgUrl becomes "", since
     * optString returns "" for a missing key.
     */
    public void parseWith(JSONObject data) {
        if (data == null) {
            return;
        }
        extras = data;
        height = parseSize(data.optString("height"), ViewGroup.LayoutParams.WRAP_CONTENT);
        width = parseSize(data.optString("width"), -1);
        padding = parseSizes(data.optJSONArray("padding"), 4);
        margin = parseSizes(data.optJSONArray("margin"), 4);
        cornerRadius = parseSizes(data.optJSONArray("cornerRadius"), 4);
        bgColor = parseColor(data.optString("bgColor"), Color.TRANSPARENT);
        bgImgUrl = data.optString("bgImgUrl");
        darkBgImgUrl = data.optString("darkBgImgUrl");
    }

    /**
     * Always returns count entries; array items past count are ignored, and missing or unparseable
     * ones stay 0. For example ["4px","x"] gives [4, 0, 0, 0].
     */
    private static int[] parseSizes(JSONArray array, int count) {
        int[] result = new int[count];
        for (int i = 0; array != null && i < count && i < array.length(); i++) {
            result[i] = parseSize(array.optString(i), 0);
        }
        return result;
    }

    public static int parseColor(String color) {
        return parseColor(color, 0);
    }

    /**
     * A null colour makes trim throw, and an unknown name makes Color.parseColor throw; the catch
     * turns both into defaultColor.
     */
    public static int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * "12" is rp while rp units are on (dp otherwise); "12dp", "12px" and "12rp" say their unit.
     */
    public static int parseSize(String size, int errorValue) {
        // Both null and "" give errorValue.
        if (TextUtils.isEmpty(size)) {
            return errorValue;
        }
        try {
            // Lower-casing lets "12DP" and "12Px" match the suffix checks.
            String s = size.trim().toLowerCase();
            if (s.endsWith("rp")) {
                return LaputaViewMetrics.rp2px(Double.parseDouble(s.substring(0, s.length() - 2)));
            } else if (s.endsWith("px")) {
                // Adding 0.5 before the cast rounds halves up for positive values: "12.6px" gives
                // 13.
                return (int) (Double.parseDouble(s.substring(0, s.length() - 2)) + 0.5);
            } else if (s.endsWith("dp")) {
                return LaputaViewMetrics.dp2px(Double.parseDouble(s.substring(0, s.length() - 2)));
            }
            // Any other suffix, such as "12em", makes parseDouble throw, and the catch returns
            // errorValue.
            double value = Double.parseDouble(s);
            return LaputaViewMetrics.isUseRp() ? LaputaViewMetrics.rp2px(value) : LaputaViewMetrics.dp2px(value);
        } catch (NumberFormatException e) {
            return errorValue;
        }
    }
}
