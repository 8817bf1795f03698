package com.jd.dh.jdh_im.listener;

/**
 * <p>
 * 状态变化回调
 * </p>
 */
public interface JdhConnectStateChangeListener {
    /**
     * im链接/未链接广播的回调
     * Connection changed.
     *
     * @param connectState 状态码
     */
    void onStateChange(JdhImStateEnum connectState);

    /**
     * im链接/未链接回调的原始状态码
     * @param state
     */
    void onBoardCastStateChange(JdhImOriginalStateEnum state);

}
