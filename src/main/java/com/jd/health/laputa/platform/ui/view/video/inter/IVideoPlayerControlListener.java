/*
 * A single-method callback, onCompletion, taking no arguments and returning nothing.
 */
package com.jd.health.laputa.platform.ui.view.video.inter;

public interface IVideoPlayerControlListener {
    void onCompletion();
}
