package com.jd.health.laputa.platform.skin.helper;

import android.view.View;

import com.jd.health.laputa.platform.skin.SkinResourceManager;

/**
 * Maps the configured colours of one view to the current skin.
 */
public class LaputaSkinColorHelper {
    private final View mView;

    public LaputaSkinColorHelper(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public int getTargetColor(int color) {
        return SkinResourceManager.getInstance().getTargetColor(color);
    }
}
