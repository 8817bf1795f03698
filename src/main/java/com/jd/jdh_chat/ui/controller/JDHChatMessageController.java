/*
 * Keeps the chat list shown by a JDHChatListView in step with message events. It wraps each
 * incoming BaseMessage as a JDHChatMessage row, adds extra rows from createTimeMsg wherever two
 * neighbouring messages fall outside the 5 window checked by JDHChatDateTimeUtils, and updates,
 * revokes or removes rows it finds by msgId or mid. setConfig must run after construction, because
 * it wires the list's adapter, scroll and drop-down listeners and creates the main-looper Handler
 * that most updates are posted to. Voice playback, input, paging and image loading go to the
 * owning JDHChatViewController, while view holders, type formatting and the big-image fallback go
 * to the optional JDHMessageCallback. Every lookup scans messageListView.getDatas() linearly, so a
 * returned position holds only until the list changes again.
 */
package com.jd.jdh_chat.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.VoiceMessage;
import com.jd.dh.uichat_list.adapter.JDHChatMessageAdapter;
import com.jd.dh.uichat_list.adapter.holder.JDHBaseChatMessageViewHolder;
import com.jd.dh.uichat_list.config.Container;
import com.jd.dh.uichat_list.config.OnListDropDownListener;
import com.jd.dh.uichat_list.config.OnListScrollListener;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;
import com.jd.dh.uichat_list.widgets.JDHChatListView;
import com.jd.jdh_chat.contact.JDHMemberManager;
import com.jd.jdh_chat.contact.entry.JDHMemberInfo;
import com.jd.jdh_chat.im.JDHChatPageHelper;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.load.down.JDHImageDownloadHelper;
import com.jd.jdh_chat.ui.callback.JDHMessageCallback;
import com.jd.jdh_chat.ui.config.JDHMessageConfig;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.photo.JDHPhotoViewer;
import com.jd.jdh_chat.ui.photo.JDHPhotoViewerListener;
import com.jd.jdh_chat.ui.viewholder.JDHChatMessageViewHolderFactory;
import com.jd.jdh_chat.util.JDHChatDateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jd.jszt.chatmodel.tools.CommonUtils;

/**
 * 负责处理聊天列表数据相关
 */
public class JDHChatMessageController {

    /**
     * Optional host hooks; every use checks for null and then returns null or does nothing.
     */
    private JDHMessageCallback callback;
    private JDHMessageConfig messageConfig;
    /**
     * Optional in-page viewer; when it is null, showBigImage hands the image to
     * callback.showBigImage instead.
     */
    private JDHPhotoViewer photoView;
    private Context context;
    /**
     * Assigned only in setConfig on the activity's main looper; state, params, new-message,
     * history, revoke and delayed-scroll methods all post through it, so they need setConfig to
     * have run first.
     */
    private Handler handler;

    private JDHChatViewController chatViewController;
    private JDHChatListView messageListView;

    /**
     * Registers this instance with the JDHImageDownloadHelper singleton so that download progress
     * can reach updateImageViewerDownloadState; releaseReferences removes that registration again.
     */
    JDHChatMessageController(JDHChatViewController chatViewController, JDHChatListView listView) {
        this.chatViewController = chatViewController;
        this.messageListView = listView;
        this.context = listView.getContext();
        JDHImageDownloadHelper.getInstance().setMessageController(this);
    }

    /**
     * Second setup step: stores the hooks, prepares the viewer, configures the list and creates
     * the Handler, in that order.
     */
    void setConfig(Activity activity, JDHPhotoViewer photoView, JDHMessageConfig messageConfig, JDHMessageCallback callback) {
        this.callback = callback;
        this.messageConfig = messageConfig;
        this.photoView = photoView;
        initPhotoView();

        // The list accepts only drop-down gestures, which load older messages through
        // onListDropDownListener, and pulling up is disabled. The three listener fields are
        // initialised with the instance, before any constructor body runs, so they are non-null
        // here.
        Container container = new Container();
        container.canPullUp = false;
        container.canDropDown = true;
        container.adapterCallback = adapterCallback;
        container.onListScrollListener = onListScrollListener;
        container.onListDropDownListener = onListDropDownListener;
        messageListView.initList(container);

        handler = new Handler(activity.getMainLooper());
    }

