// RTC engine stand-in: list of member states (vector semantics: back/pop_back).
package com.jd.jdrtc;

import java.util.ArrayList;
import java.util.List;

public class MemberStatusList {
    final List<MemberStatus> items = new ArrayList<>();

    public long size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public MemberStatus get(int i) {
        return items.get(i);
    }

    public MemberStatus back() {
        return items.get(items.size() - 1);
    }

    public void pop_back() {
        items.remove(items.size() - 1);
    }
}
