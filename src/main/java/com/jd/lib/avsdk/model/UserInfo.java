/*
 * Carries one member across processes and screens as a Parcelable: pin and app live in the engine
 * member through its member_id and member_app accessors, while the profile and state fields live
 * here. writeToParcel and the Parcel constructor must write and read the same fields in the same
 * order, because a Parcel has no field names; CREATOR is how Android rebuilds the object from that
 * stream.
 */
package com.jd.lib.avsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.jdrtc.ConferenceMember;

/**
 * A call or meeting member: the engine member (pin = member id, appId = member app) with its
 * profile and its last known participate / voice / mic / video state.
 */
public class UserInfo extends ConferenceMember implements Parcelable {
    /**
     * Display name; when it is null, the call screen shows the pin instead.
     */
    private String name;
    private String subName;
    private String avatar;
    private String vendorId;
    private int mps;
    private int mvs;
    private int mms;
    private long videoId;
    private int videoShare;
    private boolean videoEnable;
    private int drawableId;
    private boolean answer;
    private boolean loading;
    private boolean showBusyTip;
    private boolean showPlatform;
    private String platformName;
    private String platformIcon;

    public UserInfo() {
    }

    /**
     * Field order mirrors writeToParcel exactly; adding or moving a field on one side only shifts
     * every later read onto the wrong value.
     */
    protected UserInfo(Parcel in) {
        setPin(in.readString());
        setAppId(in.readString());
        name = in.readString();
        subName = in.readString();
        avatar = in.readString();
        vendorId = in.readString();
        mps = in.readInt();
        mvs = in.readInt();
        mms = in.readInt();
        videoId = in.readLong();
        videoShare = in.readInt();
        // Booleans travel as ints: 1 means true, and any other value, 0 included, reads as false.
        videoEnable = in.readInt() == 1;
        drawableId = in.readInt();
        answer = in.readInt() == 1;
        loading = in.readInt() == 1;
        showBusyTip = in.readInt() == 1;
        showPlatform = in.readInt() == 1;
        platformName = in.readString();
        platformIcon = in.readString();
    }

    /**
     * Pin and app are written first through the getters, so they are taken from the engine member,
     * not from fields of this class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getPin());
        dest.writeString(getAppId());
        dest.writeString(name);
        dest.writeString(subName);
        dest.writeString(avatar);
        dest.writeString(vendorId);
        dest.writeInt(mps);
        dest.writeInt(mvs);
        dest.writeInt(mms);
        dest.writeLong(videoId);
        dest.writeInt(videoShare);
        dest.writeInt(videoEnable ? 1 : 0);
        dest.writeInt(drawableId);
        dest.writeInt(answer ? 1 : 0);
        dest.writeInt(loading ? 1 : 0);
        dest.writeInt(showBusyTip ? 1 : 0);
        dest.writeInt(showPlatform ? 1 : 0);
        dest.writeString(platformName);
        dest.writeString(platformIcon);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel a UserInfo, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcel expects for typed arrays.
            return new UserInfo[size];
        }
    };

    public String getPin() {
        // Pin has no field of its own: it is the engine member's member id, so setPin and the
        // parcel constructor both write through to the superclass.
        return member_id();
    }

    public void setPin(String pin) {
        set_member_id(pin);
    }

    public String getAppId() {
        // Likewise, the app is the engine member's member app.
        return member_app();
    }

    public void setAppId(String appId) {
        set_member_app(appId);
    }

    /** The key of this member among all members: pin and app. */
    public String getPinApp() {
        // Plain concatenation with no separator: pin "u1" with app "ios" gives "u1ios", and a null
        // part appears as the text null.
        return getPin() + getAppId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public int getMps() {
        return mps;
    }

    public void setMps(int mps) {
        this.mps = mps;
    }

    public int getMvs() {
        return mvs;
    }

    public void setMvs(int mvs) {
        this.mvs = mvs;
    }

    public int getMms() {
        return mms;
    }

    public void setMms(int mms) {
        this.mms = mms;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoShare(int videoShare) {
        this.videoShare = videoShare;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public void setVideoEnable(boolean videoEnable) {
        this.videoEnable = videoEnable;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public boolean isAnswer() {
        return answer;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isShowBusyTip() {
        return showBusyTip;
    }

    public void setShowPlatform(boolean showPlatform) {
        this.showPlatform = showPlatform;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPlatformIcon(String platformIcon) {
        this.platformIcon = platformIcon;
    }
}
