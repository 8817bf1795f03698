/*
 * Receives native RTC engine callbacks through two inner adapters. One adapter handles video media
 * events; the other handles endpoint and conference events. Each callback is logged, and a subset
 * is forwarded to whichever listener the shared isSingleMode flag selects. When the flag is true,
 * events go to the IVideoMediaCallback or IEndpointCallback given through the setters. When it is
 * false, they go to the RoomClient.Observer. The flag can change through setSingleMode or an
 * invite that arrives while the SDK is idle, and later events on both adapters follow the new
 * route. Any listener may be null, in which case the event is dropped after logging.
 */
package com.jd.lib.avsdk.callback;

import com.jd.jdrtc.ConferenceCallEvent;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceIdList;
import com.jd.jdrtc.ConferenceInfo;
import com.jd.jdrtc.ConferenceInfoList;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.ConferenceMemberList;
import com.jd.jdrtc.ConferenceMemberRelationShipList;
import com.jd.jdrtc.ConferenceType;
import com.jd.jdrtc.DeskshareInviteInfo;
import com.jd.jdrtc.Deskshare_Mode;
import com.jd.jdrtc.EndpointCallback;
import com.jd.jdrtc.InviteInfo;
import com.jd.jdrtc.MediaEvent;
import com.jd.jdrtc.MemberRole;
import com.jd.jdrtc.MemberStatusList;
import com.jd.jdrtc.StringList;
import com.jd.jdrtc.VideoMediaCallBackInterface;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.utils.LogUtils;
import com.jd.lib.avsdk.utils.RtcUtils;
import com.jd.lib.meeting.RoomClient;

import java.util.Locale;

/**
 * Owns one instance of each adapter. Their constructors are private, so these two fields hold the
 * only instances. The adapters read this object's listener fields and mode flag at call time, not
 * at registration, so swapping a listener or the mode affects the very next event without
 * re-registering anything.
 */
public class ConferenceCallback {

    /**
     * Shared log tag for every message written by both inner adapters.
     */
    private static String TAG = "ConferenceCallback";

    /**
     * Target for routed events only while isSingleMode is false. If it is left null, those events
     * are logged and then discarded.
     */
    private RoomClient.Observer observer;
    /**
     * Created eagerly with the outer object, so the getter returns the same adapter every time and
     * never null.
     */
    private AudioCallback  audioCallback = new AudioCallback();
    private VideoCallback videoCallback = new VideoCallback();

    /**
     * Receives video events only in single mode. It can stay null if the caller only needs
     * endpoint events.
     */
    private IVideoMediaCallback mVideoMediaCallback;
    /**
     * Receives routed endpoint events in single mode. It also receives the registration and
     * signal-connection events in every mode, because those four callbacks have no observer
     * branch.
     */
    private IEndpointCallback mEndpointCallback;

    // Single mode routes events to the endpoint/video callbacks, otherwise to the room observer
    public boolean isSingleMode = true;

    /**
     * Replaces the multi-mode target. Passing null stops delivery of multi-mode events but not
     * their logging.
     */
    public void setRoomClient(RoomClient.Observer observer) {
        this.observer = observer;
    }

    public AudioCallback getAudioCallback() {
        return audioCallback;
    }

    public VideoCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoMediaCallback(IVideoMediaCallback callback) {
        this.mVideoMediaCallback = callback;
    }

    public void setEndpointCallback(IEndpointCallback callback) {
        this.mEndpointCallback = callback;
    }

    /**
     * The value set here holds only until an invite arrives while neither busy check in JDRtcSdk
     * is true. OnConferenceInvite then overwrites the flag from the invite's conference type.
     */
    public void setSingleMode(boolean isSingleMode){
        this.isSingleMode = isSingleMode;
    }

    /**
     * Adapter for the engine's video media interface. Each override logs its arguments and then
     * passes them unchanged to exactly one listener, chosen by the outer isSingleMode. The
     * observer methods differ in name casing from the IVideoMediaCallback ones, so both interfaces
     * must be kept in step when adding an event.
     */
    public class VideoCallback extends VideoMediaCallBackInterface {

        private VideoCallback() {}

