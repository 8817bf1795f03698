/*
 * Declares the JNI boundary for the video and desktop-share layer: each static native method takes
 * native objects as long addresses and performs one operation on the object behind them. Java
 * wrapper classes call these entry points. The native library calls back into Java through the
 * public static SwigDirector_ methods, which wrap raw pointers in new Java objects and forward to
 * the overridable methods of VideoPipe, DesktopShareCallback, JdVideoRender and
 * VideoMediaCallBackInterface. The static initializer registers the module with native code when
 * the class loads. Nothing here loads the native library, so it must already be loaded before this
 * class initializes.
 */
package com.jd.jdrtc;

/**
 * Object arguments usually come in pairs: jargN is the native address and jargN_ is the Java
 * wrapper that holds it. Passing the wrapper alongside its address keeps the wrapper reachable
 * while native code works on that address. A bare long with no companion wrapper is a plain value.
 */
public class jdrtc_videomediaJNI {
  /**
   * Changes, for an existing VideoPipe, which side governs the native director's lifetime; the
   * boolean picks the direction. The caller passes the wrapper together with its own address.
   */
  public final static native void VideoPipe_change_ownership(VideoPipe jarg1, long jarg2, boolean jarg3);
  /**
   * Binds the native director at jarg2 to the Java instance jarg1, so that native virtual calls
   * reach the SwigDirector_VideoPipe_ methods below. It has to run before native code fires any
   * callback on that object.
   */
  public final static native void VideoPipe_director_connect(VideoPipe jarg1, long jarg2, boolean jarg3, boolean jarg4);

  // Invoked from native code to forward director callbacks to the Java object.
  public static void SwigDirector_VideoPipe_OnVideoFrame(VideoPipe jself, long jarg2) {
    // The frame address is wrapped with false as the second argument, which in SWIG's wrapper
    // convention means this Java object does not own the native frame and will not delete it. A
    // fresh wrapper is built on every callback, so two callbacks never hand over the same Java
    // object.
    jself.OnVideoFrame(new JdrtcVideoFrame(jarg2, false));
  }

  /**
   * Both addresses are wrapped the same non-owning way, source first and frame second, matching
   * the parameter order of the overridable method.
   */
  public static void SwigDirector_VideoPipe_OnDeskSharePreview(VideoPipe jself, long jarg2, long jarg3) {
    jself.OnDeskSharePreview(new ShareSource(jarg2, false), new JdrtcVideoFrame(jarg3, false));
  }

  /**
   * The SwigExplicit variants run the native base-class implementation directly instead of
   * dispatching virtually. A Java override that wants the default behaviour must call these. The
   * plain VideoPipe_OnVideoFrame entry would dispatch back into the override and recurse.
   */
  public final static native void VideoPipe_OnVideoFrameSwigExplicitVideoPipe(long jarg1, VideoPipe jarg1_, long jarg2, JdrtcVideoFrame jarg2_);
  public final static native void VideoPipe_OnDeskSharePreviewSwigExplicitVideoPipe(long jarg1, VideoPipe jarg1_, long jarg2, ShareSource jarg2_, long jarg3, JdrtcVideoFrame jarg3_);
  /**
   * new_ returns the address of a newly allocated native object, and delete_ frees it. After
   * delete_, that address must not be passed to any other entry point.
   */
  public final static native long new_VideoPipe();
  public final static native void delete_VideoPipe(long jarg1);
  public final static native void VideoPipe_OnVideoFrame(long jarg1, VideoPipe jarg1_, long jarg2, JdrtcVideoFrame jarg2_);
  public final static native void VideoPipe_OnDeskSharePreview(long jarg1, VideoPipe jarg1_, long jarg2, ShareSource jarg2_, long jarg3, JdrtcVideoFrame jarg3_);
  public final static native void DesktopShareCallback_change_ownership(DesktopShareCallback jarg1, long jarg2, boolean jarg3);
  public final static native void DesktopShareCallback_director_connect(DesktopShareCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);

