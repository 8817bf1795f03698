/*
 * Builds the settings for the Laputa page framework and initializes it for the application. Custom
 * floor cells and views are loaded by class name, login state comes from the login helper, and
 * floor and tab data come from JSON files in assets. Links are routed through BerlinOpenApp, page
 * views and clicks go to analytics, and pop-up JSON selects one of two dialog types. Every
 * provider is registered on one LaputaSetting.Builder, and the built setting then goes to
 * Laputa.getInstance().init; the providers run later, whenever the framework calls them.
 */
package com.jd.dh.common.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jd.dh.common.dialog.LaputaAdDialog;
import com.jd.dh.common.dialog.WebViewAlertDialog;
import com.jd.dh.common.statistics.JDMABaseUtils;
import com.jd.dh.common.tools.log.JdLogger;
import com.jd.dh.common.utils.ActivityManagerUtil;
import com.jd.dh.common.utils.UserUtils;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.LaputaSetting;
import com.jd.health.laputa.platform.api.provider.IAssetsDataProvider;
import com.jd.health.laputa.platform.api.provider.ICustomFloorProvider;
import com.jd.health.laputa.platform.api.provider.IJumpProvider;
import com.jd.health.laputa.platform.api.provider.ILoginProvider;
import com.jd.health.laputa.platform.api.provider.IStatProvider;
import com.jd.health.laputa.platform.api.provider.impl.SimpleSwitchProvider;
import com.jd.health.laputa.platform.base.BaseFragment;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.core.card.LaputaCard;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.utils.LaputaDialogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LaputaInitializer {
    public void init(Application application) {
        // "JDHD_" is also the prefix of every custom floor key registered below.
        LaputaSetting setting = new LaputaSetting.Builder("JDHD_")
                .setCustomFloorProvider(new ICustomFloorProvider() {
                    @Override
                    public Map<String, LaputaCellView> getCustomViews() {
                        // A new map is built on each call. Each loadCellView pairs a floor key
                        // with a cell class and a view class resolved by name. A pair whose class
                        // cannot be found is left out, and the rest of the map is still built.
                        ConcurrentHashMap<String, LaputaCellView> cellViewMap = new ConcurrentHashMap<>();
                        //用户卡片
                        loadCellView(application, cellViewMap, "JDHD_Floor_UserCard",
                                "com.jd.dh.app.floor.cell.JdhdUserCardCell",
                                "com.jd.dh.app.floor.view.JdhdUserCardView");
                        //问诊入口
                        loadCellView(application, cellViewMap, "JDHD_Floor_InquiryEntrance",
                                "com.jd.dh.app.floor.cell.JdhdInquiryEntranceCell",
                                "com.jd.dh.app.floor.view.JdhdInquiryEntranceView");
                        //近期预约
                        loadCellView(application, cellViewMap, "JDHD_Floor_NearlyAppointment",
                                "com.jd.dh.app.floor.cell.JdhdNearlyAppointmentCell",
                                "com.jd.dh.app.floor.view.JdhdNearlyAppointmentView");
                        //职业认证
                        loadCellView(application, cellViewMap, "JDHD_Floor_Certification",
                                "com.jd.dh.app.floor.cell.JdhdCertificationCell",
                                "com.jd.dh.app.floor.view.JdhdCertificationView");
                        //慢病AI办公
                        loadCellView(application, cellViewMap, "JDHD_Floor_ChronicAIOffice",
                                "com.jd.dh.app.floor.cell.JdhdChronicAIOfficeCell",
                                "com.jd.dh.app.floor.view.JdhdChronicAIOfficeView");
                        //联系客服
                        loadCellView(application, cellViewMap, "JDHD_Floor_ContactService",
                                "com.jd.dh.app.floor.cell.JdhdContactServiceCell",
                                "com.jd.dh.app.floor.view.JdhdContactServiceView");
                        //执业成果
                        loadCellView(application, cellViewMap, "JDHD_Floor_ProAchievement_One",
                                "com.jd.dh.app.floor.cell.JdhdProAchievementCell",
                                "com.jd.dh.app.floor.view.JdhdProAchievementView");
                        //直播入口
                        loadCellView(application, cellViewMap, "JDHD_Floor_LivePlay",
                                "com.jd.dh.app.floor.cell.JdhdLivePlayCell",
                                "com.jd.dh.app.floor.view.JdhdLivePlayView");
                        //消息类型
                        loadCellView(application, cellViewMap, "JDHD_Floor_MessageType",
                                "com.jd.dh.app.floor.cell.JdhdMessageTypeCell",
                                "com.jd.dh.app.floor.view.JdhdMessageTypeView");
                        //消息内容
                        loadCellView(application, cellViewMap, "JDHD_Floor_MessageContent",
                                "com.jd.dh.app.floor.cell.JdhdMessageContentCell",
                                "com.jd.dh.app.floor.view.JdhdMessageContentView");
                        //患者消息条目
                        loadCellView(application, cellViewMap, "JDHD_Floor_PatientMessageItem",
                                "com.jd.dh.app.floor.cell.JdhdPatientMessageItemCell",
                                "com.jd.dh.app.floor.view.JdhdPatientMessageItemView");
                        //没有患者消息
                        loadCellView(application, cellViewMap, "JDHD_Floor_PatientNoMessage",
                                "com.jd.dh.app.floor.cell.JdhdPatientNoMessageCell",
                                "com.jd.dh.app.floor.view.JdhdPatientNoMessageView");
                        // Twelve keys are attempted; the map holds fewer if any class fails to
                        // load.
                        return cellViewMap;
                    }

                    @Override
                    public Map<String, Class<? extends LaputaCard>> getCustomCards() {
                        //自定义卡片需要实现 LaputaCard
                        return null;
                    }
                })
                .setSwitchProvider(new SimpleSwitchProvider() {
                    @Override
                    public boolean isUseCommonLoading() {
                        // Only this switch is overridden; every other switch keeps
                        // SimpleSwitchProvider's default.
                        return true;
                    }
                })
                .setLaputaBeta(false)
                .setLoginStateProvider(new ILoginProvider() {
                    @Override
                    public boolean isLogin() {
                        // Login state, pin and A2 all come from the same login helper that
                        // JDDoctorInitializer passes to the SDKs.
                        return UserUtils.getWJLoginHelper().hasLogin();
                    }

                    @Override
                    public String getPin() {
                        return UserUtils.getWJLoginHelper().getPin();
                    }

                    @Override
                    public String getA2() {
                        return UserUtils.getWJLoginHelper().getA2();
                    }

                    @Override
                    public void jumpLogin(Context context) {

                    }

                    @Override
                    public void jumpLoginForResult(Fragment fragment, int requestCode) {

                    }

                    @Override
                    public void jumpLogout() {

                    }
                }).setAssetsDataProvider(new IAssetsDataProvider() {
                    @Override
                    public String getFloorAssetsDataPath(String s) {
                        //楼层数据的 assets 文件为 floor/jdhd_page_{页面ID}.json
                        return "floor/jdhd_page_" + s + ".json";
                    }

                    @Override
                    public String getTabAssetsDataPath() {
                        //tab数据assets默认文件名称为 floor/{自定义的固定名称}.json
                        return "floor/jdhd_main_tabs.json";
                    }
                })
                .setSkipProvider(new IJumpProvider() {
                    @Override
                    public void openWeb(Context context, String url) {
                        // url must be non-null, since startsWith is called on it. Links already in
                        // the openApp.jdDoctor scheme open directly. Any other link, such as a web
                        // address, is wrapped in a virtual deep link, so web pages also open
                        // through BerlinOpenApp.
                        if (url.startsWith("openApp.jdDoctor")) {
                            BerlinOpenApp.getInstance().openApp(context.getApplicationContext(), url);
                        } else {
                            final String berlinLink = "openApp.jdDoctor://virtual?params=" + "{\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + url + "\"}";
                            BerlinOpenApp.getInstance().openApp(context.getApplicationContext(), berlinLink);
                        }
                    }

                    @Override
                    public void openApp(Context context, String s) {
                        // The link is passed unchanged, and the application context is used
                        // instead of the caller's context.
                        BerlinOpenApp.getInstance().openApp(context.getApplicationContext(), s);
                    }

                    @Override
                    public void openMicroApp(Context context, JumpLinkInfo jumpLinkInfo) {

                    }
                }).setStatProvider(new IStatProvider() {
                    @Override
                    public void sendPageStatus(Context context, boolean isAppear) {
                    }

                    @Override
                    public void sendPagePv(Context context, String pageId, String utmSource, HashMap<String, String> params) {
                        // Only the page ID is forwarded; the context, source and extra params are
                        // not used.
                        JDMABaseUtils.sendPvData(pageId);
                    }

                    @Override
                    public void sendExposureData(Context context, String fPageId, String fPageName, String pageId, String elementId, String elementUrl, String utmSource, HashMap<String, String> params) {
                    }

                    @Override
                    public void sendClickData(Context context, String floorId, String floorName, String cellName, String cellKey, String elementId, String elementUrl, String utmSource, HashMap<String, String> exParams) {
                        // The floor ID and cell key become the click event's identifiers, with
                        // null extra data; the other arguments are not forwarded.
                        JDMABaseUtils.sendClickEvent(context, floorId, cellKey, null);
                    }

                }).setDialogProvider((BaseFragment fragment, final LaputaDialogManager dialogManager, String pageId, String json) -> {
                    // Returns the dialog it showed, or null when the type matches neither branch
                    // or the JSON cannot be parsed.
                    JdLogger.d(">>>>>json" + json);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        // optString gives "" for a missing type, which matches neither branch and
                        // leads to null.
                        String type = jsonObject.optString("type");
                        if ("laputa_window".equals(type)) {
                            // Both dialog kinds attach to ActivityManagerUtil's current activity
                            // rather than to the fragment, and both receive the page ID and the
                            // full JSON.
                            LaputaAdDialog laputaAdDialog = new LaputaAdDialog(ActivityManagerUtil.getCurrentActivity(), dialogManager, pageId, json);
                            laputaAdDialog.show();
                            return laputaAdDialog;
                        } else if ("laputa_dialog".equals(type)) {
                            // The builder's fields are assigned directly before build, which takes
                            // the activity.
                            WebViewAlertDialog.Builder builder = new WebViewAlertDialog.Builder();
                            builder.manager = dialogManager;
                            builder.pageId = pageId;
                            builder.json = json;
                            WebViewAlertDialog webViewAlertDialog = builder.build(ActivityManagerUtil.getCurrentActivity());
                            webViewAlertDialog.show();
                            return webViewAlertDialog;
                        } else {
                            return null;
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is logged and falls through to return null, so no dialog
                        // is shown.
                        e.printStackTrace();
                    }
                    return null;
                }).build();
        // The framework receives the finished setting here; none of the providers above are
        // registered with it until this call.
        Laputa.getInstance().init(application, "AMOS_SMK","YOUR_LAPUTA_APP_ID", "jddoctor_android", "YOUR_LAPUTA_PROJECT_ID", setting);
    }


    /**
     * Resolves both classes through the application's class loader. An empty cell class name
     * stores null as the cell. If either class is missing, ClassNotFoundException is logged and
     * the key is skipped, leaving the map unchanged.
     */
    private void loadCellView(Application application, Map<String, ICustomFloorProvider.LaputaCellView> cellViewMap,
                              String key, String cellClassName, String viewClassName) {
        try {
            cellViewMap.put(key, new ICustomFloorProvider.LaputaCellView(TextUtils.isEmpty(cellClassName) ? null : (Class<? extends LaputaCell>)
                    application.getApplicationContext().getClassLoader()
                            .loadClass(cellClassName),
                    (Class) application.getApplicationContext()
                            .getClassLoader().loadClass(viewClassName)
            ));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one class by name into the given card map under key. If the class is missing, the
     * stack trace is logged and the key is skipped. The cast is unchecked, so the class is not
     * checked against Card at this point.
     */
    private void loadCard(Application application, Map<String, Class<? extends Card>> allInnerCard, String key, String className) {
        try {
            allInnerCard.put(key, (Class<? extends Card>) application.getApplicationContext().getClassLoader().loadClass(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
