/*
 * Runs the app's one-time startup setup, but only in the main process. It registers a notification
 * channel and configures pull-to-refresh defaults, image loading, app upgrade, plugin update,
 * crash reporting, a key SDK and analytics. init is the only entry point, and the private helpers
 * read the application field it sets, so they can only run after that assignment. A holder class
 * creates the singleton on the first getInstance call. Several SDKs get the user's pin and the
 * device ID as they stand when init runs.
 */
package com.jd.dh.common.config;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;

import com.garlator.ksmkey.MKeySDK;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.R;
import com.jd.dh.common.dialog.AppUpgradeDialog;
import com.jd.dh.common.utils.BaseInfoHelper;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.common.utils.rtc.RtcSdkHelper;
import com.weltetia.JdImageToolKit;
import com.weltetia.aura.sdk.update.AuraUpdate;
import com.weltetia.aura.sdk.update.AuraUpdateConfig;
import com.weltetia.aura.sdk.update.downloader.DefaultDownloader;
import com.weltetia.aura.sdk.update.report.CommonReporter;
import com.weltetia.aura.sdk.update.updater.CommonBundleInfoProvider;
import com.weltetia.common.network.JDNetworkFetcher;
import com.weltetia.jdma.JDMA;
import com.weltetia.jdma.JDMAConfig;
import com.weltetia.sdk.jdcrashreport.CrashHandleCallback;
import com.weltetia.sdk.jdcrashreport.JDCrashReportConfig;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;
import com.weltetia.sdk.jdupgrade.JDUpgrade;
import com.weltetia.sdk.jdupgrade.UpgradeConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedHashMap;
import java.util.List;

public class JDDoctorInitializer {

    /**
     * Assigned by init before any helper runs. initJDCrash, initImageLoader and
     * createNotificationChannel read this field instead of taking a parameter, so calling them
     * before init would hit null.
     */
    private Application application;

    /**
     * Initialization-on-demand holder: the JVM loads this class on the first getInstance call, and
     * class initialization guarantees exactly one instance without locking.
     */
    private static class JDDoctorInitializerHolder {
        private static final JDDoctorInitializer instance = new JDDoctorInitializer();
    }

    private JDDoctorInitializer() {
    }

    public static JDDoctorInitializer getInstance() {
        return JDDoctorInitializerHolder.instance;
    }

    public void init(Application application) {
        // Other processes of the same app return here and skip all SDK setup; in that case the
        // application field stays null.
        if (!isInMainProcess(application)) {
            return;
        }
        // Must come before every helper call below, because those helpers read this field.
        this.application = application;
        setupNotificationChannel();
        RtcSdkHelper.getInstance().init(application);
        UserUtils.refreshA2();
        initSmartRefreshLayout();
        initImageLoader();
        JdImageToolKit.initialize(JdImageToolKit.newBuilder(application).build());
        initUpgradeSdk(application);
        initAuraUpdate(application);
        // Placed after initAuraUpdate, so the bundle request goes to an already configured update
        // SDK.
        AuraPluginManager.getInstance().checkUpdate();
        initJDCrash();
        initMKeySDK();
        initJDMASdk(application);
    }

    //初始化私钥模块
    private void initMKeySDK() {
        MKeySDK.initSDK(GradleConfig.sdkServiceUrl, "");
    }

    private void initJDMASdk(Context context) {
        // The device ID serves as the uid. The version code is turned into a string by adding "",
        // so 42 becomes "42". The channel "Base" matches the partner set in initUpgradeSdk.
        JDMA.startWithConfig(context, new JDMAConfig.JDMAConfigBuilder()
                .uid(BaseInfoHelper.getDeviceId())
                .siteId(GradleConfig.JDMA_SITE_ID)
                .appDevice("ANDROID")
                .channel("Base")
                .appVersionName(BaseInfoHelper.getAppVersionName())
                .appBuildId(BaseInfoHelper.getAppVersionCode() + "")
                .build());
    }

