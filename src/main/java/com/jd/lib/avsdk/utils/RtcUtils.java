/*
 * Static helpers for the RTC engine's value types. They check emptiness and equality while
 * tolerating nulls, copy ids and invites, and turn values into text for logs. They also supply a
 * lazily made main-thread Handler, call timer text, the log folder path and an invite's call type.
 * The only state the methods share is the cached Handler. Equality compares identifying strings
 * only, and the invite copy rebuilds its key-value list pair by pair.
 */
package com.jd.lib.avsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceMediaType;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.InviteInfo;
import com.jd.jdrtc.KeyValuePair;
import com.jd.jdrtc.KeyValuePairList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers over the engine's value types (empty, equal, copy, text), the main-thread handler, the
 * call timer text and the log folder.
 */
public class RtcUtils {
    /**
     * Made on first use by getMain and then shared by every caller.
     */
    private static Handler sMain;

    /**
     * Synchronized so that two threads calling at once still create only one Handler on the main
     * looper.
     */
    public static synchronized Handler getMain() {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        return sMain;
    }

    public static boolean empty(ConferenceId id) {
        return id == null || id.empty();
    }

    public static boolean empty(InviteInfo info) {
        return info == null || empty(info.getConference_id());
    }

    public static boolean empty(ConferenceMember member) {
        return member == null || member.empty();
    }

    public static boolean equals(ConferenceId a, ConferenceId b) {
        // A null on either side counts as unequal, so two null ids are not equal either.
        if (a == null || b == null) {
            return false;
        }
        // Only the app id and conference number decide equality, and TextUtils.equals treats two
        // null strings as equal.
        return TextUtils.equals(a.app_id(), b.app_id()) && TextUtils.equals(a.conference_number(), b.conference_number());
    }

    public static boolean equals(ConferenceMember a, ConferenceMember b) {
        if (a == null || b == null) {
            return false;
        }
        // A member is identified by its id plus its app, both compared as strings.
        return TextUtils.equals(a.member_id(), b.member_id()) && TextUtils.equals(a.member_app(), b.member_app());
    }

    public static ConferenceId clone(ConferenceId id) {
        return id == null ? null : id.Clone();
    }

    public static InviteInfo clone(InviteInfo info) {
        if (info == null) {
            return null;
        }
        // The copy is built field by field: the conference id is deep-copied and both members are
        // rebuilt from their id and app.
        InviteInfo copy = new InviteInfo();
        copy.setConference_id(clone(info.getConference_id()));
        copy.setFrom(new ConferenceMember(info.getFrom().member_id(), info.getFrom().member_app()));
        copy.setOwner(new ConferenceMember(info.getOwner().member_id(), info.getOwner().member_app()));
        copy.setMedia_type(info.getMedia_type());
        copy.setConference_type(info.getConference_type());
        KeyValuePairList source = info.getCall_infos();
        List<KeyValuePair> pairs = new ArrayList<>();
        KeyValuePairList kvs = new KeyValuePairList();
        if (source != null) {
            // The engine list is read by popping from its back, and each popped pair is inserted
            // at index 0 to keep the original order; for example [a, b, c] pops c, b, a and yields
            // [a, b, c].
            while (source.size() > 0) {
                pairs.add(0, source.back());
                source.pop_back();
            }
            // Each pair goes back into the source, so the caller's invite ends with its list in
            // the same order, while a fresh KeyValuePair with the same key and value goes into the
            // copy.
            for (KeyValuePair kv : pairs) {
                source.add(kv);
                KeyValuePair c = new KeyValuePair();
                c.setKey_(kv.getKey_());
                c.setValue_(kv.getValue_());
                kvs.add(c);
            }
        }
        // A null source list leaves the copy with an empty list, not null.
        copy.setCall_infos(kvs);
        return copy;
    }

    public static String safeToString(ConferenceId id) {
        // Text for logs, where a null id prints as the word null.
        return id == null ? "null" : id.to_string();
    }

    public static String safeToString(ConferenceMember member) {
        return member == null ? "null" : member.member_id() + ":" + member.member_app();
    }

    public static boolean checkNotNull(Object o) {
        return o != null;
    }

    /** Seconds as mm:ss, or HH:mm:ss from one hour on. */
    public static String formatTime(long seconds) {
        // For example 3725 seconds gives h=1, m=2, s=5 and prints 01:02:05, while 125 seconds
        // gives h=0 and prints 02:05.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        // A fixed locale keeps the digit format from following the device's locale.
        return h > 0 ? String.format(Locale.CHINESE, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINESE, "%02d:%02d", m, s);
    }

    public static String getLogPath(Context context) {
        // The jdrtc folder under the app's private files directory is created if it is missing,
        // and its absolute path is returned.
        File dir = new File(context.getFilesDir(), "jdrtc");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 1 for a video invite, 0 for audio. */
    public static int getCallTypeFromInvite(InviteInfo info) {
        // A null invite counts as audio.
        return info != null && info.getMedia_type() == ConferenceMediaType.kVideoConference ? 1 : 0;
    }
}
