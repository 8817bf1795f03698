/*
 * Callbacks that the chat model raises to the screen of a customer-service session: skill group
 * refresh, transfer, translated text, card, component and quick-entry lists, emoji data, vendor
 * info and card details. The interface only declares them, and implementers decide what each one
 * does in the UI.
 */
package jd.jszt.chatmodel.chatInterface;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SmileyResult;

/**
 * 客服类会话的界面控制回调（技能组、转接、卡片、翻译、表情）
 */
public interface IChatListener {
    void onRefreshSkillGroup(String sessionId, String venderId, String groupId, boolean isDialog);

    void onTransfer(String sId, String oldPin, String oldSId, String newPin, String newSId, String customName, BaseMsgBean beanCache);

    void onUpdateTextTranslate(String sId, ArrayList<BaseMsgBean> list);

    /**
     * The session id is a long here, while the other callbacks take String ids.
     */
    void onCardListResult(long sessionId, CardListResult result);

    void onComponentListResult(ComponentListResult result);

    void onQuickEntryResult(QuickEntryResult result);

    void onEmojiInfoResult(SmileyResult result);

    void onUpdateVenderInfo(String venderId, String avatar, String name);

    void onCardInfoResult(String msgId, CardDetailResult result);
}
