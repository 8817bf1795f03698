/*
 * Builds and sends the chat module's HTTP requests for card details, component lists, card lists,
 * quick entries and feature switches. Card, list and quick entry replies go to the
 * IChatModelManager service, and switch replies go to shared preferences. Four of the requests
 * start from setHttpHead, which adds an encrypted identity header, and setBaseParam, which fills
 * the common URL and identity parameters. The switch request builds its own signed URL instead.
 * Card detail requests race the HTTP callback against a delayed main-looper message, and a
 * per-request TimeOut object decides which of the two reports the result.
 */
package jd.jszt.chatmodel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.jd.dh.common.GradleConfig;

import java.io.Serializable;
import java.util.Iterator;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SwitchConfigResult;
import jd.jszt.chatmodel.http.define.preference.SwitchConfigPreference;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.wapper.IHttpUtils;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimcommonsdk.http.HttpProxy;
import jd.jszt.jimcommonsdk.http.HttpRequestParam;
import jd.jszt.jimcommonsdk.http.callback.HttpStringCallback;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.SharePreferencesUtil;
import jd.jszt.jimcore.GlobalConstant;
import jd.jszt.jimcore.core.utils.AESUtils;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.serviceprovider.ServiceLoader;

public class HttpRequestImpl implements IHttpRequest {
    private final String TAG = "HttpRequestImpl";


    public HttpRequestImpl() {
    }

    /**
     * Sends a card detail request and makes at most one onCardInfoResult call per request.
     * Success, failure and the read-timeout message all go through claimTimeOut on the same
     * TimeOut, and only the first to claim it goes on. A cardId of zero or below is left out of
     * the request. An empty pageId (sent as entry) or cardKey (sent as referenceId) is left out
     * too.
     */
    @Override
    public void requestCardInfo(final String sessionId, final String msgId, String venderId, String pageId, long cardId, String cardKey) {
        HttpRequestParam param = new HttpRequestParam();
        setHttpHead(param);
        setBaseParam(param).addParams("route", "get_card").addParams("venderId", venderId);
        if (cardId > 0) {
            param.addParams("card", String.valueOf(cardId));
        }
        if (!TextUtils.isEmpty(pageId)) {
            param.addParams("entry", pageId);
        }
        if (!TextUtils.isEmpty(cardKey)) {
            param.addParams("referenceId", cardKey);
        }
        LogProxy.e(TAG, "requestCardInfo  request is " + param.printGetUrl());
        final TimeOut to = new TimeOut();
        to.cardId = cardId;
        to.sessionId = sessionId;
        to.msgId = msgId;
        HttpProxy.instance().requestPost(param, new HttpStringCallback() {
            @Override
            public void fail(Exception e) {
                LogProxy.e(TAG, "requestCardInfo http request err ->", e);
                // Returns early when the timeout already fired and reported a null result, so the
                // listener is not told twice.
                if (!claimTimeOut(to)) {
                    return;
                }
                IChatModelManager modelManager = ServiceLoader.get(IChatModelManager.class);
                if (modelManager != null) {
                    modelManager.onCardInfoResult(sessionId, msgId, null);
                }
            }

            @Override
            public void success(String responseString) {
                LogProxy.e(TAG, "requestCardInfo response = " + responseString);
                if (!claimTimeOut(to)) {
                    return;
                }
                CardDetailResult cardDetail = JsonProxy.instance().fromJson(responseString, CardDetailResult.class);
                if (cardDetail != null) {
                    IChatModelManager modelManager = ServiceLoader.get(IChatModelManager.class);
                    if (modelManager != null) {
                        modelManager.onCardInfoResult(sessionId, msgId, cardDetail);
                    }
                }

            }
        });
        // The timeout message is posted after requestPost. If the callback has already run, it has
        // set done, so the handler's claimTimeOut later returns false and ignores the message. The
        // message carries the TimeOut as obj, so claimTimeOut can remove exactly this request's
        // pending message.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = to;
        mTimeOutHanlder.sendMessageDelayed(msg, NetworkConstantEvn.HTTP_READ_TIMEOUT);
    }

