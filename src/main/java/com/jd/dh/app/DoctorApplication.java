package com.jd.dh.app;

import android.app.Application;

/**
 * The app's Application: runs the start chain, in this order.
 */
public class DoctorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // common: app context, persistence, lifecycle callbacks
        com.jd.dh.common.AppParam.application = this;
        com.jd.dh.common.Constants.mAppContext = this;
        com.weltetia.sdk.baseinfo.BaseInfo.init(this);
        com.jd.dh.common.tools.persist.JdPersist.init(this);
        com.jd.dh.common.utils.ActivityManagerUtil.registerActivityLifecycleCallbacks(this);
        // network: the network toolbox's gateway host and dependencies (stat params, body encryption, login cookie)
        com.weltetia.jdsdk.network.dependency.NetworkDependencyFactory.setDefaultHost(com.jd.dh.common.GradleConfig.httpSettingNetworkHost);
        com.weltetia.jdsdk.network.dependency.NetworkDependencyFactory.init(com.jd.dh.common.encyrpt.JDNetworkDependencyFactory.getRuntimeConfigImpl(),
                com.jd.dh.common.encyrpt.JDNetworkDependencyFactory.getStatInfoConfigImpl(), new com.jd.dh.common.config.JDLoginUserController());
        // sdk pieces
        com.weltetia.lib.operation.lifecycle.AppForegroundObserver.init(this);
        com.jd.lib.un.business.widget.BusinessWidget.getInstance().init(this);
        // device fingerprint: the device logo and the soft fingerprint (jmafinger)
        com.jd.dh.common.utils.DeviceFingerUtils.initAsync(this);
        // rtc: JDDoctorInitializer (RTC, image loading, refresh defaults, upgrade, crash report, key SDK, analytics)
        com.jd.dh.common.config.JDDoctorInitializer.getInstance().init(this);
        // laputa: LaputaInitializer
        new com.jd.dh.common.config.LaputaInitializer().init(this);
        // share
        new com.jd.dh.common.config.JDShareInitializer().init(this);
        // im: IMManager.initIm
        com.jd.dh.common.core.IMManager.initIm(this);
        // logout: the 退出登录 floor's LogoutEvent runs the app's logout and shows the login screen
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onLogout(com.jd.health.laputa.platform.bean.LogoutEvent event) {
        com.jd.dh.common.user.UserHelper.logoutAndGoToLogin(this, false);
    }
}
