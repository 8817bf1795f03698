package com.jd.lib.meeting;

import com.jd.lib.avsdk.model.UserInfo;

import org.webrtc.EglBase;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the room client needs from its manager: the renders, the EGL bases, the member list, and
 * the login / join notices.
 */
public interface RoomEvent {
    RoomRender getLocalRender();

    EglBase getRootEglBase();

    EglBase getRoomEglBase();

    ConcurrentHashMap<String, RoomRender> getRemoteRenderMap();

    CopyOnWriteArrayList<UserInfo> getMemberDataList();

    void onLogin(boolean success);

    void onRoomJoin();
}
