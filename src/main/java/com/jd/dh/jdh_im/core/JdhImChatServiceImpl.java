/*
 * Wraps one chat session, single or group, around a ChatViewModelImpl and turns this module's
 * beans and listeners into the chat-model library's types. An instance comes only from
 * initSingleChat or initGroupChat, which fill the shared ChatViewInput and call initChat once.
 * Every send goes through appendMap, which merges the session fields held in chatInfo with the
 * per-call extras, and the caller's JdhSendMsgResult is wrapped in a DDSendMsgResultAdapter.
 * Messages coming back from the library are converted through TransformUtil, and local lookups
 * read ChatMsgDao directly. The doChatResume, doChatStop and doChatDestroy calls pass lifecycle
 * changes straight to the view model.
 */
package com.jd.dh.jdh_im.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.jd.dh.jdh_im.bean.AtUser;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.JdhIMConversationTypeEnum;
import com.jd.dh.jdh_im.listener.DDChatModeListenerAdapter;
import com.jd.dh.jdh_im.listener.DDSendMsgResultAdapter;
import com.jd.dh.jdh_im.listener.JdhChatModeListener;
import com.jd.dh.jdh_im.listener.JdhImDelRemoteMsgListener;
import com.jd.dh.jdh_im.listener.JdhImDownloadListener;
import com.jd.dh.jdh_im.listener.JdhSendMsgResult;
import com.jd.dh.jdh_im.util.TransformUtil;

import java.util.ArrayList;
import java.util.HashMap;

import jd.jszt.chatmodel.business.ChatViewModelImpl;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.service.IChatDownloadListener;
import jd.jszt.chatmodel.service.IDelCallback;

public class JdhImChatServiceImpl implements IJdhImChatService {
    /**
     * One view model per instance. It is bound to this session by the factory's initChat call, so
     * every later call on it acts on that session.
     */
    private final ChatViewModelImpl chatViewModel = new ChatViewModelImpl();

    /**
     * The same object is filled by the factory and later changed by updateChatParams, so both pass
     * the view model one shared input.
     */
    private final ChatViewInput chatViewInput = new ChatViewInput();
    /**
     * Session-wide fields that appendMap adds to every outgoing message's extras. getChatInfoMap
     * returns this map itself, not a copy.
     */
    private final HashMap<String, Object> chatInfo = new HashMap<>();

    /**
     * The constructor is private so that an instance always has its ChatViewInput filled and
     * initChat called through one of the factories.
     */
    private JdhImChatServiceImpl() {
    }

    public static JdhImChatServiceImpl initSingleChat(String sessionId,
                                                      String to, String toApp, HashMap<String, Object> needInitParams, JdhChatModeListener chatListener) {
        JdhImChatServiceImpl impl = new JdhImChatServiceImpl();
        // A null or empty map is skipped. putAll copies the entries, so keys the caller adds to
        // its map later never reach chatInfo.
        if (needInitParams != null && needInitParams.size() > 0) {
            impl.chatInfo.putAll(needInitParams);
        }
        ChatViewInput mChatViewInput = impl.chatViewInput;
        mChatViewInput.sessionId = sessionId;
        mChatViewInput.sessionType = JdhIMConversationTypeEnum.SINGLE.getType();
        mChatViewInput.to = to;
        mChatViewInput.toApp = toApp;
        // The caller's listener is wrapped so the library's chat-mode callbacks reach it.
        impl.chatViewModel.initChat(mChatViewInput, new DDChatModeListenerAdapter(chatListener));
        return impl;
    }

    /**
     * Changes only the recipient on the existing input object and hands it back to the view model;
     * the session id and type stay as set at init.
     */
    public void updateChatParams(String to) {
        chatViewInput.to = to;
        chatViewModel.setChatViewInput(chatViewInput);
    }

    public static JdhImChatServiceImpl initGroupChat(String gid,
                                                     HashMap<String, Object> needInitParams, JdhChatModeListener chatListener) {
        JdhImChatServiceImpl impl = new JdhImChatServiceImpl();
        if (needInitParams != null && needInitParams.size() > 0) {
            impl.chatInfo.putAll(needInitParams);
        }
        ChatViewInput mChatViewInput = impl.chatViewInput;
        // For a group the one gid serves as session id, group id and recipient. toApp is left
        // unset.
        mChatViewInput.sessionId = gid;
        mChatViewInput.gid = gid;
        mChatViewInput.to = gid;
        mChatViewInput.sessionType = JdhIMConversationTypeEnum.GROUP.getType();
        impl.chatViewModel.initChat(mChatViewInput, new DDChatModeListenerAdapter(chatListener));
        return impl;
    }

