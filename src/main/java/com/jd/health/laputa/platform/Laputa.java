/*
 * Keeps one instance for the whole process, which the app starts with init. It holds the
 * application context, the app's ids and a LaputaSetting whose providers the floor pages read
 * through the getters. The login, jump, statistics, assets and switch getters fall back to shared
 * default objects when the setting lacks that provider. The location, tracker, page update,
 * resource and message getters always give the do-nothing object. Pages register login and
 * message-count listeners, and the app pushes changes to them through notifyLoginState and
 * notifyMsgCount. init clears both listener lists, so pages must register after it.
 */
package com.jd.health.laputa.platform;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.jd.health.laputa.platform.api.observer.ILoginStateListener;
import com.jd.health.laputa.platform.api.observer.IMsgCountListener;
import com.jd.health.laputa.platform.api.provider.IAssetsDataProvider;
import com.jd.health.laputa.platform.api.provider.ICustomResourceProvider;
import com.jd.health.laputa.platform.api.provider.IJumpProvider;
import com.jd.health.laputa.platform.api.provider.ILaputaDialogProvider;
import com.jd.health.laputa.platform.api.provider.ILocationProvider;
import com.jd.health.laputa.platform.api.provider.ILoginProvider;
import com.jd.health.laputa.platform.api.provider.IMsgProvider;
import com.jd.health.laputa.platform.api.provider.IPageUpdateProvider;
import com.jd.health.laputa.platform.api.provider.IStatProvider;
import com.jd.health.laputa.platform.api.provider.ISwitchProvider;
import com.jd.health.laputa.platform.api.provider.ITrackerCallback;
import com.jd.health.laputa.platform.api.provider.data.DrawableResData;
import com.jd.health.laputa.platform.api.provider.data.NoDataResData;
import com.jd.health.laputa.platform.api.provider.data.TabMsgData;
import com.jd.health.laputa.platform.api.provider.impl.SimpleSwitchProvider;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.db.LaputaDbUtils;
import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.utils.LaputaCacheManager;
import com.jd.health.laputa.util.LaputaViewMetrics;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Laputa's entry: the app starts it with its ids and {@link LaputaSetting}; pages read the
 * providers here. A provider the app did not give does nothing.
 */
public class Laputa {
    /**
     * Created when the class loads; every caller shares this instance and its state.
     */
    private static final Laputa INSTANCE = new Laputa();
    private Context mContext;
    private String mAppKey;
    private String mAppId;
    private String mProjectId;
    /**
     * An empty default setting, so the provider getters work before init, and also when init is
     * given a null setting.
     */
    private LaputaSetting mSetting = new LaputaSetting.Builder("").build();
    /**
     * Copy-on-write lists let a listener remove itself while notifyLoginState or notifyMsgCount
     * loops, because each loop walks a snapshot of the list.
     */
    private final List<ILoginStateListener> mLoginStateListeners = new CopyOnWriteArrayList<>();
    private final List<IMsgCountListener> mMsgCountListeners = new CopyOnWriteArrayList<>();

