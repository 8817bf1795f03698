/*
 * Routes chat-engine events to UI listeners, each registered against one session id and kept in a
 * concurrent map keyed by the listener's hashCode. Most callbacks walk every registered entry and
 * forward the event only to listeners whose stored session id equals the event's session id. A
 * listener hears nothing until registerMsgReceiverListener has been called, and nothing after
 * unRegisterMsgReceiverListener removes it. Auth success, kick-out, emoji info, sync results and
 * onA2Overdue go to every listener whatever its session, while card, component and quick-entry
 * results match a request id against the stored session id. onChatAck also writes to the message
 * database before notifying.
 */
package jd.jszt.businessmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.bean.ReceiveBean;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SmileyResult;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IChatMsgReceiveListener;

public class ChatBusinessModelMgrImpl implements IChatModelManager {
    /**
     * Registry of live listeners, keyed by listener.hashCode(), so a listener object holds at most
     * one entry; the capacity of 5 is only an initial sizing hint. Because the map is concurrent,
     * it can be iterated while another thread registers or unregisters. The loops below see a
     * weakly consistent view and never throw ConcurrentModificationException, but a listener added
     * during a dispatch may or may not receive that event.
     */
    private ConcurrentHashMap<Integer, ReceiveBean> mReceiveMap = new ConcurrentHashMap<>(5);

    @Override
    public void registerMsgReceiverListener(@NonNull String sessionId, @NonNull IChatMsgReceiveListener listener) {
        ReceiveBean bean = new ReceiveBean();
        bean.sessionId = sessionId;
        bean.listener = listener;
        // Putting under an existing key replaces the earlier entry. For example, registering
        // listener L for "s1" and then for "s2" leaves one entry with session "s2", so L stops
        // hearing "s1" events.
        mReceiveMap.put(listener.hashCode(), bean);
    }

    @Override
    public void unRegisterMsgReceiverListener(@NonNull IChatMsgReceiveListener listener) {
        // Removal goes by hashCode only, so the session used at registration is not needed.
        // Unregistering a listener that was never registered leaves the map unchanged.
        mReceiveMap.remove(listener.hashCode());
    }