    /**
     * Uses the same get_card route as card detail, but with ver=v1 and no card id. There is no
     * timeout here, and a failure reports a null list to the manager.
     */
    @Override
    public void requestComponentList(String sessionId, String venderId) {
        HttpRequestParam param = new HttpRequestParam();
        setHttpHead(param);
        setBaseParam(param).addParams("route", "get_card").addParams("venderId", venderId).addParams("ver", "v1");
        LogProxy.e(TAG, "requestComponentList  request is " + param.printGetUrl());
        HttpProxy.instance().requestPost(param, new HttpStringCallback() {
            @Override
            public void fail(Exception e) {
                LogProxy.e(TAG, "requestComponentList http request err ->", e);
                IChatModelManager modelManager = ServiceLoader.get(IChatModelManager.class);
                if (modelManager != null) {
                    modelManager.onComponentListResult(sessionId, null);
                }
            }

            @Override
            public void success(String responseString) {
                LogProxy.e(TAG, "requestComponentList response = " + responseString);
                ComponentListResult componentListResult = JsonProxy.instance().fromJson(responseString, ComponentListResult.class);
                if (componentListResult != null) {
                    IChatModelManager modelManager = ServiceLoader.get(IChatModelManager.class);
                    if (modelManager != null) {
                        modelManager.onComponentListResult(sessionId, componentListResult);
                    }
                }
            }
        });
    }

    /**
     * Page and pageSize are passed as given. venderCardId is always sent, even when zero, and is
     * handed back to onCardListResult so the caller can match the reply to the card.
     */
    @Override
    public void requestCardList(final String sessionId, String venderId, final long venderCardId, int page, int pageSize) {
        HttpRequestParam param = new HttpRequestParam();
        setHttpHead(param);
        setBaseParam(param).addParams("route", "get_card").addParams("page", String.valueOf(page)).addParams("pageSize", String.valueOf(pageSize)).addParams("venderId", venderId)
                .addParams("card", String.valueOf(venderCardId)).addParams("ver", "v1");
        LogProxy.e(TAG, "requestCardList  request is " + param.printGetUrl());
        HttpProxy.instance().requestPost(param, new HttpStringCallback() {
            @Override
            public void fail(Exception e) {
                LogProxy.e(TAG, "requestCardList http request err ->", e);
                IChatModelManager modelManager = ServiceLoader.get(IChatModelManager.class);
                if (modelManager != null) {
                    modelManager.onCardListResult(sessionId, venderCardId, null);
                }
            }

            @Override
            public void success(String responseString) {
                LogProxy.e(TAG, "requestCardList response = " + responseString);
                CardListResult cardListResult = JsonProxy.instance().fromJson(responseString, CardListResult.class);
                if (cardListResult != null) {
                    IChatModelManager modelManager = ServiceLoader.get(IChatModelManager.class);
                    if (modelManager != null) {
                        modelManager.onCardListResult(sessionId, venderCardId, cardListResult);
                    }

                }
            }
        });
    }

