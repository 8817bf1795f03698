/*
 * Wraps the social-share library: a plugin holds a SocialShareInfo and a FragmentManager and hands
 * them to SocialShareManager, either sharing directly or showing a share panel. SocialShareBuilder
 * fills in platform bits, style, message text and analytics event ids, then create() picks the
 * message type and returns a plugin over its info object. Static helpers launch a mini-program,
 * one of them checking setup first and reporting the outcome as an int code.
 */
package com.jd.dh.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.jd.dh.common.AppParam;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import jdm.socialshare.SocialShareConfig;
import jdm.socialshare.SocialShareManager;
import jdm.socialshare.SocialShareManager.ISharePanelListener;
import jdm.socialshare.entities.MtaEventInfo;
import jdm.socialshare.entities.SocialShareInfo;
import jdm.socialshare.entities.SocialShareMessage;
import jdm.socialshare.entities.WxMiniProgramShareMessage;

public class SocialSharePlugin {
    private SocialShareInfo shareInfo;
    private FragmentManager fragmentManager;

    /**
     * A null activity leaves fragmentManager null, which only the panel paths use.
     */
    public SocialSharePlugin(AppCompatActivity activity, SocialShareInfo shareInfo) {
        if (activity != null) {
            this.fragmentManager = activity.getSupportFragmentManager();
        }
        this.shareInfo = shareInfo;
    }

    public SocialSharePlugin(FragmentManager fragmentManager, SocialShareInfo shareInfo) {
        this.fragmentManager = fragmentManager;
        this.shareInfo = shareInfo;
    }

    @Deprecated
    public void share() {
        // The deprecated overloads always take the panel path without a context, whatever the
        // style.
        SocialShareManager.share(fragmentManager, shareInfo);
    }

    @Deprecated
    public void share(ISharePanelListener listener) {
        SocialShareManager.share(fragmentManager, shareInfo, listener);
    }

    /**
     * Style 4 shares straight away and ignores the listener and fragmentManager; every other style
     * goes through the panel. shareInfo must be non-null.
     */
    public void share(Context context, ISharePanelListener iSharePanelListener) {
        /**
         * 判断是否直接分享
         */
        if(shareInfo.style == 4){
            SocialShareManager.shareDirect(context, shareInfo);
        }else {
            SocialShareManager.share(context, fragmentManager, shareInfo, iSharePanelListener);
        }
    }

    /**
     * Uses the release mini-program type.
     */
    public static void launchWxMiniProgram(String miniprogramId, String path) {
        launchWxMiniProgram(miniprogramId, path, WxMiniProgramShareMessage.MINIPTOGRAM_TYPE_RELEASE);
    }

    /**
     * Launches without any checks and returns no outcome; launchWxMiniProgramWithResultCode is the
     * checked variant.
     */
    public static void launchWxMiniProgram(String miniprogramId, String path, int type) {
        WxMiniProgramShareMessage wxMiniProgramShareMessage = new WxMiniProgramShareMessage();
        wxMiniProgramShareMessage.userName = miniprogramId;
        wxMiniProgramShareMessage.path = path;
        wxMiniProgramShareMessage.miniProgramType = type;
        SocialShareManager.launcWxMiniProgram(wxMiniProgramShareMessage);
    }

    /**
     * 拉起微信小程序
    * @param miniprogramId
     * @param path
     * @param type
     */
    public static int launchWxMiniProgramWithResultCode(String miniprogramId, String path, int type) {
        int resultCode = 0;
        if (TextUtils.isEmpty(miniprogramId)){
            return 1;//微信ID为空
        }
        SocialShareConfig config = SocialShareManager.getSocialShareConfig();
        if (config != null){
            String appId = config.getWxAppId();
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(AppParam.application, appId, false);
            if (!iwxapi.isWXAppInstalled()){
                return -2;//微信服务未安装
            }
            if (iwxapi.getWXAppSupportAPI() < 620757000){
                return -1;//微信版本不支持
            }
        }

        WxMiniProgramShareMessage wxMiniProgramShareMessage = new WxMiniProgramShareMessage();
        wxMiniProgramShareMessage.userName = miniprogramId;
        wxMiniProgramShareMessage.path = path;
        wxMiniProgramShareMessage.miniProgramType = type;
        // Same message fields as launchWxMiniProgram, but the library's boolean result decides the
        // code.
        boolean data = SocialShareManager.launcWxMiniProgramWithResult(wxMiniProgramShareMessage);
        if (!data){
            resultCode = -3;//broadcast not work
        }
        return resultCode;
    }

