/*
 * Bridges the module's configuration objects onto JDIMSDK's config service by wrapping each one in
 * an anonymous adapter. The environment getters read the caller's EnvironmentConfig each time the
 * SDK calls them, so the values are not copied at registration. Login and kick-out callbacks also
 * update the shared JdhImSdk singleton: the aid is stored on a successful login and cleared on
 * failure, and both aid and pin are cleared on kick-out. The kick-out, DNS and A2 hooks look up
 * their listeners on the singleton at call time. A null environment or notification config throws,
 * a null login callback registers nothing, and a null message config still registers a receiver
 * that then ignores every message.
 */
package com.jd.dh.jdh_im.core;

import com.jd.dh.jdh_im.JdhImSdk;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.config.EnvironmentConfig;
import com.jd.dh.jdh_im.config.IDnsIpConfig;
import com.jd.dh.jdh_im.config.IUserLoginCallBack;
import com.jd.dh.jdh_im.config.NotificationConfig;
import com.jd.dh.jdh_im.listener.JdhConfigListener;
import com.jd.dh.jdh_im.listener.JdhKickOutListener;
import com.jd.dh.jdh_im.util.IMLog;
import com.jd.dh.jdh_im.util.TransformUtil;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.im.JDIMSDK;
import jd.jszt.im.config.JDIMEnvironmentConfig;
import jd.jszt.im.config.JDIMMsgConfig;
import jd.jszt.im.config.JDIMNotificationConfig;

public class JdhImConfigServiceImpl implements IJdhImConfigService {

    @Override
    public void configEnvironment(EnvironmentConfig config) {
        // Fails fast, because the SDK cannot connect without these values.
        if (config == null) {
            throw new IllegalArgumentException("请配置环境设置参数");
        }
        // Every getter below delegates at call time, so the caller's config object must stay valid
        // for the life of the SDK.
        JDIMSDK.getInstance().getConfigService().configEnvironment(new JDIMEnvironmentConfig() {
            @Override
            public String getTrackerUrl() {
                return config.getTrackerUrl();
            }

            @Override
            public String getTrackerClientType() {
                return config.getTrackerClientType();
            }

            @Override
            public String getTCPServer() {
                return config.getTcpServer();
            }

            @Override
            public String getTestServer() {
                return config.getTestServerUrl();
            }

            @Override
            public int getTCPPort() {
                return config.getTcpPort();
            }

            @Override
            public String getImageUploadUrl() {
                return config.getImageUploadUrl();
            }

            @Override
            public String getFileUploadUrl() {
                return config.getFileUploadUrl();
            }

            @Override
            public String getDvc() {
                return config.getUuid();
            }

            // aid and pin are cleared before the listener runs, so the listener already sees the
            // logged-out state.
            @Override
            public void onKickOut(String pin, String appid, String msg) {
                IMLog.e("onKickOut\tpin = " + pin + "\tappId = " + appid + "\tmsg = " + msg);
                JdhImSdk.getInstance().setAid(null);
                JdhImSdk.getInstance().setPin(null);
                JdhKickOutListener kickOutListener = JdhImSdk.getInstance().getKickOutListener();
                if (kickOutListener != null) {
                    kickOutListener.onKickOut(msg);
                }
            }

            @Override
            public boolean isReadOpen() {
                // Always returns false, whatever the caller's config holds.
                return false;
            }

            @Override
            public String formatImageMsgUrl(String url) {
                // Without a format handler the URL passes through unchanged.
                if (config.getImageUrlFormatHandler() != null) {
                    return config.getImageUrlFormatHandler().format(url);
                }
                return url;
            }

            @Override
            public String getTcpDnsIp(String ip) {
                IDnsIpConfig dnsIpConfig = JdhImSdk.getInstance().getDnsIpConfig();
                if (dnsIpConfig != null) {
                    return dnsIpConfig.getDnsIp(ip);
                }
                // Returns an empty string when no DNS config is set on the singleton.
                return "";
            }

            @Override
            public String getFromClientType() {
                return "android";
            }

            @Override
            public int getSsl() {
                return config.getSsl();
            }

            @Override
            public String getAuthBodyClientType() {
                return config.getAuthBodyClientType();
            }

            @Override
            public boolean checkLoginToken() {
                return config.isLoginToken();
            }

            @Override
            public int getDwAppID() {
                return config.getDwAppID();
            }

            @Override
            public String getA2() {
                // The listener is looked up on each call, so one set after configEnvironment is
                // still used. Without it, A2 is an empty string.
                JdhConfigListener configListener = JdhImSdk.getInstance().getConfigListener();
                IMLog.e("JdhImConfigServiceImpl configEnvironment getA2=" + (configListener == null ? "" : configListener.getA2()));
                return configListener != null ? configListener.getA2() : "";
            }
        });
    }

    @Override
    public void configNotification(NotificationConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("请配置通知设置");
        }
        JDIMSDK.getInstance().getConfigService().configNotification(new JDIMNotificationConfig() {
            @Override
            public String getNotificationEntry() {
                return config.getNotificationEntry();
            }

            @Override
            public String getNotificationChannelID() {
                return config.getNotificationChannelID();
            }

            @Override
            public String getNotificationChannelName() {
                return config.getNotificationChannelName();
            }

            @Override
            public int getNotificationIconRes() {
                return config.getNotificationIconRes();
            }

            @Override
            public boolean handleNotify() {
                // Always returns true, so the SDK is told to handle notifications.
                return true;
            }
        });
    }

    @Override
    public void configLoginCallback(final IUserLoginCallBack callback) {
        // A null callback returns early, so the SDK gets no login callback from this call.
        if (callback == null) {
            return;
        }
        JDIMSDK.getInstance().getConfigService().configLoginCallBack(new ILoginCallBack() {
            @Override
            public void onLoginSuccess(String pin, String appId, String aid) {
                IMLog.e("onLoginSuccess\tpin = " + pin + "\tappid =" + appId + "\taid = " + aid);
                // The aid is stored on the singleton before the caller is told. appId is only
                // logged and is not passed on.
                JdhImSdk.getInstance().setAid(aid);
                callback.onLoginSuccess(pin, aid);
            }

            @Override
            public void onLoginFailed(int errCode, String msg) {
                IMLog.e("onLoginFailed\tcode = " + errCode + "\tmsg = " + msg);
                JdhImSdk.getInstance().setAid(null);
                callback.onLoginFail(errCode, msg);
            }
        });
    }

    @Override
    public void configMessageReceived(final GlobalMsgReceiveConfig config) {
        // The receiver is registered even when config is null. Each message is converted with
        // TransformUtil only when there is a config to deliver it to.
        JDIMSDK.getInstance().getConfigService().configMsgReceive(new JDIMMsgConfig() {
            @Override
            public void onReceiveMsg(BaseMsgBean msg) {
                if (config != null) {
                    BaseMessage baseMessage = TransformUtil.transformMessage(msg);
                    config.onReceiveMessage(baseMessage);
                }
            }

            @Override
            public void onReceiveEventMsg(String s) {
                if (config != null) {
                    config.onReceiveEvent(s);
                }
            }
        });
    }

}