  public static void SwigDirector_DesktopShareCallback_OnConnected(DesktopShareCallback jself) {
    jself.OnConnected();
  }

  /**
   * The disconnect reason arrives as a raw int and is forwarded without conversion.
   */
  public static void SwigDirector_DesktopShareCallback_OnDisConnected(DesktopShareCallback jself, int jarg2) {
    jself.OnDisConnected(jarg2);
  }

  public final static native void DesktopShareCallback_OnConnectedSwigExplicitDesktopShareCallback(long jarg1, DesktopShareCallback jarg1_);
  public final static native void DesktopShareCallback_OnDisConnectedSwigExplicitDesktopShareCallback(long jarg1, DesktopShareCallback jarg1_, int jarg2);
  public final static native long new_DesktopShareCallback();
  public final static native void delete_DesktopShareCallback(long jarg1);
  public final static native void DesktopShareCallback_OnConnected(long jarg1, DesktopShareCallback jarg1_);
  public final static native void DesktopShareCallback_OnDisConnected(long jarg1, DesktopShareCallback jarg1_, int jarg2);
  /**
   * Takes the callback and the VideoPipe as address/wrapper pairs and returns the address of a new
   * interface, which Destroy releases. The other DesktopShareInterface entries take that address
   * as jarg1.
   */
  public final static native long DesktopShareInterface_Create(long jarg1, DesktopShareCallback jarg1_, long jarg2, VideoPipe jarg2_);
  public final static native void DesktopShareInterface_Destroy(long jarg1, DesktopShareInterface jarg1_);
  public final static native void DesktopShareInterface_Init(long jarg1, DesktopShareInterface jarg1_, long jarg2, ConfigurationInterface jarg2_);
  public final static native void DesktopShareInterface_UnInit(long jarg1, DesktopShareInterface jarg1_);
  /**
   * Replaces the callback on an interface that already exists, using the same address/wrapper
   * pairing that Create uses.
   */
  public final static native void DesktopShareInterface_SetDesktopShareCallback(long jarg1, DesktopShareInterface jarg1_, long jarg2, DesktopShareCallback jarg2_);
  public final static native void DesktopShareInterface_StartShareDesktop(long jarg1, DesktopShareInterface jarg1_, String jarg2, int jarg3);
  public final static native void DesktopShareInterface_StopShareDesktop(long jarg1, DesktopShareInterface jarg1_);
  /**
   * Besides the String and int that the share variant also takes, the view variant passes an
   * untyped Object straight to native code.
   */
  public final static native void DesktopShareInterface_StartViewDesktop(long jarg1, DesktopShareInterface jarg1_, String jarg2, int jarg3, Object jarg4);
  public final static native void DesktopShareInterface_StopViewDesktop(long jarg1, DesktopShareInterface jarg1_);
  /**
   * The Media_ entries form a second set of operations on the same interface address.
   * Media_ListSource returns nothing and takes the ShareSourceList as an argument, so any results
   * come back through that caller-created list.
   */
  public final static native void DesktopShareInterface_Media_SelectSource(long jarg1, DesktopShareInterface jarg1_, long jarg2, ShareSource jarg2_);
  public final static native void DesktopShareInterface_Media_ListSource(long jarg1, DesktopShareInterface jarg1_, long jarg2, ShareSourceList jarg2_);
  public final static native void DesktopShareInterface_Media_CapturePreview(long jarg1, DesktopShareInterface jarg1_, long jarg2, ShareSource jarg2_);
  /**
   * jarg3 has no wrapper companion, so it is a plain number rather than an object address.
   */
  public final static native void DesktopShareInterface_Media_SetShareId(long jarg1, DesktopShareInterface jarg1_, long jarg2, long jarg3);
  public final static native void DesktopShareInterface_Media_StartShareDesktop(long jarg1, DesktopShareInterface jarg1_, String jarg2, int jarg3);
  public final static native void DesktopShareInterface_Media_StopShareDesktop(long jarg1, DesktopShareInterface jarg1_);
  public final static native void DesktopShareInterface_Media_StartViewDesktop(long jarg1, DesktopShareInterface jarg1_, String jarg2, int jarg3, Object jarg4);
  /**
   * The spelling of this entry point must stay exactly as declared, because JNI resolves native
   * methods by class and method name.
   */
  public final static native boolean DesktopShareInterface_Meida_IsShareViewing(long jarg1, DesktopShareInterface jarg1_);
  public final static native void DesktopShareInterface_Media_StopViewDesktop(long jarg1, DesktopShareInterface jarg1_);
  public final static native boolean DesktopShareInterface_Media_IsShareing(long jarg1, DesktopShareInterface jarg1_);
  /**
   * Takes a boolean flag in addition to the interface address; it returns nothing.
   */
  public final static native void DesktopShareInterface_Media_ViewDesktopPause(long jarg1, DesktopShareInterface jarg1_, boolean jarg2);
  public final static native void delete_DesktopShareInterface(long jarg1);
  /**
   * No interface address is passed, so this applies at module level rather than to one
   * DesktopShareInterface instance.
   */
  public final static native void DesktopShareInterface_SetAndroidContext(Object jarg1);
  /**
   * FrameRender has a delete_ entry here but no new_ entry.
   */
  public final static native void delete_FrameRender(long jarg1);
  /**
   * Unlike renderFrame, the Rect here is passed as a Java object with no native address beside it.
   */
  public final static native void FrameRender_renderData(long jarg1, FrameRender jarg1_, String jarg2, int jarg3, int jarg4, long jarg5, Rect jarg6);
  public final static native void FrameRender_CacheFrame(long jarg1, FrameRender jarg1_, long jarg2, JdrtcVideoFrame jarg2_);
  public final static native long FrameRender_GetBuffer(long jarg1, FrameRender jarg1_);
  public final static native long FrameRender_Height(long jarg1, FrameRender jarg1_);
  public final static native long FrameRender_Width(long jarg1, FrameRender jarg1_);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes separate overloads of one native method: _0 omits the Rect
   * that _1 takes as an address/wrapper pair. renderCached below is split the same way.
   */
  public final static native void FrameRender_renderFrame__SWIG_0(long jarg1, FrameRender jarg1_, long jarg2, JdrtcVideoFrame jarg2_);
  public final static native void FrameRender_renderFrame__SWIG_1(long jarg1, FrameRender jarg1_, long jarg2, JdrtcVideoFrame jarg2_, long jarg3, Rect jarg3_);
  public final static native void FrameRender_renderCached__SWIG_0(long jarg1, FrameRender jarg1_);
  public final static native void FrameRender_renderCached__SWIG_1(long jarg1, FrameRender jarg1_, long jarg2, Rect jarg2_);
  public final static native void FrameRender_setAspectFit(long jarg1, FrameRender jarg1_, boolean jarg2);
  /**
   * This entry dispatches virtually, so it can reach a Java override through the director.
   * JdVideoRender_OnVideoFrameSwigExplicitJdVideoRender bypasses the override.
   */
  public final static native void JdVideoRender_OnVideoFrame(long jarg1, JdVideoRender jarg1_, long jarg2, JdrtcVideoFrame jarg2_);
  public final static native void JdVideoRender_change_ownership(JdVideoRender jarg1, long jarg2, boolean jarg3);
  public final static native void JdVideoRender_director_connect(JdVideoRender jarg1, long jarg2, boolean jarg3, boolean jarg4);