        /**
         * Forwards the join notification for the given conference id. In single mode the observer
         * is not told, and in multi mode the video callback is not told.
         */
        @Override
        public void OnMediaVideoJoined(int confId) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "video join confId=%d", confId));

            if(isSingleMode){
                if (mVideoMediaCallback != null) {
                    mVideoMediaCallback.onMediaVideoJoined(confId);
                }
            }else{
                if (observer != null) {
                    observer.OnMediaVideoJoined(confId);
                }
            }
        }

        /**
         * The leave reason code is passed through as-is to the selected listener and is also
         * written to the log as code.
         */
        @Override
        public void OnMediaVideoLeaved(int confId, int reason) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "video leave confId=%d, code=%d", confId, reason));

            if(isSingleMode){
                if (mVideoMediaCallback != null) {
                    mVideoMediaCallback.onMediaVideoLeaved(confId, reason);
                }
            }else{
                if (observer != null) {
                    observer.onMediaVideoLeaved(confId, reason);
                }
            }
        }

        /**
         * The log prints the int first as vid and the boolean second as enable, the reverse of the
         * parameter order. For example, (true, 3) logs "vid=3 enable=true", while the listener
         * still receives (true, 3).
         */
        @Override
        public void OnMediaVideoMyShare(boolean b, int i) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "video share vid=%d enable=%s", i,(b?"true":"false")));

            if(isSingleMode){
                if (mVideoMediaCallback != null) {
                    mVideoMediaCallback.onMediaVideoMyShare(b, i);
                }
            }else {
                if (observer != null) {
                    observer.onMediaVideoMyShare(b, i);
                }
            }
        }

        /**
         * view is a long, and %d formats it without truncation. The same long value reaches the
         * listener.
         */
        @Override
        public void OnVideoSourceAdded(int confId, long view) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "on peer view confId=%d, vid=%d", confId, view));

            if(isSingleMode){
                if (mVideoMediaCallback != null) {
                    mVideoMediaCallback.onVideoSourceAdded(confId, view);
                }
            }else {
                if (observer != null) {
                    observer.OnVideoSourceAdded(confId, view);
                }
            }
        }

        /**
         * Mirrors OnVideoSourceAdded for the removal side, using the same confId and view pair,
         * and is routed by the same mode rule.
         */
        @Override
        public void OnVideoSourceRemoving(int confId, long view) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "stop view video confId=%d, vid=%d", confId, view));

            if(isSingleMode){
                if (mVideoMediaCallback != null) {
                    mVideoMediaCallback.onVideoSourceRemoving(confId, view);
                }
            }else {
                if (observer != null) {
                    observer.OnVideoSourceRemoving(confId, view);
                }
            }
        }
    }

    /**
     * Adapter for the engine's endpoint interface, covering registration, signaling, conference
     * lifecycle, invites, state sync, media events, device changes and peer messages. Only some
     * overrides forward; the rest write a debug line and stop there.
     */
    public class AudioCallback extends EndpointCallback {

        private AudioCallback() {}

        /**
         * Registration success goes only to the endpoint callback. isSingleMode is not consulted,
         * so the observer never sees this event.
         */
        @Override
        public void OnRegisterSuccess() {
            LogUtils.i(TAG, "register success!");
            if (mEndpointCallback != null) {
                mEndpointCallback.onRegisterSuccess();
            }
        }

        /**
         * The failure code and description are both logged and forwarded. As with success, there
         * is no observer route.
         */
        @Override
        public void OnRegisterFailureWithInfo(int i, String s) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "register failed[code=%d, desc=%s]!", i, s));
            if (mEndpointCallback != null) {
                mEndpointCallback.onRegisterFailureWithInfo(i, s);
            }
        }

        /**
         * Signal connection goes only to the endpoint callback, whatever the mode.
         */
        @Override
        public void OnSignalConnected() {
            LogUtils.i(TAG, "connect signal server success!");
            if (mEndpointCallback != null) {
                mEndpointCallback.onSignalConnected();
            }
        }

        /**
         * The log line omits the code and description, but both are forwarded to the endpoint
         * callback.
         */
        @Override
        public void OnSignalDisconnected(int i, String s) {
            LogUtils.i(TAG, "disconnect from signal server");
            if (mEndpointCallback != null) {
                mEndpointCallback.onSignalDisconnected(i, s);
            }
        }

        /**
         * This and the next three desk-share callbacks only log. No listener receives desk-share
         * events.
         */
        @Override
        public void OnDeskShareInitBy(ConferenceId conferenceId, DeskshareInviteInfo deskshareInviteInfo) {
            LogUtils.d(TAG, "OnDeskShareInitBy");
        }

        @Override
        public void OnDeskShareJoined(ConferenceId conferenceId, Deskshare_Mode deskshareMode) {
            LogUtils.d(TAG, "OnDeskShareJoined");
        }

        @Override
        public void OnDeskShareLeaved(ConferenceId conferenceId, int i, String s) {
            LogUtils.d(TAG, "OnDeskShareLeaved");
        }

        @Override
        public void OnDeskShareRemove(ConferenceId conferenceId) {
            LogUtils.d(TAG, "");
        }


        /**
         * Uses RtcUtils.safeToString for the id in the log, then routes the joined event by mode.
         */
        @Override
        public void OnConferenceJoined(ConferenceId conferenceId) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "join conference id=%s", RtcUtils.safeToString(conferenceId)));

            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.onConferenceJoined(conferenceId);
                }
            }else{
                if (observer != null) {
                    observer.OnConferenceJoined(conferenceId);
                }
            }
        }

        /**
         * The leave code and description go to the log and are forwarded unchanged to the selected
         * listener.
         */
        @Override
        public void OnConferenceLeaved(ConferenceId conferenceId, int i, String s) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "leave conference id=%s reason[code=%d, desc=%s]", RtcUtils.safeToString(conferenceId), i, s));

            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.onConferenceLeaved(conferenceId, i, s);
                }
            }else{
                if (observer != null) {
                    observer.OnConferenceLeaved(conferenceId, i, s);
                }
            }
        }

        /**
         * The log line dereferences conferenceInfo to count its holders before routing, so
         * conferenceInfo must be non-null for either listener to be reached.
         */
        @Override
        public void OnApplyConferenceIdResult(ConferenceId conferenceId, ConferenceInfo conferenceInfo) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "apply conference id=%s, mems=%d", RtcUtils.safeToString(conferenceId), conferenceInfo.getHolders().size()));

            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.onApplyConferenceIdResult(conferenceId, conferenceInfo);
                }
            }else{
                if (observer != null) {
                    observer.OnApplyConferenceIdResult(conferenceId, conferenceInfo);
                }
            }
        }

        /**
         * Logging is gated on the SDK's DEBUG flag, and the id is null-checked inline instead of
         * going through safeToString. Routing happens whether or not debug is on.
         */
        @Override
        public void OnConferenceRemove(ConferenceId conferenceId) {
            if (JDRtcSdk.Sdk().DEBUG) {
                LogUtils.d(TAG,"OnConferenceRemove conference_id : " + (conferenceId != null ? conferenceId.to_string() : "null"));
            }

            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.onConferenceRemove(conferenceId);
                }
            }else{
                if (observer != null) {
                    observer.OnConferenceRemove(conferenceId);
                }
            }
        }

        /**
         * Role changes are logged only.
         */
        @Override
        public void OnConferenceChangeRole(ConferenceId conferenceId, ConferenceMember conferenceMember, MemberRole memberRole) {
            LogUtils.d(TAG, "OnConferenceChangeRole");
        }

        /**
         * The log line calls toString on the media type, so inviteInfo and its media type must be
         * non-null before any routing happens.
         */
        @Override
        public void OnConferenceInvite(InviteInfo inviteInfo) {
            LogUtils.i(TAG, String.format(Locale.getDefault(), "receive inviting from=%s id=%s, mediaType=%s, isSingleMode=%s, isStateBusy=%s, isRoomStateBusy=%s",
                    RtcUtils.safeToString(inviteInfo.getFrom()), RtcUtils.safeToString(inviteInfo.getConference_id()), inviteInfo.getMedia_type().toString(), isSingleMode, JDRtcSdk.isStateBusy(), JDRtcSdk.isRoomStateBusy()));

            // While either busy check is true, the mode flag is left alone and the invite goes to
            // the listener already in use. A second invite during a call therefore cannot switch
            // routes.
            if(JDRtcSdk.isStateBusy()  || JDRtcSdk.isRoomStateBusy()){
                if(isSingleMode){
                    if (mEndpointCallback != null) {
                        mEndpointCallback.onConferenceInvite(inviteInfo);
                    }
                }else{
                    if (observer != null) {
                        observer.onConferenceInvite(inviteInfo);
                    }
                }
            }else{
                // Only when idle does the invite's conference type decide the mode
                isSingleMode = inviteInfo.getConference_type() != ConferenceType.kConferenceJDHealthMulti;
                // For example, an idle invite of type kConferenceJDHealthMulti sets the flag to
                // false and goes to the observer, while any other type sets it to true and goes to
                // the endpoint callback. The new value then governs every later event on both
                // adapters.
                if(isSingleMode){
                    if (mEndpointCallback != null) {
                        mEndpointCallback.onConferenceInvite(inviteInfo);
                    }
                }else{
                    if (observer != null) {
                        observer.onConferenceInvite(inviteInfo);
                    }
                }
            }
        }

        /**
         * Query results are logged only.
         */
        @Override
        public void OnConferenceQueryInfo(ConferenceId conferenceId, ConferenceInfo conferenceInfo) {
            LogUtils.d(TAG, "OnConferenceQueryInfo");
        }

        /**
         * The log reads memberstatus_list.size(), so the list must be non-null. The source int is
         * passed through unchanged.
         */
        @Override
        public void OnConferenceSyncState(ConferenceId conference_id, MemberStatusList memberstatus_list, int source) {
            LogUtils.d(TAG, "OnConferenceSyncState >>>>> "
                    + "conference_id : " + RtcUtils.safeToString(conference_id)
                    + " , memberstatus_list : " + memberstatus_list.size()
                    + " , source : " + source);


            if(isSingleMode){
                if(mEndpointCallback != null){
                    mEndpointCallback.onConferenceSyncState(conference_id, memberstatus_list, source);
                }
            }else{
                if(observer != null){
                    observer.OnConferenceSyncState(conference_id, memberstatus_list, source);
                }
            }
        }

        /**
         * Full-state sync is routed like OnConferenceSyncState but without the source argument.
         * Note that the observer method name starts with a lowercase letter here.
         */
        @Override
        public void OnConferenceSyncAllState(ConferenceId conferenceId, MemberStatusList memberStatusList) {
            LogUtils.d(TAG,"OnConferenceSyncAllState >>>>>");

            if(isSingleMode){
                if(mEndpointCallback != null){
                    mEndpointCallback.onConferenceSyncAllState(conferenceId, memberStatusList);
                }
            }else{
                if(observer != null){
                    observer.onConferenceSyncAllState(conferenceId, memberStatusList);
                }
            }
        }

        /**
         * This callback and every override from here through OnCallCalling only write a debug
         * line. To forward one of them, copy the isSingleMode branch used by the routed callbacks.
         */
        @Override
        public void OnConferenceDesktopSyncState(ConferenceId conferenceId, MemberStatusList memberStatusList, int i) {
            LogUtils.d(TAG, "OnConferenceDesktopSyncState");
        }

        @Override
        public void OnConferenceMuteByOther(ConferenceId conferenceId, ConferenceMember conferenceMember, boolean b) {
            LogUtils.d(TAG, "OnConferenceMuteByOther");
        }

        @Override
        public void OnConferenceInviteFailure(ConferenceId conferenceId, ConferenceMember conferenceMember, int i) {
            LogUtils.d(TAG, "OnConferenceInviteFailure");
        }

        @Override
        public void OnQueryMemberResult(ConferenceId conferenceId, ConferenceMemberList conferenceMemberList, short i) {
            LogUtils.d(TAG, "OnQueryMemberResult");
        }

        @Override
        public void OnAddMemberResult(ConferenceId conferenceId, ConferenceMember conferenceMember, int i, String s) {
            LogUtils.d(TAG, "OnAddMemberResult");
        }

        @Override
        public void OnDeleteMemberResult(ConferenceId conferenceId, ConferenceMember conferenceMember, int i, String s) {
            LogUtils.d(TAG, "OnDeleteMemberResult");
        }

        @Override
        public void OnAddMemberByOther(ConferenceId conferenceId, ConferenceMember conferenceMember, ConferenceMember conferenceMember1, ConferenceInfo conferenceInfo) {
            LogUtils.d(TAG, "OnAddMemberByOther");
        }

        @Override
        public void OnDeleteMemberByOther(ConferenceId conferenceId, ConferenceMember conferenceMember, ConferenceMember conferenceMember1) {
            LogUtils.d(TAG, "OnDeleteMemberByOther");
        }

        @Override
        public void OnModifyResult(ConferenceId conferenceId, ConferenceMember conferenceMember, ConferenceInfo conferenceInfo, StringList stringList, int i) {
            LogUtils.d(TAG, "OnModifyResult");
        }

        @Override
        public void OnConferenceListRelatedResult(ConferenceInfoList conferenceInfoList, ConferenceMember conferenceMember) {
            LogUtils.d(TAG, "OnConferenceListRelatedResult");
        }

        @Override
        public void OnConferenceListRemoveResult(ConferenceIdList conferenceIdList, String s) {
            LogUtils.d(TAG, "OnConferenceListRemoveResult");
        }

        @Override
        public void OnDeleteConference(ConferenceId conferenceId, ConferenceMember conferenceMember) {
            LogUtils.d(TAG, "OnDeleteConference");
        }

        @Override
        public void OnDeleteConferenceResult(ConferenceId conferenceId, int i) {
            LogUtils.d(TAG, "OnDeleteConferenceResult");
        }

        @Override
        public void OnRecordConferenceResult(ConferenceId conferenceId, boolean b, long l, String s) {
            LogUtils.d(TAG, "OnRecordConferenceResult");
        }

        @Override
        public void OnCheckPasswordResult(ConferenceId conferenceId, ConferenceMember conferenceMember, int i, ConferenceInfo conferenceInfo) {
            LogUtils.d(TAG, "OnCheckPasswordResult");
        }

        @Override
        public void OnConferenceUpdateStatus(ConferenceId conferenceId, ConferenceInfo conferenceInfo) {
            LogUtils.d(TAG, "OnConferenceUpdateStatus");
        }

        @Override
        public void OnConferenceDurationExpire(ConferenceId conferenceId, int i) {
            LogUtils.d(TAG, "OnConferenceDurationExpire");
        }

        @Override
        public void OnCallCalling(ConferenceId conferenceId) {
            LogUtils.d(TAG, "OnCallCalling");
        }

        /**
         * Routed by mode with the cancel code and description unchanged. Cancels are not checked
         * against the busy state the way invites are.
         */
        @Override
        public void OnConferenceInviteCancel(ConferenceId conferenceId, int i, String s) {
            LogUtils.d(TAG, "OnConferenceInviteCancel");

            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.onConferenceInviteCancel(conferenceId, i, s);
                }
            }else{
                if (observer != null) {
                    observer.onConferenceInviteCancel(conferenceId, i, s);
                }
            }
        }


        /**
         * String concatenation calls mediaEvent.toString() directly, so a null event would throw
         * before routing.
         */
        @Override
        public void  OnMediaEvent(ConferenceId conferenceId,  MediaEvent mediaEvent) {
            LogUtils.d(TAG,"OnMediaEvent"+mediaEvent.toString());

            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.onMediaEvent(conferenceId, mediaEvent);
                }
            }else{
                if (observer != null) {
                    observer.onMediaEvent(conferenceId, mediaEvent);
                }
            }
        }
        /**
         * Same pattern as OnMediaEvent. conferenceCallEvent must be non-null for the log line to
         * complete and for either listener to be reached.
         */
        @Override
        public void  OnConferenceCallEvent( ConferenceId conferenceId ,  ConferenceCallEvent conferenceCallEvent) {
            LogUtils.d(TAG,"OnConferenceCallEvent"+conferenceCallEvent.toString());

            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.onConferenceCallEvent(conferenceId, conferenceCallEvent);
                }
            }else{
                if (observer != null) {
                    observer.onConferenceCallEvent(conferenceId, conferenceCallEvent);
                }
            }
        }
        /**
         * Despite the name i, both parameters are Strings. They are forwarded in the same order to
         * the selected listener.
         */
        @Override
        public void OnAudioDeviceChange(String i, String s1){
            LogUtils.d(TAG,"OnAudioDeviceChange");
            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.onAudioDeviceChange(i, s1);
                }
            }else{
                if (observer != null) {
                    observer.onAudioDeviceChange(i, s1);
                }
            }
        }

        /**
         * Relationship query results are logged only.
         */
        @Override
        public void OnQueryMemberRelationShipResult(ConferenceMember conferenceMember, ConferenceMemberRelationShipList conferenceMemberRelationShip, String s) {
            LogUtils.d(TAG, "OnQueryMemberRelationShipResult");
        }

        /**
         * Unlike the other routed callbacks, this one writes no log line, so message contents
         * never reach the log. Both listener interfaces use the same method name here.
         */
        @Override
        public void OnMsgFromPeer_Message(ConferenceMember from, String message) {
            if(isSingleMode){
                if (mEndpointCallback != null) {
                    mEndpointCallback.OnMsgFromPeer_Message(from, message);
                }
            }else{
                if (observer != null) {
                    observer.OnMsgFromPeer_Message(from, message);
                }
            }
        }
    }
}
