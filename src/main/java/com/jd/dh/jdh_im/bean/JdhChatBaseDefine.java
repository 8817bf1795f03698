/*
 * Holds the string and integer constants used to classify chat messages, grouped in nested
 * interfaces: type names, view ids, send, read, transfer and media states, and download kinds. It
 * also has static helpers, and each one passes its arguments unchanged to the method of the same
 * name in ChatBaseDefine and returns that result, so their meaning is defined there. The class has
 * no instance state.
 */
package com.jd.dh.jdh_im.bean;

import jd.jszt.chatmodel.define.ChatBaseDefine;

public class JdhChatBaseDefine {

    /**
     * String names of message types; TEMPLATE maps to the text "template2", not "template", and
     * NAME_CARD maps to "share_card".
     */
    public interface TYPE {

        /**
         * 消息类型：文字
         */
        public static final String TEXT = "text";
        /**
         * 消息类型：表情
         */
        public static final String EMOJI = "emoji";
        /**
         *  消息类型：图片
         */
        public static final String IMAGE = "image";
        /**
         * 消息类型：语音
         */
        public static final String VOICE = "voice";
        /**
         * 消息类型：视频
         */
        public static final String VIDEO = "video";
        /**
         * 消息类型：文件
         */
        public static final String FILE = "file";
        /**
         * 消息类型：位置
         */
        public static final String LOCATION = "location";
        /**
         * 消息类型：红包
         */
        public static final String RED_PACKET = "red_packet";
        /**
         * 消息类型：系统消息
         */
        public static final String SYSTEM = "sys";
        /**
         * 消息类型：CONTROL，控制消息
         */
        public static final String CONTROL = "control";

        /**
         * 消息类型：TEMPLATE 对应的json结构 "template2"
         */
        public static final String TEMPLATE = "template2";

        /**
         * 消息类型：分享链接
         */
        public static final String SHARE_LINK = "share_link";

        /**
         * 消息类型：名片
         */
        public static final String NAME_CARD = "share_card";

        /**
         * 消息类型：合并转发
         */
        public static final String MERGE_FORWARD = "merge_forward";

    }
    /**
     * isUp and getType read an int flag, while makeSecret and makeImport take and return a long,
     * so passing a long flag to the int helpers needs an explicit cast.
     */
    public static  boolean isUp(int flag) {
        return ChatBaseDefine.isUp(flag);
    }
    public static  int getType(int flag) {
        return ChatBaseDefine.getType(flag);
    }
    /**
     * Returns the flag combined with the given type as a new int; the bit layout is decided by
     * ChatBaseDefine.
     */
    public static  int maskType(int flag, int type) {
        return ChatBaseDefine.maskType(flag, type);
    }
    public static  long makeSecret(long flag) {
        return ChatBaseDefine.makeSecret(flag);
    }
    public static  long makeImport(long flag) {
        return ChatBaseDefine.makeImport(flag);
    }
    public static  boolean isMsgRead(int state) {
        return ChatBaseDefine.isMsgRead(state);
    }
    public static  boolean isMyMsgRead(int state) {
        return ChatBaseDefine.isMyMsgRead(state);
    }
    public static  boolean isMyMsgUnRead(int state) {
        return ChatBaseDefine.isMyMsgUnRead(state);
    }


    /**
     * Integer ids of message kinds. They are not declared in numeric order (TEXT 1, EMOJI 7, IMAGE
     * 2) and fall into ranges: -2 and -1 for invalid and default, 1 to 10 for basic content, 1000
     * to 1012 for templates and non-friend or secret tips, 3000 to 3002 for the custom and
     * reply-detail entries, and 10000 to 10004 for tip rows. Nothing here checks for duplicates,
     * so a new id must avoid every existing value.
     */
    public interface ID {
        /**
         * 默认
         */
        public static final int DEFAULT = -1;

        /**
         * 无效
         */
        public static final int INVALID = -2;

        /**
         * 普通文本
         */
        public static final int TEXT = 1;
        /**
         * 表情消息
         */
        public static final int EMOJI = 7;
        /**
         * 图片
         */
        public static final int IMAGE = 2;
        /**
         * GIF图片
         */
        public static final int GIF_IMAGE = 8;
        /**
         * 语音
         */
        public static final int VOICE = 3;
        /**
         * 视频
         */
        public static final int VIDEO = 5;
        /**
         * 文件
         */
        public static final int FILE = 4;
        /**
         * LOCATION
         */
        public static final int LOCATION = 6;

        /**
         * 回复
         */
        public static final int REPLAY_TEXT = 9;

        /**
         * 撤回
         */
        public static final int REVOKE = 10;
        /**
         * 回复详情标题
         */
        public static final int REPLY_DETAIL_TITLE = 3002;

