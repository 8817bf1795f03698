package com.jd.health.laputa.platform.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts that floors name: the app's asset fonts "fonts/<name>.ttf".
 */
public class LaputaFontsUtils {
    private static final LaputaFontsUtils INSTANCE = new LaputaFontsUtils();
    private final Map<String, Typeface> mCache = new HashMap<>();

    public static LaputaFontsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The font of the name, or null when the app has none.
     */
    public synchronized Typeface getTypeFace(Context context, String fontName) {
        if (TextUtils.isEmpty(fontName) || context == null) {
            return null;
        }
        if (!mCache.containsKey(fontName)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
            } catch (RuntimeException ignored) {
            }
            mCache.put(fontName, typeface);
        }
        return mCache.get(fontName);
    }

    /**
     * True when the font was found and set.
     */
    public boolean setTextFontType(TextView view, String fontName) {
        Typeface typeface = view != null ? getTypeFace(view.getContext(), fontName) : null;
        if (typeface != null) {
            view.setTypeface(typeface);
            return true;
        }
        return false;
    }
}
