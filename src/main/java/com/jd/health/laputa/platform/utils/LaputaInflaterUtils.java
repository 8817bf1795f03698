/*
 * Inflates a layout, attached to the parent when one is given, or else as a detached root.
 */
package com.jd.health.laputa.platform.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout into a parent (attached) or alone.
 */
public class LaputaInflaterUtils {
    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        return inflate(context, LayoutInflater.from(context), layoutId, parent);
    }

    public static View inflate(Context context, LayoutInflater inflater, int layoutId, ViewGroup parent) {
        // A null inflater falls back to one made from the context. When attached, the inflater
        // returns the parent and not the new view. With a null parent, the root's layout
        // attributes from XML are not applied.
        return (inflater != null ? inflater : LayoutInflater.from(context)).inflate(layoutId, parent, parent != null);
    }
}