    public static Laputa getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, String appId, String client, String projectId, LaputaSetting setting) {
        // Keeps the application context, which lives as long as the process, not the caller's own
        // context.
        mContext = application.getApplicationContext();
        // a new start has no living pages
        mLoginStateListeners.clear();
        mMsgCountListeners.clear();
        mAppKey = appKey;
        mAppId = appId;
        mProjectId = projectId;
        // A null setting keeps the one already held: either the default or the one from an earlier
        // init.
        if (setting != null) {
            mSetting = setting;
        }
        // Both start from the stored context, so they are set up only once init has run.
        LaputaViewMetrics.initWith(mContext);
        SkinManager.getInstance().init(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public LaputaSetting getSetting() {
        return mSetting;
    }

    public boolean hasLogin() {
        // Always false when the app gave no login provider.
        return getLoginProvider().isLogin();
    }

    /**
     * Drops the cached floor pages (memory and database), e.g. on logout.
     */
    public void clearAllFloorCache() {
        LaputaCacheManager.getInstance().laputaFloorData = null;
        LaputaDbUtils.clearAll();
    }

    public void addLoginStateListener(ILoginStateListener listener) {
        // Null is ignored. Adding the same listener twice makes it called twice per notification,
        // and each remove takes out one copy.
        if (listener != null) {
            mLoginStateListeners.add(listener);
        }
    }

    public void removeLoginStateListener(ILoginStateListener listener) {
        mLoginStateListeners.remove(listener);
    }

    public void addMsgCountListener(IMsgCountListener listener) {
        if (listener != null) {
            mMsgCountListeners.add(listener);
        }
    }

    public void removeMsgCountListener(IMsgCountListener listener) {
        mMsgCountListeners.remove(listener);
    }

    /**
     * The app tells the living pages of a login (pin) or, with a null pin, of a logout. Main thread.
     */
    public void notifyLoginState(String pin) {
        for (ILoginStateListener listener : mLoginStateListeners) {
            // A null pin means a logout; any other pin is a login.
            if (pin != null) {
                listener.onLogin(pin);
            } else {
                listener.onLogout();
            }
        }
    }

    /**
     * The app tells the living pages the unread message count. Main thread.
     */
    public void notifyMsgCount(int count) {
        for (IMsgCountListener listener : mMsgCountListeners) {
            listener.setMsgCount(count);
        }
    }

    public ILoginProvider getLoginProvider() {
        // Falls back to the shared do-nothing object, so callers never get null here.
        return mSetting.loginProvider != null ? mSetting.loginProvider : NONE;
    }

    public IJumpProvider getJumpProvider() {
        return mSetting.jumpProvider != null ? mSetting.jumpProvider : NONE;
    }

    public IStatProvider getStatProvider() {
        return mSetting.statProvider != null ? mSetting.statProvider : NONE;
    }

    public IAssetsDataProvider getAssetsDataProvider() {
        return mSetting.assetsDataProvider != null ? mSetting.assetsDataProvider : NONE;
    }

    public ISwitchProvider getSwitchProvider() {
        // Switches fall back to a SimpleSwitchProvider, not to the do-nothing object.
        return mSetting.switchProvider != null ? mSetting.switchProvider : NONE_SWITCH;
    }

    public ILaputaDialogProvider getDialogProvider() {
        // There is no fallback here: this gives null when the setting has no dialog provider, so
        // callers must check for null.
        return mSetting.dialogProvider;
    }

    public ILocationProvider getLocationProvider() {
        // This getter and the four below ignore the setting and always return the do-nothing
        // object.
        return NONE;
    }

    public ITrackerCallback getTrackerCallback() {
        return NONE;
    }

    public IPageUpdateProvider getPageUpdateProvider() {
        return NONE;
    }

    public ICustomResourceProvider getCustomResourceProvider() {
        return NONE;
    }

    public IMsgProvider getMsgProvider() {
        return NONE;
    }

    private static final ISwitchProvider NONE_SWITCH = new SimpleSwitchProvider();

    /**
     * The providers the app did not give: no login, no navigation, no statistics, no badges.
     */
    private static final None NONE = new None();

    /**
     * One object answers for nine provider interfaces. Its queries return false, 0, null or empty
     * text, and most of its actions do nothing.
     */
    private static class None implements ILoginProvider, IJumpProvider, IStatProvider, IAssetsDataProvider,
            ILocationProvider, ITrackerCallback, IPageUpdateProvider, ICustomResourceProvider, IMsgProvider {
        public boolean isLogin() {
            return false;
        }

        public String getPin() {
            return "";
        }

        public String getA2() {
            return "";
        }

        public void jumpLogin(Context context) {
        }

        public void jumpLoginForResult(Fragment fragment, int requestCode) {
        }

        public void jumpLogout() {
        }

        public void openWeb(Context context, String url) {
        }

        public void openApp(Context context, String url) {
        }

        public void openMicroApp(Context context, JumpLinkInfo jumpLinkInfo) {
        }

        public void sendPageStatus(Context context, boolean isAppear) {
        }

        public void sendPagePv(Context context, String pageId, String utmSource, HashMap<String, String> params) {
        }

        public void sendExposureData(Context context, String fPageId, String fPageName, String pageId, String elementId, String elementUrl, String utmSource, HashMap<String, String> params) {
        }

        public void sendClickData(Context context, String floorId, String floorName, String cellName, String cellKey, String elementId, String elementUrl, String utmSource, HashMap<String, String> exParams) {
        }

        public String getFloorAssetsDataPath(String customPageIdentification) {
            return null;
        }

        public String getTabAssetsDataPath() {
            return null;
        }

        public void skipCitySelectPageForResult(Fragment fragment, int requestCode, CityBean current) {
        }

        /**
         * Calls back at once with null, so a caller waiting for a location still goes on, only
         * without one.
         */
        public void requestLocation(ILocationListener listener) {
            if (listener != null) {
                listener.onLocated(null);
            }
        }

        public void onFloorFragmentCreate(Fragment fragment, String pageId) {
        }

        public void onFloorFragmentVisibleChange(Fragment fragment, String pageId, boolean visible) {
        }

        public void onFloorPageRequestStart(String pageId, boolean isFirst) {
        }

        public void onFloorPageRequestSuccess(String pageId, boolean isFirst) {
        }

        public void onFloorPageRequestFail(String pageId, String message, boolean isFirst) {
        }

        public void onFloorPageRenderFinish(Context context, String pageId) {
        }

        public void updatePage(String customPageIdentification) {
        }

        public NoDataResData getNoDataResData() {
            return null;
        }

        public DrawableResData getDefaultImgResData(String type, String customType) {
            return null;
        }

        /**
         * No unread messages, so any count taken from here reads 0.
         */
        public int getMsgCount() {
            return 0;
        }

        public TabMsgData getTabMsgData(String customPageIdentification) {
            return null;
        }
    }
}
