/*
 * Wraps the chat library's text message bean in an app-side model and converts it back. The
 * constructor copies each field from a TextMsgBean and wraps the at-users and the chat parameter
 * in their app-side types. doReverse writes the same fields back in the other direction, after the
 * base class has written the shared ones. reverse builds a fresh bean and fills it through
 * doReverse. Translation progress is tracked in two int fields whose values come from the two
 * nested constant sets.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;

/**
 * 文本消息
 */
public class TextMessage extends BaseMessage {

    public String content; //文本内容
    public ArrayList<AtUser> atUsers;
    public ChatParam param;
    public HashMap<String, Object> action;
    public String render;
    public long revokeTime;
    public String orgLanguage;// 文本消息传递的语言，或保存的翻译语言
    public String translate;// 翻译文本消息
    public String trLanguage;// 翻译目的语言
    /**
     * Marked transient, like contentShow, so Java serialization skips these display-only
     * sequences; both are still copied to and from the bean.
     */
    public transient CharSequence translateShow;
    public int translateState;// 翻译状态
    public transient CharSequence contentShow;// 消息内容的临时文本，可以用来呈现对图片和表情的渲染
    // 语言绑定翻译后，翻译后界面显示状态
    public int uiTranslateState;
    public boolean isShowLinkDesc;//标识是否加载过链接描述，标识网络数据加载过后状态
    public List<TextLink> textLinks;


    public TextMessage() {
    }

    public TextMessage(@NonNull TextMsgBean textMsgBean) {
        super(textMsgBean);
        this.content = textMsgBean.content;
        // A null list stays null here, while an empty source list still yields an empty list, so
        // null and empty stay distinct after conversion.
        if (textMsgBean.atUsers != null) {
            this.atUsers = new ArrayList<>();
            if (!textMsgBean.atUsers.isEmpty()) {
                for (jd.jszt.chatmodel.bean.AtUser atUser : textMsgBean.atUsers) {
                    this.atUsers.add(new AtUser(atUser));
                }
            }
        }
        this.revokeTime = textMsgBean.revokeTime;
        this.orgLanguage = textMsgBean.orgLanguage;
        this.translate = textMsgBean.translate;
        this.trLanguage = textMsgBean.trLanguage;
        this.translateState = textMsgBean.translateState;
        this.uiTranslateState = textMsgBean.uiTranslateState;
        if (textMsgBean.param != null) {
            this.param = new ChatParam(textMsgBean.param);
        }
        this.render = textMsgBean.render;
        // An empty source map is replaced by a new empty map. A non-empty one is referenced
        // directly rather than copied, so changes made through either object show in the other.
        if (textMsgBean.action != null) {
            this.action = new HashMap<>();
            if (!textMsgBean.action.isEmpty()) {
                this.action = textMsgBean.action;
            }
        }
        this.contentShow = textMsgBean.contentShow;
        this.translateShow = textMsgBean.translateShow;
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean msgBean) {
        super.doReverse(msgBean);
        TextMsgBean textMsgBean = (TextMsgBean) msgBean;
        textMsgBean.content = this.content;
        // When atUsers, param or action is null on this object, the matching bean field is left as
        // it was rather than cleared. This matters if doReverse fills a bean that already holds
        // values.
        if (this.atUsers != null) {
            textMsgBean.atUsers = new ArrayList<>();
            if (!this.atUsers.isEmpty()) {
                for (AtUser atUser : this.atUsers) {
                    textMsgBean.atUsers.add(atUser.attachParams());
                }
            }
        }
        textMsgBean.revokeTime = this.revokeTime;
        textMsgBean.orgLanguage = this.orgLanguage;
        textMsgBean.translate = this.translate;
        textMsgBean.trLanguage = this.trLanguage;
        textMsgBean.translateState = this.translateState;
        textMsgBean.uiTranslateState = this.uiTranslateState;
        if (this.param != null) {
            textMsgBean.param = this.param.attachParams();
        }
        textMsgBean.render = this.render;
        if (this.action != null) {
            if (!this.action.isEmpty()) {
                textMsgBean.action = this.action;
            } else {
                textMsgBean.action = new HashMap<>();
            }
        }
        textMsgBean.contentShow = this.contentShow;
        textMsgBean.translateShow = this.translateShow;
    }

    @Override
    public BaseMsgBean reverse() {
        TextMsgBean textMsgBean = new TextMsgBean();
        this.doReverse(textMsgBean);
        return textMsgBean;
    }

    /**
     * Values for translateState. The UI set below also uses 2 for loading but puts failure at 4,
     * so the two sets cannot be swapped.
     */
    public static interface TranslateState {
        int TRANSLATE_NONE = 0;// 不需要翻译
        int TRANSLATE_SUCCESS = 1;
        int TRANSLATE_LOADING = 2;
        int TRANSLATE_FAILURE = 3;
    }


    //用于语言转换模块界面显示的对应状态
    public static interface UITranslateState {
        int TRANSLATE_HIDE = 0;// 不需要翻译
        int TRANSLATE_SHOW = 1;
        int TRANSLATE_LOADING = 2;
        int TRANSLATE_RELOAD = 3;
        int TRANSLATE_FAILURE = 4;
    }
}
