// Stand-in for the maker's share SDK (outside code, not served): a share panel and WeChat messages through the served WeChat open SDK.
package jdm.socialshare;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import jdm.socialshare.analysis.SocialShareMaEvent;
import jdm.socialshare.entities.SocialShareInfo;
import jdm.socialshare.entities.SocialShareMessage;
import jdm.socialshare.entities.WxMiniProgramShareMessage;

/**
 * The panel lists the platforms of {@link SocialShareInfo#platform}; a pick sends the message to
 * WeChat (friends / moments) or copies the link, and reports the click to the analytics sender.
 */
public class SocialShareManager {
    public static final int PLATFORM_WX_FRIENDS = 1;
    public static final int PLATFORM_WX_TIMELINE = 2;
    public static final int PLATFORM_COPY_LINK = 4;

    /** Hears what the user picked in the panel. */
    public interface ISharePanelListener {
        void onShare(int platform, boolean sent);

        void onCancel();
    }

    private static Application app;
    private static SocialShareConfig config;

    public static void init(Application application, SocialShareConfig shareConfig) {
        app = application;
        config = shareConfig;
    }

    public static SocialShareConfig getSocialShareConfig() {
        return config;
    }

    public static void share(FragmentManager fm, SocialShareInfo info) {
        share(app, fm, info, null);
    }

    public static void share(FragmentManager fm, SocialShareInfo info, ISharePanelListener listener) {
        share(app, fm, info, listener);
    }

    public static void share(Context context, FragmentManager fm, final SocialShareInfo info, final ISharePanelListener listener) {
        final List<Integer> platforms = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int[] all = {PLATFORM_WX_FRIENDS, PLATFORM_WX_TIMELINE, PLATFORM_COPY_LINK};
        String[] labels = {"微信好友", "朋友圈", "复制链接"};
        for (int i = 0; i < all.length; i++) {
            if ((info.platform & all[i]) != 0) {
                platforms.add(all[i]);
                names.add(labels[i]);
            }
        }
        sendMa(context, info, "pageExposure", false);
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int platform = platforms.get(which);
                        boolean sent = send(app, info, platform);
                        if (listener != null) {
                            listener.onShare(platform, sent);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    /** Sends to the first platform of the info without a panel. */
    public static boolean shareDirect(Context context, SocialShareInfo info) {
        int platform = Integer.lowestOneBit(info.platform);
        return send(context, info, platform == 0 ? PLATFORM_WX_FRIENDS : platform);
    }

    public static void launcWxMiniProgram(WxMiniProgramShareMessage message) {
        launcWxMiniProgramWithResult(message);
    }

    public static boolean launcWxMiniProgramWithResult(WxMiniProgramShareMessage message) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = message.userName;
        req.path = message.path;
        req.miniprogramType = message.miniProgramType;
        return wx(app).sendReq(req);
    }

    private static boolean send(Context context, SocialShareInfo info, int platform) {
        SocialShareMessage msg = info.shareMessage;
        sendMa(context, info, platform == PLATFORM_COPY_LINK ? "copyLink"
                : platform == PLATFORM_WX_TIMELINE ? "wxTimeLine" : "wxFriends", true);
        if (platform == PLATFORM_COPY_LINK) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("link", msg.shareUrl));
            return true;
        }
        WXMediaMessage media;
        if (msg instanceof WxMiniProgramShareMessage) {
            WxMiniProgramShareMessage mini = (WxMiniProgramShareMessage) msg;
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.webpageUrl = mini.shareUrl;
            object.userName = mini.userName;
            object.path = mini.path;
            object.miniprogramType = mini.miniProgramType;
            object.withShareTicket = mini.withShareTicket;
            media = new WXMediaMessage(object);
        } else {
            WXWebpageObject object = new WXWebpageObject();
            object.webpageUrl = msg.shareUrl;
            media = new WXMediaMessage(object);
        }
        media.title = msg.title;
        media.description = msg.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = media;
        req.scene = platform == PLATFORM_WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wx(context).sendReq(req);
    }

    private static IWXAPI wx(Context context) {
        String appId = config == null ? null : config.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        return api;
    }

    private static void sendMa(Context context, SocialShareInfo info, String key, boolean click) {
        if (config == null || config.maEventSender == null || info.mtaEvent == null || info.mtaEvent.eventIds == null) {
            return;
        }
        SocialShareMaEvent event = new SocialShareMaEvent();
        event.eventId = info.mtaEvent.eventIds.get(key);
        event.pageName = info.mtaEvent.pageName;
        event.eventParams = info.mtaEvent.eventParams;
        if (click) {
            config.maEventSender.onMaSendClickData(context, event);
        } else {
            config.maEventSender.onMaSendExposureData(context, event);
        }
    }
}
