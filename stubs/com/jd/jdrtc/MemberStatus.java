// RTC engine stand-in: the state of one member in a conference, as the switchboard keeps it.
package com.jd.jdrtc;

public class MemberStatus {
    ConferenceMember member = new ConferenceMember();
    MemberParticipateStatus mps = MemberParticipateStatus.kMemberParticipateInvalid;
    MemberVoiceStatus mvs = MemberVoiceStatus.kMemberVoiceOff;
    MemberMicStatus mms = MemberMicStatus.kMemberMicOpened;
    MemberDevicePermissionStatus mdps = MemberDevicePermissionStatus.KMemberPermissionNormal;
    long videoId;
    VideoCallStatus videoShared = VideoCallStatus.kVideoCallStatusClosed;
    boolean videoEnableShare = true;
    KeyValuePairList extInfos = new KeyValuePairList();

    public ConferenceMember getMember_id() {
        return member;
    }

    public MemberParticipateStatus getMps() {
        return mps;
    }

    public MemberVoiceStatus getMvs() {
        return mvs;
    }

    public MemberMicStatus getMms() {
        return mms;
    }

    public MemberDevicePermissionStatus getMdps() {
        return mdps;
    }

    public long getVideo_id() {
        return videoId;
    }

    public VideoCallStatus getVideo_shared_status() {
        return videoShared;
    }

    public boolean getVideo_enable_share() {
        return videoEnableShare;
    }

    public KeyValuePairList getExt_infos() {
        return extInfos;
    }

    MemberStatus copy() {
        MemberStatus s = new MemberStatus();
        s.member = new ConferenceMember(member.member_id(), member.member_app());
        s.mps = mps;
        s.mvs = mvs;
        s.mms = mms;
        s.mdps = mdps;
        s.videoId = videoId;
        s.videoShared = videoShared;
        s.videoEnableShare = videoEnableShare;
        s.extInfos = extInfos.copy();
        return s;
    }
}
