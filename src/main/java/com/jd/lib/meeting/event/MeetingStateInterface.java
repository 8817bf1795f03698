package com.jd.lib.meeting.event;

/**
 * Meeting-wide events: started, the local video joined, the timer, and closed.
 */
public interface MeetingStateInterface {
    void closeMeeting(boolean isRemote, boolean exitSuccess);

    void startMeeting();

    void joinVideoSuccess();

    void onTimeCallback(String time);
}
