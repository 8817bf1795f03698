/*
 * Holds the single IRtcEvent that RtcSdkHelper forwards SDK callbacks to, created together with
 * the helper on the first getInstance call. The event it builds logs each code, labels the call as
 * voice or video from the info's type, and picks an end-of-call message by code.
 */
package com.jd.dh.common.utils.rtc;

import android.content.Intent;
import android.util.Log;

import com.jd.lib.avsdk.model.RtcInfo;

public class IRtcEventHelper {
    private static IRtcEventHelper helper = null;
    private IRtcEvent mEvent;

    private IRtcEventHelper() {
        mEvent = createDefaultRtcEvent();
    }

    /**
     * The first call builds the helper and its default event; later calls return that same object.
     */
    public static IRtcEventHelper getInstance() {
        if (helper == null) {
            helper = new IRtcEventHelper();
        }
        return helper;
    }

    private IRtcEvent createDefaultRtcEvent() {
        return new IRtcEvent() {
            @Override
            public void onHandle(int i, RtcInfo info) {

                final Intent intent = new Intent("local.notify");
                intent.putExtra("key", "jd_rtc_conference_finish_event");
                String s = "";
                // Type 0 yields the voice label; any other type yields the video label.
                if (info.getType() == 0) {
                    s = "[语音通话]";
                } else {
                    s = "[视频通话]";
                }
                Log.d("SK", "i = " + i);
                // Codes 4 and 5 map to the same refused text; a code not listed here leaves no
                // message.
                switch (i) {
                    case 1:
                        String a = s + "已结束，通话时长 " + info.getTime();
                        break;
                    case 4:
                        a = s + "对方已拒绝";
                        break;
                    case 5:
                        a = s + "对方已拒绝";

                        break;
                    case 6:
                        a = s + "对方未接听";

                        break;
                    case 10:
                        a = s + "已取消";
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {

                Log.d("SK", "i = " + i + ", s = " + s);

            }
        };
    }

    private void setRtcEvent(IRtcEvent mEvent) {
        this.mEvent = mEvent;
    }

    public IRtcEvent getRtcEvent() {
        return mEvent;
    }
}
