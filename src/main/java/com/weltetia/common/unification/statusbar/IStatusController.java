package com.weltetia.common.unification.statusbar;

/**
 * A screen's status bar wishes: transparent or not, its hint (dark / light text), display cutout.
 */
public interface IStatusController {
    boolean statusBarTransparentEnable();

    int statusBarHint();

    boolean isDisplayCutout();
}
