package com.jd.health.laputa.platform.ui.view.video.inter;

/**
 * Clicks on the video view's buttons, told to the host.
 */
public abstract class AbsVideoViewBtClickListener {
    /**
     * @return true when the host takes over the full-screen click
     */
    public boolean clickFullScreen(boolean isLandScape) {
        return false;
    }

    public void pauseOrPlayClick(boolean isPlay) {
    }
}