    /**
     * Fetches quick-entry configuration with allkey=true. A failed request is only logged, and the
     * manager is not notified.
     */
    @Override
    public void requestQuickEntry(final String sessionId, String venderId) {
        HttpRequestParam param = new HttpRequestParam();
        setHttpHead(param);
        setBaseParam(param).addParams("route", "entryconf").addParams("allkey", String.valueOf(true)).addParams("venderId", venderId);
        LogProxy.e(TAG, "requestQuickEntry  request is " + param.printGetUrl());
        HttpProxy.instance().requestPost(param, new HttpStringCallback() {
            @Override
            public void fail(Exception e) {
                LogProxy.e(TAG, "requestQuickEntry  " + " http request err ->", e);
            }

            @Override
            public void success(String result) {
                LogProxy.e(TAG, "requestQuickEntry  " + " http request response -> " + result);
                QuickEntryResult quickEntryResult = JsonProxy.instance().fromJson(result, QuickEntryResult.class);
                if(quickEntryResult != null) {
                    IChatModelManager modelManager = ServiceLoader.get(IChatModelManager.class);
                    if(modelManager != null) {
                        // Entries are dropped through the iterator so the list can be changed
                        // during the walk. If filtering throws, the exception is ignored and the
                        // partly filtered result is still delivered.
                        try {
                            // keep only entries whose ori_t is 1, 2 or 3
                            if (quickEntryResult != null && quickEntryResult.result != null
                                && quickEntryResult.result.data != null && quickEntryResult.result.data.response != null ) {
                                Iterator<QuickEntryResult.Result.Data.Response> itr = quickEntryResult.result.data.response.iterator();
                                while (itr.hasNext()) {
                                    QuickEntryResult.Result.Data.Response tmp = itr.next();
                                    if (1 != tmp.ori_t && 2 != tmp.ori_t && 3 != tmp.ori_t) {
                                        itr.remove();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        modelManager.onQuickEntryResult(sessionId, quickEntryResult);
                    }
                }
            }
        });
    }

    /**
     * Fetches feature switches with a signed GET and uses neither setHttpHead nor setBaseParam.
     * The body parameter holds a JSON object with the owner pin only when ChatModelManager already
     * has a context; otherwise it is sent empty. Nothing is sent when there is no switch host or
     * when getKeyUrl returns nothing. When the returned URL has no sign parameter, the request
     * goes out unsigned.
     */
    @Override
    public void requestSwitchConfig(final Context context) {
        String jsonString = "";
        if(ChatModelManager.getInstance().getContext() != null) {
            JsonObject json = new JsonObject();
            json.addProperty("pin", MyInfo.owner());
            jsonString = json.toString();
        }
        IHttpUtils httpUtils = JIMServiceBusinessRegistry.getHttpUtils();
        if (TextUtils.isEmpty(httpUtils.getSwitchHost())) {
            return;
        }
        HttpRequestParam param = new HttpRequestParam();
        param.setUrl(httpUtils.getSwitchHost()).addParams("appid", GradleConfig.APP_ID).addParams("body",jsonString)
            .addParams("client", "smart_android").addParams("clientVersion", GlobalConstant.SDK_VERSION)
            .addParams("functionId", "ddswitcher").addParams("t", String.valueOf(System.currentTimeMillis()));

        // getKeyUrl receives the full unsigned GET URL, including the timestamp t, and the sign is
        // read back out of the string it returns.
        String keyUrl = httpUtils.getKeyUrl(param.printGetUrl());
        if(TextUtils.isEmpty(keyUrl)) {
            return;
        }
        String sign = null;
        if(!TextUtils.isEmpty(keyUrl)) {
            int idx  = keyUrl.indexOf("&sign=");
            if (idx < 0) {
                idx = keyUrl.indexOf("?sign=");
            }
            // The sign is everything after "sign=" up to the next "&" or the end of the string.
            // For example, "...&t=1&sign=ab12" gives "ab12". A match at index 0 is not used.
            if(idx > 0){
                // skip past "&sign=" or "?sign="
                int end = keyUrl.indexOf('&', idx + 6);
                sign = keyUrl.substring(idx + 6, end < 0 ? keyUrl.length() : end);
            }
        }

        if(!TextUtils.isEmpty(sign)) {
            param.addParams("sign", sign);
        }

        LogProxy.e(TAG, "requestSwitchConfig  request is " + param.printGetUrl());
        HttpProxy.instance().requestGet(param, new HttpStringCallback() {
            @Override
            public void fail(Exception e) {
                LogProxy.e(TAG, "requestSwitchConfig err-> ", e);
            }

            @Override
            public void success(String responseString) {
                LogProxy.e(TAG, "requestSwitchConfig response is " + responseString);
                HttpRequestImpl.this.processSwitchResult(context, responseString);
            }
        });
    }

    /**
     * Stores the read-status, withdraw and translate switches as longs in a preference file chosen
     * per user by MyInfo.myPin(), then asks IConfig to sync them. An empty response or a null
     * parse leaves the stored values untouched.
     */
    private void processSwitchResult(Context context, String responseResult) {
        if (TextUtils.isEmpty(responseResult)) {
            return;
        }
        SwitchConfigResult switchConfigResult = JsonProxy.instance().fromJson(responseResult, SwitchConfigResult.class);
        if (switchConfigResult == null) {
            return;
        }
        SharePreferencesUtil.putLong(context, SwitchConfigPreference.getPreference(MyInfo.myPin()), SwitchConfigPreference.getReadKey(), switchConfigResult.msgReadStatusSwitch);
        SharePreferencesUtil.putLong(context, SwitchConfigPreference.getPreference(MyInfo.myPin()), SwitchConfigPreference.getRecallKey(), switchConfigResult.msgWithdrawSwitch);
        SharePreferencesUtil.putLong(context, SwitchConfigPreference.getPreference(MyInfo.myPin()), SwitchConfigPreference.getTranslateKey(), switchConfigResult.msgTranslateSwitch);
        IConfig config = ServiceLoader.get(IConfig.class);
        if (config != null) {
            config.syncSwitchConfig(context);
        }
    }

    /**
     * Runs on the main looper. Message what 0 is the card detail timeout, and its obj is the
     * TimeOut of that request. It reports a null card result only if neither success nor fail has
     * claimed the request first.
     */
    Handler mTimeOutHanlder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    TimeOut o = (TimeOut) msg.obj;
                    IChatModelManager modelManager = ServiceLoader.get(IChatModelManager.class);
                    if (claimTimeOut(o) && modelManager != null) {
                        modelManager.onCardInfoResult(o.sessionId, o.msgId, null);
                    }
                }
                break;
            }
        }
    };

