/*
 * Takes no arguments and returns nothing; IChatModelManager.onEmojiInfoResult takes the matching
 * SmileyResult.
 */
package jd.jszt.chatmodel.http;


/**
 * 表情目录请求
 */
public interface ISmileyHttpRequest {
    void requestEmojiInfo();
}
