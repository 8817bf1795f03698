// RTC engine stand-in: the video media callback (a director class the switchboard calls).
package com.jd.jdrtc;

public class VideoMediaCallBackInterface {

    public enum eVideoMediaStatus {
        kVideoMediaStatusNormal,
        kVideoMediaStatusError;

        /**
         * Uses the ordinal, unlike SWIG's swigToEnum, which matches swig values and rejects
         * unknown ones.
         */
        public static eVideoMediaStatus swigToEnum(int value) {
            return values()[value];
        }
    }

    public void OnMediaVideoJoined(int confId) {
    }

    public void OnMediaVideoLeaved(int confId, int reason) {
    }

    public void OnMediaVideoMyShare(boolean open, int index) {
    }

    public void OnVideoSourceAdded(int confId, long videoId) {
    }

    public void OnVideoSourceRemoving(int confId, long videoId) {
    }

    public void OnVideoMediaStatus(eVideoMediaStatus status, String info) {
    }
}
