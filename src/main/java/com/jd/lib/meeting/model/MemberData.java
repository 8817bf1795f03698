/*
 * Carries the owner app, the conference id and the member list across an Intent as a Parcelable.
 * The parcel constructor rebuilds an instance from the fields that writeToParcel writes.
 */
package com.jd.lib.meeting.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.lib.avsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A meeting's members with its owner app and conference id, passed to and from the member picker.
 */
public class MemberData implements Parcelable {
    private String ownerApp;
    private String conferenceId;
    /**
     * Starts empty, so a freshly built instance parcels an empty list rather than null.
     */
    private List<UserInfo> memberList = new ArrayList<>();

    public MemberData() {
    }

    /**
     * Reads must follow the write order exactly (owner app, conference id, then the typed list),
     * or the two strings come back swapped. A null list written by writeTypedList comes back as
     * null, so the empty default does not survive that case.
     */
    protected MemberData(Parcel in) {
        ownerApp = in.readString();
        conferenceId = in.readString();
        memberList = in.createTypedArrayList(UserInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ownerApp);
        dest.writeString(conferenceId);
        dest.writeTypedList(memberList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemberData> CREATOR = new Creator<MemberData>() {
        @Override
        public MemberData createFromParcel(Parcel in) {
            return new MemberData(in);
        }

        @Override
        public MemberData[] newArray(int size) {
            return new MemberData[size];
        }
    };

    public String getOwnerApp() {
        return ownerApp;
    }

    public void setOwnerApp(String ownerApp) {
        this.ownerApp = ownerApp;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public List<UserInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<UserInfo> memberList) {
        this.memberList = memberList;
    }
}
