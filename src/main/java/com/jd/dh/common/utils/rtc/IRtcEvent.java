/*
 * Callback contract the RTC layer invokes for call events and errors.
 */
package com.jd.dh.common.utils.rtc;

import com.jd.lib.avsdk.model.RtcInfo;

public interface IRtcEvent {

    /**
     * RTC事件回调
     */
    void onHandle(int i, RtcInfo info);

    /**
     * 错误回调
     */
    void onError(int i, String s);
}
