/*
 * Entry point for group management over the long connection. init stores the event listener,
 * registers the group result and event down types and the group up type, and returns a GroupModel.
 * Each GroupModel call builds a TcpUpGroup with a fresh id, keeps its listener in CALLBACKS under
 * that id and sends it through ChatModelManager. A result reply from TcpDownGroup, or a send
 * failure or timeout from TcpUpGroup, all arrive at onResult, which removes and calls the listener
 * for that id. Event pushes go to the single event listener with code 0.
 */
package jd.jszt.groupmodel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.groupmodel.business.IGroupModel;
import jd.jszt.groupmodel.protocol.TcpDownGroup;
import jd.jszt.groupmodel.protocol.TcpUpGroup;
import jd.jszt.groupmodel.service.IGroupBusinessListener;
import jd.jszt.jimcore.tcp.messageType.MessageType;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 群管理入口：操作经长连接发出，结果按包 id 回给各自的监听，群事件回给 init 时的监听
 */
public class GroupSDKWrapper {
    /**
     * Pending per-operation listeners keyed by packet id; a ConcurrentHashMap so sends and replies
     * on different threads can use it together.
     */
    private static final Map<String, IGroupBusinessListener> CALLBACKS = new ConcurrentHashMap<>();
    /**
     * Only one event listener exists; calling init again replaces it.
     */
    private static volatile IGroupBusinessListener sEventListener;

    /**
     * init may run more than once: each call re-registers the same protocol classes and returns a
     * new GroupModel, and all of them share the static callback map.
     */
    public static IGroupModel init(IGroupBusinessListener eventListener) {
        sEventListener = eventListener;
        MessageType.addTcpDownProtocolClass(TcpDownGroup.TYPE_RESULT, TcpDownGroup.class);
        for (String event : TcpDownGroup.EVENTS) {
            MessageType.addTcpDownProtocolClass(event, TcpDownGroup.class);
        }
        MessageType.addTcpUpProtocolClass(TcpUpGroup.TYPE, TcpUpGroup.class);
        return new GroupModel();
    }

    public static void onResult(String id, int code, String op, Map data) {
        // remove rather than get: the first outcome for an id, whether reply, send failure or
        // timeout, uses up the listener, so e.g. a reply arriving after the timeout finds nothing
        // and is dropped.
        IGroupBusinessListener listener = id == null ? null : CALLBACKS.remove(id);
        if (listener != null) {
            listener.onGroupBusinessCallBack(code, op, data);
        }
    }

    public static void onEvent(String type, Map data) {
        IGroupBusinessListener listener = sEventListener;
        if (listener != null) {
            // Events always report code 0, the same value as EnumGroupBusiness.SUCCESS, with the
            // event type string in the type argument.
            listener.onGroupBusinessCallBack(0, type, data);
        }
    }

    private static final class GroupModel implements IGroupModel {

        private void send(String op, String groupId, HashMap params, IGroupBusinessListener listener) {
            TcpUpGroup.Body body = new TcpUpGroup.Body();
            body.op = op;
            body.groupId = groupId;
            body.params = params;
            // A fresh id per packet is the key its outcome is matched on; MyInfo supplies aid,
            // owner pin and appId.
            TcpUpGroup packet = new TcpUpGroup(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), body);
            if (listener != null) {
                // The listener is stored before sending so that an outcome raised during or right
                // after sendPacket still finds it; without a listener, outcomes for this id are
                // ignored.
                CALLBACKS.put(packet.id, listener);
            }
            ChatModelManager.getInstance().sendPacket(packet);
        }

        @Override
        public void createGroupWithBody(HashMap params, IGroupBusinessListener listener) {
            // create sends no group id; the other five operations pass the caller's groupId.
            send("create", null, params, listener);
        }

        @Override
        public void modifyGroupWithBody(String groupId, HashMap params, IGroupBusinessListener listener) {
            send("modify", groupId, params, listener);
        }

        @Override
        public void inviteMemberWithBody(String groupId, HashMap params, IGroupBusinessListener listener) {
            send("invite", groupId, params, listener);
        }

        @Override
        public void deleteMemberWithBody(String groupId, HashMap params, IGroupBusinessListener listener) {
            send("delete", groupId, params, listener);
        }

        @Override
        public void groupInfoWithBody(String groupId, HashMap params, IGroupBusinessListener listener) {
            send("info", groupId, params, listener);
        }

        @Override
        public void groupMemberWithBody(String groupId, HashMap params, IGroupBusinessListener listener) {
            send("member", groupId, params, listener);
        }
    }
}