    private void initAuraUpdate(Application application) {
        // getPin may return null. The ternary below replaces null with "" for this config, whereas
        // initUpgradeSdk and initJDCrash pass the pin through as returned.
        String userId = UserUtils.getWJLoginHelper().getPin();
        AuraUpdate.init(
                new AuraUpdateConfig.Builder(application)
                        .setAppKey(GradleConfig.APP_KEY)
                        .setAppSecret(GradleConfig.APP_SECRET)
                        .setUserId(userId != null ? userId : "")
                        .setBundleInfoProvider(new CommonBundleInfoProvider() {
                            @Override
                            public String getBundleNameFromUpdateID(String updateId) {
                                return AuraPluginManager.getInstance().getBundleNameFromUpdateID(updateId);
                            }
                        })
                        .setReporter(new CommonReporter() {
                            @Override
                            public void onTrace(String action, String step, int resultCode, String bundle, String errorLog) {
                                super.onTrace(action, step, resultCode, bundle, errorLog);
                            }
                        })
                        .setDownloader(new DefaultDownloader(application))
                        .enableLog(false)
                        .build());
    }

    /**
     * Accepts the current process only if an entry has both its PID and a process name equal to
     * the package name. For example, a process named package + ":remote" with the same PID fails
     * the name test, and the method returns false.
     */
    public static boolean isInMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initJDCrash() {
        // The app key doubles as the crash report app ID, and the pin is read once here. The
        // callback below reads the pin again on every crash, so a login change after startup still
        // shows up in reports.
        JdCrashReport.init(new JDCrashReportConfig.Builder().setContext(application)
                .setAppId(GradleConfig.APP_KEY)
                .setDeviceUniqueId(BaseInfoHelper.getDeviceId())
                .setUserId(UserUtils.getWJLoginHelper().getPin())
                .build());
        JdCrashReport.setCrashHandleCallback(new CrashHandleCallback() {
            @Override
            public LinkedHashMap<String, String> appendExtraData(String error, String threadName) {
                LinkedHashMap<String, String> crashMap = new LinkedHashMap<>();
                crashMap.put("userPin", UserUtils.getWJLoginHelper().getPin());
                return crashMap;
            }
        });
    }

    private void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, which halves
        // bitmap memory. Downsampling lets large images decode at a reduced size, and network
        // loads go through JDNetworkFetcher.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setNetworkFetcher(new JDNetworkFetcher())
                .build();
        Fresco.initialize(application, config, false);
    }

    private void setupNotificationChannel() {
        // Notification channels exist only from API 26 (O). On older versions nothing is created
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("com.jd.weicai.channel.id",
                    "银发通医生", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Registering an ID that already exists does not create a second channel, so this can run
        // on every app start.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(true);
        channel.enableVibration(true);
        NotificationManager notificationManager =
                (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initSmartRefreshLayout() {
        // These static defaults apply to every SmartRefreshLayout created after this call, so it
        // has to run before such layouts are inflated. Auto load-more and load-more on content
        // shorter than the screen are both off.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setEnableAutoLoadMore(false);
                layout.setEnableLoadMoreWhenContentNotFull(false);
            }
        });
        // The header and footer creators give each new layout the classic header and footer unless
        // that layout sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsHeader header = new ClassicsHeader(context);
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    private void initUpgradeSdk(Application application) {
        // Downloads install automatically when finished, toasts and logging are off, and
        // AppUpgradeDialog is the reminder UI. The partner "Base" matches the analytics channel.
        JDUpgrade.init(
                application, new UpgradeConfig.Builder(
                        GradleConfig.APP_KEY, GradleConfig.APP_SECRET, R.drawable.app_logo)
                        .setUserId(UserUtils.getWJLoginHelper().getPin())
                        .setUuid(BaseInfoHelper.getDeviceId())
                        .setPartner("Base")
                        .setLogEnable(false)
                        .setShowToast(false)
                        .setAutoInstallAfterDownload(true)
                        .setAutoDownloadWithWifi(false)
                        .setCustomRemindViewClass(AppUpgradeDialog.class)
                        .build());
    }
}