  /**
   * Same non-owning frame wrapping as the VideoPipe frame callback, with a new JdrtcVideoFrame on
   * each call.
   */
  public static void SwigDirector_JdVideoRender_OnVideoFrame(JdVideoRender jself, long jarg2) {
    jself.OnVideoFrame(new JdrtcVideoFrame(jarg2, false));
  }

  public final static native void JdVideoRender_OnVideoFrameSwigExplicitJdVideoRender(long jarg1, JdVideoRender jarg1_, long jarg2, JdrtcVideoFrame jarg2_);
  public final static native long new_JdVideoRender();
  public final static native void delete_JdVideoRender(long jarg1);
  public final static native void delete_JdVideoSourceInterface(long jarg1);
  /**
   * Attaches a JdVideoRender to a source as an address/wrapper pair. The id query keeps its
   * declared spelling because JNI binds by name.
   */
  public final static native void JdVideoSourceInterface_SetVideoRender(long jarg1, JdVideoSourceInterface jarg1_, long jarg2, JdVideoRender jarg2_);
  public final static native int JdVideoSourceInterface_GetVideSourceId(long jarg1, JdVideoSourceInterface jarg1_);
  public final static native boolean JdVideoSourceInterface_IsLocalVideoSource(long jarg1, JdVideoSourceInterface jarg1_);
  /**
   * The list types expose only size, isEmpty, clear, add, back and pop_back, so elements are read
   * from the end. For example, a list of three is read by taking back and then calling pop_back,
   * three times, until size reaches zero.
   */
  public final static native void delete_CameraDeviceList(long jarg1);
  public final static native long CameraDeviceList_size(long jarg1, CameraDeviceList jarg1_);
  public final static native boolean CameraDeviceList_isEmpty(long jarg1, CameraDeviceList jarg1_);
  public final static native void CameraDeviceList_clear(long jarg1, CameraDeviceList jarg1_);
  /**
   * The device is passed as an address/wrapper pair, unlike VideoIdList_add, which takes a bare
   * number.
   */
  public final static native void CameraDeviceList_add(long jarg1, CameraDeviceList jarg1_, long jarg2, CameraDevice jarg2_);
  public final static native long CameraDeviceList_back(long jarg1, CameraDeviceList jarg1_);
  public final static native void CameraDeviceList_pop_back(long jarg1, CameraDeviceList jarg1_);
  /**
   * _0 takes no arguments and _1 takes one long; both return the address of the new list.
   */
  public final static native long new_CameraDeviceList__SWIG_0();
  public final static native long new_CameraDeviceList__SWIG_1(long jarg1);
  public final static native void delete_VideoIdList(long jarg1);
  public final static native long VideoIdList_size(long jarg1, VideoIdList jarg1_);
  public final static native boolean VideoIdList_isEmpty(long jarg1, VideoIdList jarg1_);
  public final static native void VideoIdList_clear(long jarg1, VideoIdList jarg1_);
  /**
   * Elements are plain longs with no wrapper, so back returns the stored number itself rather than
   * an object address.
   */
  public final static native void VideoIdList_add(long jarg1, VideoIdList jarg1_, long jarg2);
  public final static native long VideoIdList_back(long jarg1, VideoIdList jarg1_);
  public final static native void VideoIdList_pop_back(long jarg1, VideoIdList jarg1_);
  public final static native long new_VideoIdList__SWIG_0();
  public final static native long new_VideoIdList__SWIG_1(long jarg1);
  public final static native void VideoMediaCallBackInterface_change_ownership(VideoMediaCallBackInterface jarg1, long jarg2, boolean jarg3);
  public final static native void VideoMediaCallBackInterface_director_connect(VideoMediaCallBackInterface jarg1, long jarg2, boolean jarg3, boolean jarg4);

