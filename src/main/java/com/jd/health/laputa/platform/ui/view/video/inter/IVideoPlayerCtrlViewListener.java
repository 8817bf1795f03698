package com.jd.health.laputa.platform.ui.view.video.inter;

/**
 * Told when the control bars are shown or hidden.
 */
public interface IVideoPlayerCtrlViewListener {
    void show();

    void hide();
}
