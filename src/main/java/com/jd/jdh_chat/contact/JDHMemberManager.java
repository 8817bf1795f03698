/*
 * A process-wide map of chat members, keyed by lowercased pin, with every access synchronized.
 * putMember replaces an entry but keeps the earlier name when the new info has none. Name lookups
 * fall back to the pin itself.
 */
package com.jd.jdh_chat.contact;

import android.text.TextUtils;

import com.jd.jdh_chat.contact.entry.JDHMemberInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Known chat members by pin (case-insensitive), filled from the messages the list shows.
 */
public class JDHMemberManager {
    private static final JDHMemberManager INSTANCE = new JDHMemberManager();
    private final Map<String, JDHMemberInfo> members = new HashMap<>();

    public static JDHMemberManager getInstance() {
        return INSTANCE;
    }

    private static String key(String pin) {
        // Locale.ROOT keeps lowercasing independent of the device language. A null pin maps to the
        // empty key, which putMember never stores.
        return pin == null ? "" : pin.toLowerCase(Locale.ROOT);
    }

    public synchronized void putMember(JDHMemberInfo member) {
        if (member != null && !TextUtils.isEmpty(member.pin)) {
            JDHMemberInfo old = members.get(key(member.pin));
            // The incoming object is changed in place to carry the old name before it replaces the
            // entry.
            if (old != null && TextUtils.isEmpty(member.name)) {
                member.name = old.name;
            }
            members.put(key(member.pin), member);
        }
    }

    public synchronized JDHMemberInfo getMember(String pin) {
        return members.get(key(pin));
    }

    /**
     * The member's name, or the pin itself when no name is known.
     */
    public synchronized String getMemberNameByPin(String pin) {
        JDHMemberInfo member = members.get(key(pin));
        return member != null && !TextUtils.isEmpty(member.name) ? member.name : pin;
    }
}
