package com.jd.health.laputa.platform.skin.inter;

/**
 * A view that redraws itself when the skin (dark mode) changes.
 */
public interface ISkinSupportChanged {
    void applySkin();

    /**
     * The view that redraws; null when the support is no view.
     */
    default android.view.View getView() {
        return this instanceof android.view.View ? (android.view.View) this : null;
    }
}
