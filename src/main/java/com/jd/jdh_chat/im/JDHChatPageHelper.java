/*
 * Binds one chat page's view to the IM chat service. onChatPageCreate builds a single or group
 * chat service with this object as its listener, and the resume, stop and destroy methods pass
 * page lifecycle events and the unsent input text to that service. Send, resend, revoke and
 * download requests go to the service or to the image send helper, and their callbacks add or
 * update rows through the view's message controller. Service callbacks inherited from the listener
 * adapter feed history pages, incoming messages and state changes into the same controller. Paging
 * and jump-to-@-me state lives in shared fields, and after onChatPageDestroy the service and view
 * are null, so most calls and callbacks then do nothing.
 */
package com.jd.jdh_chat.im;

import android.text.TextUtils;

import com.jd.dh.jdh_im.bean.AtUser;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.VoiceMessage;
import com.jd.dh.jdh_im.core.JdhImChatServiceImpl;
import com.jd.dh.jdh_im.listener.JdhChatModeListenerAdapter;
import com.jd.dh.jdh_im.listener.JdhImDownloadListener;
import com.jd.dh.jdh_im.listener.JdhSendMsgResult;
import com.jd.jdh_chat.im.entry.JDHImageSendParam;
import com.jd.jdh_chat.im.listener.JDHChatLoginListener;
import com.jd.jdh_chat.im.listener.JDHImageSendCallback;
import com.jd.jdh_chat.im.listener.JDHImageUploadCallback;
import com.jd.jdh_chat.ui.JDHChatView;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.util.JDHChatURLUtils;
import com.jd.jdh_chat.util.JDHLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The public methods whose bodies only log, such as onDropDownSuccess, showAtMsgTipPanel,
 * hideAtMsgTipPanel, onNewMessageAdded and getMemberInfo, are called from the flows below, so a
 * subclass can override them to react to those events.
 */
public class JDHChatPageHelper extends JdhChatModeListenerAdapter {

    /**
     * Assigned only in onChatPageCreate and cleared in onChatPageDestroy. Each action method
     * checks it for null, so calls made before create or after destroy are ignored.
     */
    private JdhImChatServiceImpl chatService;

    /**
     * Nulled together with chatService on destroy, and only when a service existed. Every UI
     * callback re-checks it because service callbacks can still arrive after the page is gone.
     */
    protected JDHChatView chatView;
    /**
     * Blocks overlapping history requests. loadMessage, goMinUnReadAtMeMsg and the retry branch of
     * onHistoryMessageAdded set it. Only onHistoryMessageAdded clears it, so until that method
     * runs after a load, loadMessage keeps returning false.
     */
    private boolean isLoading = false;

    //是否需要滚动到最早一条艾特我得消息
    private boolean needAutoScrollToAtMe = false;

    /**
     * Set by onShowAtMsgTipPanel and consumed by the first-load branch of onHistoryMessageAdded.
     * It is reset to 0 only when the tip panel is actually shown.
     */
    private int unreadAtMeCount;

    //需要滚动到的艾特我消息mid，可以是其它艾特我消息， -1 代表已读
    private long minUnreadAtMeMid = -1;

    /**
     * Last element of the most recent non-empty batch delivered to onInitFinish or onLoadResult.
     * loadMoreMessage receives it as the paging anchor, and it stays null until such a batch
     * arrives with a view attached.
     */
    private BaseMessage currentLastMessage = null;

    /**
     * Empty until onChatPageCreate. onReceiveMsg compares incoming sessionIds against it, and
     * getSessionImages queries the service with it.
     */
    private String currentSessionId = "";

    /**
     * Only stores the view; no service exists until onChatPageCreate runs.
     */
    public JDHChatPageHelper(JDHChatView chatView) {
        this.chatView = chatView;
    }