    /**
     * Per-request state shared by the HTTP callbacks and the timeout handler. done is read and set
     * only inside claimTimeOut while holding this instance's lock.
     */
    private class TimeOut implements Serializable {
        public long cardId;
        public String sessionId;
        public String msgId;
        public boolean done;
    }

    /**
     * Marks the request handled and returns true only to the first caller. The synchronized
     * check-and-set keeps the timeout and the HTTP callback from both going ahead if they run on
     * different threads. The winner also removes the pending timeout message, matched by what 0
     * and this TimeOut as obj.
     */
    private boolean claimTimeOut(TimeOut to) {
        synchronized (to) {
            if (to.done) {
                return false;
            }
            to.done = true;
        }
        mTimeOutHanlder.removeMessages(0, to);
        return true;
    }
    /**
     * Adds access-key and an authorization header holding the user's identity JSON, AES-encrypted
     * with the key from getAuthorization. expiration is the current time plus 1,000,000 ms, about
     * 16.7 minutes. Language falls back to en_US when IConfig is not registered. Any exception is
     * swallowed, and the request is still sent, possibly without these headers.
     */
    private HttpRequestParam setHttpHead(HttpRequestParam param) {
        String language = "en_US";
        IConfig config = ServiceLoader.get(IConfig.class);
        if(null != config) {
            language = config.getLanguage();
        }
        try {
            JsonObject json = new JsonObject();
            json.addProperty("pin", MyInfo.owner() == null ? "" : MyInfo.owner());
            json.addProperty("app", MyInfo.appId() == null ? "" : MyInfo.appId());
            json.addProperty("aid", MyInfo.aid() == null ? "" : MyInfo.aid());
            json.addProperty("clientType", "android");
            json.addProperty("expiration", System.currentTimeMillis() + 1000000);
            json.addProperty("lang", language);

            IHttpUtils httpUtils = JIMServiceBusinessRegistry.getHttpUtils();
            param.addHeader("access-key", httpUtils.getAccessKey()).addHeader("authorization", AESUtils.encrypt(json.toString(), httpUtils.getAuthorization()));
        } catch (Exception e) {
        }
        return param;
    }

    /**
     * Sets the shared request URL and the common query parameters. A null owner, appId or aid
     * becomes an empty string so the parameter is always present. Callers chain their
     * route-specific parameters onto the returned param.
     */
    private HttpRequestParam setBaseParam(HttpRequestParam param) {
        String language = "en_US";
        IConfig config = ServiceLoader.get(IConfig.class);
        if (null != config) {
            language = config.getLanguage();
        }
        IHttpUtils httpUtils = JIMServiceBusinessRegistry.getHttpUtils();
        param.setUrl(httpUtils.getRequestUrl()).addParams("pin", MyInfo.owner() == null ? "" : MyInfo.owner()).addParams("appId", MyInfo.appId() == null ? "" : MyInfo.appId())
            .addParams("aid", MyInfo.aid() == null ? "" : MyInfo.aid()).addParams("lang", language).addParams("clientType", "android").addParams("uri", "/http/api")
            .addParams("ptype", httpUtils.getPType()).addParams("type", httpUtils.getType());
        LogProxy.e(TAG, "HttpRequest aid is " + MyInfo.aid());
        return param;
    }
}
