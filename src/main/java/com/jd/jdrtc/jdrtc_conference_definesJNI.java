/*
 * Declares the static native entry points through which Java code in this package creates, reads,
 * changes, compares and frees objects that live in native memory, and reads constant values the
 * native side defines. None of these methods has a Java body; each call crosses JNI into a native
 * library, and a call made before the library that defines the symbol is loaded throws
 * UnsatisfiedLinkError. Native objects are passed around as long handles: new_ and Clone entries
 * return one, accessors take it back together with the Java object it belongs to, and delete_
 * entries take the handle alone. Constant getters take no arguments and return the int or String
 * the native side holds.
 */
package com.jd.jdrtc;

/**
 * Holds no state and no instance members, so every entry is static and callers must supply every
 * handle themselves. Any handle checks happen in native code, not in Java.
 */
public class jdrtc_conference_definesJNI {
  /**
   * The suffixes __SWIG_0, __SWIG_1 and __SWIG_2 tell apart overloads with zero, one and two
   * String arguments. Each returns a long handle, not a ConferenceId, so the caller has to wrap
   * the value before passing it to the accessors below.
   */
  public final static native long new_ConferenceId__SWIG_0();
  public final static native long new_ConferenceId__SWIG_1(String jarg1);
  public final static native long new_ConferenceId__SWIG_2(String jarg1, String jarg2);
  /**
   * Instance accessors put the handle first and the owning ConferenceId second. The object
   * argument cannot stand in for the handle, so a caller must pass the long it got from new_ or
   * Clone, never zero from an uninitialised wrapper.
   */
  public final static native long ConferenceId_Clone(long jarg1, ConferenceId jarg1_);
  /**
   * Reset returns void, so its only effect is on the native object behind the handle. Later reads
   * through the same handle see that change.
   */
  public final static native void ConferenceId_Reset(long jarg1, ConferenceId jarg1_);
  /**
   * to_string and from_string mirror each other: one returns a String and the other takes one.
   * Round-tripping through them is how a ConferenceId can be moved as text, and from_string
   * returns no status for the caller to check.
   */
  public final static native String ConferenceId_to_string(long jarg1, ConferenceId jarg1_);
  public final static native void ConferenceId_from_string(long jarg1, ConferenceId jarg1_, String jarg2);
  /**
   * Each field has a setter that takes a String and a getter that returns one. Java keeps no copy,
   * so a value set here can only be read back through the matching getter on the same handle.
   */
  public final static native void ConferenceId_set_conference_number(long jarg1, ConferenceId jarg1_, String jarg2);
  public final static native String ConferenceId_conference_number(long jarg1, ConferenceId jarg1_);
  public final static native void ConferenceId_set_app_id(long jarg1, ConferenceId jarg1_, String jarg2);
  public final static native String ConferenceId_app_id(long jarg1, ConferenceId jarg1_);
  /**
   * Returns a boolean computed in native code. Java cannot check emptiness itself because it holds
   * only the handle, not the field values.
   */
  public final static native boolean ConferenceId_empty(long jarg1, ConferenceId jarg1_);
  /**
   * Two-object comparisons take two handle-and-object pairs, the receiver in jarg1 and jarg1_ and
   * the other side in jarg2 and jarg3. Both handles must be live for the result to mean anything.
   */
  public final static native boolean ConferenceId_equel(long jarg1, ConferenceId jarg1_, long jarg2, ConferenceId jarg3);
  /**
   * LessThan and GreaterThan give an ordering, so code that sorts ConferenceIds can build a
   * Comparator from them, for example returning -1 when LessThan(a, b) is true, 1 when
   * GreaterThan(a, b) is true, and 0 otherwise.
   */
  public final static native boolean ConferenceId_LessThan(long jarg1, ConferenceId jarg1_, long jarg2, ConferenceId jarg3);
  /**
   * Functor takes three handle-and-object pairs and returns a boolean. The receiver is jarg1 and
   * jarg1_, and the two operands are jarg2 with jarg3 and jarg4 with jarg5.
   */
  public final static native boolean ConferenceId_Functor(long jarg1, ConferenceId jarg1_, long jarg2, ConferenceId jarg3, long jarg4, ConferenceId jarg5);
  public final static native boolean ConferenceId_GreaterThan(long jarg1, ConferenceId jarg1_, long jarg2, ConferenceId jarg3);
  /**
   * EqualEqual and NotEqual are separate native calls, not one derived from the other in Java. A
   * caller that needs both results makes two crossings into native code.
   */
  public final static native boolean ConferenceId_EqualEqual(long jarg1, ConferenceId jarg1_, long jarg2, ConferenceId jarg3);
  public final static native boolean ConferenceId_NotEqual(long jarg1, ConferenceId jarg1_, long jarg2, ConferenceId jarg3);
  /**
   * Takes only the handle, without the Java object, since it releases the native object rather
   * than reading it. After this call the handle must not be passed to any other entry, and passing
   * it here twice hands the same value to the release routine again.
   */
  public final static native void delete_ConferenceId(long jarg1);
  /**
   * The list entries for members, key-value pairs and share sources share one layout: two
   * constructors, then clear, add, size, isEmpty, pop_back and back, then delete. What is said
   * here about one list applies to the others.
   */
  public final static native long new_ConferenceMemberList__SWIG_0();
  /**
   * The second constructor takes one plain long with no paired Java object. This sets it apart
   * from the element-taking entries, which always pass a handle together with its object.
   */
  public final static native long new_ConferenceMemberList__SWIG_1(long jarg1);
  public final static native void ConferenceMemberList_clear(long jarg1, ConferenceMemberList jarg1_);
  /**
   * add takes the list pair followed by the element's handle and ConferenceMember object. The
   * element has to be a live native object when the call is made.
   */
  public final static native void ConferenceMemberList_add(long jarg1, ConferenceMemberList jarg1_, long jarg2, ConferenceMember jarg2_);
  /**
   * size returns a Java long. A caller that narrows it to int for an index or loop bound overflows
   * once the count goes past Integer.MAX_VALUE (2147483647).
   */
  public final static native long ConferenceMemberList_size(long jarg1, ConferenceMemberList jarg1_);
  public final static native boolean ConferenceMemberList_isEmpty(long jarg1, ConferenceMemberList jarg1_);
  /**
   * pop_back and back have no Java-side guard. Callers should test isEmpty first, because an empty
   * list reaches native code unchecked.
   */
  public final static native void ConferenceMemberList_pop_back(long jarg1, ConferenceMemberList jarg1_);
  /**
   * back returns the last element as a long handle, not as a ConferenceMember. The caller wraps
   * it, and reading the last of three added members means calling back after the third add.
   */
  public final static native long ConferenceMemberList_back(long jarg1, ConferenceMemberList jarg1_);
  /**
   * Releases the list's native object through its handle alone, with the same single-use rule as
   * delete_ConferenceId.
   */
  public final static native void delete_ConferenceMemberList(long jarg1);
  /**
   * The ConferenceMember entries follow the ConferenceId pattern: three constructors, Clone,
   * Reset, text conversion, two String fields, empty and comparisons. Members have no LessThan,
   * GreaterThan or Functor entry, so they cannot be ordered through this class.
   */
  public final static native long new_ConferenceMember__SWIG_0();
  public final static native long new_ConferenceMember__SWIG_1(String jarg1);
  public final static native long new_ConferenceMember__SWIG_2(String jarg1, String jarg2);
  /**
   * Clone returns a long handle that the caller wraps in its own object. It is later released with
   * delete_ConferenceMember like any handle from a constructor.
   */
  public final static native long ConferenceMember_Clone(long jarg1, ConferenceMember jarg1_);
  public final static native void ConferenceMember_Reset(long jarg1, ConferenceMember jarg1_);
  public final static native String ConferenceMember_to_string(long jarg1, ConferenceMember jarg1_);
  public final static native void ConferenceMember_from_string(long jarg1, ConferenceMember jarg1_, String jarg2);
  public final static native void ConferenceMember_set_member_id(long jarg1, ConferenceMember jarg1_, String jarg2);
  public final static native String ConferenceMember_member_id(long jarg1, ConferenceMember jarg1_);
  public final static native void ConferenceMember_set_member_app(long jarg1, ConferenceMember jarg1_, String jarg2);
  public final static native String ConferenceMember_member_app(long jarg1, ConferenceMember jarg1_);
  public final static native boolean ConferenceMember_empty(long jarg1, ConferenceMember jarg1_);
  /**
   * equal, EqualEqual and NotEqual each pair the receiver handle and object with the other
   * member's handle and object. All three results come from native code, so Java cannot check them
   * against each other without making three calls.
   */
  public final static native boolean ConferenceMember_equal(long jarg1, ConferenceMember jarg1_, long jarg2, ConferenceMember jarg3);
  public final static native boolean ConferenceMember_EqualEqual(long jarg1, ConferenceMember jarg1_, long jarg2, ConferenceMember jarg3);
  public final static native boolean ConferenceMember_NotEqual(long jarg1, ConferenceMember jarg1_, long jarg2, ConferenceMember jarg3);
  public final static native void delete_ConferenceMember(long jarg1);
  /**
   * MemberStatus has a single no-argument constructor. Each field below is reached through a _set
   * and _get pair that takes the status handle and object first.
   */
  public final static native long new_MemberStatus();
  /**
   * Nested objects are set by passing the value's handle and Java object after the owner pair. The
   * getter returns only a long handle to the nested ConferenceId, which the caller wraps before
   * use.
   */
  public final static native void MemberStatus_conference_id_set(long jarg1, MemberStatus jarg1_, long jarg2, ConferenceId jarg2_);
  public final static native long MemberStatus_conference_id_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_member_id_set(long jarg1, MemberStatus jarg1_, long jarg2, ConferenceMember jarg2_);
  public final static native long MemberStatus_member_id_get(long jarg1, MemberStatus jarg1_);
  /**
   * These status fields are plain ints in Java. Their values can be compared against the int
   * constant getters further down instead of against literals, which keeps Java code in step with
   * whatever the native side defines.
   */
  public final static native void MemberStatus_mms_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_mms_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_mvs_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_mvs_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_mdps_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_mdps_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_mps_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_mps_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_video_shared_status_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_video_shared_status_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_desktop_share_status_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_desktop_share_status_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_desktop_view_status_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_desktop_view_status_get(long jarg1, MemberStatus jarg1_);
  /**
   * The channel id crosses as a Java byte, which is signed. Storing (byte)200 and reading it back
   * gives -56, and (b & 0xFF) recovers 200.
   */
  public final static native void MemberStatus_media_channel_id_set(long jarg1, MemberStatus jarg1_, byte jarg2);
  public final static native byte MemberStatus_media_channel_id_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_call_rid_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_call_rid_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_deskshare_rid_set(long jarg1, MemberStatus jarg1_, int jarg2);
  public final static native int MemberStatus_deskshare_rid_get(long jarg1, MemberStatus jarg1_);
  /**
   * These fields cross as Java long, which is 64-bit and signed, so any value Java holds in a long
   * fits the parameter.
   */
  public final static native void MemberStatus_video_id_set(long jarg1, MemberStatus jarg1_, long jarg2);
  public final static native long MemberStatus_video_id_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_netlevel_set(long jarg1, MemberStatus jarg1_, long jarg2);
  public final static native long MemberStatus_netlevel_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_ver_set(long jarg1, MemberStatus jarg1_, long jarg2);
  public final static native long MemberStatus_ver_get(long jarg1, MemberStatus jarg1_);
  /**
   * The boolean fields map to the JNI boolean type directly. The getter always returns true or
   * false and never null.
   */
  public final static native void MemberStatus_i_viewing_it_set(long jarg1, MemberStatus jarg1_, boolean jarg2);
  public final static native boolean MemberStatus_i_viewing_it_get(long jarg1, MemberStatus jarg1_);
  public final static native void MemberStatus_video_enable_share_set(long jarg1, MemberStatus jarg1_, boolean jarg2);
  public final static native boolean MemberStatus_video_enable_share_get(long jarg1, MemberStatus jarg1_);
  /**
   * ext_infos is set from a KeyValuePairList handle and object. The getter hands back a long
   * handle to the list, which can then be read with the KeyValuePairList size, isEmpty and back
   * entries.
   */
  public final static native void MemberStatus_ext_infos_set(long jarg1, MemberStatus jarg1_, long jarg2, KeyValuePairList jarg2_);
  public final static native long MemberStatus_ext_infos_get(long jarg1, MemberStatus jarg1_);
  /**
   * Releases the status object by handle. Handles returned by nested getters such as
   * conference_id_get must not be used once the owning status has been released.
   */
  public final static native void delete_MemberStatus(long jarg1);
  /**
   * Config items are looked up by String key. HasConfigItem gives a separate boolean check, so a
   * caller that needs to know whether a key is present does not have to infer it from
   * GetConfigItem's String result.
   */
  public final static native boolean ConfigurationInterface_HasConfigItem(long jarg1, ConfigurationInterface jarg1_, String jarg2);
  public final static native String ConfigurationInterface_GetConfigItem(long jarg1, ConfigurationInterface jarg1_, String jarg2);
  /**
   * SetConfigItem and SetRemoteConfigItem both take a key and a value String. Only remote items
   * have a bulk clear entry, ClearRemoteConfig, which takes the handle and object and nothing
   * else.
   */
  public final static native void ConfigurationInterface_SetConfigItem(long jarg1, ConfigurationInterface jarg1_, String jarg2, String jarg3);
  public final static native void ConfigurationInterface_ClearRemoteConfig(long jarg1, ConfigurationInterface jarg1_);
  public final static native void ConfigurationInterface_SetRemoteConfigItem(long jarg1, ConfigurationInterface jarg1_, String jarg2, String jarg3);
  /**
   * Create is a static factory that takes no handle and returns one. This class has no
   * new_ConfigurationInterface constructor, so Create is the only entry here that produces a
   * ConfigurationInterface handle.
   */
  public final static native long ConfigurationInterface_Create();
  /**
   * Destroy takes the handle and the object, while delete_ConfigurationInterface below takes only
   * the handle. Both reach native code as separate entries.
   */
  public final static native void ConfigurationInterface_Destroy(long jarg1, ConfigurationInterface jarg1_);
  /**
   * Returns a String built in native code from the configuration object behind the handle.
   */
  public final static native String ConfigurationInterface_toString(long jarg1, ConfigurationInterface jarg1_);
  public final static native void delete_ConfigurationInterface(long jarg1);
  /**
   * Each kConfig getter returns a String from native code, and each call crosses JNI again. A
   * caller that reads a key name many times can keep the returned String, since Java Strings are
   * immutable. The results can be passed as the key argument of the ConfigurationInterface item
   * methods above.
   */
  public final static native String kConfigKeyClientApp_get();
  public final static native String kConfigKeyClientVer_get();
  public final static native String kConfigKeyClientToken_get();
  public final static native String kConfigKeySignalServerAddress_get();
  public final static native String kConfigKeyIosImToken_get();
  public final static native String kConfigKeySignalServerPort_get();
  public final static native String kConfigKeyClientType_get();
  public final static native String kConfigKeyDeviceType_get();
  public final static native String kConfigKeyClientLanguage_get();
  public final static native String kConfigKeyLocalTest_get();
  public final static native String kConfigKeyUdpEchoServer_get();
  public final static native String kConfigKeyUdpEchoServerPort_get();
  public final static native String kConfigKeyAudioFileConferenceLeave_get();
  public final static native String kConfigKeyAudioDeviceDetectPlayFile_get();
  public final static native String kConfigKeyAudioLostTipWavFile_get();
  public final static native String kConfigKeyRecordAudio_get();
  public final static native String kConfigKeyLogPath_get();
  public final static native String kConfigKeyMediaLog_get();
  public final static native String kConfigKeyCrashDumpPath_get();
  public final static native String kConfigKeyUserName_get();
  public final static native String kConfigDisableLogEncypt_get();
  public final static native String kConfigKeyOsVersion_get();
  public final static native String kConfigKeyMachineTypeName_get();
  public final static native String kConfigKeyApnsVoipToken_get();
  public final static native String kConfigKeyDeskShareLogPath_get();
  public final static native String kConfigKeyTrackerUrl_get();
  public final static native String kConfigKeyEventTrackUrl_get();
  public final static native String kConfigKeyEventTrackDisable_get();
  public final static native String kConfigKeyKeepAliveSec_get();
  public final static native String kConfigKeyTrackerProductType_get();
  public final static native String kConfigKeyMediaAudioVadStatus_get();
  public final static native String kConfigKeyMediaAudioSampleRate_get();
  public final static native String kConfigKeyMediaAudioPacSize_get();
  public final static native String kConfigKeyMediaDelayOffSetMs_get();
  public final static native String kConfigKeyMediaDriftCompensation_get();
  public final static native String kConfigKeyMediaAudioCodecName_get();
  public final static native String kConfigKeyMediaAudioCodecRate_get();
  public final static native String kConfigKeyMediaAudioCodecChannels_get();
  public final static native String kConfigKeyMediaAudioCodecPayloadType_get();
  public final static native String kConfigKeyMediaNsStatus_get();
  public final static native String kConfigKeyMediaNsLevels_get();
  public final static native String kConfigKeyMediaAgcDigitalCompressionGaindB_get();
  public final static native String kConfigKeyMediaAgcTargetLevelBov_get();
  public final static native String kConfigKeyMediaTypingDetector_get();
  public final static native String kConfigKeyMediaAgcEnable_get();
  public final static native String kConfigKeyMediaAgcLimiterEnable_get();
  public final static native String kConfigKeyMediaDebugTraceFlag_get();
  public final static native String kConfigKeyMediaEnableEncrypt_get();
  public final static native String kConfigKeyMediaEnableIosChangeMode_get();
  public final static native String kConfigKeyMediaEcStatus_get();
  public final static native String kConfigKeyMediaNrStatus_get();
  public final static native String kConfigKeyMediaEcMetricsStatus_get();
  public final static native String kConfigKeyMediaDisableFEC_get();
  public final static native String kConfigKeyEnableLogToDebugConsole_get();
  public final static native String kConfigKeyMediaUseLoopDevice_get();
  public final static native String kConfigKeyMediaUseLoopDevicePlayoutFileName_get();
  public final static native String kConfigKeyMediaUseLoopDevicePlayoutSampleRate_get();
  public final static native String kConfigKeyMediaUseLoopDevicePlayoutChannel_get();
  public final static native String kConfigKeyMediaRecordingDeviceIndex_get();
  public final static native String kConfigKeyMediaPlayoutDeviceIndex_get();
  public final static native String kConfigKeyEnumDefaultDevice_get();
  public final static native String kConfigKeySignalTls_get();
  public final static native String kConfigKeyTestAuto_get();
  public final static native String kConfigKeyTestSfu_get();
  public final static native String kConfigKeyTestSfuAudioSourceFile_get();
  public final static native String kConfigKeyTestEndpointLevelLoopback_get();
  public final static native String kConfigVideoTest_get();
  public final static native String kConfigVideoTestWidth_get();
  public final static native String kConfigVideoTestHeight_get();
  public final static native String kConfigVideoTestFps_get();
  public final static native String kConfigVideoTestYuvFile_get();
  public final static native String kConfigVideoTestEchoVideoFromUser_get();
  public final static native String kConfigVideoTestEchoVideoId_get();
  public final static native String kConfigVideoTestViewVideoPrecent_get();
  public final static native String kConfigVideoDemoLowResolution_get();
  public final static native String kConfigVerboseVideoRender_get();
  public final static native String kConfigKeyVideoMediaLogPath_get();
  public final static native String kConfigKeyVideoEnableRed_get();
  public final static native String kConfigKeyVideoEnableUlpFec_get();
  public final static native String kConfigDeskShareTestCaptureLoopBack_get();
  public final static native String kConfigDeskShareTestCodecLoopBack_get();
  public final static native String kConfigDeskShareTestSocketLoopBack_get();
  public final static native String kConfigTestReplaceTrackerPort_get();
  public final static native String kConfigTestReplaceTrackerTls_get();
  public final static native String kConfigKeyInternalTracer_get();
  public final static native String kConfigKeyHttpUserAgent_get();
  public final static native String kConfigKeyTriggerGetExternalToken_get();
  public final static native String kConfigKeyResolvedSignalIP_get();
  public final static native String kConfigReportInvitePushOnlyWhenConferenceIsOn_get();
  /**
   * Each int constant getter takes no arguments and returns a value held only in native code. Java
   * cannot know the number at compile time, so these values cannot be used as switch case labels;
   * code must compare with if and equals tests instead.
   */
  public final static native int KMemberPermissionNormal_get();
  public final static native int KMemberPermissionMicClosed_get();
  public final static native int KMemberPermissionCameraClosed_get();
  /**
   * The constants are grouped by name prefix, for example mic, video call, desktop share and
   * desktop view states. The values within one group are what the MemberStatus int fields can be
   * compared against.
   */
  public final static native int kMemberMicInvalid_get();
  public final static native int kMemberMicOpened_get();
  public final static native int kMemberMicClosed_get();
  public final static native int kVideoCallStatusInvalid_get();
  public final static native int kVideoCallStatusOpened_get();
  public final static native int kVideoCallStatusClosed_get();
  public final static native int kDesktopShareStatusInvalid_get();
  public final static native int kDesktopShareStatusOpened_get();
  public final static native int kDesktopShareStatusDataDisconnected_get();
  public final static native int kDesktopShareStatusSignalDisconnected_get();
  public final static native int kDesktopShareStatusClosed_get();
  public final static native int kDesktopViewStatusInvalid_get();
  public final static native int kDesktopViewStatusOpened_get();
  public final static native int kDesktopViewStatusDataDisconnected_get();
  public final static native int kDesktopViewStatusSignalDisconnected_get();
  public final static native int kDesktopViewStatusClosed_get();
  /**
   * Participation-state getters return ints. StMemberParticipateStatus and MemberStatus both
   * expose an mps int that can be compared against them.
   */
  public final static native int kMemberDevicePermissionInvalid_get();
  public final static native int kMemberParticipateAnswer_get();
  public final static native int kMemberParticipateRemoveOut_get();
  public final static native int kMemberParticipateReject_get();
  public final static native int kMemberParticipateInviting_get();
  public final static native int kMemberParticipateIn_get();
  public final static native int kMemberParticipateOut_get();
  public final static native int kMemberParticipateInvalid_get();
  public final static native int kMemberParticipatePSTNCalling_get();
  public final static native int kMemberParticipateAcceptTimeout_get();
  public final static native int kMemberParticipateEntering_get();
  public final static native int kMemberParticipateBusy_get();
  public final static native int kMemberOwner_get();
  public final static native int kMemberRoleAdmin_get();
  public final static native int kMemberRoleUser_get();
  public final static native int kMemberOffLine_get();
  public final static native int kMemberRegisterTurnOff_get();
  public final static native int kMemberVoiceInvalid_get();
  public final static native int kMemberVoiceOff_get();
  public final static native int kMemberVoiceOn_get();
  /**
   * Conference kind, scheduling and media-type getters are int constants. They can be compared
   * with the int conference_type, mode and media_type fields of InviteInfo, ConferenceInfo and
   * ConferenceApplyRequest.
   */
  public final static native int kConferenceUnknown_get();
  public final static native int kConferenceSingle_get();
  public final static native int kConferenceMulti_get();
  public final static native int kConferenceJDHealthMulti_get();
  public final static native int kImmediateConference_get();
  public final static native int kReservationConference_get();
  public final static native int kAudioConference_get();
  public final static native int kVideoConference_get();
  public final static native int kRemoteCtrl_get();
  /**
   * Status values returned as ints. ConferenceInfo_conf_status_get also returns an int, so the two
   * can be compared directly.
   */
  public final static native int eConfStatus_Unknown_get();
  public final static native int eConfStatus_Not_Start_get();
  public final static native int eConfStatus_Will_Begin_get();
  public final static native int eConfStatus_OnGoing_get();
  public final static native int eConfStatus_Canceled_get();
  public final static native int eConfStatus_End_get();
  /**
   * The conference-control actions are returned as ints in the same way as the other constant
   * groups.
   */
  public final static native int kConfControlMute_get();
  public final static native int kConfControlUnmute_get();
  public final static native int kConfControlKick_get();
  public final static native int kConfControlGiveAdmin_get();
  public final static native int kConfControlInvite_get();
  /**
   * Hangup-cause codes are ints read one per native call. ConferenceInfo_code_get also returns an
   * int, so a handler can compare it with these getters, reading each getter once and keeping the
   * value to avoid repeated JNI crossings.
   */
  public final static native int kHangupCauseUnKnown_get();
  public final static native int kHangupCauseMySelfHangup_get();
  public final static native int kHangupCausePeerHangup_get();
  public final static native int kHangupCausePeerReject_get();
  public final static native int kHangupCausePeerAnswerTimeout_get();
  public final static native int kHangupCauseRecoveryFailure_get();
  public final static native int kHangupCauseCallTimeOut_get();
  public final static native int kHangupCauseConfEnd_get();
  public final static native int kHangupCauseNetworkError_get();
  public final static native int kHangupCauseStartMediaError_get();
  public final static native int kHangupCauseAdminKick_get();
  public final static native int kHangupCauseAsOwnerTerimateConf_get();
  public final static native int kHangupCauseDeskShareEnd_get();
  public final static native int kHangupCauseDeskShareTimeOut_get();
  public final static native int kHangupCauseOtherDeviceIn_get();
  public final static native int kHangupCauseOtherDeviceReject_get();
  /**
   * Call and media event codes are int constants, grouped by the prefixes kConferenceCallEvent and
   * kMediaEvent.
   */
  public final static native int kConferenceCallEvent_RecoverySuccess_get();
  public final static native int kConferenceCallEvent_RecoveryFailure_get();
  public final static native int kMediaEvent_MediaLostPlayAudio_get();
  public final static native int kMediaEvent_InitRecordError_get();
  public final static native int kMediaEvent_InitSpeakerError_get();
  public final static native int kMediaEvent_Disconnect_get();
  public final static native int kMediaEvent_NetworkNotstable_get();
  public final static native int kMediaEvent_NetworkRecover_get();
  /**
   * The kHangupCauseSrv_ entries extend the hangup-cause set with server-side reasons. They are
   * read the same way, one native call per value.
   */
  public final static native int kHangupCauseSrv_AlreadyJoined_get();
  public final static native int kHangupCauseSrv_GatewayCallExsit_get();
  public final static native int kHangupCauseSrv_GatewayCallNotExist_get();
  public final static native int kHangupCauseSrv_RemoteControlExsit_get();
  public final static native int kHangupCauseSrv_RemoteControlNotExist_get();
  public final static native int kHangupCauseSrv_ConfUserBusy_get();
  public final static native int kHangupCauseSrv_ConfUserNotIn_get();
  public final static native int kHangupCauseSrv_ConfExpire_get();
  public final static native int kHangupCauseSrv_ConfAlreadyEnd_get();
  public final static native int kHangupCauseSrv_SystemError_get();
  public final static native int kHangupCauseSrv_RequestErr_get();
  public final static native int kHangupCauseSrv_PeerClientOSVerNotSupprted_get();
  public final static native int kHangupCauseSrv_PeerClientSdkVerNotSupprted_get();
  public final static native int kHangupCauseSrv_PeerClientNotOnline_get();
  public final static native int kHangupCauseSrv_PeerClientTypeNotSupport_get();
  public final static native int kHangupCauseSrv_ClientSdkVerNotSupported_get();
  public final static native int kHangupCauseSrv_OtherClientOffline_get();
  public final static native int kHangupCauseSrv_ConnectOtherSystemError_get();
  public final static native int kHangupCauseSrv_AuthError_get();
  public final static native int kHangupCauseSrv_PermissionError_get();
  public final static native int kHangupCauseSrv_ReachMaxLimit_get();
  /**
   * The kHangupCauseStateMachine_ entries form a further int group, read the same way as the other
   * constants.
   */
  public final static native int kHangupCauseStateMachine_busycall_get();
  public final static native int kHangupCauseStateMachine_is_not_ready_get();
  public final static native int kHangupCauseStateMachine_is_calling_get();
  public final static native int kHangupCauseStateMachine_wrongevent_get();
  public final static native int kHangupCauseStateMachine_timeout_get();
  public final static native int kHangupCauseSrv_MessageNotSupportError_get();
  /**
   * A single error-code constant, returned as an int like the rest.
   */
  public final static native int kErrorCode_VoipRegisterWithNoUser_Or_Token_get();
  /**
   * Invite and Gar result codes come in three-value groups of failure, success and timeout, each
   * an int read from native code.
   */
  public final static native int kInvResultFailure_get();
  public final static native int kInvResultSuccess_get();
  public final static native int kInvResultTimeout_get();
  public final static native int kGarResultFailure_get();
  public final static native int kGarResultSuccess_get();
  public final static native int kGarResultTimeout_get();
  /**
   * KeyValuePair has a no-argument constructor and two String fields, key_ and value_, each with
   * _set and _get entries. The trailing underscore in the entry names comes from the field names.
   */
  public final static native long new_KeyValuePair();
  /**
   * Setting a key or value passes a Java String into native code. Reading it back always makes a
   * new native call.
   */
  public final static native void KeyValuePair_key__set(long jarg1, KeyValuePair jarg1_, String jarg2);
  public final static native String KeyValuePair_key__get(long jarg1, KeyValuePair jarg1_);
  public final static native void KeyValuePair_value__set(long jarg1, KeyValuePair jarg1_, String jarg2);
  public final static native String KeyValuePair_value__get(long jarg1, KeyValuePair jarg1_);
  public final static native void delete_KeyValuePair(long jarg1);
  /**
   * KeyValuePairList follows the same list layout as ConferenceMemberList, with add taking a
   * KeyValuePair handle and object.
   */
  public final static native long new_KeyValuePairList__SWIG_0();
  public final static native long new_KeyValuePairList__SWIG_1(long jarg1);
  public final static native void KeyValuePairList_clear(long jarg1, KeyValuePairList jarg1_);
  /**
   * To build extension info, create each KeyValuePair, set its key and value, and add it here. The
   * filled list handle is then passed to MemberStatus_ext_infos_set or InviteInfo_call_infos_set.
   */
  public final static native void KeyValuePairList_add(long jarg1, KeyValuePairList jarg1_, long jarg2, KeyValuePair jarg2_);
  public final static native long KeyValuePairList_size(long jarg1, KeyValuePairList jarg1_);
  public final static native boolean KeyValuePairList_isEmpty(long jarg1, KeyValuePairList jarg1_);
  public final static native void KeyValuePairList_pop_back(long jarg1, KeyValuePairList jarg1_);
  /**
   * back returns the last pair's handle as a long. Call isEmpty first, because nothing in Java
   * stops an empty list from reaching native code.
   */
  public final static native long KeyValuePairList_back(long jarg1, KeyValuePairList jarg1_);
  public final static native void delete_KeyValuePairList(long jarg1);
  /**
   * InviteInfo combines a ConferenceId, String and int fields, a member list, several
   * ConferenceMember fields and a key-value list. Each is reached by a _set and _get pair on the
   * invite handle.
   */
  public final static native long new_InviteInfo();
  public final static native void InviteInfo_conference_id_set(long jarg1, InviteInfo jarg1_, long jarg2, ConferenceId jarg2_);
  public final static native long InviteInfo_conference_id_get(long jarg1, InviteInfo jarg1_);
  public final static native void InviteInfo_sid_set(long jarg1, InviteInfo jarg1_, String jarg2);
  public final static native String InviteInfo_sid_get(long jarg1, InviteInfo jarg1_);
  public final static native void InviteInfo_media_type_set(long jarg1, InviteInfo jarg1_, int jarg2);
  public final static native int InviteInfo_media_type_get(long jarg1, InviteInfo jarg1_);
  public final static native void InviteInfo_mode_set(long jarg1, InviteInfo jarg1_, int jarg2);
  public final static native int InviteInfo_mode_get(long jarg1, InviteInfo jarg1_);
  public final static native void InviteInfo_conference_type_set(long jarg1, InviteInfo jarg1_, int jarg2);
  public final static native int InviteInfo_conference_type_get(long jarg1, InviteInfo jarg1_);
  /**
   * holders is set from a ConferenceMemberList handle and object. Its getter returns a list handle
   * that is read with the ConferenceMemberList entries.
   */
  public final static native void InviteInfo_holders_set(long jarg1, InviteInfo jarg1_, long jarg2, ConferenceMemberList jarg2_);
  public final static native long InviteInfo_holders_get(long jarg1, InviteInfo jarg1_);
  /**
   * from, to and owner all take or return ConferenceMember handles. Setting one passes the
   * member's handle and Java object after the invite pair.
   */
  public final static native void InviteInfo_from_set(long jarg1, InviteInfo jarg1_, long jarg2, ConferenceMember jarg2_);
  public final static native long InviteInfo_from_get(long jarg1, InviteInfo jarg1_);
  public final static native void InviteInfo_to_set(long jarg1, InviteInfo jarg1_, long jarg2, ConferenceMember jarg2_);
  public final static native long InviteInfo_to_get(long jarg1, InviteInfo jarg1_);
  public final static native void InviteInfo_theme_set(long jarg1, InviteInfo jarg1_, String jarg2);
  public final static native String InviteInfo_theme_get(long jarg1, InviteInfo jarg1_);
  public final static native void InviteInfo_owner_set(long jarg1, InviteInfo jarg1_, long jarg2, ConferenceMember jarg2_);
  public final static native long InviteInfo_owner_get(long jarg1, InviteInfo jarg1_);
  public final static native void InviteInfo_call_infos_set(long jarg1, InviteInfo jarg1_, long jarg2, KeyValuePairList jarg2_);
  public final static native long InviteInfo_call_infos_get(long jarg1, InviteInfo jarg1_);
  /**
   * Clone returns a long handle for a copy, which is wrapped and later released with
   * delete_InviteInfo like any constructed handle.
   */
  public final static native long InviteInfo_Clone(long jarg1, InviteInfo jarg1_);
  public final static native void delete_InviteInfo(long jarg1);
  /**
   * ConferenceMemberRelationShip pairs a member handle with an is_friend boolean. It has its own
   * Clone and delete entries.
   */
  public final static native long new_ConferenceMemberRelationShip();
  public final static native void ConferenceMemberRelationShip_member_set(long jarg1, ConferenceMemberRelationShip jarg1_, long jarg2, ConferenceMember jarg2_);
  public final static native long ConferenceMemberRelationShip_member_get(long jarg1, ConferenceMemberRelationShip jarg1_);
  public final static native void ConferenceMemberRelationShip_is_friend_set(long jarg1, ConferenceMemberRelationShip jarg1_, boolean jarg2);
  public final static native boolean ConferenceMemberRelationShip_is_friend_get(long jarg1, ConferenceMemberRelationShip jarg1_);
  public final static native long ConferenceMemberRelationShip_Clone(long jarg1, ConferenceMemberRelationShip jarg1_);
  public final static native void delete_ConferenceMemberRelationShip(long jarg1);
  /**
   * The sid entries for ConferenceInfo come before its constructor in this class, but order of
   * declaration does not matter to callers. A ConferenceInfo handle still has to come from
   * new_ConferenceInfo or Clone first.
   */
  public final static native void ConferenceInfo_sid_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_sid_get(long jarg1, ConferenceInfo jarg1_);
  public final static native long new_ConferenceInfo();
  public final static native void ConferenceInfo_conference_id_set(long jarg1, ConferenceInfo jarg1_, long jarg2, ConferenceId jarg2_);
  public final static native long ConferenceInfo_conference_id_get(long jarg1, ConferenceInfo jarg1_);
  /**
   * conf_status, conference_type, code, mode and media_type are ints in Java. They can be compared
   * against the matching constant getters above.
   */
  public final static native void ConferenceInfo_conf_status_set(long jarg1, ConferenceInfo jarg1_, int jarg2);
  public final static native int ConferenceInfo_conf_status_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_conference_type_set(long jarg1, ConferenceInfo jarg1_, int jarg2);
  public final static native int ConferenceInfo_conference_type_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_owner_set(long jarg1, ConferenceInfo jarg1_, long jarg2, ConferenceMember jarg2_);
  public final static native long ConferenceInfo_owner_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_password_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_password_get(long jarg1, ConferenceInfo jarg1_);
  /**
   * locked crosses as a signed Java short, so values above 32767 cannot be represented:
   * (short)40000 reads back as -25536.
   */
  public final static native void ConferenceInfo_locked_set(long jarg1, ConferenceInfo jarg1_, short jarg2);
  public final static native short ConferenceInfo_locked_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_topic_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_topic_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_icon_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_icon_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_cycle_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_cycle_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_duration_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_duration_get(long jarg1, ConferenceInfo jarg1_);
  /**
   * The time-related fields are Java long values. This class applies no unit or conversion, so
   * they pass through unchanged.
   */
  public final static native void ConferenceInfo_start_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_start_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_create_timestamp_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_create_timestamp_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_conf_end_stamp_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_conf_end_stamp_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_remind_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_remind_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_tape_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_tape_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_is_secret_conference_set(long jarg1, ConferenceInfo jarg1_, boolean jarg2);
  public final static native boolean ConferenceInfo_is_secret_conference_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_holders_set(long jarg1, ConferenceInfo jarg1_, long jarg2, ConferenceMemberList jarg2_);
  public final static native long ConferenceInfo_holders_get(long jarg1, ConferenceInfo jarg1_);
  /**
   * status is a plain long with no paired Java object, unlike the nested ConferenceMember and list
   * fields, which are set through a handle-and-object pair.
   */
  public final static native void ConferenceInfo_status_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_status_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_error_code_desc_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_error_code_desc_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_code_set(long jarg1, ConferenceInfo jarg1_, int jarg2);
  public final static native int ConferenceInfo_code_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_mode_set(long jarg1, ConferenceInfo jarg1_, int jarg2);
  public final static native int ConferenceInfo_mode_get(long jarg1, ConferenceInfo jarg1_);
  /**
   * share_viewer_num and member_count are Java longs. Narrowing either to int for display or
   * indexing overflows past 2147483647.
   */
  public final static native void ConferenceInfo_share_viewer_num_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_share_viewer_num_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_member_count_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_member_count_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_ver_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_ver_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_media_type_set(long jarg1, ConferenceInfo jarg1_, int jarg2);
  public final static native int ConferenceInfo_media_type_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_shareUrl_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_shareUrl_get(long jarg1, ConferenceInfo jarg1_);
  /**
   * pstn is a long, while the pstn_password, pstn_id and pstn_number fields below are Strings,
   * each with its own _set and _get pair.
   */
  public final static native void ConferenceInfo_pstn_set(long jarg1, ConferenceInfo jarg1_, long jarg2);
  public final static native long ConferenceInfo_pstn_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_sn_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_sn_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_pstn_password_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_pstn_password_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_pstn_id_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_pstn_id_get(long jarg1, ConferenceInfo jarg1_);
  public final static native void ConferenceInfo_pstn_number_set(long jarg1, ConferenceInfo jarg1_, String jarg2);
  public final static native String ConferenceInfo_pstn_number_get(long jarg1, ConferenceInfo jarg1_);
  /**
   * sharer takes and returns a ConferenceMember handle like owner does.
   */
  public final static native void ConferenceInfo_sharer_set(long jarg1, ConferenceInfo jarg1_, long jarg2, ConferenceMember jarg2_);
  public final static native long ConferenceInfo_sharer_get(long jarg1, ConferenceInfo jarg1_);
  /**
   * Clone and delete_ConferenceInfo follow the same handle rules as the other types: wrap the
   * returned long, and release it once when it is no longer used.
   */
  public final static native long ConferenceInfo_Clone(long jarg1, ConferenceInfo jarg1_);
  public final static native void delete_ConferenceInfo(long jarg1);
  /**
   * ConferenceApplyRequest holds String, long, int, boolean and short fields, each behind a _set
   * and _get pair. It has no nested member or list fields.
   */
  public final static native long new_ConferenceApplyRequest();
  public final static native void ConferenceApplyRequest_sid_set(long jarg1, ConferenceApplyRequest jarg1_, String jarg2);
  public final static native String ConferenceApplyRequest_sid_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_topic_set(long jarg1, ConferenceApplyRequest jarg1_, String jarg2);
  public final static native String ConferenceApplyRequest_topic_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_icon_set(long jarg1, ConferenceApplyRequest jarg1_, String jarg2);
  public final static native String ConferenceApplyRequest_icon_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_cycle_set(long jarg1, ConferenceApplyRequest jarg1_, String jarg2);
  public final static native String ConferenceApplyRequest_cycle_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_duration_set(long jarg1, ConferenceApplyRequest jarg1_, String jarg2);
  public final static native String ConferenceApplyRequest_duration_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_start_set(long jarg1, ConferenceApplyRequest jarg1_, long jarg2);
  public final static native long ConferenceApplyRequest_start_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_remind_set(long jarg1, ConferenceApplyRequest jarg1_, long jarg2);
  public final static native long ConferenceApplyRequest_remind_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_tape_set(long jarg1, ConferenceApplyRequest jarg1_, long jarg2);
  public final static native long ConferenceApplyRequest_tape_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_conference_type_set(long jarg1, ConferenceApplyRequest jarg1_, int jarg2);
  public final static native int ConferenceApplyRequest_conference_type_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_media_type_set(long jarg1, ConferenceApplyRequest jarg1_, int jarg2);
  public final static native int ConferenceApplyRequest_media_type_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_mode_set(long jarg1, ConferenceApplyRequest jarg1_, int jarg2);
  public final static native int ConferenceApplyRequest_mode_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_pstn_set(long jarg1, ConferenceApplyRequest jarg1_, long jarg2);
  public final static native long ConferenceApplyRequest_pstn_get(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void ConferenceApplyRequest_is_secret_conference_set(long jarg1, ConferenceApplyRequest jarg1_, boolean jarg2);
  public final static native boolean ConferenceApplyRequest_is_secret_conference_get(long jarg1, ConferenceApplyRequest jarg1_);
  /**
   * locked is a signed short here too, the same as in ConferenceInfo, so the two types can
   * exchange it without conversion.
   */
  public final static native void ConferenceApplyRequest_locked_set(long jarg1, ConferenceApplyRequest jarg1_, short jarg2);
  public final static native short ConferenceApplyRequest_locked_get(long jarg1, ConferenceApplyRequest jarg1_);
  /**
   * Clone returns a new long handle for the request, which is released with
   * delete_ConferenceApplyRequest.
   */
  public final static native long ConferenceApplyRequest_Clone(long jarg1, ConferenceApplyRequest jarg1_);
  public final static native void delete_ConferenceApplyRequest(long jarg1);
  /**
   * Rect stores left, top, width and height as ints. A right or bottom edge is derived by adding,
   * for example left 10 plus width 100 gives 110, which overflows if the sum passes
   * Integer.MAX_VALUE.
   */
  public final static native long new_Rect();
  public final static native void Rect_left_set(long jarg1, Rect jarg1_, int jarg2);
  public final static native int Rect_left_get(long jarg1, Rect jarg1_);
  public final static native void Rect_top_set(long jarg1, Rect jarg1_, int jarg2);
  public final static native int Rect_top_get(long jarg1, Rect jarg1_);
  public final static native void Rect_width_set(long jarg1, Rect jarg1_, int jarg2);
  public final static native int Rect_width_get(long jarg1, Rect jarg1_);
  public final static native void Rect_height_set(long jarg1, Rect jarg1_, int jarg2);
  public final static native int Rect_height_get(long jarg1, Rect jarg1_);
  public final static native void delete_Rect(long jarg1);
  /**
   * ShareSource holds a String title and an int id. It is collected through the ShareSourceList
   * entries below.
   */
  public final static native long new_ShareSource();
  public final static native void ShareSource_title_set(long jarg1, ShareSource jarg1_, String jarg2);
  public final static native String ShareSource_title_get(long jarg1, ShareSource jarg1_);
  public final static native void ShareSource_id_set(long jarg1, ShareSource jarg1_, int jarg2);
  public final static native int ShareSource_id_get(long jarg1, ShareSource jarg1_);
  public final static native void delete_ShareSource(long jarg1);
  /**
   * ShareSourceList uses the same list layout as the member and key-value lists, with add taking a
   * ShareSource handle and object.
   */
  public final static native long new_ShareSourceList__SWIG_0();
  public final static native long new_ShareSourceList__SWIG_1(long jarg1);
  public final static native void ShareSourceList_clear(long jarg1, ShareSourceList jarg1_);
  public final static native void ShareSourceList_add(long jarg1, ShareSourceList jarg1_, long jarg2, ShareSource jarg2_);
  public final static native long ShareSourceList_size(long jarg1, ShareSourceList jarg1_);
  public final static native boolean ShareSourceList_isEmpty(long jarg1, ShareSourceList jarg1_);
  public final static native void ShareSourceList_pop_back(long jarg1, ShareSourceList jarg1_);
  /**
   * back returns the last ShareSource as a long handle. Test isEmpty first, because the Java
   * declaration has no guard.
   */
  public final static native long ShareSourceList_back(long jarg1, ShareSourceList jarg1_);
  public final static native void delete_ShareSourceList(long jarg1);
  /**
   * StMemberParticipateStatus has a no-argument constructor and one that takes an int. The int can
   * be one of the kMemberParticipate constants, since mps is an int as well.
   */
  public final static native long new_StMemberParticipateStatus__SWIG_0();
  public final static native long new_StMemberParticipateStatus__SWIG_1(int jarg1);
  public final static native void StMemberParticipateStatus_mps_set(long jarg1, StMemberParticipateStatus jarg1_, int jarg2);
  public final static native int StMemberParticipateStatus_mps_get(long jarg1, StMemberParticipateStatus jarg1_);
  public final static native void delete_StMemberParticipateStatus(long jarg1);
  /**
   * Deskshare mode values are int constants read from native code.
   */
  public final static native int Deskshare_Mode_Share_get();
  public final static native int Deskshare_Mode_View_get();
  /**
   * DeskshareInviteInfo holds only a ConferenceId and a ConferenceMember, each set and read as a
   * handle.
   */
  public final static native long new_DeskshareInviteInfo();
  public final static native void DeskshareInviteInfo_conference_id_set(long jarg1, DeskshareInviteInfo jarg1_, long jarg2, ConferenceId jarg2_);
  public final static native long DeskshareInviteInfo_conference_id_get(long jarg1, DeskshareInviteInfo jarg1_);
  public final static native void DeskshareInviteInfo_from_set(long jarg1, DeskshareInviteInfo jarg1_, long jarg2, ConferenceMember jarg2_);
  public final static native long DeskshareInviteInfo_from_get(long jarg1, DeskshareInviteInfo jarg1_);
  public final static native void delete_DeskshareInviteInfo(long jarg1);
  /**
   * ExtensionVender has a single String field, venderId.
   */
  public final static native long new_ExtensionVender();
  public final static native void ExtensionVender_venderId_set(long jarg1, ExtensionVender jarg1_, String jarg2);
  public final static native String ExtensionVender_venderId_get(long jarg1, ExtensionVender jarg1_);
  public final static native void delete_ExtensionVender(long jarg1);
  /**
   * These two ints are device-type constants, and DevInfo_dev_type is also an int, so the two can
   * be compared directly.
   */
  public final static native int kAudioRecordDevice_get();
  public final static native int kAudioPlayoutDevice_get();
  /**
   * DevInfo holds an int index, String id and name, and an int type. Clone returns a new handle
   * that is released with delete_DevInfo.
   */
  public final static native long new_DevInfo();
  public final static native void DevInfo_dev_index_set(long jarg1, DevInfo jarg1_, int jarg2);
  public final static native int DevInfo_dev_index_get(long jarg1, DevInfo jarg1_);
  public final static native void DevInfo_dev_id_set(long jarg1, DevInfo jarg1_, String jarg2);
  public final static native String DevInfo_dev_id_get(long jarg1, DevInfo jarg1_);
  public final static native void DevInfo_dev_name_set(long jarg1, DevInfo jarg1_, String jarg2);
  public final static native String DevInfo_dev_name_get(long jarg1, DevInfo jarg1_);
  public final static native void DevInfo_dev_type_set(long jarg1, DevInfo jarg1_, int jarg2);
  public final static native int DevInfo_dev_type_get(long jarg1, DevInfo jarg1_);
  public final static native long DevInfo_Clone(long jarg1, DevInfo jarg1_);
  public final static native void delete_DevInfo(long jarg1);
  /**
   * The __SWIG_0 constructor takes a long and three Strings and returns a handle. The __SWIG_1
   * constructor further down takes no arguments.
   */
  public final static native long new_CameraDevice__SWIG_0(long jarg1, String jarg2, String jarg3, String jarg4);
  public final static native long CameraDevice_Clone(long jarg1, CameraDevice jarg1_);
  public final static native void CameraDevice_fname_set(long jarg1, CameraDevice jarg1_, String jarg2);
  public final static native String CameraDevice_fname_get(long jarg1, CameraDevice jarg1_);
  public final static native void CameraDevice_uid_set(long jarg1, CameraDevice jarg1_, String jarg2);
  public final static native String CameraDevice_uid_get(long jarg1, CameraDevice jarg1_);
  public final static native void CameraDevice_uname_set(long jarg1, CameraDevice jarg1_, String jarg2);
  public final static native String CameraDevice_uname_get(long jarg1, CameraDevice jarg1_);
  /**
   * index is a Java long here, while DevInfo uses an int dev_index. Moving a value from
   * CameraDevice to DevInfo therefore needs narrowing, which overflows past 2147483647.
   */
  public final static native void CameraDevice_index_set(long jarg1, CameraDevice jarg1_, long jarg2);
  public final static native long CameraDevice_index_get(long jarg1, CameraDevice jarg1_);
  /**
   * EqualEqual is the only comparison entry for cameras. It takes two handle-and-object pairs and
   * returns a native boolean.
   */
  public final static native boolean CameraDevice_EqualEqual(long jarg1, CameraDevice jarg1_, long jarg2, CameraDevice jarg3);
  public final static native long new_CameraDevice__SWIG_1();
  public final static native void delete_CameraDevice(long jarg1);
  /**
   * internal_ passes a plain Java Object across JNI, so any reference type is accepted at compile
   * time. The getter returns Object, which the caller casts.
   */
  public final static native void JdrtcVideoFrame_internal__set(long jarg1, JdrtcVideoFrame jarg1_, Object jarg2);
  public final static native Object JdrtcVideoFrame_internal__get(long jarg1, JdrtcVideoFrame jarg1_);
  /**
   * width_ and height_ cross as Java longs, so a frame size such as 1280 by 720 gives a pixel
   * count of 921600 with no risk of int overflow.
   */
  public final static native void JdrtcVideoFrame_width__set(long jarg1, JdrtcVideoFrame jarg1_, long jarg2);
  public final static native long JdrtcVideoFrame_width__get(long jarg1, JdrtcVideoFrame jarg1_);
  public final static native void JdrtcVideoFrame_height__set(long jarg1, JdrtcVideoFrame jarg1_, long jarg2);
  public final static native long JdrtcVideoFrame_height__get(long jarg1, JdrtcVideoFrame jarg1_);
  /**
   * new_JdrtcVideoFrame takes no arguments. Its handle is released with delete_JdrtcVideoFrame.
   */
  public final static native long new_JdrtcVideoFrame();
  public final static native void delete_JdrtcVideoFrame(long jarg1);
  /**
   * File-format values are int constants read from native code, one call per value, the same as
   * the other constant groups.
   */
  public final static native int kFileFormatWavFile_get();
  public final static native int kFileFormatPcm16kHzFile_get();
  public final static native int kFileFormatPcm8kHzFile_get();
  public final static native int kFileFormatCompressedFile_get();
  public final static native int kFileFormatPreencodedFile_get();
  public final static native int kFileFormatPcm32kHzFile_get();
}
