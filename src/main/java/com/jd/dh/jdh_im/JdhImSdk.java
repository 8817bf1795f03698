/*
 * Holds process-wide IM setup and session values behind a lazily created single instance. init
 * stores the context, validates the configuration and pushes its notification, environment, login
 * and message parts into a config service, starts the core service and the connection-state
 * helper, then reads the app id from manifest meta-data before creating the user and conversation
 * services. Those services and the app id stay null until init completes, so their getters need
 * init first. Listeners, DNS config, pin and aid are plain fields that callers set and read, and
 * createGroupService hands out a fresh group service per call.
 */
package com.jd.dh.jdh_im;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.dh.jdh_im.config.IDnsIpConfig;
import com.jd.dh.jdh_im.config.JdhImConfig;
import com.jd.dh.jdh_im.core.IJdhImConfigService;
import com.jd.dh.jdh_im.core.IJdhImConversationService;
import com.jd.dh.jdh_im.core.IJdhImUserService;
import com.jd.dh.jdh_im.core.JdhImConfigServiceImpl;
import com.jd.dh.jdh_im.core.JdhImConversationServiceImpl;
import com.jd.dh.jdh_im.core.JdhImUserServiceImpl;
import com.jd.dh.jdh_im.core.group.IJdhImGroupService;
import com.jd.dh.jdh_im.listener.IJdhImGroupBusinessListener;
import com.jd.dh.jdh_im.listener.JdhConfigListener;
import com.jd.dh.jdh_im.listener.JdhKickOutListener;

import jd.jszt.cservice.JIMService;
import jd.jszt.cservice.util.ContextHelper;

public class JdhImSdk {

    /**
     * Used by checkConfig, so configService must be assigned before checkConfig runs.
     */
    private IJdhImConfigService getConfigService() {
        return configService;
    }

    private  IJdhImConfigService configService;

    private static JdhImSdk imSdk;

    private IJdhImUserService userService;

    private IJdhImConversationService conversationService;

    private JdhKickOutListener kickOutListener;

    private JdhConfigListener configListener;

    private IDnsIpConfig dnsIpConfig;

    private Context context;

    private String appId;

    // 用户pin
    private String pin;

    // aid
    private String aid;


    public Context getContext() {
        return context;
    }

    public IJdhImUserService getUserService() {
        return userService;
    }

    public IJdhImConversationService getConversationService() {
        return conversationService;
    }

    private  JdhImSdk(){

    }

    /**
     * 初始化Jim SDK
     *
     * @param context
     * @param jdhImConfig
     */
    public void init(Context context,@NonNull JdhImConfig jdhImConfig){
        this.context = context;
        // Created before checkConfig because checkConfig forwards every config part through
        // getConfigService.
        configService = new JdhImConfigServiceImpl();
        checkConfig(jdhImConfig);
        //上下文
        JIMService.init(context, null, true, ContextHelper.LOCALE);
        // 初始化网络状态变化helper
        JdhImStateHelper.getInstance().init(context);

        // 获取appId
        try {
            // The app id comes from the application's manifest meta-data under the key im.appId; a
            // missing meta-data bundle or key leaves it null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData != null ? info.metaData.getString("im.appId") : null;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged, leaving appId unset on a first init, so the empty
            // check below then throws.
            e.printStackTrace();
        }

        // Throwing here happens after JIMService and the state helper were already started, but
        // before the user and conversation services are assigned.
        if (TextUtils.isEmpty(appId)){
            throw new IllegalArgumentException("请配置appId");
        }

        userService = new JdhImUserServiceImpl();
        conversationService = new JdhImConversationServiceImpl();
    }

    private void checkConfig(@NonNull JdhImConfig jdhImConfig){
        //通知栏配置
        if (jdhImConfig.notificationConfig == null){
            // Missing notification settings throw before anything is configured; environment
            // settings are checked next, while the login callback and message config below are
            // passed on without a null check.
            throw new IllegalArgumentException("请配置通知栏相关参数");
        }
        getConfigService().configNotification(jdhImConfig.notificationConfig);

        //环境配置
        if (jdhImConfig.environmentConfig == null){
            throw new IllegalArgumentException("请配置环境参数");
        }
        getConfigService().configEnvironment(jdhImConfig.environmentConfig);

        // 回调配置

        // 用户登录回调
        getConfigService().configLoginCallback(jdhImConfig.userLoginCallBack);

        // 消息接收转发回调
        getConfigService().configMessageReceived(jdhImConfig.msgReceiveConfig);

    }

    /**
     * Lazy creation without synchronization: the first call creates the instance and later calls
     * return that same one.
     */
    public static JdhImSdk getInstance(){
        if (imSdk == null){
            imSdk = new JdhImSdk();
        }
        return imSdk;
    }

    /**
     * 创建群操作service
     * @param listener
     * @return
     */
    public IJdhImGroupService createGroupService(IJdhImGroupBusinessListener listener){
        // Nothing is cached here; every call returns a new group service bound to the given
        // listener.
        return JdhImGroupServiceImpl.create(listener);
   }

    public JdhKickOutListener getKickOutListener() {
        return kickOutListener;
    }

    public void setKickOutListener(JdhKickOutListener kickOutListener) {
        this.kickOutListener = kickOutListener;
    }

    public JdhConfigListener getConfigListener() {
        return configListener;
    }

    public void setConfigListener(JdhConfigListener configListener) {
        this.configListener = configListener;
    }

    public IDnsIpConfig getDnsIpConfig() {
        return dnsIpConfig;
    }

    public void setDnsIpConfig(IDnsIpConfig dnsIpConfig) {
        this.dnsIpConfig = dnsIpConfig;
    }

    public String getAppId() {
        return appId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