        /**
         * 回复详情视图
         */
        public static final int REPLY_DETAIL_VIEW = 3001;

        /**
         * 系统消息提醒
         */
        public static final int TIP_SYSTEM = 10000;

        /**
         * 灰条
         */
        public static final int TIP_DIVIDE = 10001;

        /**
         * 撤回
         */
        public static final int TIP_RETRACT = 10002;

        /**
         * 时间灰条
         */
        public static final int TIP_DATE_TIME = 10003;

        /**
         * 没有更多消息
         */
        public static final int TIP_NO_MORE_MSG = 10004;

        // ---------------自定义结构-----------------

        /**
         * 自定义消息
         */
        public static final int TEMPLATE_CUSTOM = 3000;

        /**
         * 红包模版数据格式
         */
        public static final int TEMPLATE_RED_PACKET = 1000;

        /**
         *  名片模版
         */
        public static final int TEMPLATE_NAME_CARD = 1001;

        /**
         *  透传点卡
         */
        public static final int TEMPLATE_CARD_FORWARD = 1002;

        /**
         *   分享链接
         */
        public static final int TEMPLATE_SHARE_LINK = 1003;

        /**
         * 技能组
         */
        public static final int TEMPLATE_SKILL_GROUP = 1004;

        /**
         * 非好友会话提醒
         */
        public static final int TIP_NON_FRIEND_MSG = 1005;

        /**
         * 群非好友会话提醒
         */
        public static final int TIP_NON_FRIEND_MSG_IN_GROUP = 1006;

        /**
         * 秘密会话提醒
         */
        public static final int TIP_SECRET_MSG = 1007;

        /**
         * 密群系统消息提醒
         */
        public static final int TIP_NOT_SUPPORT_MSG_IN_SECRET_GROUP = 1008;

        /**
         * 评价
         */
        public static final int TEMPLATE_EVALUATE = 1009;

        /**
         * 通用卡片
         */
        public static final int TEMPLATE_COMMONCARD = 1010;

        /**
         *  问答场景名片模版
         */
        public static final int TEMPLATE_ASKANSWER = 1011;

        /**
         * 通用点卡
         */
        public static final int TEMPLATE_CARD = 1012;

    }

    /**
     * The image and voice values share their text with TYPE.IMAGE and TYPE.VOICE, so a string
     * check alone cannot tell which group a value came from.
     */
    public interface DownloadType {
        public static final String TYPE_THUMBNAIL = "thumbnail";
        public static final String TYPE_IMAGE = "image";
        public static final String TYPE_VOICE = "voice";
    }
    /**
     * Message states run from 0 to 7; REVOKE here is 2 while ID.REVOKE is 10, so state values and
     * kind ids must not be mixed.
     */
    public interface MsgState {

        /**
         * 已删除
         */
        public static final int DELETE = 0;

        /**
         * 草稿
         */
        public static final int DRAFT = 1;
        /**
         * 消息撤回
         */
        public static final int REVOKE = 2;

        /**
         * 发送中
         */
        public static final int SENDING = 3;
        /**
         * 已发送
         */
        public static final int SENT = 4;

        /**
         * 发送失败
         */
        public static final int FAILED = 5;

        /**
         * 已接收
         */
        public static final int RECEIVED = 6;

        /**
         * 已阅读
         */
        public static final int READ = 7;

    }

    /**
     * DEFAULT is -1, download states use 0 to 3 and upload states use 4 to 7, so among these
     * constants any value of 4 or more is an upload state.
     */
    public interface TransferState {

        //初始化状态
        public static final int DEFAULT = -1;
        public static final int DOWNLOAD_SUCCESS = 1;
        public static final int DOWNLOAD_FAILED = 2;
        public static final int DOWNLOAD_START = 0;
        public static final int DOWNLOAD_CANCEL = 3;

        public static final int UPLOAD_START = 4;
        public static final int UPLOAD_SUCCESS = 5;
        public static final int UPLOAD_FAILED = 6;
        public static final int UPLOAD_CANCEL = 7;
    }

    /**
     * INITIALIZE here is 0, unlike MediaState.INITIALIZE at -1, so one initial-value check cannot
     * serve both.
     */
    public interface MsgReadState {

        /**
         * 初始状态
         */
        public static final int INITIALIZE = 0;
        /**
         * 未读
         */
        public static final int UNREAD = 1;
        /**
         * 已读
         */
        public static final int READ = 2;
    }

    /**
     * UNPLAY is 0 and PLAYED is 1, with -1 used before either is set.
     */
    public interface MediaState {
        public static final int INITIALIZE = -1;
        public static final int PLAYED = 1;
        public static final int UNPLAY = 0;
    }

}
