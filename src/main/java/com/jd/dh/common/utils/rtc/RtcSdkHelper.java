/*
 * Sets up the JD RTC SDK and wraps its login, logout and call entry points. init hands the SDK a
 * builder whose callbacks forward call events and errors to the IRtcEvent held by IRtcEventHelper,
 * show toast messages sent by peers, and resolve avatar URLs through getHttpUrl. It then registers
 * the member-add handler, which builds the picker list for a running meeting and invites whoever
 * is picked. loginWithAid, logout and call reach the SDK through its static methods.
 */
package com.jd.dh.common.utils.rtc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jd.dh.common.Constants;
import com.jd.dh.common.R;
import com.jd.dh.common.tools.image.ImageLoader;
import com.jd.dh.common.utils.UserUtils;
import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.JDRtcNotificationManager;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.model.RtcInfo;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.sdk.ConnectionCallback;
import com.jd.lib.avsdk.sdk.IWindowController;
import com.jd.lib.avsdk.sdk.ImageLoaderInterface;
import com.jd.lib.avsdk.utils.RtcUtils;
import com.jd.lib.avsdk.utils.ToastUtils;
import com.jd.lib.meeting.event.MemberAddInterface;
import com.jd.lib.meeting.model.MemberData;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcSdkHelper {
    private static RtcSdkHelper helper = null;

    private RtcSdkHelper() {
    }

    /**
     * Lazily creates the single helper on first use; later calls return the same object.
     */
    public static RtcSdkHelper getInstance() {
        if (helper == null) {
            helper = new RtcSdkHelper();
        }
        return helper;
    }

    public void init(Application context) {

        // All SDK options and callbacks are set on this builder before JDRtcSdk.init receives it;
        // any exception from setup or init is printed and swallowed, and then setMemberAddCallBack
        // is skipped.
        JDRtcSdk.Builder builder = new JDRtcSdk.Builder(context);
        try {
            JDRtcSdk.init(builder.setDebug(false)//日志
                    .setServerPort("443")
                    .setServerAddress("rtc-server.example")
                    .doctorClient(true)
                    .setCallback(new ConnectionCallback() {

                        @Override
                        public void onHandle(int i, RtcInfo info) {
                            // The event is looked up on each callback, so whatever IRtcEventHelper
                            // holds at that moment receives it; a null event drops the callback.
                            if (getRtcEvent()!=null) {

                                getRtcEvent().onHandle(i, info);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (getRtcEvent()!=null) {
                                getRtcEvent().onError(i, s);
                            }
                        }

                        @Override
                        public void OnMsgFromPeer_Message(String s, String s1, String S) {
                            Log.d("SK", "member_app = " + s + ", member_id = " + s1 + ", S = " + S);
                            try {
                                // The payload must be a JSON object with a "toast" object holding
                                // "msg", for example {"toast":{"msg":"hi"}} shows hi; a missing
                                // key or bad JSON throws JSONException, which is only printed, so
                                // no toast appears.
                                JSONObject jsonObject = new JSONObject(S);
                                JSONObject msgObj = jsonObject.getJSONObject("toast");
                                final String msg = msgObj.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {

                                    // Showing is posted to the handler returned by
                                    // RtcUtils.getMain(), and any failure while showing is only
                                    // printed.
                                    RtcUtils.getMain().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ToastUtils.showToast(msg);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setImageLoaderInterface(new ImageLoaderInterface() {
                        @Override
                        public void loadImage(ImageView view, String url) {

                            // Relative avatar paths are made absolute by getHttpUrl; the same
                            // contact drawable serves while loading and on failure.
                            Glide.with(view.getContext())
                                    .load(getHttpUrl(url))
                                    .placeholder(R.drawable.common_ddtl_attach_contact)
                                    .error(R.drawable.common_ddtl_attach_contact)
                                    .into(view);
                        }
                    })
                    .setMeetingImageLoaderInterface(new ImageLoaderInterface() {
                        @Override
                        public void loadImage(ImageView view, String url) {
                            // Meeting avatars go through the app's ImageLoader head-image display
                            // instead of Glide, with the same URL rule and fallback drawable.
                            ImageLoader.getInstance().displayHeadImage(view.getContext(), view, getHttpUrl(url),
                                    R.drawable.common_ddtl_attach_contact);
                        }
                    })
                    .setiWindowController(new IWindowController() {
                        @Override
                        public boolean isChattingVendor(String S) {
                            Log.d("SK", "S = " + S);
                            // Every vendor string is logged and reported as the chatting one.
                            return true;
                        }

                        @Override
                        public void notify(Intent intent) {
                            Log.d("SK", "notify");
                        }

                        /**
                         * 悬浮窗消失
                         */
                        @Override
                        public void dismiss() {
                            Log.d("SK", "dismiss");

                            JDRtcNotificationManager.getInstance().dismissPopWindow();
                        }

                        @Override
                        public boolean isInBackground() {

                            // The app is always reported to the SDK as being in the foreground.
                            return false;
                        }
                    }));
            // memberAdd is an instance field, so it is already set when init runs.
            JDRtcSdk.setMemberAddCallBack(memberAdd, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 会议中添加成员: the picker offers the meeting's users (named in its invite) who are not in it
     * yet; the picked ones are invited.
     */
    private final MemberAddInterface memberAdd = new MemberAddInterface() {
        @Override
        public void onRouterCallback(JSONObject jsonObject) {
        }

        @Override
        public void onConferenceMemberAdd(Activity activity, MemberData memberData) {
            // Candidates carry the owner app and conference id copied from the running meeting's
            // data.
            MemberData candidates = new MemberData();
            candidates.setOwnerApp(memberData.getOwnerApp());
            candidates.setConferenceId(memberData.getConferenceId());
            for (UserInfo user : JDConferenceManager.getInstance().getRoomClient().getInviteMemberList()) {
                boolean in = false;
                // Pins match case-insensitively and the loop scans all members even after a hit;
                // with invited pins A, b, C and member pin a, only b and C become candidates.
                for (UserInfo member : memberData.getMemberList()) {
                    in |= member.getPin().equalsIgnoreCase(user.getPin());
                }
                if (!in) {
                    // Each candidate gets the meeting's owner app as its app id before the picker
                    // receives it.
                    user.setAppId(memberData.getOwnerApp());
                    candidates.getMemberList().add(user);
                }
            }
            JDRtcSdk.startAddMeetingMember(activity, candidates, null);
        }

        @Override
        public void onMemberAddResult(MemberData memberData) {
            // Each member the picker returns gets its own ConferenceInvite through the current
            // room client.
            for (UserInfo member : memberData.getMemberList()) {
                JDConferenceManager.getInstance().getRoomClient().ConferenceInvite(member);
            }
        }
    };

    private IRtcEvent getRtcEvent() {
        return IRtcEventHelper.getInstance().getRtcEvent();
    }

    /**
     * 登陆
     *
     * @param loginNumber 登录帐号
     * @param pin         用户Pin
     */
    public void loginWithAid(String loginNumber, String pin) {
        // Registers under the same app id string that logout unregisters and call targets.
        JDRtcSdk.register(loginNumber, "YOUR_APP_ID", pin);

    }

    /**
     * 退出
     */
    public void logout() {
        // The pin is read from the login helper at logout time rather than kept from loginWithAid;
        // a null or empty pin skips unregistering.
        String pin = com.jd.dh.common.utils.UserUtils.getWJLoginHelper().getPin();
        if (!TextUtils.isEmpty(pin)) {

            JDRtcSdk.unRegister(pin, "YOUR_APP_ID");
        }

    }

    /**
     * 被叫方
     *
     * @param avatar 头像
     * @param name   名称
     * @param pin    pin
     */
    public void call(String avatar, String name, String pin) {

        // The callee gets empty sub name and vendor id, and the call below uses type 1.
        UserInfo userInfo = new UserInfo();
        userInfo.setAvatar(avatar);
        userInfo.setName(name);
        //子标题
        userInfo.setSubName("");
        //供应商id
        userInfo.setVendorId("");
        userInfo.setPin(pin);
        // the callee is a user of the same app id that loginWithAid registers with
        userInfo.setAppId("YOUR_APP_ID");

        JDRtcSdk.call(userInfo, 1);// 0=>语音；1=>视频
    }

    private String getHttpUrl(String url) {

        if (TextUtils.isEmpty(url))
            return url;
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getScheme()))
            return url;
        else {
            StringBuilder builder = new StringBuilder(Constants.IMG_HOST);
            builder.append(url);
            return builder.toString();
        }
    }

}