    /**
     * Collects share settings into objects created per builder; every create() call on one builder
     * reuses and mutates the same SocialShareInfo.
     */
    public static class SocialShareBuilder {
        private SocialShareInfo shareInfo;
        private SocialShareMessage shareMessage;
        private MtaEventInfo mtaEventInfo;
        private FragmentManager fragmentManager;

        private String miniProgramId;
        private String path;
        private int miniProgramType;
        private boolean withShareTicket;

        /**
         * activity must be non-null here, unlike in the plugin constructor.
         */
        public SocialShareBuilder(AppCompatActivity activity) {
            this(activity.getSupportFragmentManager());
        }

        public SocialShareBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            initializeData();
        }

        /**
         * Defaults: platform bitmask 7, style 1, four analytics ids under fixed keys and a page
         * name, all overridable by the setters below.
         */
        private void initializeData() {
            shareInfo = new SocialShareInfo();
            shareInfo.platform = 7;
            shareInfo.style = 1;

            shareMessage = new SocialShareMessage();

            mtaEventInfo = new MtaEventInfo();
            //埋点id需要自己配置
            HashMap<String, String> mtaEventIds = new HashMap<>(8);
            mtaEventIds.put("wxFriends", "JDHealth_WFriendShare");
            mtaEventIds.put("wxTimeLine", "JDHealth_WMonentShare");
            mtaEventIds.put("copyLink", "JDHealth_CopyShare");
            mtaEventIds.put("pageExposure", "JDHealth_Share");
            mtaEventInfo.eventIds = mtaEventIds;
            mtaEventInfo.pageName = "JDHealth_Share";
        }

        public SocialShareBuilder setSharePlatform(int platform) {
            this.shareInfo.platform = platform;
            return this;
        }

        public SocialShareBuilder addSharePlatform(int platform) {
            // ORs bits into the mask, e.g. 7 | 8 = 15, while setSharePlatform replaces it.
            this.shareInfo.platform = this.shareInfo.platform | platform;
            return this;
        }

        /**
         * 设置分享模式。直接调取分享或者弹出分享面板。
         */
        public SocialShareBuilder setShareStyle(int style) {
            this.shareInfo.style = style;
            return this;
        }

        public SocialShareBuilder setTitle(String title) {
            this.shareMessage.title = title;
            return this;
        }

        public SocialShareBuilder setContent(String content) {
            this.shareMessage.content = content;
            return this;
        }

        public SocialShareBuilder setShareUrl(String url) {
            this.shareMessage.shareUrl = url;
            return this;
        }