    /**
     * Progress is forwarded only while a viewer exists and is visible; otherwise the values are
     * dropped.
     */
    public void updateImageViewerDownloadState(final String downloadId, final int percent, final int state) {
        if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
            photoView.notify(percent, state);
        }
    }

    /**
     * The viewer starts hidden. It loads images through chatViewController with default resource
     * 0, and a tap on an image closes it and reports the hide with a black colour to the callback.
     */
    private void initPhotoView() {
        if (photoView != null) {
            photoView.setVisibility(View.GONE);
            photoView.setListener(new JDHPhotoViewerListener() {
                @Override
                public void loadImage(final ImageView imageView, final String filePath, final int width, final int height) {
                    chatViewController.loadImage(imageView, filePath, 0, width, height);
                }

                @Override
                public void onImageClick(final int position, ImageMessage config) {
                    photoView.hide();
                    if (callback != null) {
                        callback.onBigImageShowOrHide(false, android.R.color.black);
                    }
                }
            });
        }
    }

    /**
     * 获取所有图片的聊天记录
     */
    public List<BaseMessage> getSessionImages() {
        // Returns a fresh list, empty when the list has no data, holding the wrapped BaseMessage
        // of every row whose message is an ImageMessage and whose row type is 5 or 6, in display
        // order.
        List<BaseMessage> imageList = new ArrayList<>();
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() == 0) {
            return imageList;
        }

        for (int i = 0; i < datas.size(); i++) {
            JDHBaseMessage baseMessage = datas.get(i);
            if ((baseMessage instanceof JDHChatMessage)) {
                BaseMessage message = ((JDHChatMessage) baseMessage).baseMessage;
                if (message instanceof ImageMessage && (baseMessage.messageType == 5 ||
                                baseMessage.messageType == 6)) {
                    imageList.add(message);
                }
            }
        }
        return imageList;
    }

    /**
     * 显示大图
     * <p>
     * 先拿到所有图片的list
     * 然后定位当前点击大图图片的位置，position(点击图片在list里面的position)
     */
    public void showBigImage(ImageMessage singleImageMessage) {
        // Any voice playback is stopped before the image view takes over.
        chatViewController.getVoicePlayController().stopPlaying();

        if (photoView != null) {
            List<ImageMessage> infos = new ArrayList<>();
            int position = 0;
            // Without a page helper the image list stays empty and the fallback below shows the
            // tapped image alone.
            JDHChatPageHelper pageHelper = getPageHelper();
            if (pageHelper != null) {
                List<BaseMessage> all = getSessionImages();
                if (all != null && all.size() > 0) {
                    for (int i = 0; i < all.size(); i++) {
                        BaseMessage imageConfig = all.get(i);
                        if (imageConfig instanceof ImageMessage) {
                            infos.add((ImageMessage) imageConfig);
                            // position indexes all, which lines up with infos because every entry
                            // from getSessionImages is an ImageMessage. For images A, B, C with B
                            // tapped, position is 1. A repeated msgId leaves the last match, and
                            // no match leaves 0.
                            if (TextUtils.equals(imageConfig.msgParam.msgId, singleImageMessage.msgParam.msgId)) {
                                position = i;
                            }
                        }
                    }
                }
            }

            // Guarantees the viewer always receives at least the tapped image.
            if (infos.size() == 0) {
                infos.add(singleImageMessage);
                position = 0;
            }

            // The callback hears of the show only when the viewer reports that it actually opened.
            if (photoView.show(infos, position)) {
                if (callback != null) {
                    callback.onBigImageShowOrHide(true, android.R.color.black);
                }
            }
        } else {
            if (callback != null) {
                callback.showBigImage(singleImageMessage);
            }
        }
    }

    public void onVoiceMessageClicked(VoiceMessage config) {
        chatViewController.getVoicePlayController().onVoiceMessageClicked(config);
    }

    /**
     * 显示一个Toast
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isVoicePlaying(String filePath) {
        return chatViewController.getVoicePlayController().isPlaying(filePath);
    }

    public JDHMessageConfig getMessageConfig() {
        return messageConfig;
    }

    /**
     * Returns null when no callback is set; a view holder comes only from the host.
     */
    public JDHBaseChatMessageViewHolder getMessageViewHolder(LayoutInflater inflater, ViewGroup parent,
                                 int viewType, JDHChatMessageController controller) {
        if (callback != null) {
            return callback.getMessageViewHolder(inflater, parent, viewType, controller);
        }
        return null;
    }

    // 点击重新播放
    public void rePlayVoice(VoiceMessage main) {
        chatViewController.getVoicePlayController().rePlayVoice(main);
    }

    /**
     * 更新消息发送状态，撤回状态转由{@link #onRevokeResult(int, String, long)}处理
     */
    public void onUpdateMsgState(final String msgId, final long mid, final int state, final int msgTState, final String body) {
        // State 2 is not stored here. It is treated as a successful revoke at the current time and
        // handled by onRevokeResult, which does its own posting.
        if (state == 2) {
            onRevokeResult(1, msgId, System.currentTimeMillis());
            return;
        }

        // The msgId is resolved when the runnable runs, so a message added by an earlier posted
        // addNewMessage on the same handler is already in the list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int position = getMessagePositionByMsgId(msgId);
                if (position >= 0) {
                    JDHBaseMessage baseMessage = getMessageByIndex(position);
                    if (baseMessage instanceof JDHChatMessage) {
                        BaseMessage message = ((JDHChatMessage) baseMessage).baseMessage;
                        if (message != null) {
                            message.msgParam.state = state;

                            // Only a positive mid replaces the stored one, a msgTState of -2 or
                            // lower leaves tState as is, and an empty body keeps the existing
                            // failureBody.
                            if (mid > 0) {
                                message.msgParam.mid = mid;
                            }

                            if (msgTState > -2) {
                                message.msgParam.tState = msgTState;
                            }

                            if (!TextUtils.isEmpty(body)) {
                                message.failureBody = body;
                            }
                            messageListView.notifyDataItemChanged(position);
                        }
                    }
                }

                // Runs even when msgId was not found. If the id belongs to the last row, a scroll
                // is posted 10 ms later so that it runs after this item change.
                List<JDHBaseMessage> datas = messageListView.getDatas();
                if (datas != null && datas.size() > 0) {
                    String id = datas.get(datas.size() - 1).msgId;
                    if (TextUtils.equals(msgId, id)) {
                        scrollToBottom(10);
                    }
                }
            }
        });

    }

    /**
     * 更新消息参数
     */
    public void onUpdateMsgParams(final String msgId, final BaseMessage baseMessage, final boolean needRefresh) {
        // Replaces the wrapped message and re-keys the row to the new message's msgId, so later
        // lookups must use the new id. The row is redrawn only when needRefresh is set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int position = getMessagePositionByMsgId(msgId);
                if (position >= 0) {
                    JDHBaseMessage baseChatMessage = getMessageByIndex(position);
                    if (baseChatMessage instanceof JDHChatMessage) {
                        ((JDHChatMessage) baseChatMessage).baseMessage = baseMessage;
                        ((JDHChatMessage) baseChatMessage).msgId = baseMessage.msgParam.msgId;
                        if (needRefresh) {
                            messageListView.notifyDataItemChanged(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新一个消息的展示状态，刷新ListView该条消息
     */
    public void notifyDataItemChanged(final String msgId) {
        // Looks up the position at run time and does nothing when the id is absent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int position = getMessagePositionByMsgId(msgId);
                if (position >= 0) {
                    messageListView.notifyDataItemChanged(position);
                }
            }
        });
    }

    public void addNewMessage(final BaseMessage baseMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null message is ignored inside the posted task rather than by the caller.
                if (baseMessage == null) {
                    return;
                }
                String myPin = getCurrentPin();
                // formartMessageType sets the row type from the current pin, and then the callback
                // may adjust it. Type -1 rows and msgIds already listed are dropped. An empty
                // msgId never counts as already listed.
                JDHChatMessage message = new JDHChatMessage(baseMessage);
                message.formartMessageType(myPin);
                if (callback != null) {
                    callback.formatMessageType(message);
                }

                if (message.messageType == -1 || isMessageExist(message.msgId)) {
                    return;
                }

                // Read before inserting: canScrollVertically(1) is false only when the list is
                // already at its bottom. The method scrolls to the new message only in that case,
                // so a reader who has scrolled up stays where they are.
                boolean isCanScrollDown = messageListView.getRecyclerView().canScrollVertically(1);
                // needTimeMessage compares against the last real row, so any time row lands
                // directly above the new message.
                if (needTimeMessage(message)) {
                    messageListView.addItemToBottom(createTimeMsg(message));
                }
                messageListView.addItemToBottom(message);

                if (!isCanScrollDown) {
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * 内部使用添加消息到界面上
     */
    public void addNewMessage(final JDHChatMessage message, final boolean isNeedAddTime) {
        // For rows that are already formatted: there is no pin formatting or callback pass, and
        // isNeedAddTime false skips the time-row check entirely.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    return;
                }

                if ((message.messageType == -1) || isMessageExist(message.msgId)) {
                    return;
                }

                boolean isCanScrollDown = messageListView.getRecyclerView().canScrollVertically(1);
                if (isNeedAddTime && needTimeMessage(message)) {
                    messageListView.addItemToBottom(createTimeMsg(message));
                }
                messageListView.addItemToBottom(message);

                if (!isCanScrollDown) {
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * Unlike the update methods this is not posted to handler, so the list changes at once on the
     * calling thread. An unknown msgId gives -1 and nothing happens.
     */
    public void removeMessageByMsgId(String msgId) {
        int selectIndex = getMessagePositionByMsgId(msgId);
        // The top row has nothing above it to keep consistent, so it is removed alone.
        if (selectIndex == 0) {
            messageListView.removeItem(selectIndex);
        } else if (selectIndex > 0) {
            int prevIndex = selectIndex - 1;
            JDHBaseMessage preBaseMessage = getMessageByIndex(prevIndex);
            JDHBaseMessage nextBaseMessage = getMessageByIndex(selectIndex + 1);

            // The row above is a type 2 row. Keep it only when the message below still needs one,
            // judged against the message two rows up, or when there is no row two up. In that
            // case it is re-timed to the message below. Otherwise both rows are removed.
            if (preBaseMessage != null && preBaseMessage.messageType == 2) {
                // The type 2 row can only carry on if the row below is itself a non-type-2 row.
                if (nextBaseMessage != null && nextBaseMessage.messageType != 2) {
                    JDHBaseMessage prePrevBaseMessage = getMessageByIndex(selectIndex - 2);
                    // prevIndex 0 means there is no row two up, and getMessageByIndex(-1) returned
                    // null.
                    if (prePrevBaseMessage != null || prevIndex == 0) {
                        if (prePrevBaseMessage == null || needTimeMessage(nextBaseMessage, prePrevBaseMessage)) {
                            // Example: type 2 row, deleted 10:03, next 10:09, with nothing two up.
                            // The type 2 row takes 10:09, and its msgTip is rebuilt from that
                            // timestamp.
                            preBaseMessage.timestamp = nextBaseMessage.timestamp;
                            (((JDHChatMessage) preBaseMessage)).msgTip =
                                    JDHChatDateTimeUtils.formatRecentChatDateTime(
                                            JDHChatDateTimeUtils.date2String(preBaseMessage.timestamp));
                            // The higher index is removed first so that prevIndex still points at
                            // the type 2 row when it is notified.
                            messageListView.removeItem(selectIndex);
                            messageListView.notifyDataItemChanged(prevIndex);
                        } else {
                            // The row two up is close enough to the next message that no separator
                            // is needed. Removal again goes from the higher index to the lower
                            // one.
                            messageListView.removeItem(selectIndex);
                            messageListView.removeItem(prevIndex);
                        }
                    }
                } else {
                    // With no row below, or another type 2 row below, the type 2 row above would
                    // separate nothing, so both rows go.
                    messageListView.removeItem(selectIndex);
                    messageListView.removeItem(prevIndex);
                }
            } else if (nextBaseMessage != null && nextBaseMessage.messageType != 2 &&
                    needTimeMessage(nextBaseMessage, preBaseMessage)) {

                // The deleted row is reused in place: it becomes a type 2 row carrying next's
                // timestamp and baseMessage, centred, with a fresh msgId so the deleted id no
                // longer resolves to it. Example: prev 10:00, deleted 10:03, next 10:09, when the
                // helper puts 10:00 and 10:09 outside the window. Because the position is
                // unchanged, only a redraw is needed.
                JDHBaseMessage currentBaseMessage = getMessageByIndex(selectIndex);
                currentBaseMessage.messageType = 2;
                currentBaseMessage.timestamp = nextBaseMessage.timestamp;
                currentBaseMessage.msgId = CommonUtils.createMsgId();

                ((JDHChatMessage) currentBaseMessage).baseMessage =
                        ((JDHChatMessage) nextBaseMessage).baseMessage;
                ((JDHChatMessage) currentBaseMessage).isShowCenter = true;
                ((JDHChatMessage) currentBaseMessage).msgTip =
                        JDHChatDateTimeUtils.formatRecentChatDateTime(
                                JDHChatDateTimeUtils.date2String(nextBaseMessage.timestamp));
                messageListView.notifyDataItemChanged(selectIndex);
            } else {
                // No separator is needed, so only the row itself is removed.
                messageListView.removeItem(selectIndex);
            }
        }

    }

    public void addHistoryMessage(final boolean order, final List<BaseMessage> messages, final boolean hasnext) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For a null or empty batch the drop-down gesture is ended, and the page helper
                // still receives the same arguments.
                if (messages == null || messages.size() == 0) {
                    messageListView.onDropDownFinish();
                    if (getPageHelper() != null) {
                        getPageHelper().onHistoryMessageAdded(order, messages, hasnext);
                        getPageHelper().onMessageLoaded(order, messages, hasnext);
                    }
                    return;
                }
                // Sorts the caller's list in place, newest first.
                sortList(messages);
                List<JDHBaseMessage> newBaseMessages = new ArrayList();
                JDHBaseMessage firstMessage = getFirstMsgItem();
                JDHChatMessage tempMessage = null;
                // When prepending older messages, tempMessage starts as the topmost real row
                // already shown, so the gap between it and the batch's newest message is checked
                // too.
                if (!order) {
                    if (firstMessage instanceof JDHChatMessage) {
                        tempMessage = (JDHChatMessage) firstMessage;
                    }
                }
                for (BaseMessage baseMessage : messages) {
                    if (baseMessage != null) {
                        String myPin = getCurrentPin();
                        JDHChatMessage message = new JDHChatMessage(baseMessage);
                        message.formartMessageType(myPin);
                        if (callback != null) {
                            callback.formatMessageType(message);
                        }
                        // Duplicates are skipped only when prepending; with order true the whole
                        // list is replaced instead.
                        if (message.messageType == -1 || (!order && isMessageExist(message.msgId))) {
                            continue;
                        }

                        // Each message is prepended, so newBaseMessages ends up oldest first. The
                        // time row is built from tempMessage, the newer neighbour, and sits
                        // directly above it. needTimeMessage returns false while tempMessage is
                        // null, so createTimeMsg never receives null. Example: batch 10:20 and
                        // 10:00 above an existing top of 10:30, with both gaps outside the window,
                        // gives [10:00, time 10:20, 10:20, time 10:30].
                        if (needTimeMessage(message, tempMessage)) {
                            newBaseMessages.add(0, createTimeMsg(tempMessage));
                        }
                        newBaseMessages.add(0, message);
                        tempMessage = message;
                    }
                }
                // order true replaces the list, false prepends it and passes hasnext on. An
                // all-filtered batch only ends the drop-down.
                if (newBaseMessages.size() > 0) {
                    if (order) {
                        messageListView.setNewData(newBaseMessages);
                    } else {
                        messageListView.addFrontData(newBaseMessages, hasnext);
                    }
                } else {
                    messageListView.onDropDownFinish();
                }
                // Only a full replacement jumps to the newest message.
                if (order) {
                    scrollToBottom();
                }
                // The page helper is told after the list has changed; getPageHelper is read again
                // on each call.
                if (getPageHelper() != null) {
                    getPageHelper().onHistoryMessageAdded(order, messages, hasnext);
                    getPageHelper().onMessageLoaded(order, messages, hasnext);
                }
            }
        });
    }

    /**
     * 批量获取的消息按时间倒序排序
     */
    private void sortList(List<BaseMessage> messages) {
        // Orders by comparing values instead of subtracting, so large long timestamps cannot
        // overflow. Example: 100, 300, 200 becomes 300, 200, 100. Collections.sort is stable, so
        // equal timestamps keep their order.
        Collections.sort(messages, new Comparator<BaseMessage>() {
            @Override
            public int compare(BaseMessage o1, BaseMessage o2) {
                return (o2.msgParam.timestamp > o1.msgParam.timestamp) ? 1
                        : ((o2.msgParam.timestamp < o1.msgParam.timestamp) ? -1 : 0);
            }
        });
    }

    /**
     * Top means the first real row, skipping leading type 1, type 2 and zero-timestamp rows, not
     * list index 0.
     */
    public JDHChatMessage getTopMessage() {
        JDHBaseMessage baseMessage = getFirstMsgItem();
        if (baseMessage instanceof JDHChatMessage) {
            return ((JDHChatMessage) baseMessage);
        }
        return null;
    }

    /**
     * 刷新当前展示的items
     */
    public void notifyShowingItem() {
        // Redraws each visible row. It does nothing when the range is negative, reversed or
        // extends past the data.
        int firstPostion = messageListView.getFirstVisibleItemPosition();
        int lastPostion = messageListView.getLastVisibleItemPosition();

        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() <= 0) {
            return;
        }

        int itemCount = datas.size();

        if (firstPostion < 0 || firstPostion > lastPostion || lastPostion >= itemCount) {
            return;
        }

        for (int i = firstPostion; i <= lastPostion; i++) {
            messageListView.notifyDataItemChanged(i);
        }
    }

    /**
     * Returns the row at the first visible position only when it is a JDHChatMessage, otherwise
     * null.
     */
    public JDHChatMessage getFirstShowMessage() {
        int firstPostion = messageListView.getFirstVisibleItemPosition();
        JDHBaseMessage baseMessage = messageListView.getItem(firstPostion);
        if (baseMessage instanceof JDHChatMessage) {
            return (JDHChatMessage) baseMessage;
        }
        return null;
    }

    /**
     * Bottom means the last real row, found by getPreMsgItem scanning backwards.
     */
    public JDHChatMessage getBottomMessage() {
        JDHBaseMessage baseMessage = getPreMsgItem();
        if (baseMessage instanceof JDHChatMessage) {
            return ((JDHChatMessage) baseMessage);
        }
        return null;
    }

    /**
     * 所有真实聊天数据
     */
    public List<JDHChatMessage> getAllDatas() {
        // Returns a new list of the real rows in display order; type 1, type 2 and zero-timestamp
        // rows are left out.
        List<JDHChatMessage> results = new ArrayList<>();
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                JDHBaseMessage baseMessage = datas.get(i);
                if (baseMessage instanceof JDHChatMessage && isRealMsg(baseMessage)) {
                    results.add(((JDHChatMessage) baseMessage));
                }
            }
        }
        return results;
    }

    /**
     * 当前Adapter数据中是否存在该msgId的数据
     */
    private boolean isMessageExist(String msgId) {
        // An empty msgId is never reported as existing, so rows without ids are not treated as
        // duplicates.
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() == 0 || TextUtils.isEmpty(msgId)) {
            return false;
        }
        for (int i = 0; i < datas.size(); i++) {
            JDHBaseMessage mBaseMessage = datas.get(i);
            if (TextUtils.equals(msgId, mBaseMessage.msgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前Adapter数据中是否存在该mid的数据
     */
    public boolean isMessageExist(long mid) {
        // Non-positive mids are never found. The match is on the wrapped msgParam.mid, not on a
        // row field.
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() == 0 || mid <= 0) {
            return false;
        }
        for (int i = 0; i < datas.size(); i++) {
            JDHBaseMessage mBaseMessage = datas.get(i);
            if (mBaseMessage instanceof JDHChatMessage) {
                BaseMessage baseMessage = ((JDHChatMessage) mBaseMessage).baseMessage;
                if (baseMessage != null) {
                    if (mid == baseMessage.msgParam.mid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first match. TextUtils.equals treats two nulls as equal, so a null msgId matches
     * a row whose msgId is null.
     */
    public JDHBaseMessage getMessageByMsgId(String msgId) {
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() == 0) {
            return null;
        }
        for (int i = 0; i < datas.size(); i++) {
            JDHBaseMessage message = datas.get(i);
            if (TextUtils.equals(msgId, message.msgId)) {
                return message;
            }
        }
        return null;
    }

    /**
     * 获取当前数据中msgId的位置，如果数据中不存在，就返回-1
     */
    private int getMessagePositionByMsgId(String msgId) {
        // The first match wins; -1 also covers an empty or null list.
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() == 0) {
            return -1;
        }

        for (int i = 0; i < datas.size(); i++) {
            JDHBaseMessage message = datas.get(i);
            if (TextUtils.equals(msgId, message.msgId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 获取当前数据中mid的位置，如果数据中不存在，就返回-1
     */
    private int getMessagePositionByMid(long mid) {
        // Unlike isMessageExist(long), there is no guard on mid here, so any value is compared.
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() == 0) {
            return -1;
        }

        for (int i = 0; i < datas.size(); i++) {
            JDHBaseMessage mBaseMessage = datas.get(i);
            if (mBaseMessage instanceof JDHChatMessage) {
                BaseMessage baseMessage = ((JDHChatMessage) mBaseMessage).baseMessage;
                if (baseMessage != null) {
                    if (mid == baseMessage.msgParam.mid) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }


    /**
     * 根据index获取新消息的list的值
     */
    private JDHBaseMessage getMessageByIndex(int position) {
        // Returns null instead of throwing for out-of-range positions, which lets
        // removeMessageByMsgId probe the neighbours at selectIndex - 2 and selectIndex + 1 freely.
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() == 0) {
            return null;
        }
        if (position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    /**
     * 判断是否需要插入当前时间的提示，{@link #createTimeMsg(JDHChatMessage)}
     */
    private boolean needTimeMessage(JDHChatMessage message) {
        // An empty list always yields true, so the first message shown gets a time row.
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() == 0) {
            return true;
        }
        long currentTime = message.timestamp;
        // Compares with the last real row in the list, not with the row before the message's own
        // position, which suits appending at the bottom. With no real row the message's own
        // timestamp is used, giving a gap of zero.
        long prevTime = getPrevMsgTime(datas, message);
        return !JDHChatDateTimeUtils.compareDatetimeBetweenNMinutes(prevTime, currentTime, 5);
    }

    /**
     * 判断是否需要插入当前时间的提示
     */
    private boolean needTimeMessage(JDHBaseMessage currentMessage, JDHBaseMessage prevMessage) {
        // Either side null gives false; addHistoryMessage relies on this on its first loop pass.
        if (prevMessage == null) {
            return false;
        }
        if (currentMessage == null) {
            return false;
        }
        long currentTime = currentMessage.timestamp;
        return !JDHChatDateTimeUtils.compareDatetimeBetweenNMinutes(prevMessage.timestamp, currentTime, 5);
    }

    /**
     * 获取当前消息之前一条真实消息（非时间消息和提示消息）的时间
     */
    private long getPrevMsgTime(List<JDHBaseMessage> datas, JDHBaseMessage message) {
        // Scans from the end. The message argument supplies only the fallback timestamp.
        int index = datas.size();
        while (--index >= 0) {
            JDHBaseMessage baseMessage = datas.get(index);
            if (!isRealMsg(baseMessage)) {
                continue;
            } else {
                return baseMessage.timestamp;
            }
        }
        return message.timestamp;
    }

    /**
     * 判断当前消息是否为真实消息（非时间消息和灰条提示消息）
     */
    private boolean isRealMsg(JDHBaseMessage baseMessage) {
        if (baseMessage == null) {
            return false;
        }
        // A zero timestamp also disqualifies a row, whatever its type.
        if (baseMessage.timestamp == 0) {
            return false;
        }
        if (baseMessage.messageType == 1) {
            return false;
        }
        if (baseMessage.messageType == 2) {
            return false;
        }

        return true;
    }

    /**
     * 生成一条当前消息之前，展示消息时间的消息
     */
    private JDHChatMessage createTimeMsg(JDHChatMessage info) {
        // The time row wraps the same BaseMessage with the extra flag set to true.
        return new JDHChatMessage(info.baseMessage, true);
    }

    private OnListDropDownListener onListDropDownListener = new OnListDropDownListener() {
        @Override
        public void onDropDown() {
            // Requests more messages with true. Without a page helper the gesture is ended at once
            // so that the list does not stay in its loading state.
            if (chatViewController.getPageHelper() != null) {
                chatViewController.getPageHelper().loadMessage(true);
            } else {
                messageListView.onDropDownFinish();
            }
        }
    };

    private OnListScrollListener onListScrollListener = new OnListScrollListener() {
        @Override
        public void onScrolling() {
            // Any scroll closes the keyboard and the function drawer.
            hideInput();
        }

        @Override
        public void onScrolled() {
            JDHChatPageHelper pageHelper = chatViewController.getPageHelper();
            if (pageHelper != null) {
                // After scrolling, the at-me tip panel is hidden once the message with the
                // smallest unread at-me mid is on screen.
                long unReadAtmeMid = pageHelper.getMinUnreadAtmeMid();
                if (pageHelper.isMessageShowing(unReadAtmeMid)) {
                    pageHelper.hideAtMsgTipPanel();
                }
            }
        }
    };

    private JDHChatMessageAdapter.JDHChatMessageAdapterCallback adapterCallback = new JDHChatMessageAdapter.JDHChatMessageAdapterCallback() {
        @Override
        public JDHBaseChatMessageViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Every view type goes through the factory, with this controller passed along.
            return JDHChatMessageViewHolderFactory.getViewHolderByType(inflater, parent, viewType, JDHChatMessageController.this);
        }
    };

    /**
     * The forward scan returns the first real row, or null if there is none.
     */
    private JDHBaseMessage getFirstMsgItem() {
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() <= 0) {
            return null;
        }
        int count = datas.size();
        for (int i = 0; i < count; i++) {
            JDHBaseMessage baseMessage = datas.get(i);
            if (!isRealMsg(baseMessage)) {
                continue;
            } else {
                return baseMessage;
            }
        }
        return null;
    }

    private JDHBaseMessage getPreMsgItem() {
        List<JDHBaseMessage> datas = messageListView.getDatas();
        if (datas == null || datas.size() <= 0) {
            return null;
        }
        int size = datas.size();
        // Counts i down from size to 1 and reads i - 1, so index 0 is included and size is never
        // read.
        for (int i = size; i > 0; i--) {
            JDHBaseMessage baseMessage = datas.get(i - 1);
            if (!isRealMsg(baseMessage)) {
                continue;
            } else {
                return baseMessage;
            }
        }
        return null;
    }

    /**
     * 更新输入框草稿
     */
    public void setEditText(String body) {
        chatViewController.getChatInputController().resetEditText(body);
    }

    /**
     * 重新发送消息
     */
    public void resendMessage(BaseMessage baseMessage) {
        // Nothing happens when there is no page helper.
        if (chatViewController.getPageHelper() != null) {
            chatViewController.getPageHelper().reSendMessage(baseMessage);
        }
    }

    public void onHeaderClicked(JDHChatMessage chatMessage, JDHMemberInfo member) {
        if (callback != null) {
            callback.onHeaderClicked(chatMessage, member);
        }
    }

    /**
     * Returns null when no callback is set.
     */
    public CharSequence formatMessageRiskTip(JDHChatMessage message) {
        if (callback != null) {
            return callback.formatMessageRiskTip(message);
        }
        return null;
    }

    public void revokeMessage(BaseMessage baseMessage) {
        // Nothing happens when there is no page helper.
        if (chatViewController.getPageHelper() != null) {
            chatViewController.getPageHelper().revokeMessage(baseMessage);
        }
    }

    /**
     * 撤回结果回调
     *
     * @param code 1 表示成功
     */
    public void onRevokeResult(final int code, final String msgId, final long revokeTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 1 changes anything; other codes are ignored completely.
                if (code == 1) {
                    int position = getMessagePositionByMsgId(msgId);
                    if (position >= 0) {
                        JDHBaseMessage baseMessage = getMessageByIndex(position);
                        if (baseMessage instanceof JDHChatMessage) {
                            JDHChatMessage chatMessage = (JDHChatMessage) baseMessage;
                            BaseMessage message = ((JDHChatMessage) baseMessage).baseMessage;
                            if (message != null) {
                                String myPin = getCurrentPin();
                                // With no pin the row is set to type -1 and the method returns
                                // without a redraw or a scroll, although the row stays in the
                                // list.
                                if (TextUtils.isEmpty(myPin)) {
                                    chatMessage.messageType = -1;
                                    return;
                                }

                                // The sender is lowercased and compared ignoring case with the
                                // pin.
                                boolean isMy = myPin.equalsIgnoreCase(message.msgParam.sender.toLowerCase());
                                message.msgParam.state = 2; // 设置消息状态为已撤回
                                if (isMy) {
                                    // Your own message becomes type 19 with a fixed tip. Another
                                    // member's becomes type 18 with a tip prefixed by that
                                    // member's name from JDHMemberManager.
                                    chatMessage.messageType = 19;
                                    chatMessage.msgTip = "\u60a8\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
                                } else {
                                    chatMessage.messageType = 18;
                                    chatMessage.msgTip = JDHMemberManager.getInstance().getMemberNameByPin(message.msgParam.sender.toLowerCase()) + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
                                }
                                chatMessage.isShowCenter = true;
                                messageListView.notifyDataItemChanged(position);
                            }
                        }
                    }

                    // Same handling as in onUpdateMsgState: if the revoked row is last, the scroll
                    // is posted 10 ms later.
                    List<JDHBaseMessage> datas = messageListView.getDatas();
                    if (datas != null && datas.size() > 0) {
                        String id = datas.get(datas.size() - 1).msgId;
                        if (TextUtils.equals(msgId, id)) {
                            scrollToBottom(10);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides both the soft keyboard and the function drawer.
     */
    public void hideInput() {
        chatViewController.getChatInputController().hideImm();
        chatViewController.getChatFunctionController().closeFunctionDrawer();
    }

    public void scrollToBottom() {
        messageListView.scrollToBottom();
    }

    /**
     * The delay runs on handler, and the list is re-checked for null when the scroll fires.
     */
    public void scrollToBottom(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageListView != null) {
                    messageListView.scrollToBottom();
                }
            }
        }, delay);
    }

    public void scrollToMessage(long mid) {
        // Nothing happens when no row carries this mid.
        int position = getMessagePositionByMid(mid);
        if (position >= 0) {
            messageListView.scrollToPosition(position);
        }
    }

    /**
     * 加载图片
     */
    public boolean loadImage(ImageView imageView, String url, int defaultRes, int width, int height) {
        return chatViewController.loadImage(imageView, url, defaultRes, width, height);
    }

    public JDHChatPageHelper getPageHelper() {
        return chatViewController.getPageHelper();
    }

    public boolean hasScrolledToBottom() {
        return !messageListView.canScroller(false);
    }

    public boolean hasScrolledToTop() {
        return !messageListView.canScroller(true);
    }

    /**
     * 外部传入优先，若无，取当前登录的pin
     */
    public String getCurrentPin() {
        // A non-empty loginPin from the config takes priority over the IM manager's login pin.
        if (messageConfig != null && !TextUtils.isEmpty(messageConfig.loginPin)) {
            return messageConfig.loginPin;
        }
        return JDHIMManager.getInstance().getCurrentLoginPin();
    }

    public void updateTextLink(String msgId, CharSequence msgLinkText, String exJsonString) {
        List<JDHBaseMessage> messageList = messageListView.getDatas();
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        JDHChatMessage chatMessage = null;
        int position = -1;
        for (int i = 0; i < messageList.size(); i++) {
            JDHBaseMessage baseMessage = messageList.get(i);
            if (TextUtils.equals(msgId, baseMessage.msgId)) {
                if (baseMessage instanceof JDHChatMessage) {
                    chatMessage = (JDHChatMessage) baseMessage;
                    position = i;
                    break;
                }
            }
        }
        // Uses the first row with this msgId that is a JDHChatMessage, and acts only if its type
        // is 3 or 4.
        if (chatMessage == null || (chatMessage.messageType != 4
                && chatMessage.messageType != 3)) {
            return;
        }

        // Read before the row changes, so that a longer link text does not alter whether the list
        // counts as at its bottom. If it was, the list scrolls down 250 ms later.
        boolean isBottom = hasScrolledToBottom();

        chatMessage.linkText = msgLinkText;
        // msgTip receives the extra JSON string as it is.
        chatMessage.msgTip = exJsonString;
        messageListView.notifyDataItemChanged(position);

        if (isBottom) {
            scrollToBottom(250L);
        }
    }

    public void releaseReferences() {
        // Removes this controller from JDHImageDownloadHelper, undoing the registration made in
        // the constructor.
        JDHImageDownloadHelper.getInstance().releaseReferences(this);
    }

}
