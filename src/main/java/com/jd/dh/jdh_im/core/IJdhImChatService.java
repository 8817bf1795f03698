package com.jd.dh.jdh_im.core;

import com.jd.dh.jdh_im.bean.AtUser;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.listener.JdhImDelRemoteMsgListener;
import com.jd.dh.jdh_im.listener.JdhImDownloadListener;
import com.jd.dh.jdh_im.listener.JdhSendMsgResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * disc:对话列表接口类
 */
public interface IJdhImChatService {

    /**
     * \brief 发送普通文本消息。采用新的方法发送，仅适用于联系人类会话场景
     *
     * @param text   : 文本消息内容
     * @param result : 消息发送结果回调响应
     */
    void sendTextMessage(String text, JdhSendMsgResult result);

    /**
     * \brief 使用扩展信息 发送普通文本消息。采用新的方法发送，仅适用于联系人类会话场景
     *
     * @param text   : 文本消息内容
     * @param extra  : 扩展信息s
     * @param result : 消息发送结果回调响应
     */
    void sendTextMessage(String text, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 发送普通文本消息。采用新的方法发送，仅适用于联系人类会话场景
     *
     * @param text    : 文本消息内容
     * @param atUsers : at人信息
     * @param result  : 消息发送结果回调响应
     */
    void sendTextMessage(String text, ArrayList<AtUser> atUsers, JdhSendMsgResult result);

    /**
     * \brief 发送普通文本消息。采用新的方法发送，仅适用于联系人类会话场景
     *
     * @param text    : 文本消息内容
     * @param atUsers : at人信息
     * @param extra   : 扩展信息
     * @param result  : 消息发送结果回调响应
     */
    void sendTextMessage(String text, ArrayList<AtUser> atUsers, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 发送普通图片消息。採用新的方法发送，仅适用于联系人类会话场景
     *
     * @param imagePath : 图片消息内容
     * @param extra     : 扩展信息
     * @param result    : 消息发送结果回调响应
     */
    void sendImageMessage(String imagePath, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 发送普通图片消息。採用新的方法发送，仅适用于联系人类会话场景
     *
     * @param imagePath : 图片消息内容
     * @param isOriginal: 是否原图
     * @param extra     : 扩展信息
     * @param result    : 消息发送结果回调响应
     */
    void sendImageMessage(String imagePath, boolean isOriginal, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 发送普通图片消息。採用新的方法发送，仅适用于联系人类会话场景
     *
     * @param imagePath : 图片消息内容
     * @param result    : 消息发送结果回调响应
     */
    void sendImageMessage(String imagePath, JdhSendMsgResult result);

    /**
     * \brief 发送普通图片消息。採用新的方法发送，仅适用于联系人类会话场景
     *
     * @param imagePath : 图片消息内容
     * @param extra     : 扩展信息
     * @param result    : 消息发送结果回调响应
     */
    void sendImageMessage(String imagePath, String content, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 发送文件消息
     *
     * @param filePath : 已下载文件路径
     * @param fileKey  : 文件服务上传KEY
     * @param result   : 上传状态
     */
    void sendFileMessage(final String filePath, final String fileKey, JdhSendMsgResult result);

    /**
     * \brief 发送文件消息
     *
     * @param filePath : 已下载文件路径
     * @param fileKey  : 文件服务上传KEY
     * @param result   : 上传状态
     * @param extra    : 上次用户自定义信息
     */
    void sendFileMessage(final String filePath, final String fileKey, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 发送本地动态表情消息。採用新的方法发送，仅适用于联系人类会话场景
     * 本地动态表情包需要发送方和接收方同时加载
     *
     * @param emoji : 动态表情id
     */
    void sendEmojiMessage(String emoji, JdhSendMsgResult result);

    /**
     * \brief nohttp上传的音频消息
     *
     * @param filePath : 音频路径
     * @param dur      : 录音时长
     */
    void sendVoiceMessage(String filePath, long dur, JdhSendMsgResult result);

    /**
     * \brief nohttp上传的音频消息
     *
     * @param filePath : 音频路径
     * @param dur      : 录音时长
     * @param extra    : 上次用户自定义信息
     */
    void sendVoiceMessage(String filePath, long dur, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 发送自定义消息 ，模板卡片
     * 一个module是一个卡片弹层，含有一个或多个元素，一个payload中最多有两个module，一般也只有一个module。
     * 目前仅包含text段，一个元素为一个卡片的文本行。
     *
     * @param title : 标题
     */
    void sendCustomMessage(String title, String payload, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 发送自定义消息 ，模板卡片
     * 一个module是一个卡片弹层，含有一个或多个元素，一个payload中最多有两个module，一般也只有一个module。
     * 目前仅包含text段，一个元素为一个卡片的文本行。
     *
     * @param title : 标题
     */
    void sendCustomMessage(String title, String payload, HashMap<String, Object> extra, HashMap<String, Object> customExtra, JdhSendMsgResult result);

    /**
     * \brief 发送视频文件消息
     *
     * @param filePath   : 视频文件地址
     * @param extra      : 上次用户自定义信息
     * @param sendResult : 上传结果状态
     */
    void sendVideoMessage(final String filePath, HashMap<String, Object> extra, JdhSendMsgResult sendResult);

    /**
     * \brief 发送大表情消息。
     *
     * @param bigEmojiId 大表情id
     * @param result     发送消息结果回调
     */
    void sendBigEmojiMessage(String bigEmojiId, JdhSendMsgResult result);

    /**
     * \brief 发送大表情消息。
     *
     * @param bigEmojiId 大表情
     * @param extra      扩展参数
     * @param result     消息发送结果回调响应
     */
    void sendBigEmojiMessage(String bigEmojiId, HashMap<String, Object> extra, JdhSendMsgResult result);

    /**
     * \brief 重发消息
     *
     * @param message : 重发的消息体
     */
    void resendMessage(BaseMessage message, JdhSendMsgResult result);

    /**
     * \brief 撤回消息
     *
     * @param message : 撤回的消息体
     */
    void revokeMessage(BaseMessage message);

    /**
     * 当前会话从Stop恢复到前台
     */
    void doChatResume();

    /**
     * 停留在后台
     */
    void doChatStop(String sessionId);

    /**
     * 后台被移除
     */
    void doChatDestroy(String sessionId);

    /**
     * 当前会话需要初始化的字段。参考思路
     * 可以配置 商家ID,商品ID,订单ID
     * 如果是咚咚消息，则这个字段会自动在消息body中传给对方
     */
    HashMap<String, Object> getChatInfoMap();

    /**
     * 滚动到最早未读@我消息位置
     */
    void goMinUnReadAtMeMsg(long msgId);

    /**
     * 获取最匹配的@我未读消息
     *
     * @return mid, -1表示不存在；否则获取到当前mid之后消息
     */
    long getMinUnreadAtmeMid();

    /**
     * 加载更多消息
     */
    void loadMoreMessage(BaseMessage location);

    /**
     * 下载音频或者图片附件
     */
    void downloadAttachment(String sessesionId, String type, String mid, JdhImDownloadListener downloadListener);

    /**
     * 获取会话图片消息
     */
    ArrayList<BaseMessage> getSessionImages(String sessionId);

    /**
     * 本地存储的一条消息（没有时为 null）
     */
    BaseMessage getMessage(String msgId);

    /**
     * Deletes the messages in msgIds from the server for the given session. The callback may be
     * null; in the implementation, success and failure are each forwarded only when it is
     * non-null.
     */
    void delRemoteMessage(String sessesionId, String dbId, ArrayList<String> msgIds, JdhImDelRemoteMsgListener callback);

}