        public SocialShareBuilder setShareThumbnailImage(String imgUrl) {
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("//")){
                imgUrl = "https:" + imgUrl;
            }
            this.shareMessage.shareImageUrl = imgUrl;
            return this;
        }

        public SocialShareBuilder setShareThumbnailImageResId(Context context, @DrawableRes int thumbId) {
            if (context != null) {
                // Builds an android.resource URI from the package name and numeric id; a null
                // context keeps the earlier image.
                this.shareMessage.shareImageUrl = "android.resource://" + context.getPackageName() + "/" + thumbId;
            }
            return this;
        }

        /**
         * This and the next three setters replace one default analytics id under its fixed key in
         * the map built by initializeData.
         */
        public SocialShareBuilder setMaClickEventIdShareWxFriends(String maClickEventIdShareWxFriends) {
            if (this.mtaEventInfo.eventIds != null) {
                this.mtaEventInfo.eventIds.put("wxFriends", maClickEventIdShareWxFriends);
            }
            return this;
        }

        public SocialShareBuilder setMaClickEventIdShareWxTimeline(String maClickEventIdShareWxTimeline) {
            if (this.mtaEventInfo.eventIds != null) {
                this.mtaEventInfo.eventIds.put("wxTimeLine", maClickEventIdShareWxTimeline);
            }
            return this;
        }

        public SocialShareBuilder setMaClickEventIdShareCopyLink(String maClickEventIdShareCopyLink) {
            if (this.mtaEventInfo.eventIds != null) {
                this.mtaEventInfo.eventIds.put("copyLink", maClickEventIdShareCopyLink);
            }
            return this;
        }

        public SocialShareBuilder setMaExposureEventId(String maExposureEventId) {
            if (this.mtaEventInfo.eventIds != null) {
                this.mtaEventInfo.eventIds.put("pageExposure", maExposureEventId);
            }
            return this;
        }

        public SocialShareBuilder setMaPageId(String pageName) {
            this.mtaEventInfo.pageName = pageName;
            return this;
        }

        /**
         * The map is stored by reference, so later edits by the caller show up in the event info.
         */
        public SocialShareBuilder setMaEventParam(HashMap<String, String> param) {
            this.mtaEventInfo.eventParams = param;
            return this;
        }

        /**
         * These four mini-program fields are read by create() only when style is 3.
         */
        public SocialShareBuilder setMiniProgramId(String miniProgramId) {
            this.miniProgramId = miniProgramId;
            return this;
        }

        public SocialShareBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public SocialShareBuilder setWithShareTicket(boolean withShareTicket) {
            this.withShareTicket = withShareTicket;
            return this;
        }

        public SocialShareBuilder setMiniProgramType(int miniProgramType) {
            this.miniProgramType = miniProgramType;
            return this;
        }

        /**
         * Style 3 builds a WxMiniProgramShareMessage from the text fields plus the mini-program
         * fields; any other style uses shareMessage. The style is read at call time, so
         * setShareStyle must come before create().
         */
        public SocialSharePlugin create() {
            // 小程序分享需要单独的消息类型
            if(shareInfo.style == 3){
                WxMiniProgramShareMessage wxMiniProgramShareMessage = new WxMiniProgramShareMessage();
                wxMiniProgramShareMessage.content = this.shareMessage.content;
                wxMiniProgramShareMessage.description = this.shareMessage.description;
                wxMiniProgramShareMessage.shareImageUrl = this.shareMessage.shareImageUrl;
                wxMiniProgramShareMessage.shareUrl = this.shareMessage.shareUrl;
                wxMiniProgramShareMessage.subTitle = this.shareMessage.subTitle;
                wxMiniProgramShareMessage.title = this.shareMessage.title;

                wxMiniProgramShareMessage.path = this.path;
                wxMiniProgramShareMessage.userName = this.miniProgramId;
                wxMiniProgramShareMessage.miniProgramType = this.miniProgramType;
                wxMiniProgramShareMessage.withShareTicket = this.withShareTicket;
                this.shareInfo.shareMessage = wxMiniProgramShareMessage;
            }else {
                this.shareInfo.shareMessage = this.shareMessage;
            }
            // Analytics info is attached in both branches.
            this.shareInfo.mtaEvent = this.mtaEventInfo;
            // The plugin gets this builder's shareInfo itself, so setters called after create()
            // also change plugins already returned.
            return new SocialSharePlugin(this.fragmentManager, this.shareInfo);
        }

        @Deprecated
        public void share() {
            create().share();
        }

        @Deprecated
        public void share(ISharePanelListener listener) {
            create().share(listener);
        }

        /**
         * Each call creates a new plugin over the same shareInfo and shares at once.
         */
        public void share(Context context, ISharePanelListener listener) {
            create().share(context, listener);
        }
    }
}