    /**
     * 当聊天页面创建时初始化SDK数据
     *
     * @param sessionId
     * @param toPin
     * @param toApp
     * @param isGroupChat
     * @param extras
     */
    public void onChatPageCreate(String sessionId, String toPin, String toApp, boolean isGroupChat, HashMap<String, Object> extras) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onChatPageCreate(" + sessionId + ", " + isGroupChat + ")");
        // The checks run in order: SDK initialised, non-empty sessionId, and then, for single chat
        // only, non-empty toPin and toApp. Group chat ignores toPin and toApp entirely.
        if (!JDHIMManager.getInstance().hasInitStats()) {
            throw new IllegalStateException("Please initialize SDK first");
        }
        if (TextUtils.isEmpty(sessionId)) {
            throw new IllegalStateException("sessionId can not be null");
        }
        if (!isGroupChat && (TextUtils.isEmpty(toPin) || TextUtils.isEmpty(toApp))) {
            throw new IllegalStateException("toPin and toApp can not be null in Single chat");
        }
        // Stored before the service is built, so any callback the service delivers while it
        // initialises already filters against the new session.
        currentSessionId = sessionId;
        // A null extras map is replaced by an empty one, so the service never receives null.
        if (extras == null) {
            extras = new HashMap<>();
        }
        // The manager keeps this id until onChatPageDestroy sets it back to "".
        JDHIMManager.getInstance().setCurrentSessionId(sessionId);
        if (isGroupChat) {
            // Passing this as the listener is what routes onInitFinish, onLoadResult, onReceiveMsg
            // and the other overrides below back to this helper.
            chatService = JdhImChatServiceImpl.initGroupChat(
                    sessionId,
                    extras,
                    this);
        } else {
            chatService = JdhImChatServiceImpl.initSingleChat(
                    sessionId,
                    toPin,
                    toApp,
                    extras,
                    this);
        }
    }

    /**
     * 当聊天页面进入前台时同时需要调用此方法
     */
    public void onChatPageResume() {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onChatPageResume()");
        if (chatService != null) {
            // No-op when the page was never created or has already been destroyed.
            chatService.doChatResume();
        }
    }


    /**
     * 当聊天页面进入后台时同时需要调用此方法
     *
     * @param sessionId
     */
    public void onChatPageStop(String sessionId) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onChatPageStop()");
        if (chatService != null) {
            // The core stores this text as the chat's draft, so it gets the unsent input.
            chatService.doChatStop(currentDraft());
        }
        if (null != chatView) {
            // Voice playback stops even when no service exists, as long as a view is still
            // attached.
            chatView.getViewController().getVoicePlayController().stopPlaying();
        }
    }


    /**
     * 当聊天页面销毁时同时需要调用此方法
     *
     * @param sessionId
     */
    public void onChatPageDestroy(String sessionId) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onChatPageDestroy()");
        // The manager's session id is cleared even when no service was ever created.
        JDHIMManager.getInstance().setCurrentSessionId("");
        if (chatService != null) {
            // currentDraft reads chatView, so it has to run before chatView is nulled on the next
            // lines; swapping the order would always hand the service an empty draft.
            chatService.doChatDestroy(currentDraft());
            chatService = null;
            chatView = null;
        }
    }

    /**
     * Returns the input box text, or "" when the view is gone or the input controller has no
     * editable.
     */
    private String currentDraft() {
        if (chatView == null) {
            return "";
        }
        CharSequence input = chatView.getViewController().getChatInputController().getInputEditable();
        return input == null ? "" : input.toString();
    }

    /**
     * 获取聊天界面
     *
     * @return
     */
    public JDHChatView getChatView() {
        return chatView;
    }


    /**
     * 更新当前的会话的目的地pin，如果服务切换需调用此方法更新当前会话的toPin
     *
     * @param toPin 新的目的地pin
     */
    public void updateChatToPin(String toPin) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.updateChatToPin()");

        if (chatService != null) {
            // Ignored when no service exists.
            chatService.updateChatParams(toPin);
        }
    }

    /**
     * 加载更多历史聊天记录
     *
     * @return
     */
    public boolean loadMessage() {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.loadMessage()");
        // Same as loadMessage(false): it requests the next page without calling the
        // onDropDownSuccess hook.
        return loadMessage(false);
    }

    /**
     * Returns true when a request was started, and false when there is no service or a load is
     * still pending. With refresh true, the onDropDownSuccess hook runs before the request goes
     * out.
     */
    public boolean loadMessage(boolean refresh) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.loadMessage(" + refresh + ")");
        if (chatService != null) {
            if (!isLoading) {
                JDHLogUtils.getInstance().d("JDHChatPageHelper.loadMessage()...begin to loaded");
                isLoading = true;

                if (refresh) {
                    onDropDownSuccess();
                }

                // The anchor is the last message of the previous batch; it is null when no batch
                // has arrived yet.
                chatService.loadMoreMessage(currentLastMessage);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 下拉刷新开始加载历史记录时的回调
     */
    public void onDropDownSuccess() {
        // Hook only; loadMessage(true) calls it right before requesting more history.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onDropDownSuccess()");
    }


    /**
     * 滚动到离上次最前未读艾特我消息的最后一条消息处
     */
    public boolean goMinUnReadAtMeMsg() {
        // Returns true only when the target @-me message is older than everything loaded and a
        // fetch is (or already was) under way; all other paths clear the target and hide the
        // panel. Example: target mid 120 with first visible mid 100 means it is already on screen.
        // Target 120 with top loaded mid 110 means it is loaded, so the view scrolls to it. Target
        // 120 with top loaded 130 means more history must be fetched.
        if (chatService != null) {
            long mid = minUnreadAtMeMid;
            JDHLogUtils.getInstance().d("goMinUnReadAtMeMsg ... mid = " + mid);
            // A negative target means the @-me message was already read or never set.
            if (mid < 0) {
                minUnreadAtMeMid = -1;
                hideAtMsgTipPanel();
                return false;
            } else if (isMessageShowing(mid)) {
                JDHLogUtils.getInstance().d("goMinUnReadAtMeMsg ... isMessageShowing");
                minUnreadAtMeMid = -1;
                hideAtMsgTipPanel();
                return false;
            } else if (isMessageLoaded(mid)) {//水位已经覆盖了艾特消息的mid
                JDHLogUtils.getInstance().d("goMinUnReadAtMeMsg ... isMessageLoaded");
                minUnreadAtMeMid = -1;
                hideAtMsgTipPanel();
                scrollToMessage(mid);
                return false;
            } else {
                // The flag is set even when a load is already pending, so that load's
                // onHistoryMessageAdded continues the jump.
                needAutoScrollToAtMe = true;
                JDHLogUtils.getInstance().d("goMinUnReadAtMeMsg ... isLoading = " + isLoading);
                if (!isLoading) {
                    isLoading = true;
                    BaseMessage baseMessage = null;
                    // When no loaded message exists, the fetch is anchored at timestamp 0;
                    // otherwise it uses the timestamp of the oldest loaded message.
                    long timestamp = 0;
                    if (chatView != null) {

                        JDHChatMessage chatMessage = chatView.getViewController().getChatMessageController().getTopMessage();
                        if (chatMessage != null) {
                            baseMessage = chatMessage.baseMessage;
                        }
                    }
                    if (baseMessage == null) {
                        JDHLogUtils.getInstance().d("goMinUnReadAtMeMsg ... begin to  = goMinUnReadAtMeMsg : baseMessage = null");
                    } else {
                        JDHLogUtils.getInstance().d("goMinUnReadAtMeMsg ... begin to  = goMinUnReadAtMeMsg : baseMessage = " + baseMessage.msgParam.mid);
                        timestamp = baseMessage.msgParam.timestamp;
                    }
                    chatService.goMinUnReadAtMeMsg(timestamp);
                }
            }
            return true;
        } else {
            // Without a service, the target is dropped and the panel hidden.
            hideAtMsgTipPanel();
            minUnreadAtMeMid = -1;
        }
        return false;
    }

    public long getMinUnreadAtmeMid() {
        return minUnreadAtMeMid;
    }


    /**
     * 检查mid对应的艾特我消息是否为当前展示的第一个消息，即在当前页面的上面(艾特消息在当前页面上，可以看见)
     *
     * @param mid 艾特消息id
     * @return boolean true/false
     */
    public boolean isMessageShowing(long mid) {
        // True when mid is at or beyond the mid of the first message on screen. Example: first
        // shown mid 100 gives true for mid 120 and false for mid 80. A negative mid, a missing
        // view or an empty first row all give false.
        if (null == chatView || mid < 0) {
            return false;
        }
        JDHChatMessage baseChatMessage = chatView.getViewController().getChatMessageController().getFirstShowMessage();
        if (null == baseChatMessage || null == baseChatMessage.baseMessage) {
            return false;
        }
        return mid >= baseChatMessage.baseMessage.msgParam.mid;
    }

    /**
     * 检查指定@我的消息id是否已加载到缓存
     *
     * @param mid 艾特消息id
     * @return boolean true/false
     */
    public boolean isMessageLoaded(long mid) {
        // Same comparison as isMessageShowing, but against the oldest loaded message rather than
        // the first visible one. A true result means scrollToMessage can reach mid without
        // fetching more history.
        if (null == chatView || mid < 0) {
            return false;
        }
        JDHChatMessage chatMessage = chatView.getViewController().getChatMessageController().getTopMessage();
        if (chatMessage == null || null == chatMessage.baseMessage) {
            return false;
        }
        return mid >= chatMessage.baseMessage.msgParam.mid;
    }

    /**
     * 滚动到艾特我消息的最后一条消息处
     *
     * @param mid
     */
    public void scrollToMessage(long mid) {
        // Negative mids and a missing view are ignored.
        if (chatView != null && mid >= 0) {
            chatView.getViewController().getChatMessageController().scrollToMessage(mid);
        }
    }


    /**
     * 展示给定pin的群聊Item
     *
     * @param pin
     */
    public void getMemberInfo(String pin) {
        // Logs only.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.getMemberInfo() ... userPin = " + pin);
    }

    /**
     * 通知当前界面可见的Item重新刷新
     */
    public void notifyShowingItem() {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.notifyShowingItem()");
        if (chatView != null) {
            chatView.getViewController().getChatMessageController().notifyShowingItem();
        }
    }


    /**
     * 历史消息添加完成
     *
     * @param firstLoad  是否是第一次加载
     * @param messages   加载的历史记录信息
     * @param hasMessage 是否存在更多的历史记录
     */
    public void onHistoryMessageAdded(boolean firstLoad, List<BaseMessage> messages, boolean hasMessage) {
        // isLoading is cleared first, whatever the rest decides. Each do-while(false) is a block
        // that break can leave early. The first block handles the first page, and the second
        // continues a jump started by goMinUnReadAtMeMsg.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onHistoryMessageAdded() ... isFirst = " + firstLoad);
        isLoading = false;
        do {
            // The local copy shadows the field for the rest of this block.
            JdhImChatServiceImpl chatService = this.chatService;
            if (chatService == null) {
                break;
            }

            // The panel is considered only on the first page and only when onShowAtMsgTipPanel
            // reported a positive count.
            if (unreadAtMeCount > 0 && firstLoad) {
                long mid = chatService.getMinUnreadAtmeMid();
                // Here a mid of 0 counts as no target, the same as a negative one.
                if (mid <= 0) {
                    break;
                }

                if (isMessageShowing(mid)) {
                    break;
                }

                // The panel gets the stored count, the mid is remembered for goMinUnReadAtMeMsg,
                // and the count is zeroed so a later first load does not show the panel again.
                showAtMsgTipPanel(unreadAtMeCount, mid);
                minUnreadAtMeMid = mid;
                unreadAtMeCount = 0;
            }
        } while (false);
        JDHLogUtils.getInstance().d("onHistoryMessageAdded ... needAutoScrollToAtMe = " + needAutoScrollToAtMe);
        do {
            // Runs only for later pages while a jump is pending; a first load never continues a
            // jump.
            if (!needAutoScrollToAtMe || chatService == null || firstLoad) {
                break;
            }

            //此过程需要取消掉自动滚动到艾特我消息的标记
            needAutoScrollToAtMe = false;
            long mid = minUnreadAtMeMid;
            JDHLogUtils.getInstance().d("onHistoryMessageAdded ... mid = " + mid);
            if (mid <= 0) {
                break;
            }

            if (isMessageShowing(mid)) {
                JDHLogUtils.getInstance().d("onHistoryMessageAdded ... isMessageShowing");
                break;
            }

            // Example: target mid 50 after a page whose oldest mid is 80 takes the else branch and
            // fetches again. If the next page's oldest mid is 40, this branch scrolls to 50 and
            // clears the target.
            if (isMessageLoaded(mid)) {
                JDHLogUtils.getInstance().d("onHistoryMessageAdded ... isMessageLoaded");
                minUnreadAtMeMid = -1;
                hideAtMsgTipPanel();
                scrollToMessage(mid);
            } else {
                // Re-arms the flag and the loading guard, so each further page re-enters this
                // block until the target is loaded.
                needAutoScrollToAtMe = true;
                isLoading = true;
                BaseMessage baseMessage = null;
                long timestamp = 0;
                if (chatView != null) {
                    JDHChatMessage chatMessage = chatView.getViewController().getChatMessageController().getTopMessage();
                    if (chatMessage != null) {
                        baseMessage = chatMessage.baseMessage;
                    }
                }
                if (baseMessage == null) {
                    JDHLogUtils.getInstance().d("onHistoryMessageAdded ... begin to  = goMinUnReadAtMeMsg : baseMessage = null");
                } else {
                    JDHLogUtils.getInstance().d("onHistoryMessageAdded ... begin to  = goMinUnReadAtMeMsg : baseMessage = " + baseMessage.msgParam.mid);
                    timestamp = baseMessage.msgParam.timestamp;
                }
                chatService.goMinUnReadAtMeMsg(timestamp);
            }
        } while (false);
    }


    /**
     * 消息添加完成
     *
     * @param firstLoad  是否是第一次加载
     * @param messages   加载的信息
     * @param hasMessage 是否存在更多
     */
    public void onMessageLoaded(boolean firstLoad, List<BaseMessage> messages, boolean hasMessage) {
        // Logs only; a hook for subclasses.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onMessageLoaded()");

    }

    /**
     * 当收到一条消息时，或发出一条消息时的回调
     *
     * @param baseMessage 新消息
     * @param user        是否为收到的消息, true 收到的消息, false 发出的消息
     */
    public void onNewMessageAdded(BaseMessage baseMessage, boolean user) {
        // Called after every sent, failed, resent and received message; user is false for outgoing
        // and true for incoming messages.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onNewMessageAdded()");

    }


    /**
     * 展示艾特消息tip界面
     *
     * @param unReadCount
     */
    public void showAtMsgTipPanel(int unReadCount, long mid) {
        // Hook only; onHistoryMessageAdded passes the unread @-me count and the target mid.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.showAtMsgTipPanel()");
    }

    /**
     * 隐藏艾特消息tip界面
     */
    public void hideAtMsgTipPanel() {
        // Hook only; every path that resets minUnreadAtMeMid to -1 calls it.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.hideAtMsgTipPanel()");
    }

    /**
     * 发送一条文本消息
     *
     * @param content 文本内容
     */
    public void sendTextMessage(String content) {
        // Defaults: no @ list, no extras and riskCheck false.
        sendTextMessage(content, null, null, false);
    }

    /**
     * 发送一条包含@某人的文本消息
     *
     * @param content 文本内容
     * @param atList  艾特的消息
     */
    public void sendTextMessage(String content, ArrayList<AtUser> atList) {
        // Same defaults as the single-argument overload, but keeps the @ list.
        sendTextMessage(content, atList, null, false);
    }

    /**
     * 发送一条带有扩展属性的文本消息
     *
     * @param content  文本内容
     * @param atList   艾特消息
     * @param extras   扩展参数
     * @param riskText 风险文本类型
     */
    public void sendTextMessage(String content, ArrayList<AtUser> atList, HashMap<String, Object> extras, boolean riskText) {
        // Ignored when no service exists. When the caller passes a map, the riskCheck entry is
        // written into that same map.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.sendTextMessage()");
        if (chatService != null) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            // Overwrites any riskCheck value the caller already put in extras.
            extras.put("riskCheck", riskText);
            chatService.sendTextMessage(
                    content,
                    atList,
                    extras
                    , new JdhSendMsgResult() {
                        // On success the message is added to the list, the hook is told it is
                        // outgoing, and the manager is notified; among the send methods here, only
                        // text messages reach the manager.
                        @Override
                        public void onSavedSuccess(BaseMessage baseMessage) {
                            if (chatView != null) {
                                chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                            }
                            onNewMessageAdded(baseMessage, false);
                            JDHIMManager.getInstance().onNewMessageSended(baseMessage);
                        }

                        @Override
                        public void onSavedFailed(BaseMessage baseMessage) {
                            if (chatView != null) {
                                chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                            }
                            onNewMessageAdded(baseMessage, false);
                        }
                    });
        }

    }

    /**
     * 发送一条图片消息
     *
     * @param url 图片地址
     */
    public void sendImageMessage(String url) {
        // Defaults: no extras and riskCheck false.
        sendImageMessage(url, null, false);
    }

    /**
     * 发送一条带有扩展属性的图片消息
     *
     * @param url      图片地址
     * @param extras   扩展参数
     * @param riskText 风险文本类型
     */
    public void sendImageMessage(String url, HashMap<String, Object> extras, boolean riskText) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.sendImageMessage()");
        if (chatService != null) {
            if (extras == null) {
                extras = new HashMap<String, Object>();
            }
            extras.put("riskCheck", riskText);
            // isOriginal is true only for a local path naming an existing regular file larger than
            // 5 * 1024 * 1024 = 5,242,880 bytes. A 6,000,000-byte file gives true. A
            // 4,000,000-byte file, a file of exactly 5,242,880 bytes, a remote URL or a missing
            // path all give false.
            boolean isOriginal = false;
            if (!TextUtils.isEmpty(url)) {
                File file = new File(url);
                if (file.exists() && file.isFile() && file.length() > 5 * 1024 * 1024) {
                    isOriginal = true;
                }
            }
            chatService.sendImageMessage(
                    url,
                    isOriginal,
                    extras
                    , new JdhSendMsgResult() {
                        // Both outcomes add the message and call the hook; unlike text sends, the
                        // manager is not notified.
                        @Override
                        public void onSavedSuccess(BaseMessage baseMessage) {
                            if (chatView != null) {
                                chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                            }
                            onNewMessageAdded(baseMessage, false);
                        }

                        @Override
                        public void onSavedFailed(BaseMessage baseMessage) {
                            if (chatView != null) {
                                chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                            }
                            onNewMessageAdded(baseMessage, false);
                        }
                    });
        }
    }


    /**
     * Empty body; reSendMessage routes every message with a non-empty failureBody here.
     */
    public void resendRiskMessage(BaseMessage baseMessage) {
    }

    /**
     * View.post queues the update on the view's UI thread. The runnable re-checks chatView because
     * destroy can null it before the posted code runs.
     */
    public void updateMessageTextLink(String msgId, final CharSequence textViewContent,
                                      final String tipContent) {
        if (null != chatView) {
            chatView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != chatView) {
                        chatView.getViewController().getChatMessageController().updateTextLink(msgId, textViewContent, tipContent);
                    }
                }
            });
        }
    }

    /**
     * 发送一条图片消息
     *
     * @param param
     * @param callback
     */
    public void sendImageMessage(JDHImageSendParam param, JDHImageUploadCallback callback) {
        // Routes through the image send helper instead of the chat service. The upload result
        // reaches the caller's callback, while this inner callback updates the list. The created
        // message is added at once; progress is ignored; a failure sets the row to the fixed
        // values 0, 5, -2 used by every failure path in this class.
        JDHImageMessageSendHelper.getInstance().sendNewImageMessage(param, callback, new JDHImageSendCallback() {
            @Override
            public void onMessageCreated(BaseMessage baseMessage) {
                if (chatView != null) {
                    chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                }
                onNewMessageAdded(baseMessage, false);
            }

            @Override
            public void onMessageInTransit(String msgId, long totalSize, long progress) {

            }

            @Override
            public void onMessageFail(String msgId, int code, String msg) {
                if (chatView != null) {
                    chatView.getViewController().getChatMessageController().onUpdateMsgState(msgId, 0, 5, -2, "");
                }
            }
        });
    }

    /**
     * 重发一条图片消息
     *
     * @param oldImageMessage
     * @param sourceImagePath
     * @param thumbImagePath
     * @param uploadCallback
     */
    public void resendImageMessage(ImageMessage oldImageMessage, String sourceImagePath, String thumbImagePath, HashMap<String, String> fileExtra, HashMap<String, String> thumbFileExtra, JDHImageUploadCallback uploadCallback) {
        // Unlike a new send, the created message is not added again. The existing row's state is
        // refreshed from the message's state and tState, and failures use the same 0, 5, -2
        // values.
        JDHImageMessageSendHelper.getInstance().resendImageMessage(oldImageMessage, sourceImagePath, thumbImagePath, fileExtra, thumbFileExtra, uploadCallback, new JDHImageSendCallback() {
            @Override
            public void onMessageCreated(BaseMessage baseMessage) {
                if (chatView != null) {
                    chatView.getViewController().getChatMessageController().onUpdateMsgState(baseMessage.msgParam.msgId,
                            0,
                            baseMessage.msgParam.state,
                            baseMessage.msgParam.tState,
                            "");
                }
            }

            @Override
            public void onMessageInTransit(String msgId, long totalSize, long progress) {

            }

            @Override
            public void onMessageFail(String msgId, int code, String msg) {
                if (chatView != null) {
                    chatView.getViewController().getChatMessageController().onUpdateMsgState(msgId, 0, 5, -2, "");
                }
            }
        });
    }

    /**
     * Same update as the two-argument overload, with an empty reason.
     */
    public void onImageMessageUploadFailed(String msgId) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onImageMessageUploadFailed(" + msgId + ")");
        if (chatView != null) {
            chatView.getViewController().getChatMessageController().onUpdateMsgState(msgId, 0, 5, -2, "");
        }
    }


    /**
     * The reason string is passed as the last argument, where the other failure paths pass "".
     */
    public void onImageMessageUploadFailed(String msgId, String reason) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onImageMessageUploadFailed(" + msgId + ")");
        if (chatView != null) {
            chatView.getViewController().getChatMessageController().onUpdateMsgState(msgId, 0, 5, -2, reason);
        }
    }

    /**
     * 图片上传成功后，发送图片消息
     *
     * @param msgId      原MsgId
     * @param fileUrl
     * @param thumbUrl
     * @param attachment
     */
    public void onImageMessageUploadSuccess(String msgId, String fileUrl, String thumbUrl, ConcurrentHashMap<String, Object> attachment) {
        // Ignored when no service exists. The attachment must not be null, because the HashMap
        // copy constructor reads all its entries.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onImageMessageUploadSuccess(" + msgId + ")");

        if (chatService != null) {
            HashMap<String, Object> attachmentMap = new HashMap<>(attachment);
            chatService.sendImageMessage(fileUrl, thumbUrl, attachmentMap, new JdhSendMsgResult() {
                @Override
                public void onSavedSuccess(BaseMessage baseMessage) {
                    // msgId is the id of the locally created row; baseMessage is the message the
                    // service saved.
                    JDHLogUtils.getInstance().d("JDHChatPageHelper.onImageMessageUploadSuccess.onSavedSuccess(" + baseMessage.msgParam.msgId + ", " + msgId + ")");
                    if (chatView != null) {
                        // The row found by the original msgId takes the saved message's params,
                        // with the flag true on success.
                        chatView.getViewController().getChatMessageController().onUpdateMsgParams(msgId, baseMessage, true);
                    }
                }

                @Override
                public void onSavedFailed(BaseMessage baseMessage) {
                    JDHLogUtils.getInstance().d("JDHChatPageHelper.onImageMessageUploadSuccess.onSavedFailed(" + baseMessage.msgParam.msgId + ", " + msgId + ")");
                    if (chatView != null) {
                        // Params are replaced first with the flag false. The following state
                        // update is addressed by the saved message's msgId, not the original one.
                        chatView.getViewController().getChatMessageController().onUpdateMsgParams(msgId, baseMessage, false);
                        chatView.getViewController().getChatMessageController().onUpdateMsgState(baseMessage.msgParam.msgId, 0, 5, -2, "");
                    }
                }
            });
        }
    }

    /**
     * Defaults: no extras and riskCheck false.
     */
    public void sendVoiceMessage(String fileName, long audioLength) {
        sendVoiceMessage(fileName, audioLength, null, false);
    }

    /**
     * 发送一条带有扩展属性的语音消息
     *
     * @param fileName    发送语音文件路径
     * @param audioLength 语音时长
     * @param extras      扩展参数
     * @param isSendRisk  风险文本类型
     */
    public void sendVoiceMessage(String fileName, long audioLength, HashMap<String, Object> extras, boolean isSendRisk) {
        // Same flow as the text send, with isSendRisk stored as riskCheck; neither outcome
        // notifies the manager.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.sendAudioMessage()");
        if (chatService != null) {
            if (extras == null) {
                extras = new HashMap<String, Object>();
            }
            extras.put("riskCheck", isSendRisk);
            chatService.sendVoiceMessage(
                    fileName,
                    audioLength,
                    extras,
                    new JdhSendMsgResult() {
                        @Override
                        public void onSavedSuccess(BaseMessage baseMessage) {
                            if (chatView != null) {
                                chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                            }
                            onNewMessageAdded(baseMessage, false);
                        }

                        @Override
                        public void onSavedFailed(BaseMessage baseMessage) {
                            if (chatView != null) {
                                chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                            }
                            onNewMessageAdded(baseMessage, false);
                        }
                    });
        }
    }

    /**
     * 撤回消息
     *
     * @param message 被撤回的消息
     */
    public void revokeMessage(BaseMessage message) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.revokeMessage()");
        if (chatService != null) {
            // The outcome arrives later through onRevokeResult.
            chatService.revokeMessage(message);
        }
    }

    /**
     * 重发一条消息
     *
     * @param message 消息
     */
    public void reSendMessage(BaseMessage message) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.reSendMessage()");
        // The message must not be null because it is read before any check. Branch order matters:
        // a non-empty failureBody goes to resendRiskMessage even for image messages, and only then
        // are images split from other types.
        if (!TextUtils.isEmpty(message.failureBody)) {
            resendRiskMessage(message);
        } else {
            if (message instanceof ImageMessage) {
                resendImageMessage((ImageMessage) message);
            } else {
                if (chatService != null) {
                    // The resent message is added to the list as a new entry on both success and
                    // failure.
                    chatService.resendMessage(message, new JdhSendMsgResult() {
                        @Override
                        public void onSavedSuccess(BaseMessage baseMessage) {
                            if (chatView != null) {
                                chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                            }
                            onNewMessageAdded(baseMessage, false);

                        }

                        @Override
                        public void onSavedFailed(BaseMessage baseMessage) {
                            if (chatView != null) {
                                chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                            }
                            onNewMessageAdded(baseMessage, false);
                        }
                    });
                }
            }

        }
    }

    /**
     * 重新发送的图片
     *
     * @param message
     */
    public void resendImageMessage(ImageMessage message) {
        // Resends an image that is already uploaded through the chat service. The six-argument
        // overload instead re-uploads through the image send helper.
        if (chatService != null) {
            chatService.resendMessage(message, new JdhSendMsgResult() {
                @Override
                public void onSavedSuccess(BaseMessage baseMessage) {
                    if (chatView != null) {
                        chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                    }
                    onNewMessageAdded(baseMessage, false);

                }

                @Override
                public void onSavedFailed(BaseMessage baseMessage) {
                    if (chatView != null) {
                        chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                    }
                    onNewMessageAdded(baseMessage, false);
                }
            });
        }
    }


    /**
     * 功能面板展开与恢复通知
     *
     * @param show 是否已去功能面板
     */
    public void onFunctionDrawShow(boolean show) {
        // Logs only.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onFunctionDrawShow(" + show + ")");
    }

    /**
     * 获取当前对话中的图片列表
     *
     * @return
     */
    public List<BaseMessage> getSessionImages() {
        if (chatService != null) {
            // Returns null when no service exists, so callers must handle null as well as an empty
            // list.
            return chatService.getSessionImages(currentSessionId);
        }
        return null;
    }

    /**
     * 下载语音消息文件
     *
     * @param voiceMessage
     */
    public void downloadVoiceMessage(final VoiceMessage voiceMessage) {
        if (chatService != null && voiceMessage != null) {
            // Does nothing without a service or with a null message. The URL is adjusted by
            // JDHChatURLUtils before the download.
            // The core takes the url first and the msgId third.
            chatService.downloadAttachment(JDHChatURLUtils.handleVoiceFileUrl(voiceMessage.url), "voice", voiceMessage.msgParam.msgId, new JdhImDownloadListener() {
                @Override
                public void onProgress(int progress) {
                    JDHLogUtils.getInstance().d("JDHChatPageHelper.downloadVoiceMessage.onProgress(" + progress + ")");
                }

                @Override
                public void onComplete(String msgId, String filePath, String extra) {
                    JDHLogUtils.getInstance().d("JDHChatPageHelper.downloadVoiceMessage.onComplete(" + msgId + ", " + filePath + ", " + extra + ")");
                    // The downloaded path is written into the same VoiceMessage instance only when
                    // the view and voice controller still exist, so a late completion after
                    // destroy leaves the path unchanged.
                    if (chatView != null && chatView.getViewController() != null && chatView.getViewController().getVoicePlayController() != null) {
                        voiceMessage.path = filePath;
                        chatView.getViewController().getVoicePlayController().onVoidDownloadCompleted(voiceMessage);
                    }
                }

                @Override
                public void onFailure(String msgId, String errorMsg) {
                    JDHLogUtils.getInstance().d("JDHChatPageHelper.downloadVoiceMessage.onFailure(" + msgId + ", " + errorMsg + ")");
                    // A failure is forwarded to the voice controller with the original message so
                    // it can leave the playing state.
                    if (chatView != null && chatView.getViewController() != null && chatView.getViewController().getVoicePlayController() != null) {
                        chatView.getViewController().getVoicePlayController().onVoidDownloadFailed(voiceMessage);
                    }
                }
            });
        }
    }


    @Override
    public void onInitFinish(ArrayList<BaseMessage> messages) {

        // A null list is logged as size 0.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onInitFinish() size = " + (messages == null ? 0 : messages.size()));

        if (chatView != null) {
            // The first batch is added with firstLoad and hasMore both true, whatever the service
            // returned.
            chatView.getViewController().getChatMessageController().addHistoryMessage(true, messages, true);
            // The anchor for the next page is updated only when a view is attached and the batch
            // is non-empty.
            if (messages != null && messages.size() > 0) {
                currentLastMessage = messages.get(messages.size() - 1);
            }
        }
    }

    @Override
    public void onLoadResult(boolean hasMore, List<BaseMessage> loadedMessage) {
        // Later pages pass the service's hasMore flag on to the controller.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onLoadResult() size = " + (loadedMessage == null ? 0 : loadedMessage.size()));
        if (chatView != null) {
            chatView.getViewController().getChatMessageController().addHistoryMessage(false, loadedMessage, hasMore);
            // As in onInitFinish, an empty or null page leaves the previous anchor in place.
            if (loadedMessage != null && loadedMessage.size() > 0) {
                currentLastMessage = loadedMessage.get(loadedMessage.size() - 1);
            }
        }
    }

    @Override
    public void onReceiveMsg(BaseMessage baseMessage) {
        // Messages without msgParam, or arriving while currentSessionId is null, are dropped
        // without a report.
        if (baseMessage != null && baseMessage.msgParam != null && currentSessionId != null) {
            String messageSessionId = baseMessage.msgParam.sessionId;
            // Example: with currentSessionId "s1", a message for "s2" is not shown; both ids, its
            // mid and its msgId are reported instead.
            if (currentSessionId.equals(messageSessionId)) {  //当前的 session 是否和消息中的sessionId是否相同,防止消息串聊／串单
                JDHLogUtils.getInstance().d("JDHChatPageHelper.onReceiveMsg()");
                if (chatView != null) {
                    chatView.getViewController().getChatMessageController().addNewMessage(baseMessage);
                }
                onNewMessageAdded(baseMessage, true);
            } else {
                // The report text is built only for mismatched messages and sent through report,
                // not the debug log.
                StringBuffer sBuffer = new StringBuffer("onReceiveMsg 消息异常 ： ");
                sBuffer.append("currentSessionId = ");
                sBuffer.append(currentSessionId);
                sBuffer.append(" , messageSessionId = ");
                sBuffer.append(messageSessionId);
                sBuffer.append(" , mid = ");
                sBuffer.append(baseMessage.msgParam.mid);
                sBuffer.append(" , msgId = ");
                sBuffer.append(baseMessage.msgParam.msgId);
                JDHLogUtils.getInstance().report(sBuffer.toString(), this.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onUpdateMsgState(String msgId, long mid, int state, String failureBody) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onUpdateMsgState(" + msgId + ", " + mid + ", " + state + ", " + failureBody + ")");

        if (chatView != null) {
            // The service's state and failureBody are forwarded with attachment state -2, the same
            // value the send failure paths use.
            chatView.getViewController().getChatMessageController().onUpdateMsgState(msgId, mid, state, -2, failureBody);
        }
    }

    @Override
    public void onRefreshMsgAttachmentState(String msgId, int state, int attachState) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onRefreshMsgAttachmentState(" + msgId + ", " + state + ", " + attachState + ")");
        if (chatView != null) {
            // The row's state and attachment state are updated with mid 0 and an empty failure
            // body.
            chatView.getViewController().getChatMessageController().onUpdateMsgState(msgId, 0, state, attachState, "");
            // an uploaded picture is stored with its URLs before this call: the row takes the stored message
            BaseMessage stored = chatService == null ? null : chatService.getMessage(msgId);
            if (stored instanceof ImageMessage) {
                chatView.getViewController().getChatMessageController().onUpdateMsgParams(msgId, stored, true);
            }
        }
    }

    @Override
    public void onUpdateImageThumbPath(String msgId, String thumbFilePath) {
        // Logs only; the thumbnail path is not applied to the list.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onUpdateImageThumbPath()");

    }

    @Override
    public void onUpdateMsgReadState(String msgId, int mids) {
        // Logs only.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onUpdateMsgReadState()");
    }

    @Override
    public void onUpdateMsgReadState(ArrayList<String> msgId, int state) {
        // Logs only; the batch read-state update is not applied.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onUpdateMsgReadState()");

    }

    @Override
    public void onUpdateProgress(String msgId, String filePath, int progress) {
        // Logs only; upload or download progress does not reach the list.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onUpdateProgress()");
    }

    @Override
    public void onUpdateUserInfo(String pin, String app, String name, String avatar) {
        // Logs only; user name and avatar changes are not applied here.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onUpdateUserInfo()");


    }

    @Override
    public void onSetDraft(String draft) {
        // Logs only; the restored draft is not put back into the input box.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onSetDraft()");

    }

    @Override
    public void onRevokeResult(int rs, String msg, long mid) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onRevokeResult()");
        if (chatView != null) {
            // Result of revokeMessage, forwarded unchanged to the controller.
            chatView.getViewController().getChatMessageController().onRevokeResult(rs, msg, mid);
        }
    }

    @Override
    public void onAuthSuccess() {
        // Logs only.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onAuthSuccess()");
    }

    @Override
    public void onKickOut(String message, String errorCode) {
        // Logs only; no logout or page exit happens here.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onKickOut()");
    }

    @Override
    public void onUpdateAllMsgRead() {
        // Logs only.
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onUpdateAllMsgRead()");
    }

    @Override
    public void onShowAtMsgTipPanel(int unReadCount) {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onShowAtMsgTipPanel()");
        // Only stores the count; the panel is shown later, when onHistoryMessageAdded handles the
        // first page.
        unreadAtMeCount = unReadCount;
    }

    @Override
    public void onA2Overdue() {
        JDHLogUtils.getInstance().d("JDHChatPageHelper.onA2Overdue()");
        // Forwarded to the manager's login listener when one is registered; otherwise the event is
        // only logged.
        JDHChatLoginListener chatLoginListener = JDHIMManager.getInstance().getChatLoginListener();
        if (chatLoginListener != null) {
            chatLoginListener.onA2Overdue();
        }
    }
}
