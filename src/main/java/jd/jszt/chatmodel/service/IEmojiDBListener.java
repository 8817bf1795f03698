/*
 * Storage access for emoji tabs and their emojis, looked up by integer tab id, plus saving a
 * single emoji.
 */
package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import jd.jszt.chatmodel.bean.emoji.EmojiBean;
import jd.jszt.chatmodel.bean.emoji.EmojiTabBean;

/**
 * 表情库读写
 */
public interface IEmojiDBListener {
    ArrayList<EmojiBean> getAllEmojis(int tabId);
    EmojiTabBean getEmojiTab(int tabId);
    ArrayList<EmojiTabBean> getAllEmojiTabs();
    void saveEmoji(EmojiBean bean);
}