    @Override
    public void loadMoreMessage(BaseMessage location) {
        // The anchor message is turned back into the library's bean so the view model can page
        // from that point.
        chatViewModel.loadMoreMsg(TransformUtil.reverseMessage(location));
    }

    @Override
    public void sendTextMessage(String text, JdhSendMsgResult result) {
        // The cast picks the extras overload; a bare null would be ambiguous with the
        // ArrayList<AtUser> overload and would not compile.
        sendTextMessage(text, (HashMap<String, Object>) null, result);
    }

    @Override
    public void sendTextMessage(String text, HashMap<String, Object> extra, JdhSendMsgResult result) {
        chatViewModel.sendText(text, appendMap(extra), new DDSendMsgResultAdapter(result));
    }

    @Override
    public void sendTextMessage(String text, ArrayList<AtUser> atUsers, JdhSendMsgResult result) {
        sendTextMessage(text, atUsers, null, result);
    }

    @Override
    public void sendTextMessage(String text, ArrayList<AtUser> atUsers, HashMap<String, Object> extra, JdhSendMsgResult result) {
        // Each AtUser is converted with attachParams. A null list gives an empty list, so the send
        // still carries no mentions rather than failing.
        ArrayList<jd.jszt.chatmodel.bean.AtUser> mAtUsers = new ArrayList<>();
        if (atUsers != null) {
            for (AtUser user : atUsers) {
                mAtUsers.add(user.attachParams());
            }
        }
        chatViewModel.sendText(text, mAtUsers, appendMap(extra), new DDSendMsgResultAdapter(result));
    }

    @Override
    public void sendImageMessage(String imagePath, HashMap<String, Object> extra, JdhSendMsgResult result) {
        // The null here is the String content argument, since null cannot bind to the boolean
        // isOriginal overload.
        sendImageMessage(imagePath, null, extra, result);
    }
    @Override
    public void sendImageMessage(String imagePath, String content, HashMap<String, Object> extra, JdhSendMsgResult result) {
        chatViewModel.sendImage(imagePath, content, appendMap(extra), new DDSendMsgResultAdapter(result));
    }

    @Override
    public void sendImageMessage(String imagePath, JdhSendMsgResult result) {
        // The only three-argument image overload takes extras, so this sends with chatInfo alone.
        sendImageMessage(imagePath, null, result);
    }

    @Override
    public void sendImageMessage(String imagePath, boolean isOriginal, HashMap<String, Object> extra, JdhSendMsgResult result) {
        chatViewModel.sendImage(imagePath, isOriginal, appendMap(extra), new DDSendMsgResultAdapter(result));
    }

    @Override
    public void sendFileMessage(String filePath, String title, JdhSendMsgResult result) {

    }

    @Override
    public void sendFileMessage(String filePath, String title, HashMap<String, Object> extra, JdhSendMsgResult result) {

    }

    @Override
    public void sendEmojiMessage(String emoji, JdhSendMsgResult result) {
        // Emoji sends pass no extras, so chatInfo is not attached to them.
        chatViewModel.sendEmoji(emoji, new DDSendMsgResultAdapter(result));
    }

    @Override
    public void sendVoiceMessage(String filePath, long dur, JdhSendMsgResult result) {
        sendVoiceMessage(filePath, dur, null, result);
    }

    @Override
    public void sendVoiceMessage(String filePath, long dur, HashMap<String, Object> extra, JdhSendMsgResult result) {
        chatViewModel.sendVoice(filePath, dur, appendMap(extra), new DDSendMsgResultAdapter(result));
    }

    @Override
    public void sendCustomMessage(String title, String payload, HashMap<String, Object> customData, JdhSendMsgResult result) {
        sendCustomMessage(title, payload, customData, null, result);
    }

    @Override
    public void sendCustomMessage(String title, String payload, HashMap<String, Object> customData, HashMap<String, Object> extra, JdhSendMsgResult result) {
        // Precedence is chatInfo, then customData, then extra, each later one overwriting shared
        // keys. For example, chatInfo {a:1}, customData {a:2} and extra {a:3, b:4} give {a:3,
        // b:4}. The copy keeps putAll from writing into chatInfo when appendMap returns it
        // directly.
        HashMap<String, Object> extend = new HashMap<>(appendMap(customData));
        if (extra != null) {
            extend.putAll(extra);
        }
        chatViewModel.sendTempleCard(title, payload, extend, new DDSendMsgResultAdapter(result));
    }

