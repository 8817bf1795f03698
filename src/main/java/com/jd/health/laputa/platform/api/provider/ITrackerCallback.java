/*
 * Lets the app follow a floor page by its pageId: creation, visibility changes, the start, success
 * or failure of each data request, and the end of rendering.
 */
package com.jd.health.laputa.platform.api.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Told of a floor page's life: created, shown, requested, rendered.
 */
public interface ITrackerCallback {
    void onFloorFragmentCreate(Fragment fragment, String pageId);

    void onFloorFragmentVisibleChange(Fragment fragment, String pageId, boolean visible);

    /**
     * The same isFirst value is passed to the matching success or failure callback, so the first
     * load can be told apart from later ones.
     */
    void onFloorPageRequestStart(String pageId, boolean isFirst);

    void onFloorPageRequestSuccess(String pageId, boolean isFirst);

    void onFloorPageRequestFail(String pageId, String message, boolean isFirst);

    void onFloorPageRenderFinish(Context context, String pageId);
}
