// RTC engine stand-in: list of conference members.
package com.jd.jdrtc;

import java.util.ArrayList;
import java.util.List;

public class ConferenceMemberList {
    final List<ConferenceMember> items = new ArrayList<>();

    public ConferenceMemberList() {
    }

    public void add(ConferenceMember member) {
        items.add(new ConferenceMember(member.member_id(), member.member_app()));
    }

    public ConferenceMember get(int i) {
        return items.get(i);
    }

    public long size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
