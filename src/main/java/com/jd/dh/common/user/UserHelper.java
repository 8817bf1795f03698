/*
 * Static entry points for the signed-in user's local state. Login status comes from UserUtils.
 * Doctor audit and doctor info are stored and read through DoctorInfoManager, keyed by the current
 * login pin. Without a context or a pin, the setters do nothing and the getters return null.
 * clearLocalUserData tears down a session in a fixed order: pin-keyed data and push binding go
 * first, and exitLogin comes near the end. logoutAndGoToLogin adds an optional toast and a jump to
 * the login screen.
 */
package com.jd.dh.common.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import com.jd.dh.common.AppParam;
import com.jd.dh.common.core.IMManager;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.bean.HomeDoctorAuditInfo;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.common.utils.AppConfig;
import com.jd.dh.common.utils.SpHelper;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.common.utils.rtc.RtcSdkHelper;
import com.jd.health.laputa.platform.Laputa;
import com.jd.push.lib.MixPushManager;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

public class UserHelper {

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin() {
        return UserUtils.isLogin();
    }

    /**
     * 清除本地用户留存的所有数据
     */
    public static void clearLocalUserData(Context context) {
        try {
            // The persisted login flag is reset before anything else.
            JdPersist.putBoolean("hasLogin", false);

            // 清空设置
            setDoctorAudit(context, null);
            // These pin-keyed clears must run before exitLogin; with an empty pin the setters
            // return without touching stored data.
            setDoctorInfo(context, null);
            // The inquiry-send counter in this named preferences file is reset to an empty string.
            SpHelper.obtain(context, "TrineaAndroidCommon").putString(UserUtils.KEY_SEND_INQUIRY_COUNT, "");

            // 清空通用配置
            AppConfig.getInst().quitSelf();


            // 解绑推送
            if (!TextUtils.isEmpty(UserUtils.getWJLoginHelper().getPin())) {
                // The push client id is unbound with the pin in lower case, and only when a pin
                // exists.
                MixPushManager.unBindClientId(context, UserUtils.getWJLoginHelper().getPin().toLowerCase());
            }
            // rtc logout
            RtcSdkHelper.getInstance().logout();
            // IM logout
            IMManager.logout();

            // A CookieSyncManager instance is created before cookies are accessed through
            // CookieManager.
            CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
            CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
            // From API 21 the asynchronous removeAllCookies is used with no completion callback;
            // older versions use the synchronous removeAllCookie.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();// Removes all cookies.
            }
            // 清除楼层缓存
            Laputa.getInstance().clearAllFloorCache();
            // Login state is captured before exitLogin, so the logged-out notice is sent only if a
            // session existed; a second call in a row sends none.
            boolean signedIn = UserUtils.getWJLoginHelper().hasLogin();
            UserUtils.getWJLoginHelper().exitLogin();
            // 通知页面已登出（仅一次：需要登录的页面随后走登录路由）
            if (signedIn) {
                Laputa.getInstance().notifyLoginState(null);
            }
        } catch (Exception e) {
            // Any exception stops the remaining steps after printing it; for example, if IM logout
            // throws, cookies and floor caches are left as they were.
            e.printStackTrace();
        }
    }

    /**
     * 登出并且跳转到登录页面
     */
    public static void logoutAndGoToLogin(Context context, boolean... isShowToast) {
        clearLocalUserData(context);
        // The toast shows when no flag is passed or the first flag is true;
        // logoutAndGoToLogin(ctx, false) is silent, and extra flags are ignored.
        if (isShowToast == null || isShowToast.length == 0 || isShowToast[0]) {
            JdToast.Companion.toast("登录信息已过期，请重新登录");
        }
        // NEW_TASK plus CLEAR_TASK opens the login screen in a fresh task and drops the existing
        // back stack; this also works from a non-Activity context.
        DeepLinkDispatch.startActivityDirect(context, "jingdong://bundle-login/AccountActivity", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * 保存Audit信息
     */
    public static void setDoctorAudit(Context context, HomeDoctorAuditInfo auditInfo) {
        String pin = UserUtils.getWJLoginHelper().getPin();
        // A null auditInfo is passed through, which clearLocalUserData relies on to clear the
        // stored audit.
        if (context != null && !TextUtils.isEmpty(pin)) {
            DoctorInfoManager.getInstance().setDoctorAudit(context, pin, auditInfo);
        }
    }

    /**
     * 保存Audit信息
     */
    public static void setDoctorAudit(HomeDoctorAuditInfo auditInfo) {
        // Uses the application held in AppParam; if that is null, nothing is saved.
        setDoctorAudit(AppParam.application, auditInfo);
    }

    /**
     * 获取Audit信息
     */
    public static HomeDoctorAuditInfo getDoctorAudit() {
        Application application = AppParam.application;
        String pin = UserUtils.getWJLoginHelper().getPin();
        // Returns null when there is no application or no logged-in pin, so callers must handle
        // null.
        if (application != null && !TextUtils.isEmpty(pin)) {
            return DoctorInfoManager.getInstance().getDoctorAudit(application, pin);
        } else {
            return null;
        }
    }

    /**
     * 保存医生信息
     */
    public static void setDoctorInfo(Context context, @NonNull DocInfoEntity docInfoEntity) {
        String pin = UserUtils.getWJLoginHelper().getPin();
        if (context == null || TextUtils.isEmpty(pin)) {
            return;
        }
        DoctorInfoManager.getInstance().setDoctorInfo(context, pin, docInfoEntity);
    }

    /**
     * 保存医生信息
     */
    public static void setDoctorInfo(@NonNull DocInfoEntity docInfoEntity) {
        setDoctorInfo(AppParam.application, docInfoEntity);
    }

    /**
     * 获取医生信息
     */
    public static DocInfoEntity getDoctorInfo(Context context) {
        String pin = UserUtils.getWJLoginHelper().getPin();
        // Like getDoctorAudit, this yields null without a context or pin.
        if (context != null && !TextUtils.isEmpty(pin)) {
            return DoctorInfoManager.getInstance().getDoctorInfo(context, pin);
        } else {
            return null;
        }
    }

    /**
     * 获取医生信息
     */
    public static DocInfoEntity getDoctorInfo() {
        return getDoctorInfo(AppParam.application);
    }


}
