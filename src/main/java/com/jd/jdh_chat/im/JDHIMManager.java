/*
 * Wraps an underlying IM SDK behind one process-wide manager. initIM builds a JdhImConfig with
 * notification, login, message-receive and endpoint settings, hands it to the SDK and subscribes
 * to connection state; loginIM and logOutIM then drive the SDK's user service. Most SDK callbacks
 * are turned into this module's types and sent first to every observer on the shared
 * JDHIMObservable, then to the single listener field for that kind of event. Separately,
 * unified-card style templates are loaded from a JSON string or an asset file into a map keyed by
 * templateId. initIM must complete before loginIM or logOutIM, which throw otherwise.
 */
package com.jd.jdh_chat.im;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.common.GradleConfig;
import com.jd.dh.jdh_im.JdhImSdk;
import com.jd.dh.jdh_im.JdhImStateHelper;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.config.EnvironmentConfig;
import com.jd.dh.jdh_im.config.IDnsIpConfig;
import com.jd.dh.jdh_im.config.IUserLoginCallBack;
import com.jd.dh.jdh_im.config.JdhImConfig;
import com.jd.dh.jdh_im.config.NotificationConfig;
import com.jd.dh.jdh_im.core.GlobalMsgReceiveConfig;
import com.jd.dh.jdh_im.listener.ImageUrlFormatHandler;
import com.jd.dh.jdh_im.listener.JdhConfigListener;
import com.jd.dh.jdh_im.listener.JdhConnectStateChangeListener;
import com.jd.dh.jdh_im.listener.JdhConversationListener;
import com.jd.dh.jdh_im.listener.JdhImOriginalStateEnum;
import com.jd.dh.jdh_im.listener.JdhImStateEnum;
import com.jd.dh.jdh_im.listener.JdhKickOutListener;
import com.jd.jdh_chat.im.entry.JDHConversation;
import com.jd.jdh_chat.im.entry.JDHIMConnectOriginalState;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;
import com.jd.jdh_chat.im.listener.JDHChatLoginListener;
import com.jd.jdh_chat.im.listener.JDHConfigListener;
import com.jd.jdh_chat.im.listener.JDHDnsIpCallback;
import com.jd.jdh_chat.im.listener.JDHGlobalMessageReceived;
import com.jd.jdh_chat.im.listener.JDHIMConnectChangeListener;
import com.jd.jdh_chat.im.listener.JDHIMConnectChangeWithOriginalStateListener;
import com.jd.jdh_chat.im.listener.JDHIMObserver;
import com.jd.jdh_chat.ui.callback.JDHUnifiedCardCallback;
import com.jd.jdh_chat.ui.callback.JDHUnifiedCardInterceptCallback;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.entry.JDHUnifiedCardInfoWrapper;
import com.jd.jdh_chat.ui.enums.UnifiedCardType;
import com.jd.jdh_chat.ui.helper.JDHMessageItemHelper;
import com.jd.jdh_chat.util.JDHChatURLUtils;
import com.jd.jdh_chat.util.JDHLogUtils;
import com.jd.jdh_chat.util.JDHUnifiedCardUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.im.model.Conversation;
import jd.jszt.im.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class JDHIMManager {

    /**
     * Created lazily on the first getInstance call and never cleared, so every caller shares the
     * fields below.
     */
    private static JDHIMManager mInstance;
    /**
     * Receives each login, message, event, conversation and connect-state notification before the
     * matching single listener field does; observers are added through
     * registerJDGroupChatDataObserver.
     */
    private final JDHIMObserver.JDHIMObservable mObservable = new JDHIMObserver.JDHIMObservable();
    /**
     * Set to true only as the last step of a full initIM run. While false, initIM proceeds,
     * getConnectState reports STATE_DISCONNECT and loginIM and logOutIM throw
     * IllegalStateException.
     */
    private boolean initStats = false;
    /**
     * Session the user has open. An incoming message whose sessionId matches it, ignoring case, is
     * reported as a conversation change with the self flag set; null or empty matches nothing.
     */
    private String currentSessionId = "";
    private JDHChatLoginListener loginListener;
    private JDHConfigListener configListener;
    private JDHGlobalMessageReceived globalMessageReceived;
    private JDHIMConnectChangeListener mConnectStateChangeListener;
    /**
     * Lower-cased pin from the last loginIM that reached the SDK. It is null before the first
     * login and reset to an empty string by logOutIM. A login failure leaves it unchanged.
     * Incoming events addressed to a different pin are dropped by comparing against it.
     */
    private String currentLoginPin;
    //统一卡片入口样式数据
    private HashMap<String, JDHUnifiedCardInfoWrapper> unifiedCardStyles;
    //用户实现的统一卡片回调
    private JDHUnifiedCardCallback unifiedCardCallback;
    //统一卡片拦截回调
    private JDHUnifiedCardInterceptCallback interceptCallback;

    /**
     * Receives the detailed SDK connection stages. Unlike the simple connect state, these are not
     * passed to the observable.
     */
    private JDHIMConnectChangeWithOriginalStateListener jdhimConnectChangeWithOriginalStateListener;

    /**
     * Registered with the SDK on each login success. Clearing hasLogin first means a later
     * logOutIM skips the SDK logout call for a session the server already ended.
     */
    private JdhKickOutListener jdhKickOutListener = new JdhKickOutListener() {
        @Override
        public void onKickOut(String reason) {
            JDHLogUtils.getInstance().d("JDHIMManager.JdhKickOutListener.onKickOut()");
            hasLogin = false;
            mObservable.onKickOut(reason);
            if (loginListener != null) {
                loginListener.onKickOut(reason);
            }
        }
    };
    /**
     * True from a login-success callback until a kick-out or logOutIM. Only logOutIM reads it;
     * loginIM relies on the connection state instead.
     */
    private boolean hasLogin = false;
    /**
     * Consulted on every SDK DNS lookup through the IDnsIpConfig set in initIM. While it is null,
     * lookups receive an empty string.
     */
    private JDHDnsIpCallback dnsIpCallback;

    public static JDHIMManager getInstance() {
        if (mInstance == null) {
            mInstance = new JDHIMManager();
        }
        return mInstance;
    }

    /**
     * Filled here so the unified-card getters can run before any styles are registered.
     */
    private JDHIMManager() {
        unifiedCardStyles = new HashMap<>();
    }

    /**
     * 注册观察者
     * @param observer
     */
    public void registerJDGroupChatDataObserver(@NonNull JDHIMObserver observer) {
        mObservable.registerObserver(observer);
    }

    /**
     * 取消注册
     * @param observer
     */
    public void unregisterJDGroupChatDataObserver(@NonNull JDHIMObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    /**
     * Read at lookup time, so it may be set before or after initIM.
     */
    public void setDnsIpCallback(JDHDnsIpCallback callback) {
        dnsIpCallback = callback;
    }

    /**
     * 初始化im服务
     * @param application
     */
    public void initIM(@NonNull Application application,
                       int notificationIconRes,
                       String notificationChannelName,
                       String notificationChannelId,
                       String uuid,
                       int ssl,
                       String authBodyClientType,
                       boolean loginToken,
                       int dwAppID
    ) {
        // Uses the tracker, TCP and upload endpoints of the settings (GradleConfig) with an empty test service address.
        // A null image URL handler falls back to JDHChatURLUtils.getHttpUrl inside the full
        // initIM.
        initIM(application, notificationIconRes, notificationChannelName, notificationChannelId,
                GradleConfig.imTrackerUrl, "jd_doctor_sdk_apk", GradleConfig.imHost, GradleConfig.imPort, "",
                GradleConfig.imFileHost + "/file/uploadImg.action", GradleConfig.imFileHost + "/file/uploadFile.action", null,
                uuid, ssl, authBodyClientType, loginToken, dwAppID);
    }

    /**
     * 初始化im服务
     * @param application
     */
    public void initIMTest(@NonNull Application application,
                           int notificationIconRes,
                           String notificationChannelName,
                           String notificationChannelId,
                           String uuid,
                           int ssl,
                           String authBodyClientType,
                           boolean loginToken,
                           int dwAppID
    ) {
        // Same endpoints as the short initIM, except that GradleConfig.imBackupHost is passed as
        // the test service address instead of an empty string.
        initIM(application, notificationIconRes, notificationChannelName, notificationChannelId,
                GradleConfig.imTrackerUrl, "jd_doctor_sdk_apk", GradleConfig.imHost, GradleConfig.imPort, GradleConfig.imBackupHost,
                GradleConfig.imFileHost + "/file/uploadImg.action", GradleConfig.imFileHost + "/file/uploadFile.action", null,
                uuid, ssl, authBodyClientType, loginToken, dwAppID);
    }

    /**
     * 初始化im服务
     * @param application
     */
    public void initIM(@NonNull Application application,
                       int notificationIconRes,
                       String notificationChannelName,
                       String notificationChannelId,
                       String trackerUrl,//分包器url
                       String trackerClientType,//分包器参数客户端
                       String tcpServer,//长连接url
                       int tcpPort,//长连接port 例如：443
                       String testServiceUrl,//测试环境配置地址
                       String imageUploadUrl,//图片上传地址
                       String fileUploadUrl,//音视频文件上传地址
                       ImageUrlFormatHandler imageUrlFormatHandler,//图片地址分辨率处理
                       String uuid,
                       int ssl,
                       String authBodyClientType,
                       boolean loginToken,
                       int dwAppID) {
        JDHLogUtils.getInstance().d("JDHIMManager.initIM()");
        // A second call returns here without applying any of its arguments, so the first
        // configuration stays in effect; nothing in this class resets initStats.
        if (initStats) {
            return;
        }
        JdhImConfig jdHImConfig = new JdhImConfig();
        // Channel name, channel id and icon are passed straight to the SDK's notification builder.
        NotificationConfig.Builder builder = new NotificationConfig.Builder()
                .setNotificationChannelName(notificationChannelName)
                .setNotificationChannelID(notificationChannelId)
                .setNotificationIconRes(notificationIconRes);
        jdHImConfig.notificationConfig = builder.build();
        //登陆信息回调
        IUserLoginCallBack loginCallBack = new IUserLoginCallBack() {
            @Override
            public void onLoginSuccess(String pin, String aid) {
                JDHLogUtils.getInstance().d("JDHIMManager.IUserLoginCallBack.onLoginSuccess()");
                // hasLogin, the kick-out listener and group initialisation are all set up before
                // observers and loginListener are told of the success.
                hasLogin = true;
                //设置被踢下线回调
                JdhImSdk.getInstance().setKickOutListener(jdhKickOutListener);
                //初始化群组数据
                JDHGroupHelper.getInstance().init();
                mObservable.onLoginSuccess(pin, aid);
                if (loginListener != null) {
                    loginListener.onLoginSuccess(pin, aid);
                }
            }

            @Override
            public void onLoginFail(int responseCode, String errMsg) {
                JDHLogUtils.getInstance().d("JDHIMManager.IUserLoginCallBack.onLoginFail()");
                // Failure only notifies; hasLogin and currentLoginPin are left as they were.
                mObservable.onLoginFail(responseCode, errMsg);
                if (loginListener != null) {
                    loginListener.onLoginFail(responseCode, errMsg);
                }
            }
        };
        jdHImConfig.userLoginCallBack = loginCallBack;

        GlobalMsgReceiveConfig msgReceiveConfig = new GlobalMsgReceiveConfig() {
            @Override
            public void onReceiveMessage(BaseMessage baseMessage) {
                JDHLogUtils.getInstance().d("JDHIMManager.msgReceiveConfig.onReceiveEvent() baseMessage = "
                        + new Gson().toJson(baseMessage, BaseMessage.class));
                // The wrapper is used only to classify the message; observers and the global
                // receiver get the original BaseMessage.
                JDHChatMessage chatMessage = new JDHChatMessage(baseMessage, false);
                //无效消息类型
                if (chatMessage.messageType == -1) {
                    JDHLogUtils.getInstance().d("JDHIMManager.msgReceiveConfig.onReceiveEvent() message is invalid");
                    return;
                }
                // Reached only for valid types, so invalid messages produce neither a message nor
                // a conversation notification.
                mObservable.onReceiveMessage(baseMessage);

                boolean self = false;
                // msgParam is dereferenced only when a session is open. Example: currentSessionId
                // "ABC" with message sessionId "abc" gives self true; an empty currentSessionId
                // always gives false.
                if (!TextUtils.isEmpty(currentSessionId) && currentSessionId.equalsIgnoreCase(baseMessage.msgParam.sessionId)) {
                    self = true;
                }
                // Every valid message causes a conversation change, not only messages for the open
                // session; self just marks the open one.
                mObservable.onConversionChanged(new JDHConversation(baseMessage, currentLoginPin, self));

                if (globalMessageReceived != null) {
                    globalMessageReceived.onReceivedChatMessage(baseMessage);
                }
            }

            @Override
            public void onReceiveEvent(String msg) {
                JDHLogUtils.getInstance().d("JDHIMManager.msgReceiveConfig.onReceiveEvent() s = " + msg);
                try {
                    // Parsing can throw JSONException here or in the lookups below, and each such
                    // case ends up in the raw-forwarding path at the end.
                    JSONObject jsonObject = new JSONObject(msg);

                    //过滤接收方不是当前登录用户的消息
                    if (jsonObject.has("to")) {
                        // Example: a to.pin of "Alice" passes when currentLoginPin is "alice",
                        // while "bob" returns. Before any login currentLoginPin is null, so
                        // equalsIgnoreCase is false and every event with a non-empty to.pin is
                        // dropped. A missing or empty pin is not filtered.
                        JSONObject objectTo = jsonObject.getJSONObject("to");
                        if (objectTo != null && objectTo.has("pin")) {
                            String receiver = objectTo.getString("pin");
                            if (!TextUtils.isEmpty(receiver)) {
                                if (!receiver.equalsIgnoreCase(currentLoginPin)) {
                                    JDHLogUtils.getInstance().d("JDHIMManager.msgReceiveConfig.onReceiveEvent() pin = " + receiver + ", not me return!");
                                    return;
                                }
                            }
                        }
                    }

                    // When body is present and non-empty, only body is forwarded and the method
                    // returns. Otherwise control falls through and the whole raw string is
                    // forwarded.
                    if (jsonObject.has("body")) {
                        String body = jsonObject.getString("body");
                        JDHLogUtils.getInstance().d("JDHIMManager.msgReceiveConfig.onReceiveEvent() msg = " + body);
                        if (!TextUtils.isEmpty(body)) {
                            mObservable.onReceiveEvent(body);
                            if (globalMessageReceived != null) {
                                globalMessageReceived.onReceivedEventMessage(body);
                            }
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure, including a "to" value that is not an object, skips the
                    // recipient filter and goes on to forward msg unchanged.
                    e.printStackTrace();
                }

                // Reached for invalid JSON, a missing body or an empty body, so receivers may get
                // either a body string or the full event text.
                mObservable.onReceiveEvent(msg);
                if (globalMessageReceived != null) {
                    globalMessageReceived.onReceivedEventMessage(msg);
                }
            }
        };
        jdHImConfig.msgReceiveConfig = msgReceiveConfig;


        // Without a caller handler, image URLs go through JDHChatURLUtils.getHttpUrl before use.
        if (imageUrlFormatHandler == null) {
            imageUrlFormatHandler = new ImageUrlFormatHandler() {
                @Override
                public String format(String url) {
                    return JDHChatURLUtils.getHttpUrl(url);
                }
            };
        }
        EnvironmentConfig environmentConfig = new EnvironmentConfig.Builder()
                .setTrackerUrl(trackerUrl)
                .setTrackerClientType(trackerClientType)
                .setTcpServer(tcpServer)
                .setTcpPort(tcpPort)
                .setTestServiceUrl(testServiceUrl)
                .setImageUploadUrl(imageUploadUrl)
                .setFileUploadUrl(fileUploadUrl)
                .setImageUrlFormatHandler(imageUrlFormatHandler)
                .setUuid(uuid)
                .setSsl(ssl)
                .setAuthBodyClientType(authBodyClientType)
                .setLoginToken(loginToken)
                .setDwAppID(dwAppID)
                .build();
        jdHImConfig.environmentConfig = environmentConfig;

        JdhImSdk.getInstance().init(application, jdHImConfig);
        // Both providers forward at call time, so replacing dnsIpCallback or configListener later
        // takes effect without reinitialising.
        JdhImSdk.getInstance().setDnsIpConfig(new IDnsIpConfig() {
            @Override
            public String getDnsIp(String hostname) {
                if (dnsIpCallback != null) {
                    return dnsIpCallback.getDnsIp(hostname);
                }
                return "";
            }
        });
        JdhImSdk.getInstance().setConfigListener(new JdhConfigListener() {
            @Override
            public String getA2() {
                if (configListener != null) {
                    return configListener.getA2();
                }
                return "";
            }
        });
        // Registered once per process, because initStats blocks any second initIM.
        JdhImStateHelper.getInstance().addStateChangeListener(new JdhConnectStateChangeListener() {
            @Override
            public void onStateChange(JdhImStateEnum state) {
                JDHLogUtils.getInstance()
                        .d("JDHIMManager.JdhConnectStateChangeListener.onStateChange()...state = " + state);
                // Any state other than the three handled cases is reported as STATE_UNKNOW.
                JDHIMConnectState connectState = JDHIMConnectState.STATE_UNKNOW;
                switch (state) {
                    case CONNECTED:
                        connectState = JDHIMConnectState.STATE_CONNECTED;
                        break;
                    case CONNECTING:
                        connectState = JDHIMConnectState.STATE_CONNECTING;
                        break;
                    case DISCONNECTED:
                        connectState = JDHIMConnectState.STATE_DISCONNECT;
                        break;
                }
                mObservable.onConnectStateChange(connectState);
                if (mConnectStateChangeListener != null) {
                    mConnectStateChangeListener.onChange(connectState);
                }
            }

            @Override
            public void onBoardCastStateChange(JdhImOriginalStateEnum jdhImOriginalState) {
                // The detailed stage goes only to the dedicated listener, never to the observers.
                JDHIMConnectOriginalState jdhimConnectOriginalState = transformOriginalEnum(jdhImOriginalState);
                if (jdhimConnectChangeWithOriginalStateListener != null) {
                    jdhimConnectChangeWithOriginalStateListener.onChange(jdhimConnectOriginalState);
                }
            }
        });
        // Set last, so if SDK init throws before this line, initStats stays false and initIM can
        // be called again.
        initStats = true;
    }

    /**
     * Maps each SDK stage to the constant of the same name; any other stage gives UNKNOWN. Info is
     * copied only when non-empty, so an empty info leaves whatever the returned object already
     * carries. The timestamp is always copied.
     */
    private JDHIMConnectOriginalState transformOriginalEnum(JdhImOriginalStateEnum jdhImOriginalState) {
        JDHIMConnectOriginalState jdhimConnectOriginalState = JDHIMConnectOriginalState.UNKNOWN;
        switch (jdhImOriginalState) {
            case TRACKING:
                jdhimConnectOriginalState = JDHIMConnectOriginalState.TRACKING;
                break;
            case CONNECTING:
                jdhimConnectOriginalState = JDHIMConnectOriginalState.CONNECTING;
                break;
            case CONNECTION_SUCCEEDED:
                jdhimConnectOriginalState = JDHIMConnectOriginalState.CONNECTION_SUCCEEDED;
                break;
            case CONNECTION_FAILED:
                jdhimConnectOriginalState = JDHIMConnectOriginalState.CONNECTION_FAILED;
                break;
            case AUTHING:
                jdhimConnectOriginalState = JDHIMConnectOriginalState.AUTHING;
                break;
            case AUTHENTICATED_FAILED:
                jdhimConnectOriginalState = JDHIMConnectOriginalState.AUTHENTICATED_FAILED;
                break;
            case AUTHENTICATED:
                jdhimConnectOriginalState = JDHIMConnectOriginalState.AUTHENTICATED;
                break;
            case DISCONNECTED:
                jdhimConnectOriginalState = JDHIMConnectOriginalState.DISCONNECTED;
                break;

        }
        if (jdhimConnectOriginalState != null && jdhImOriginalState != null && !TextUtils.isEmpty(jdhImOriginalState.getInfo())) {
            jdhimConnectOriginalState.setInfo(jdhImOriginalState.getInfo());
        }
        if (jdhimConnectOriginalState != null && jdhImOriginalState != null) {
            jdhimConnectOriginalState.setTimeStamp(jdhImOriginalState.getTimeStamp());
        }


        return jdhimConnectOriginalState;
    }

    public void onNewMessageSended(BaseMessage baseMessage) {
        // Reports the user's own sent message as a conversation change with self true, unless
        // JDHMessageItemHelper marks it as hidden for the current pin.
        if (!JDHMessageItemHelper.isHideMessage(baseMessage, currentLoginPin)) {
            mObservable.onConversionChanged(new JDHConversation(baseMessage, currentLoginPin, true));
        }
    }

    /**
     * Null behaves like an empty string in the incoming-message check, because TextUtils.isEmpty
     * treats both alike.
     */
    public void setCurrentSessionId(String currentSessionId) {
        this.currentSessionId = currentSessionId;
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }

    /**
     * 设置登陆监听工具
     * @param listener
     */
    public void setChatLoginListener(JDHChatLoginListener listener) {
        loginListener = listener;
    }
    public JDHChatLoginListener getChatLoginListener(){
        return loginListener;
    }

    /**
     * Supplies the A2 value that the SDK requests through JdhConfigListener. While it is null, the
     * SDK receives an empty string.
     */
    public void setConfigListener(JDHConfigListener listener) {
        configListener = listener;
    }
    public JDHConfigListener getConfigListener(){
        return configListener;
    }


    /**
     * Holds a single slot, so setting a new receiver replaces the previous one; observers on
     * mObservable are unaffected.
     */
    public void setGlobalMessageReceived(JDHGlobalMessageReceived listener) {
        globalMessageReceived = listener;
    }

    public void loginIM(String pin) {
        JDHLogUtils.getInstance().d("JDHIMManager.loginIM()");
        // Both checks throw rather than return, so callers must handle IllegalStateException.
        if (!initStats) {
            throw new IllegalStateException("Please initialize SDK first");
        }
        if (TextUtils.isEmpty(pin)) {
            throw new IllegalStateException("login account is null!");
        }
        // For the same pin while connected, success is replayed immediately with the SDK's current
        // aid. While still connecting it returns silently, and the pending SDK login callback will
        // report the result.
        if (hasLogin(pin)) {
            JDHLogUtils.getInstance().d("JDHIMManager.loginIM()... has login");
            if (getConnectState() == JDHIMConnectState.STATE_CONNECTED) {
                mObservable.onLoginSuccess(pin, JdhImSdk.getInstance().getAid());
                if (loginListener != null) {
                    loginListener.onLoginSuccess(pin, JdhImSdk.getInstance().getAid());
                }
            }
            return;
        }
        JDHLogUtils.getInstance().d("JDHIMManager.loginIM()... begin --> pin = " + pin);
        // The SDK receives the lower-cased pin, and the same form is stored for the event filter
        // and later comparisons.
        JdhImSdk.getInstance().getUserService().login(pin.toLowerCase());
        currentLoginPin = pin.toLowerCase();
    }

    /**
     * True only when the state is CONNECTED or CONNECTING and the pin equals the stored
     * currentLoginPin (compared with TextUtils.equals). Every other state, including STATE_UNKNOW,
     * returns false.
     */
    private boolean hasLogin(String pin) {
        JDHIMConnectState state = getConnectState();
        if (state == JDHIMConnectState.STATE_CONNECTED || state == JDHIMConnectState.STATE_CONNECTING) {
            return TextUtils.equals(pin, currentLoginPin);
        }
        return false;
    }

    public void logOutIM() {
        JDHLogUtils.getInstance().d("JDHIMManager.logOutIM()");
        if (!initStats) {
            throw new IllegalStateException("Please initialize SDK first");
        }
        JDHLogUtils.getInstance().d("JDHIMManager.logOutIM()... begin");
        // The SDK logout runs only after a login success that has not since been followed by a
        // kick-out.
        if (hasLogin) {
            JdhImSdk.getInstance().getUserService().logout();
        }
        hasLogin = false;
        // DISCONNECT is reported to the observers and both connection listeners every time, even
        // when no login happened, so the UI can reset unconditionally.
        mObservable.onConnectStateChange(JDHIMConnectState.STATE_DISCONNECT);
        if (mConnectStateChangeListener != null) {
            mConnectStateChangeListener.onChange(JDHIMConnectState.STATE_DISCONNECT);
        }
        if (jdhimConnectChangeWithOriginalStateListener != null) {
            jdhimConnectChangeWithOriginalStateListener.onChange(JDHIMConnectOriginalState.DISCONNECTED);
        }
        // Cleared last, so the notifications above still run while the old pin is stored.
        currentLoginPin = "";
    }

    public String getCurrentLoginPin() {
        return currentLoginPin;
    }

    public JDHIMConnectState getConnectState() {
        // Before initialisation the SDK state helper is not consulted.
        if (!initStats) {
            return JDHIMConnectState.STATE_DISCONNECT;
        }
        JdhImStateEnum state = JdhImStateHelper.getInstance().getState();
        switch (state) {
            case CONNECTED:
                return JDHIMConnectState.STATE_CONNECTED;
            case CONNECTING:
                return JDHIMConnectState.STATE_CONNECTING;
            case DISCONNECTED:
                return JDHIMConnectState.STATE_DISCONNECT;
            default:
                return JDHIMConnectState.STATE_UNKNOW;
        }
    }


    public void setJdhimConnectChangeWithOriginalStateListener(JDHIMConnectChangeWithOriginalStateListener jdhimConnectChangeWithOriginalStateListener) {
        this.jdhimConnectChangeWithOriginalStateListener = jdhimConnectChangeWithOriginalStateListener;
    }

    /**
     * 设置连接状态监听
     * @param listener
     */
    public void setOnConnectStateChangedListener(JDHIMConnectChangeListener listener) {
        mConnectStateChangeListener = listener;
    }

    private Map<JdhConversationListener, Observer<Map<String, Conversation>>> observerMap = new HashMap<>();

    public void registerConversationListener(Context context, String sessionId, JdhConversationListener listener) {
        JDHLogUtils.getInstance().d("registerConversationListener");
        // A null or empty sessionId returns without registering.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        JdhImSdk.getInstance().getConversationService().registerConversationListener(sessionId, context, listener);
    }

    public void unRegisterConversationListener(Context context, String sessionId, JdhConversationListener listener) {
        JDHLogUtils.getInstance().d("unRegisterConversationListener");
        if (TextUtils.isEmpty(sessionId) || listener == null) {
            return;
        }
        JdhImSdk.getInstance().getConversationService().unRegisterConversationListener(sessionId, context, listener);
    }


    /**
     * Both mute methods are direct pass-throughs to the SDK conversation service, with no
     * initStats check.
     */
    public boolean getSessionMuteStats(String sessionId) {
        return JdhImSdk.getInstance().getConversationService().isMute(sessionId);
    }

    public void setSessionMuteStats(String sessionId, boolean isMute) {
        JdhImSdk.getInstance().getConversationService().mute(sessionId, isMute);
    }

    public boolean hasInitStats() {
        return initStats;
    }

    /**
     * 注册统一卡片入口点击拦截回调
     * @param interceptCallback
     */
    public void registerUnifiedCardInterceptCallBack(JDHUnifiedCardInterceptCallback interceptCallback) {
        this.interceptCallback = interceptCallback;
    }

    /**
     * 注册统一卡片点击回调操作
     * @param styleJson 外部可能会下发不同的统一卡片样式
     * @param backupStylesAssetPath assets中的兜底样式文件名
     * @param unifiedCardCallback
     */
    public void registerUnifiedCardOperations(@NonNull Context context, @Nullable String styleJson, @Nullable String backupStylesAssetPath, @NonNull JDHUnifiedCardCallback unifiedCardCallback) {
        // Styles accumulate in the map across calls, and a later template with the same templateId
        // replaces the earlier one.
        JDHLogUtils.getInstance().e("JDHIMManager.开始加载外部配置的通用卡片样式");
        if (unifiedCardStyles == null) {
            unifiedCardStyles = new HashMap<>();
        }
        // Stored before any template is parsed, because registerUnifiedCardStyle needs it to map
        // card types. Without it, every template is skipped.
        this.unifiedCardCallback = unifiedCardCallback;
        try {
            //如果没有数据就加载本地assets中的数据
            if (TextUtils.isEmpty(styleJson)) {
                registerUnifiedCardBackupStyles(context, backupStylesAssetPath);
                return;
            }
            JsonArray templateInfos = new Gson().fromJson(styleJson, JsonArray.class);
            // Example: styleJson "[]" parses to an empty array and loads the asset fallback.
            // Malformed JSON throws and is caught below, which also leads to the fallback.
            if (templateInfos == null || templateInfos.size() < 1) {
                //数据加载错误，也加载本地assets中的数据
                registerUnifiedCardBackupStyles(context, backupStylesAssetPath);
                return;
            }
            for (int i = 0; i < templateInfos.size(); i++) {
                // A non-object entry throws inside this loop. Templates already stored are kept,
                // and the fallback is then loaded on top of them.
                registerUnifiedCardStyle(context, templateInfos.get(i).getAsJsonObject());
            }
            JDHLogUtils.getInstance().e("JDHIMManager.外部配置的通用卡片样式加载完成");
            return;
        } catch (Exception e) {
            // Any failure while parsing or registering drops to the asset fallback after this
            // catch.
            e.printStackTrace();
        }
        //如果加载错误，加载assets中的默认数据
        registerUnifiedCardBackupStyles(context, backupStylesAssetPath);
    }

    /**
     * 注册assets中的通用兜底数据
     * @param backupStylesAssetPath assets中的目录文件名
     */
    private void registerUnifiedCardBackupStyles(@NonNull Context context, @Nullable String backupStylesAssetPath) {
        JDHLogUtils.getInstance().e("JDHIMManager.外部配置的通用卡片样式加载失败，开始加载兜底数据");
        try {
            StringBuffer stringBuffer = new StringBuffer();
            AssetManager assetManager = context.getAssets();
            // Lines are joined without separators, which is harmless for JSON. A missing asset or
            // a null path ends in the catch below.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(backupStylesAssetPath), "UTF-8"))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
            }
            String backupstyleJson = stringBuffer.toString();
            // An empty asset, or one that parses to an empty array, registers nothing and leaves
            // the map as it was.
            if (!TextUtils.isEmpty(backupstyleJson)) {
                JsonArray templateInfos = new Gson().fromJson(backupstyleJson, JsonArray.class);
                if (templateInfos == null || templateInfos.size() < 1) {
                    return;
                }
                for (int i = 0; i < templateInfos.size(); i++) {
                    registerUnifiedCardStyle(context, templateInfos.get(i).getAsJsonObject());
                }
                JDHLogUtils.getInstance().e("JDHIMManager.通用卡片样式兜底数据加载完成");
            }
        } catch (Exception e) {
            JDHLogUtils.getInstance().e("JDHIMManager.加载兜底数据失败");
            e.printStackTrace();
        }
    }

    /**
     * 注册一个入口样式
     */
    private void registerUnifiedCardStyle(@NonNull Context context, JsonObject templateInfo) {
        // A template without a templateId, or with an empty one, is skipped.
        String templateId = null;
        if (templateInfo.has("templateId")) {
            templateId = templateInfo.get("templateId").getAsString();
        }
        if (TextUtils.isEmpty(templateId)) {
            //templateId不能为空
            return;
        }
        //映射卡片类型
        UnifiedCardType unifiedCardType = null;
        // The callback decides the card type, and a null result drops the template.
        if (unifiedCardCallback != null) {
            unifiedCardType = unifiedCardCallback.mapCardType(templateInfo);
        }
        if (unifiedCardType == null) {
            //卡片类型映射失败
            return;
        }
        //判断通用卡片是否满足版本要求
        boolean shouldShow = JDHUnifiedCardUtils.shouldShowCard(context,
                templateInfo.has("minVersion") ? templateInfo.get("minVersion").getAsString() : "",
                templateInfo.has("maxVersion") ? templateInfo.get("maxVersion").getAsString() : "");
        // A missing minVersion or maxVersion is passed to shouldShowCard as an empty string.
        if (!shouldShow) {
            //不满足显示条件
            return;
        }
        // The whole template JSON is stored as text next to the mapped type, for later lookup by
        // templateId.
        unifiedCardStyles.put(templateId, new JDHUnifiedCardInfoWrapper(unifiedCardType, templateInfo.toString()));
    }

    /**
     * 获取注册的通用卡片的入口样式
     * @param templateId
     * @return
     */
    public JDHUnifiedCardInfoWrapper getUnifiedCardInfoWrapper(String templateId) {
        // Both getters return null for an unknown templateId. The map is created in the
        // constructor, so the null check on the map itself is a fallback.
        if (unifiedCardStyles == null) {
            return null;
        }
        return unifiedCardStyles.get(templateId);
    }
    /**
     * Returns only the stored template JSON text from the wrapper.
     */
    public String getUnifiedCardStyle(String templateId) {
        if (unifiedCardStyles == null) {
            return null;
        }
        JDHUnifiedCardInfoWrapper infoWrapper = unifiedCardStyles.get(templateId);
        if (infoWrapper == null) {
            return null;
        }
        return infoWrapper.unifiedCardStyle;
    }


    public JDHUnifiedCardCallback getUnifiedCardCallback() {
        return unifiedCardCallback;
    }

    public JDHUnifiedCardInterceptCallback getUnifiedCardInterceptCallback() {
        return interceptCallback;
    }
}