    @Override
    public void sendVideoMessage(String filePath, HashMap<String, Object> extra, JdhSendMsgResult sendResult) {
        // The extras go to the view model as given, without passing through appendMap, so no
        // chatInfo fields are merged into video sends.
        chatViewModel.sendVideo(filePath, extra, new DDSendMsgResultAdapter(sendResult));
    }

    @Override
    public void sendBigEmojiMessage(String bigEmojiId, JdhSendMsgResult result) {

    }

    @Override
    public void sendBigEmojiMessage(String bigEmojiId, HashMap<String, Object> extra, JdhSendMsgResult result) {

    }

    @Override
    public void resendMessage(BaseMessage message, JdhSendMsgResult result) {
        // The message is converted back to the library's bean so the view model can find and
        // resend the stored message.
        chatViewModel.reSendMsg(TransformUtil.reverseMessage(message), new DDSendMsgResultAdapter(result));
    }

    @Override
    public void revokeMessage(BaseMessage message) {
        chatViewModel.sendMsgRevoke(TransformUtil.reverseMessage(message));
    }

    @Override
    public void doChatResume() {
        chatViewModel.onChatResume();
    }

    @Override
    public void doChatStop(String sessionId) {
        chatViewModel.onChatStop(sessionId);
    }

    @Override
    public void doChatDestroy(String sessionId) {
        chatViewModel.onChatDestroy(sessionId);
    }

    @Override
    public HashMap<String, Object> getChatInfoMap() {
        // The live map is returned, so changes made by the caller affect the extras of every later
        // send in this session.
        return chatInfo;
    }

    @Override
    public void goMinUnReadAtMeMsg(long msgId) {
        chatViewModel.goMinUnReadAtMeMsg(msgId);
    }

    @Override
    public long getMinUnreadAtmeMid() {
        return chatViewModel.getMinUnreadAtmeMid();
    }

    @Override
    public void downloadAttachment(String sessesionId, String type, String mid, final JdhImDownloadListener downloadListener) {
        // With no listener there is nothing to report to, so no download is started.
        if (downloadListener == null) {
            return;
        }
        // only image, voice and thumbnail attachments can be downloaded
        String chatType = null;
        // Only "image", "voice" and "thumbnail" map to a download type. Any other value leaves
        // chatType null, and the method then returns without starting a download or calling the
        // listener.
        switch (type) {
            case "image":
                chatType = "image";
                break;
            case "voice":
                chatType = "voice";
                break;
            case "thumbnail":
                chatType = "thumbnail";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(chatType)) {
            return;
        }
        // Progress, completion and failure are forwarded to the caller's listener.
        chatViewModel.downloadAttachment(sessesionId, chatType, mid, new IChatDownloadListener() {
            @Override
            public void onProgress(int progress) {
                if (downloadListener != null) {
                    downloadListener.onProgress(progress);
                }
            }

            @Override
            public void onComplete(String mid, String url, String path) {
                if (downloadListener != null) {
                    downloadListener.onComplete(mid, url, path);
                }
            }

            @Override
            public void onFailure(String mid, String message) {
                if (downloadListener != null) {
                    downloadListener.onFailure(mid, message);
                }
            }

            @Override
            public void onCancel(String s, Bundle bundle) {

            }
        });
    }

    @Override
    public ArrayList<BaseMessage> getSessionImages(String sessionId) {
        // Converts the view model's image messages for the session into this module's BaseMessage
        // list.
        return TransformUtil.transformMessages(chatViewModel.getSessionImages(sessionId));
    }

    @Override
    public BaseMessage getMessage(String msgId) {
        // Reads the stored row by message id, converts it to the UI bean, then to BaseMessage,
        // without going through the view model.
        return TransformUtil.transformMessage(ConvertDbToUIBean.convertDbToUIBean(ChatMsgDao.getMsgByMsgId(msgId)));
    }

    @Override
    public void delRemoteMessage(String sessesionId, String dbId, ArrayList<String> msgIds, final JdhImDelRemoteMsgListener callback) {
        // The callback may be null, in which case the request is still sent and its result is
        // dropped.
        chatViewModel.delRemoteMessage(sessesionId, dbId, msgIds, new IDelCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * With null or empty extras, chatInfo itself is returned. Otherwise a new map is built with
     * chatInfo first and extra on top, so the caller's keys win. For example, chatInfo {orderId:1}
     * and extra {orderId:2, k:v} give {orderId:2, k:v}.
     */
    public HashMap<String, Object> appendMap(HashMap<String, Object> extra) {
        if (extra == null || extra.isEmpty()) {
            return chatInfo;
        }
        HashMap<String, Object> map = new HashMap<>(32);
        map.putAll(chatInfo);
        map.putAll(extra);
        return map;
    }
}
