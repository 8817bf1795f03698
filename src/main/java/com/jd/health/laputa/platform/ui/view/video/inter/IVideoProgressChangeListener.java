/*
 * Two callbacks: a progress value with its maximum, and a selected point index.
 */
package com.jd.health.laputa.platform.ui.view.video.inter;

public interface IVideoProgressChangeListener {
    void onProgressChange(int progress, int max);

    void onProgressPointSelect(int index);
}
