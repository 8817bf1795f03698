/*
 * Sends card messages on a caller-supplied executor and decides whether a contact update concerns
 * the open chat. Both send paths look up IMsgSend through ServiceLoader and skip sending without
 * error when none is registered. A common card is sent first; then, if no portal data was given,
 * the view wrapper is asked for card details by message id, reference id and card id. A template
 * card gets fresh parameters from ChatBeanUtils with type 3000 and saving enabled.
 */
package jd.jszt.chatmodel.business;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import jd.jszt.chatmodel.bean.ChatBeanUtils;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TemplateCommonCardBean;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.PortalData;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.service.IChatViewWapper;
import jd.jszt.chatmodel.service.IMsgSendResult;
import jd.jszt.contactinfomodel.cache.bean.ContactResult;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.json.defaultimpl.JsonTypeToken;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * ChatViewModelImpl 的卡片发送和商家信息刷新
 */
class ChatViewModelSub {
    /** 模板卡片的消息类型 */
    private static final int TEMPLATE_CARD = 3000;

    /**
     * 发送通用卡片；没有门户数据时按卡片 id 请求详情，结果经 cardInfoResult 回到界面
     */
    static void processCommonCardResult(ExecutorService executor, final IChatViewWapper viewWapper, final ChatViewInput input,
                                        final TemplateCommonCardBean msgBean, final long cardId, final String referenceId,
                                        final PortalData portalData, final IMsgSendResult callback) {
        // Sending and then the detail request run on the executor in that order, so the caller
        // returns at once.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                IMsgSend msgSend = ServiceLoader.get(IMsgSend.class);
                if (msgSend != null) {
                    msgSend.sendMsg(msgBean, callback);
                }
                // msgBean.msgParam must already be set, because its msgId keys the request.
                if (portalData == null && viewWapper != null && input != null) {
                    viewWapper.getCardData(input.sessionId, msgBean.msgParam.msgId, null, referenceId, cardId, null);
                }
            }
        });
    }

    /**
     * 发送模板卡片：name 为模板 id，data 为卡片数据的 JSON
     */
    static void sendTempleCard(ExecutorService executor, final ChatViewInput input, final RequestData requestData, final String name,
                               final String data, final HashMap<String, Object> extend, final IMsgSendResult callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TemplateCardBean bean = new TemplateCardBean();
                ChatBeanUtils.setBaseParam(bean, input, requestData, true, TEMPLATE_CARD);
                bean.nativeId = name;
                bean.content = data;
                // A null or empty data string leaves bean.data null, and so does JSON that fails
                // to parse, while content keeps the raw text.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        bean.data = JsonProxy.instance().fromJson(data, new JsonTypeToken<HashMap<String, Object>>() {
                        }.getType());
                    } catch (Exception e) {
                        bean.data = null;
                    }
                }
                // chatInfo is copied before merging so the input's map is left unchanged; extend
                // entries overwrite existing keys.
                if (extend != null) {
                    if (bean.chatInfo == null) {
                        bean.chatInfo = new HashMap<>();
                    } else {
                        bean.chatInfo = new HashMap<>(bean.chatInfo);
                    }
                    bean.chatInfo.putAll(extend);
                }
                IMsgSend msgSend = ServiceLoader.get(IMsgSend.class);
                if (msgSend != null) {
                    msgSend.sendMsg(bean, callback);
                }
            }
        });
    }

    /**
     * 商家信息变化：仅当前会话的商家时交给界面
     */
    static void refreshVenderInfo(ChatViewInput input, ContactResult result, Handler timeoutHandler, Handler mainHandler, Runnable refresh) {
        // Nothing happens without an input, a result or a contact bean.
        if (input == null || result == null || result.bean == null) {
            return;
        }
        // Refreshes when the key is empty, equals input.to, or ends the session id; for example
        // key v1 matches session s_v1. mainHandler must be non-null.
        if (TextUtils.isEmpty(result.bean.key) || TextUtils.equals(result.bean.key, input.to)
                || (input.sessionId != null && input.sessionId.endsWith(result.bean.key))) {
            mainHandler.post(refresh);
        }
    }
}
