// RTC engine stand-in: conference info (its holders) returned with an applied conference id.
package com.jd.jdrtc;

public class ConferenceInfo {
    final ConferenceMemberList holders = new ConferenceMemberList();

    public ConferenceMemberList getHolders() {
        return holders;
    }
}
