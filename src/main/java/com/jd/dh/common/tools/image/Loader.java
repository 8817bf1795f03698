/*
 * Contract for an image-loading backend: starting loads from a LoaderBuilder, pausing and
 * resuming, clearing memory and disk caches, and handling memory pressure.
 */
package com.jd.dh.common.tools.image;

import android.content.Context;

import com.jd.andcomm.widgets.image.LoaderBuilder;

public interface Loader {

    void load(LoaderBuilder loaderBuilder);

    void resume(Context context);

    void pause(Context context);

    void clearMemoryCache(Context context);

    void clearDiskCache(Context context);

    void onLowMemory(Context context);

    void onTrimMemory(Context context, int level);

}