    @Override
    public boolean isChatting(String sessionId) {
        // Returns true at the first entry whose session id matches, and false when no listener is
        // registered. TextUtils.equals treats two nulls as equal, so a null sessionId matches an
        // entry registered with a null session.
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void onAuthSuccess() {
        // Broadcast: every listener is told, whatever session it was registered for.
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null || receiveBean.listener == null) {
                continue;
            }

            receiveBean.listener.onAuthSuccess();

        }
    }

    @Override
    public void sendReceiveMsgToUI(String sessionId, BaseMsgBean msgBean) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            // Matching uses the session id inside msgBean.msgParam, not the sessionId argument, so
            // msgBean and its msgParam must be non-null. For example, with listener A on "s1" and
            // B on "s2", a bean whose msgParam.sessionId is "s2" reaches only B.
            if (TextUtils.equals(msgBean.msgParam.sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onReceive(msgBean);
                }
            }

        }
    }

    @Override
    public void onRefreshMsgState(String sessionId, String msgId, long mid, int msgState, String timeStr) {
        // The per-session callbacks from here on all follow this pattern: skip absent entries,
        // compare the session id, then pass the arguments unchanged to each matching listener's
        // method. Several listeners registered on the same session each receive the call.
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onUpdateMsgState(sessionId, msgId, mid, msgState, timeStr);
                }
            }

        }
    }

    @Override
    public void onRefreshMsgAttachmentState(String sessionId, String msgId, String mediaFile, int progress, int errCode) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onRefreshMsgAttachmentState(sessionId, msgId, mediaFile, progress, errCode);
                }
            }

        }
    }

    /**
     * Three overloads report read progress by a numeric last-read id, by a single message id, or
     * by a list of message ids. Each one forwards to the listener overload with the same shape.
     */
    @Override
    public void onRefreshMsgReadState(String sessionId, long lastReadMsgId, int unReadCount) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onUpdateMsgReadState(sessionId, lastReadMsgId, unReadCount);
                }
            }
        }
    }


    @Override
    public void onRefreshMsgReadState(String sessionId, String msgId, int unReadCount) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onUpdateMsgReadState(sessionId, msgId, unReadCount);
                }
            }
        }
    }

    @Override
    public void onRefreshMsgReadState(String sessionId, ArrayList<String> chatMsgIds, int unReadCount) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onUpdateMsgReadState(sessionId, chatMsgIds, unReadCount);
                }
            }
        }
    }

    @Override
    public void onRefreshSkillGroupItem(String sessionId, String groupId, String skillGroupName, boolean isSkillChange) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onRefreshSkillGroup(sessionId, groupId, skillGroupName, isSkillChange);
                }
            }

        }
    }

    @Override
    public void onTransfer(String sessionId, String mPin, String mapAddr, String verify, String desMIP, String skillGrpId, BaseMsgBean baseMsgBean) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onTransfer(sessionId, mPin, mapAddr, verify, desMIP, skillGrpId, baseMsgBean);
                }
            }

        }
    }

    @Override
    public void onUpdateMsgBean(String sessionId, ArrayList<BaseMsgBean> arrayList) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    // The batch of updated beans is delivered through the listener's
                    // onUpdateTextTranslate.
                    receiveBean.listener.onUpdateTextTranslate(sessionId, arrayList);
                }
            }
        }
    }

    @Override
    public void onChatAck(int statusCode, String msgId, long msgIdSeq, String sessionId, long atSeq) {
        // Stores the server sequence number as the message's mid before the state change, so the
        // stored row holds both values by the time listeners are notified.
        ChatMsgDao.updateMsgMid(msgId, msgIdSeq);
        // state 4 is stored for a message acknowledged by the server
        ChatMsgDao.updateMsgState(msgId, 4);
        // The session to notify is read from the database by msgId, not taken from the sessionId
        // argument. If the lookup yields null, only entries registered with a null session match
        // in onRefreshMsgState.
        String session = ChatMsgDao.getSessionIdByMsgId(msgId);
        // Listeners receive the same state 4 and sequence number that were just stored, with
        // timeStr passed as null.
        onRefreshMsgState(session, msgId, msgIdSeq, 4, null);
    }

    @Override
    public void onRefreshUploadProgress(String sessionId, String msgId, int percent) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onUpdateProgress(sessionId, msgId, percent);
                }
            }

        }
    }

    @Override
    public void onRevokeResult(int code, String sessionId, String msgIds, long timestamp) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onRevokeResult(code, sessionId, msgIds, timestamp);
                }
            }

        }
    }

    @Override
    public void onCardListResult(String requestId, long sessionId, CardListResult bean) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            // Results of this kind are routed by comparing requestId with each stored session id,
            // so the request must have been issued under the listener's session id to reach it.
            // The long sessionId is only forwarded to the listener, not used for matching.
            if (TextUtils.equals(requestId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onCardListResult(sessionId, bean);
                }
            }

        }
    }

    @Override
    public void onCardInfoResult(String requestId, String cardId, CardDetailResult bean) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(requestId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    // After matching, requestId is dropped and only cardId and the detail result
                    // are forwarded.
                    receiveBean.listener.onCardInfoResult(cardId, bean);
                }
            }

        }
    }

    @Override
    public void onComponentListResult(String requestId, ComponentListResult bean) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(requestId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    // The listener receives only the result bean, so it cannot tell which request
                    // produced it beyond the match on its own session id.
                    receiveBean.listener.onComponentListResult(bean);
                }
            }

        }
    }

    @Override
    public void onQuickEntryResult(String requestId, QuickEntryResult result) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(requestId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    receiveBean.listener.onQuickEntryResult(result);
                }
            }

        }
    }

    @Override
    public void onKickOut(String tipsTitle, String tipsMsg) {
        // Broadcast: each registered listener gets the same title and message, whatever its
        // session.
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }

            if (receiveBean.listener != null) {
                receiveBean.listener.onKickOut(tipsTitle, tipsMsg);
            }

        }
    }

    @Override
    public void onPullReadStateResult(String sessionId, ArrayList<String> msgIds) {
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }
            if (TextUtils.equals(sessionId, receiveBean.sessionId)) {
                if (receiveBean.listener != null) {
                    // Only the id list is forwarded; the listener already knows its session from
                    // the match.
                    receiveBean.listener.onPullReadStateResult(msgIds);
                }
            }

        }
    }

    @Override
    public void onEmojiInfoResult(SmileyResult bean) {
        // Broadcast: emoji data is not tied to a session, so every listener gets the same bean.
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }

            if (receiveBean.listener != null) {
                receiveBean.listener.onEmojiInfoResult(bean);
            }

        }
    }

    @Override
    public void onSyncMsgResult(List<SyncMsgResultBean> resultBeans) {
        // Broadcast: the whole result list goes to every listener, and each listener must pick out
        // entries for its own session.
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }

            if (receiveBean.listener != null) {
                receiveBean.listener.onSyncMsgResult(resultBeans);
            }

        }
    }

    @Override
    public void onA2Overdue() {
        // Broadcast with no arguments; each registered listener is notified once.
        for (ReceiveBean receiveBean : mReceiveMap.values()) {
            if (receiveBean == null) {
                continue;
            }

            if (receiveBean.listener != null) {
                receiveBean.listener.onA2Overdue();
            }

        }
    }

}
