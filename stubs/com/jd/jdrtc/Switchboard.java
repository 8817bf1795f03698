// RTC engine stand-in: the in-JVM signalling switchboard between the endpoints of one run. It keeps who is
// registered and the conferences with their members' states, and fires the engine's callbacks, in order, on
// one dispatch thread (as the engine fires them from its own thread).
package com.jd.jdrtc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Switchboard {

    private static final Map<String, EndpointInterface> ONLINE = new LinkedHashMap<>();
    private static final Map<String, Conference> CONFERENCES = new LinkedHashMap<>();
    private static int nextNumber = 1000;
    private static long nextVideoId = 1;
    private static final ExecutorService BUS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jdrtc-switchboard");
        t.setDaemon(true);
        return t;
    });

    private static final class Conference {
        final ConferenceId id = new ConferenceId();
        ConferenceType type;
        ConferenceMediaType media;
        ConferenceMember owner;
        final LinkedHashMap<String, MemberStatus> members = new LinkedHashMap<>();
        final Map<String, KeyValuePairList> inviteInfos = new LinkedHashMap<>();
        final Map<String, ConferenceMember> inviters = new LinkedHashMap<>();
        // viewer key -> the member keys whose video that viewer pulls
        final Map<String, Set<String>> views = new LinkedHashMap<>();

        int index() {
            return Integer.parseInt(id.conference_number());
        }

        boolean single() {
            return type != ConferenceType.kConferenceJDHealthMulti;
        }
    }

    private Switchboard() {
    }

    private static void fire(Runnable r) {
        BUS.execute(r);
    }

    private static Conference find(ConferenceId id) {
        return id == null ? null : CONFERENCES.get(id.conference_number());
    }

    private static boolean joined(MemberStatus s) {
        return s.mps == MemberParticipateStatus.kMemberParticipateIn;
    }

    static synchronized void register(final EndpointInterface ep) {
        if (ep.pin.isEmpty() || ep.token.isEmpty()) {
            fire(() -> ep.callback.OnRegisterFailureWithInfo(401, "no user or token"));
            return;
        }
        final EndpointInterface old = ONLINE.put(ep.key(), ep);
        if (old != null && old != ep) {
            old.registered = false;
            fire(() -> old.callback.OnSignalDisconnected(1, "signed in on another device"));
        }
        ep.registered = true;
        fire(() -> {
            ep.callback.OnSignalConnected();
            ep.callback.OnRegisterSuccess();
        });
    }

    static synchronized void unregister(EndpointInterface ep) {
        if (!ep.registered) return;
        ep.registered = false;
        ONLINE.remove(ep.key());
        for (Conference c : new ArrayList<>(CONFERENCES.values())) {
            MemberStatus s = c.members.get(ep.key());
            if (s != null && joined(s)) leave(ep, c.id);
        }
    }

    static synchronized void queryRelated(final EndpointInterface ep) {
        final ConferenceMember me = ep.member();
        fire(() -> ep.callback.OnConferenceListRelatedResult(new ConferenceInfoList(), me));
    }

    static synchronized void apply(final EndpointInterface ep, ConferenceApplyRequest request) {
        if (!ep.registered) {
            return;
        }
        Conference c = new Conference();
        c.id.set_app_id(ep.app);
        c.id.set_conference_number(String.valueOf(nextNumber++));
        c.type = request.conferenceType;
        c.media = request.mediaType;
        c.owner = ep.member();
        CONFERENCES.put(c.id.conference_number(), c);
        final ConferenceId id = c.id.Clone();
        final ConferenceInfo info = new ConferenceInfo();
        info.holders.add(ep.member());
        fire(() -> ep.callback.OnApplyConferenceIdResult(id, info));
    }

    /** A member is busy when it is in, or being invited to, another conference. */
    private static boolean busy(String key, Conference except) {
        for (Conference c : CONFERENCES.values()) {
            if (c == except) continue;
            MemberStatus s = c.members.get(key);
            if (s != null && (joined(s) || s.mps == MemberParticipateStatus.kMemberParticipateInviting)) return true;
        }
        return false;
    }

    static synchronized void start(final EndpointInterface ep, ConferenceId id, ConferenceMemberList members, KeyValuePairList infos) {
        final Conference c = find(id);
        if (c == null || !ep.registered) return;
        MemberStatus me = c.members.get(ep.key());
        if (me == null) {
            me = new MemberStatus();
            me.member = ep.member();
            me.extInfos = infos.copy();
            c.members.put(ep.key(), me);
        }
        me.mps = MemberParticipateStatus.kMemberParticipateIn;
        final ConferenceId cid = c.id.Clone();
        fire(() -> ep.callback.OnConferenceJoined(cid));
        for (ConferenceMember m : members.items) {
            addInvitee(ep, c, m, infos);
        }
        final MemberStatusList all = list(c);
        fire(() -> ep.callback.OnConferenceSyncAllState(cid, all));
        sync(c);
    }

    static synchronized void invite(EndpointInterface ep, ConferenceId id, ConferenceMember member, KeyValuePairList infos) {
        Conference c = find(id);
        if (c == null) return;
        addInvitee(ep, c, member, infos);
        sync(c);
    }

    private static void addInvitee(EndpointInterface from, final Conference c, ConferenceMember m, KeyValuePairList infos) {
        String key = m.key();
        MemberStatus s = c.members.get(key);
        if (s != null && joined(s)) return;
        if (s == null) {
            s = new MemberStatus();
            s.member = new ConferenceMember(m.member_id(), m.member_app());
            c.members.put(key, s);
        }
        s.extInfos = infos.copy();
        c.inviteInfos.put(key, infos.copy());
        c.inviters.put(key, from.member());
        final EndpointInterface target = ONLINE.get(key);
        if (target == null) {
            s.mps = MemberParticipateStatus.kMemberParticipateOut;
            if (c.single()) {
                final ConferenceId cid = c.id.Clone();
                fire(() -> from.callback.OnConferenceLeaved(cid, CallHangupCause.kHangupCauseSrv_PeerClientNotOnline.swigValue(), "peer not online"));
            }
            return;
        }
        if (busy(key, c)) {
            s.mps = MemberParticipateStatus.kMemberParticipateBusy;
            return;
        }
        s.mps = MemberParticipateStatus.kMemberParticipateInviting;
        deliverInvite(c, key, target);
    }

    private static void deliverInvite(Conference c, String key, final EndpointInterface target) {
        final InviteInfo info = new InviteInfo();
        info.conferenceId = c.id.Clone();
        ConferenceMember from = c.inviters.get(key);
        info.from = new ConferenceMember(from.member_id(), from.member_app());
        info.owner = new ConferenceMember(c.owner.member_id(), c.owner.member_app());
        info.mediaType = c.media;
        info.conferenceType = c.type;
        info.callInfos = c.inviteInfos.get(key).copy();
        fire(() -> target.callback.OnConferenceInvite(info));
    }

    static synchronized void redeliverInvites(EndpointInterface ep) {
        for (Conference c : CONFERENCES.values()) {
            MemberStatus s = c.members.get(ep.key());
            if (s != null && s.mps == MemberParticipateStatus.kMemberParticipateInviting) deliverInvite(c, ep.key(), ep);
        }
    }

    static synchronized void reply(EndpointInterface ep, ConferenceId id, MemberParticipateStatus mps, MemberDevicePermissionStatus permission) {
        Conference c = find(id);
        if (c == null) return;
        MemberStatus s = c.members.get(ep.key());
        if (s == null) return;
        s.mdps = permission;
        if (mps == MemberParticipateStatus.kMemberParticipateReject && c.single()) {
            s.mps = mps;
            final ConferenceId cid = c.id.Clone();
            for (MemberStatus other : c.members.values()) {
                final EndpointInterface target = ONLINE.get(other.member.key());
                if (other != s && joined(other) && target != null) {
                    fire(() -> target.callback.OnConferenceLeaved(cid, CallHangupCause.kHangupCausePeerReject.swigValue(), "peer reject"));
                }
            }
            CONFERENCES.remove(c.id.conference_number());
            return;
        }
        s.mps = mps;
        sync(c);
    }

    static synchronized void leave(EndpointInterface ep, ConferenceId id) {
        final Conference c = find(id);
        if (c == null) return;
        MemberStatus me = c.members.get(ep.key());
        if (me == null || !joined(me)) {
            if (me != null && me.mps == MemberParticipateStatus.kMemberParticipateInviting) {
                me.mps = MemberParticipateStatus.kMemberParticipateOut;
                sync(c);
            }
            return;
        }
        final ConferenceId cid = c.id.Clone();
        stopVideo(ep, c, me);
        me.mps = MemberParticipateStatus.kMemberParticipateOut;
        fire(() -> ep.callback.OnConferenceLeaved(cid, CallHangupCause.kHangupCauseMySelfHangup.swigValue(), "myself hangup"));
        int left = 0;
        for (MemberStatus s : c.members.values()) {
            if (joined(s)) left++;
        }
        if (c.single() || left == 0) {
            for (MemberStatus s : c.members.values()) {
                final EndpointInterface target = ONLINE.get(s.member.key());
                if (target == null || s == me) continue;
                if (joined(s)) {
                    s.mps = MemberParticipateStatus.kMemberParticipateOut;
                    fire(() -> target.callback.OnConferenceLeaved(cid, CallHangupCause.kHangupCausePeerHangup.swigValue(), "peer hangup"));
                } else if (s.mps == MemberParticipateStatus.kMemberParticipateInviting) {
                    s.mps = MemberParticipateStatus.kMemberParticipateOut;
                    fire(() -> target.callback.OnConferenceInviteCancel(cid, CallHangupCause.kHangupCausePeerHangup.swigValue(), "invite cancelled"));
                }
            }
            CONFERENCES.remove(c.id.conference_number());
            return;
        }
        sync(c);
    }

    static synchronized void mute(EndpointInterface ep, ConferenceId id, ConferenceMember member, final boolean mute) {
        Conference c = find(id);
        if (c == null || member == null) return;
        MemberStatus s = c.members.get(member.key());
        if (s == null) return;
        s.mms = mute ? MemberMicStatus.kMemberMicClosed : MemberMicStatus.kMemberMicOpened;
        final EndpointInterface target = ONLINE.get(member.key());
        if (target != null && target != ep) {
            final ConferenceId cid = c.id.Clone();
            final ConferenceMember by = ep.member();
            fire(() -> target.callback.OnConferenceMuteByOther(cid, by, mute));
        }
        sync(c);
    }

    static synchronized void kick(EndpointInterface ep, ConferenceId id, ConferenceMember member, boolean remove) {
        Conference c = find(id);
        if (c == null || member == null) return;
        MemberStatus s = c.members.get(member.key());
        if (s == null) return;
        final EndpointInterface target = ONLINE.get(member.key());
        if (target != null) stopVideo(target, c, s);
        if (target != null && joined(s)) {
            final ConferenceId cid = c.id.Clone();
            fire(() -> target.callback.OnConferenceLeaved(cid, CallHangupCause.kHangupCauseAdminKick.swigValue(), "kicked"));
        }
        s.mps = MemberParticipateStatus.kMemberParticipateOut;
        if (remove) c.members.remove(member.key());
        sync(c);
    }

    static synchronized void recordResult(final EndpointInterface ep, ConferenceId id) {
        final ConferenceId cid = id.Clone();
        fire(() -> ep.callback.OnRecordConferenceResult(cid, false, 0, "not recorded"));
    }

    static synchronized boolean isStarted(EndpointInterface ep) {
        for (Conference c : CONFERENCES.values()) {
            MemberStatus s = c.members.get(ep.key());
            if (s != null && joined(s)) return true;
        }
        return false;
    }

    static synchronized MemberStatus memberStatus(ConferenceId id, ConferenceMember member) {
        Conference c = find(id);
        MemberStatus s = c == null || member == null ? null : c.members.get(member.key());
        return s == null ? new MemberStatus() : s.copy();
    }

    static synchronized MemberStatusList memberStatusList(ConferenceId id) {
        Conference c = find(id);
        return c == null ? new MemberStatusList() : list(c);
    }

    private static MemberStatusList list(Conference c) {
        MemberStatusList list = new MemberStatusList();
        for (MemberStatus s : c.members.values()) list.items.add(s.copy());
        return list;
    }

    /** Sends the conference's member states to every member that is in it. */
    private static void sync(Conference c) {
        final ConferenceId cid = c.id.Clone();
        final int index = c.index();
        for (MemberStatus s : c.members.values()) {
            final EndpointInterface target = ONLINE.get(s.member.key());
            if (target == null || !joined(s)) continue;
            final MemberStatusList list = list(c);
            fire(() -> target.callback.OnConferenceSyncState(cid, list, index));
        }
    }

    // ---- video ----

    static synchronized void videoStart(final EndpointInterface ep, ConferenceId id, final JdVideoRender localRender) {
        final Conference c = find(id);
        if (c == null) return;
        MemberStatus me = c.members.get(ep.key());
        if (me == null || !joined(me)) return;
        if (me.videoId == 0) me.videoId = nextVideoId++;
        me.videoShared = VideoCallStatus.kVideoCallStatusOpened;
        final VideoMediaCallBackInterface cb = ep.video.callback;
        final int index = c.index();
        final long vid = me.videoId;
        fire(() -> {
            if (cb != null) {
                cb.OnMediaVideoJoined(index);
                cb.OnMediaVideoMyShare(true, (int) vid);
            }
            if (localRender != null) localRender.OnVideoFrame(JdrtcVideoFrame.create(640, 480));
        });
        sync(c);
    }

    static synchronized void videoView(EndpointInterface ep, ConferenceId id, ConferenceMemberList add, ConferenceMemberList remove) {
        Conference c = find(id);
        if (c == null) return;
        Set<String> viewing = c.views.get(ep.key());
        if (viewing == null) {
            viewing = new HashSet<>();
            c.views.put(ep.key(), viewing);
        }
        final VideoMediaCallBackInterface cb = ep.video.callback;
        final int index = c.index();
        for (ConferenceMember m : add.items) {
            MemberStatus s = c.members.get(m.key());
            viewing.add(m.key());
            if (s != null && s.videoId > 0 && s.videoShared == VideoCallStatus.kVideoCallStatusOpened && cb != null) {
                final long vid = s.videoId;
                fire(() -> cb.OnVideoSourceAdded(index, vid));
            }
        }
        for (ConferenceMember m : remove.items) {
            MemberStatus s = c.members.get(m.key());
            if (viewing.remove(m.key()) && s != null && s.videoId > 0 && cb != null) {
                final long vid = s.videoId;
                fire(() -> cb.OnVideoSourceRemoving(index, vid));
            }
        }
    }

    static synchronized void videoShare(EndpointInterface ep, ConferenceId id, final boolean share) {
        Conference c = find(id);
        if (c == null) return;
        MemberStatus me = c.members.get(ep.key());
        if (me == null || me.videoId == 0) return;
        me.videoShared = share ? VideoCallStatus.kVideoCallStatusOpened : VideoCallStatus.kVideoCallStatusClosed;
        final VideoMediaCallBackInterface cb = ep.video.callback;
        final long vid = me.videoId;
        if (cb != null) fire(() -> cb.OnMediaVideoMyShare(share, (int) vid));
        tellViewers(c, ep.key(), vid, share);
        sync(c);
    }

    static synchronized void videoStop(EndpointInterface ep, ConferenceId id) {
        Conference c = find(id);
        if (c == null) return;
        MemberStatus me = c.members.get(ep.key());
        if (me != null) stopVideo(ep, c, me);
        sync(c);
    }

    private static void stopVideo(EndpointInterface ep, Conference c, MemberStatus me) {
        if (me.videoId == 0 || me.videoShared != VideoCallStatus.kVideoCallStatusOpened) return;
        me.videoShared = VideoCallStatus.kVideoCallStatusClosed;
        final VideoMediaCallBackInterface cb = ep.video.callback;
        final int index = c.index();
        if (cb != null) fire(() -> cb.OnMediaVideoLeaved(index, 0));
        tellViewers(c, ep.key(), me.videoId, false);
        c.views.remove(ep.key());
    }

    private static void tellViewers(Conference c, String key, final long vid, final boolean added) {
        final int index = c.index();
        for (Map.Entry<String, Set<String>> e : c.views.entrySet()) {
            EndpointInterface viewer = ONLINE.get(e.getKey());
            if (viewer == null || !e.getValue().contains(key)) continue;
            final VideoMediaCallBackInterface cb = viewer.video.callback;
            if (cb == null) continue;
            fire(() -> {
                if (added) cb.OnVideoSourceAdded(index, vid);
                else cb.OnVideoSourceRemoving(index, vid);
            });
        }
    }
}