  /**
   * Each director method of VideoMediaCallBackInterface forwards its ints, booleans and longs
   * unchanged; only the status callback converts a value.
   */
  public static void SwigDirector_VideoMediaCallBackInterface_OnMediaVideoJoined(VideoMediaCallBackInterface jself, int jarg2) {
    jself.OnMediaVideoJoined(jarg2);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnMediaVideoLeaved(VideoMediaCallBackInterface jself, int jarg2, int jarg3) {
    jself.OnMediaVideoLeaved(jarg2, jarg3);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnMediaVideoMyShare(VideoMediaCallBackInterface jself, boolean jarg2, int jarg3) {
    jself.OnMediaVideoMyShare(jarg2, jarg3);
  }

  /**
   * The long is handed over as-is and is not wrapped in an object, unlike the frame and source
   * pointers in the VideoPipe callbacks.
   */
  public static void SwigDirector_VideoMediaCallBackInterface_OnVideoSourceAdded(VideoMediaCallBackInterface jself, int jarg2, long jarg3) {
    jself.OnVideoSourceAdded(jarg2, jarg3);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnVideoSourceRemoving(VideoMediaCallBackInterface jself, int jarg2, long jarg3) {
    jself.OnVideoSourceRemoving(jarg2, jarg3);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnVideoMediaStatus(VideoMediaCallBackInterface jself, int jarg2, String jarg3) {
    // The raw status int is mapped to an eVideoMediaStatus constant by swigToEnum before the
    // override runs. Any handling of an int that matches no constant happens inside swigToEnum,
    // not here.
    jself.OnVideoMediaStatus(VideoMediaCallBackInterface.eVideoMediaStatus.swigToEnum(jarg2), jarg3);
  }

  /**
   * This is the only SwigExplicit entry for VideoMediaCallBackInterface; the other five callbacks
   * have no explicit base-class entry in this class.
   */
  public final static native void VideoMediaCallBackInterface_OnVideoMediaStatusSwigExplicitVideoMediaCallBackInterface(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, String jarg3);
  public final static native long new_VideoMediaCallBackInterface();
  public final static native void delete_VideoMediaCallBackInterface(long jarg1);
  public final static native void VideoMediaCallBackInterface_OnMediaVideoJoined(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2);
  public final static native void VideoMediaCallBackInterface_OnMediaVideoLeaved(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, int jarg3);
  public final static native void VideoMediaCallBackInterface_OnMediaVideoMyShare(long jarg1, VideoMediaCallBackInterface jarg1_, boolean jarg2, int jarg3);
  public final static native void VideoMediaCallBackInterface_OnVideoSourceAdded(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, long jarg3);
  public final static native void VideoMediaCallBackInterface_OnVideoSourceRemoving(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, long jarg3);
  public final static native void VideoMediaCallBackInterface_OnVideoMediaStatus(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, String jarg3);
  /**
   * Each JdrtcRect field has its own get/set pair, so every read or write of left, top, width or
   * height is a separate native call.
   */
  public final static native int JdrtcRect_left_get(long jarg1, JdrtcRect jarg1_);
  public final static native void JdrtcRect_left_set(long jarg1, JdrtcRect jarg1_, int jarg2);
  public final static native int JdrtcRect_top_get(long jarg1, JdrtcRect jarg1_);
  public final static native void JdrtcRect_top_set(long jarg1, JdrtcRect jarg1_, int jarg2);
  public final static native int JdrtcRect_width_get(long jarg1, JdrtcRect jarg1_);
  public final static native void JdrtcRect_width_set(long jarg1, JdrtcRect jarg1_, int jarg2);
  public final static native int JdrtcRect_height_get(long jarg1, JdrtcRect jarg1_);
  public final static native void JdrtcRect_height_set(long jarg1, JdrtcRect jarg1_, int jarg2);
  public final static native long new_JdrtcRect();
  public final static native void delete_JdrtcRect(long jarg1);
  /**
   * BufferVector holds short elements with index-based get and set, plus capacity and reserve.
   * Indexes are ints, while size and capacity come back as longs.
   */
  public final static native void delete_BufferVector(long jarg1);
  public final static native long BufferVector_size(long jarg1, BufferVector jarg1_);
  public final static native long BufferVector_capacity(long jarg1, BufferVector jarg1_);
  public final static native void BufferVector_reserve(long jarg1, BufferVector jarg1_, long jarg2);
  public final static native boolean BufferVector_isEmpty(long jarg1, BufferVector jarg1_);
  public final static native void BufferVector_clear(long jarg1, BufferVector jarg1_);
  public final static native void BufferVector_add(long jarg1, BufferVector jarg1_, short jarg2);
  public final static native short BufferVector_get(long jarg1, BufferVector jarg1_, int jarg2);
  public final static native void BufferVector_set(long jarg1, BufferVector jarg1_, int jarg2, short jarg3);
  public final static native long new_BufferVector__SWIG_0();
  public final static native long new_BufferVector__SWIG_1(long jarg1);
  /**
   * Unlike DesktopShareInterface_Create, this takes no arguments. It returns the address that
   * Destroy releases and that every other VideoMediaInterface entry takes as jarg1.
   */
  public final static native long VideoMediaInterface_Create();
  public final static native void VideoMediaInterface_Destroy(long jarg1, VideoMediaInterface jarg1_);
  public final static native void VideoMediaInterface_Init(long jarg1, VideoMediaInterface jarg1_, long jarg2, ConfigurationInterface jarg2_);
  public final static native void VideoMediaInterface_SetVideoMediaCallback(long jarg1, VideoMediaInterface jarg1_, long jarg2, VideoMediaCallBackInterface jarg2_);
  public final static native void VideoMediaInterface_UpdateConfig(long jarg1, VideoMediaInterface jarg1_, String jarg2, String jarg3);
  /**
   * Takes two bare longs, a String, an int and two more Strings, and reports the outcome as a
   * boolean. VideoServerChange below takes the same parameter shape but returns nothing.
   */
  public final static native boolean VideoMediaInterface_JoinVideoConference(long jarg1, VideoMediaInterface jarg1_, long jarg2, long jarg3, String jarg4, int jarg5, String jarg6, String jarg7);
  public final static native boolean VideoMediaInterface_LeaveCurrentVideoConference(long jarg1, VideoMediaInterface jarg1_);
  public final static native int VideoMediaInterface_CurrentVideoConferenceNumber(long jarg1, VideoMediaInterface jarg1_);
  /**
   * The view entries take a bare long and return an int result; SetRender also takes a
   * JdVideoRender as an address/wrapper pair.
   */
  public final static native int VideoMediaInterface_ViewVideoAdd(long jarg1, VideoMediaInterface jarg1_, long jarg2);
  public final static native int VideoMediaInterface_ViewVideoDelete(long jarg1, VideoMediaInterface jarg1_, long jarg2);
  public final static native int VideoMediaInterface_ViewVideoSetRender(long jarg1, VideoMediaInterface jarg1_, long jarg2, long jarg3, JdVideoRender jarg3_);
  /**
   * Returns the address of a CameraDeviceList, to be read with the back/pop_back pattern described
   * above.
   */
  public final static native long VideoMediaInterface_GetCameraList(long jarg1, VideoMediaInterface jarg1_);
  /**
   * Takes a share source and a render, each as an address/wrapper pair, with an int between them,
   * and returns a boolean.
   */
  public final static native boolean VideoMediaInterface_StartShareMyVideo(long jarg1, VideoMediaInterface jarg1_, long jarg2, JdVideoLocalShareSource jarg2_, int jarg3, long jarg4, JdVideoRender jarg4_);
  public final static native boolean VideoMediaInterface_StopShareMyVideo(long jarg1, VideoMediaInterface jarg1_);
  /**
   * Each kVST_*_get reads its constant from native code at call time, so Java sees the native
   * value rather than a literal in Java code.
   */
  public final static native int kVST_Local_get();
  public final static native int kVST_Remote_get();
  public final static native int kVST_Any_get();
  /**
   * Returns the address of a JdVideoLocalShareSourceList, which follows the same end-only access
   * pattern as the other lists.
   */
  public final static native long VideoMediaInterface_EnumJdShareSource(long jarg1, VideoMediaInterface jarg1_);
  public final static native void delete_JdVideoLocalShareSource(long jarg1);
  public final static native long JdVideoLocalShareSourceList_size(long jarg1, JdVideoLocalShareSourceList jarg1_);
  public final static native boolean JdVideoLocalShareSourceList_isEmpty(long jarg1, JdVideoLocalShareSourceList jarg1_);
  public final static native void JdVideoLocalShareSourceList_clear(long jarg1, JdVideoLocalShareSourceList jarg1_);
  /**
   * The share source is passed as an address/wrapper pair.
   */
  public final static native void JdVideoLocalShareSourceList_add(long jarg1, JdVideoLocalShareSourceList jarg1_, long jarg2, JdVideoLocalShareSource jarg2_);
  public final static native long JdVideoLocalShareSourceList_back(long jarg1, JdVideoLocalShareSourceList jarg1_);
  public final static native void JdVideoLocalShareSourceList_pop_back(long jarg1, JdVideoLocalShareSourceList jarg1_);
  public final static native long new_JdVideoLocalShareSourceList__SWIG_0();
  public final static native long new_JdVideoLocalShareSourceList__SWIG_1(long jarg1);
  public final static native void delete_JdVideoLocalShareSourceList(long jarg1);
  public final static native long VideoMediaInterface_GetMyShareVideos(long jarg1, VideoMediaInterface jarg1_);
  /**
   * Here the Android context is set per VideoMediaInterface instance, unlike the
   * DesktopShareInterface variant, which takes no instance address.
   */
  public final static native void VideoMediaInterface_SetAndroidContext(long jarg1, VideoMediaInterface jarg1_, Object jarg2);
  public final static native void VideoMediaInterface_SetAndroidVideoSource(long jarg1, VideoMediaInterface jarg1_, long jarg2);
  /**
   * Returns whatever Object native code hands back; nothing here checks its type.
   */
  public final static native Object VideoMediaInterface_GetImplPtr(long jarg1, VideoMediaInterface jarg1_);
  public final static native void VideoMediaInterface_VideoServerChange(long jarg1, VideoMediaInterface jarg1_, long jarg2, long jarg3, String jarg4, int jarg5, String jarg6, String jarg7);
  /**
   * Takes the target CameraDevice as an address/wrapper pair and returns a boolean.
   */
  public final static native boolean VideoMediaInterface_SwitchCamera(long jarg1, VideoMediaInterface jarg1_, long jarg2, CameraDevice jarg2_);
  public final static native boolean VideoMediaInterface_CanUseCamera(long jarg1, VideoMediaInterface jarg1_);
  public final static native void delete_VideoMediaInterface(long jarg1);
  /**
   * The three String fields and the int SourceId each have a native get/set pair. A set call
   * passes the value across to native code.
   */
  public final static native String JdVideoLocalShareSource_SourceName__get(long jarg1, JdVideoLocalShareSource jarg1_);
  public final static native void JdVideoLocalShareSource_SourceName__set(long jarg1, JdVideoLocalShareSource jarg1_, String jarg2);
  public final static native String JdVideoLocalShareSource_SourceDescribe__get(long jarg1, JdVideoLocalShareSource jarg1_);
  public final static native void JdVideoLocalShareSource_SourceDescribe__set(long jarg1, JdVideoLocalShareSource jarg1_, String jarg2);
  public final static native String JdVideoLocalShareSource_SourceUuid__get(long jarg1, JdVideoLocalShareSource jarg1_);
  public final static native void JdVideoLocalShareSource_SourceUuid__set(long jarg1, JdVideoLocalShareSource jarg1_, String jarg2);
  public final static native int JdVideoLocalShareSource_SourceId__get(long jarg1, JdVideoLocalShareSource jarg1_);
  public final static native void JdVideoLocalShareSource_SourceId__set(long jarg1, JdVideoLocalShareSource jarg1_, int jarg2);
  public final static native long new_JdVideoLocalShareSource();

  static {
    // Runs once at class initialization, before any entry point can be called from Java. It lets
    // native code look up the SwigDirector_ methods, and director callbacks depend on it.
    swig_module_init();
  }
  /**
   * Private, so it is called only from the static initializer above.
   */
  private static final native void swig_module_init();
}
