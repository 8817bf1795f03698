// RTC engine stand-in: the endpoint (signalling client) of one user; its calls go to the in-JVM Switchboard,
// which answers with the callbacks the engine would fire.
package com.jd.jdrtc;

import android.content.Context;
import android.util.Log;

public class EndpointInterface {
    final EndpointCallback callback;
    final VideoCallInterface video = new VideoCallInterface(this);
    ConfigurationInterface config = new ConfigurationInterface();
    String pin = "";
    String app = "";
    String token = "";
    volatile boolean connectEnable;
    volatile boolean registered;
    private boolean debug;

    private EndpointInterface(EndpointCallback callback) {
        this.callback = callback;
    }

    public static EndpointInterface Create(EndpointCallback callback) {
        return new EndpointInterface(callback);
    }

    public static void SetAndroidContext(Context context) {
    }

    public void SetDebug(boolean debug) {
        this.debug = debug;
    }

    public void Init(ConfigurationInterface config) {
        this.config = config;
    }

    public void SdkLog(String log) {
        if (debug) Log.d("jdrtc", log);
    }

    public void ChangeUserApp(String appId, String pin, String token) {
        Switchboard.unregister(this);
        this.app = appId == null ? "" : appId;
        this.pin = pin == null ? "" : pin;
        this.token = token == null ? "" : token;
        config.SetConfigItem(jdrtc_configuration.getKConfigKeyClientApp(), this.app);
        config.SetConfigItem(jdrtc_configuration.getKConfigKeyUserName(), this.pin);
    }

    public void SetConnectEnable(boolean enable) {
        connectEnable = enable;
        if (!enable) Switchboard.unregister(this);
    }

    public void ReConnectSignal() {
        if (connectEnable) Switchboard.register(this);
    }

    public void Logout() {
        Switchboard.unregister(this);
    }

    public void DoSleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void QueryConferenceAllRelated() {
        Switchboard.queryRelated(this);
    }

    public void OnPushInvite(String payload, String extra) {
        Switchboard.redeliverInvites(this);
    }

    public void ApplyConferenceId(ConferenceApplyRequest request) {
        Switchboard.apply(this, request);
    }

    public void ConferenceStart(ConferenceId id, ConferenceMemberList members, boolean flag) {
        Switchboard.start(this, id, members, new KeyValuePairList());
    }

    public void ConferenceStart(ConferenceId id, ConferenceMemberList members, boolean flag, KeyValuePairList callInfos) {
        Switchboard.start(this, id, members, callInfos);
    }

    public void ConferenceInvite(ConferenceId id, ConferenceMember member, KeyValuePairList infos) {
        Switchboard.invite(this, id, member, infos);
    }

    public void ConferenceReplyMyState(ConferenceId id, MemberParticipateStatus mps) {
        Switchboard.reply(this, id, mps, MemberDevicePermissionStatus.KMemberPermissionNormal);
    }

    public void ConferenceReplyMyStateWithDevicePermissionStatus(ConferenceId id, MemberParticipateStatus mps, MemberDevicePermissionStatus status) {
        Switchboard.reply(this, id, mps, status);
    }

    public void ConferenceRejectInvite(ConferenceId id) {
        Switchboard.reply(this, id, MemberParticipateStatus.kMemberParticipateReject, MemberDevicePermissionStatus.KMemberPermissionNormal);
    }

    public void ConferenceLeave(ConferenceId id) {
        Switchboard.leave(this, id);
    }

    public void ConferenceLeaveWithMode(ConferenceId id, int mode) {
        Switchboard.leave(this, id);
    }

    public void ConferenceMute(ConferenceId id, ConferenceMember member, boolean mute) {
        Switchboard.mute(this, id, member, mute);
    }

    public void ConferenceKick(ConferenceId id, ConferenceMember member, boolean removeFromList) {
        Switchboard.kick(this, id, member, removeFromList);
    }

    public void ConferenceRecord(ConferenceId id, int type, String extra) {
        // recording is a server feature; the stand-in answers that nothing was recorded
        Switchboard.recordResult(this, id);
    }

    public boolean IsStartedConference() {
        return Switchboard.isStarted(this);
    }

    public MemberStatus GetMemberStatus(ConferenceId id, ConferenceMember member) {
        return Switchboard.memberStatus(id, member);
    }

    public MemberStatusList GetMemberStatusList(ConferenceId id) {
        return Switchboard.memberStatusList(id);
    }

    public VideoCallInterface GetVideoCallInterface() {
        return video;
    }

    String key() {
        return pin + ":" + app;
    }

    ConferenceMember member() {
        return new ConferenceMember(pin, app);
    }
}
