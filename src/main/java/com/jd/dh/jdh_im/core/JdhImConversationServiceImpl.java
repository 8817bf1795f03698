package com.jd.dh.jdh_im.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.dh.jdh_im.JdhImSdk;
import com.jd.dh.jdh_im.listener.JdhConversationListener;
import com.jd.dh.jdh_im.util.TransformUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.jszt.im.JDIMSDK;
import jd.jszt.im.model.Conversation;
import jd.jszt.im.util.Observer;

public class JdhImConversationServiceImpl implements IJdhImConversationService {


    /**
     * One observer is kept per listener so unregister can find and detach it. Registering the same
     * listener again replaces the stored observer.
     */
    private final Map<JdhConversationListener, Observer<Map<String, Conversation>>> listenerObserverMap = new HashMap<>();

    @Override
    public void initConversationListener() {

    }

    @Override
    public void mute(String sessionId, boolean isMuted) {
        JDIMSDK.getInstance()
                .getConversationListService().mute(JdhImSdk.getInstance().getContext(), sessionId, isMuted);
    }

    @Override
    public boolean isMute(String sessionId) {
        return JDIMSDK.getInstance()
                .getConversationListService().isSessionMute(sessionId);
    }

    @Override
    public int getUnReadCount() {
        int unReadCount = JDIMSDK.getInstance()
                .getConversationListService().getAllUnreadCount();
        return unReadCount;
    }

    @Override
    public void registerConversationListener(String type, Context context, @NonNull final JdhConversationListener listener) {
        // An empty type registers nothing, so this listener is never called.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        final Observer<Map<String, Conversation>> observer = new Observer<Map<String, Conversation>>() {
            @Override
            public void update(Map<String, Conversation> stringConversationMap) {
                List<com.jd.dh.jdh_im.bean.Conversation> resultList = new ArrayList<>();
                // A null or empty map still reaches the listener as an empty list, so it can clear
                // what it shows.
                if (stringConversationMap == null || stringConversationMap.isEmpty()) {
                    listener.onConversationChanged(resultList);
                    return;
                }
                Set<Map.Entry<String, Conversation>> entries = stringConversationMap.entrySet();
                for (Map.Entry<String, Conversation> entry : entries) {
                    com.jd.dh.jdh_im.bean.Conversation conversation = new com.jd.dh.jdh_im.bean.Conversation();
                    Conversation value = entry.getValue();
                    conversation.id = value.getSessionId();
                    conversation.avatarUrl = value.getAvatarUrl();
                    conversation.name = value.getName();
                    conversation.content = value.getContent();
                    conversation.timeStamp = value.getTimestamp();
                    conversation.sortTimeStamp = value.getSortTimestamp();
                    conversation.isMute = value.isMuted();
                    conversation.unReadCount = value.getUnReadCount();
                    conversation.lastMessage = TransformUtil.transformMessage(value.getMsg());
                    conversation.isATMe = value.isATMe();
                    conversation.isDraft = value.isDraft();
                    // Both isMute and isMuted are set from isMuted(), so they always agree.
                    conversation.isMuted = value.isMuted();
                    conversation.state = value.getState();
                    resultList.add(conversation);
                }
                // 按排序时间倒序，最新的会话在前
                Collections.sort(resultList, new Comparator<com.jd.dh.jdh_im.bean.Conversation>() {
                    @Override
                    public int compare(com.jd.dh.jdh_im.bean.Conversation o1, com.jd.dh.jdh_im.bean.Conversation o2) {
                        // A larger sortTimeStamp sorts first: 100, 300, 200 becomes 300, 200, 100.
                        // Ties return 0, and Collections.sort is stable, so equal entries keep the
                        // order they came in.
                        if (o1.sortTimeStamp < o2.sortTimeStamp) {
                            return 1;
                        } else if (o1.sortTimeStamp == o2.sortTimeStamp) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                listener.onConversationChanged(resultList);
            }
        };
        // Without a pin, nothing is added or stored and the observer built above is dropped. A
        // later unregister is then a no-op.
        if (TextUtils.isEmpty(JdhImSdk.getInstance().getPin())) {
            return;
        }
        JDIMSDK.getInstance()
                .getConversationListService().getObservable(context, type, JdhImSdk.getInstance().getAppId()).addObserver(observer);
        listenerObserverMap.put(listener, observer);
    }


    @Override
    public void unRegisterConversationListener(String type, Context context, JdhConversationListener listener) {
        if (listener == null || TextUtils.isEmpty(type)) {
            return;
        }
        // Removing from the map first means a listener that was never registered is a no-op.
        Observer<Map<String, Conversation>> observer = listenerObserverMap.remove(listener);
        if (observer != null) {
            // Detaches from the observable for this type and appId. Pass the same type used when
            // registering.
            JDIMSDK.getInstance().getConversationListService().getObservable(context, type, JdhImSdk.getInstance().getAppId()).removeObserver(observer);
        }
    }
}
