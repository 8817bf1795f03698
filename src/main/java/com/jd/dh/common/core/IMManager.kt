package com.jd.dh.common.core

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.jd.dh.common.Constants
import com.jd.dh.common.GradleConfig
import com.jd.dh.common.PrivateDomainConfig
import com.jd.dh.common.R
import com.jd.dh.common.helper.kick.IKickAndLoginHandler
import com.jd.dh.common.helper.kick.ToastKickAndLoginHandler
import com.jd.dh.common.utils.ActivityManagerUtil
import com.jd.dh.common.utils.BaseInfoHelper
import com.jd.dh.common.utils.UserUtils
import com.jd.dh.common.utils.rtc.RtcSdkHelper
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp
import com.jd.dh.jdh_im.JdhImSdk
import com.jd.dh.jdh_im.bean.Conversation
import com.jd.dh.jdh_im.listener.JdhConversationListener
import com.jd.health.laputa.platform.Laputa
import com.jd.jdh_chat.im.JDHIMManager
import com.jd.jdh_chat.im.entry.JDHConversation
import com.jd.jdh_chat.im.listener.JDHIMObserver
import com.jd.jdh_chat.im.listener.JDHChatLoginListener

/**
 * @desc IM 初始化、登录，logOut
 */
object IMManager {

    /**
     * One shared handler serves both the kick-out and re-login prompts.
     */
    private val mKickAndLoginHandler:IKickAndLoginHandler = ToastKickAndLoginHandler

    @JvmStatic
    fun initIm(application: Application) {
        //IM配置
        JDHIMManager.getInstance().initIM(
            application, R.drawable.app_icon,
            PrivateDomainConfig.JIM_NOTIFY_CHANNEL, PrivateDomainConfig.JIM_NOTIFY_CHANNEL,
            BaseInfoHelper.getDeviceId(), 1,
            GradleConfig.IM_APP_ID, true, 1350
        )
        JDHIMManager.getInstance().registerJDGroupChatDataObserver(UnreadCountObserver())
    }

    /**
     * Follows the conversations that messages arrive in: at IM login and whenever one of them changes
     * (a message, a read), the IM's unread count goes to the pages and the main screen's 消息 tab.
     */
    private class UnreadCountObserver : JDHIMObserver(), JdhConversationListener {
        private val sessions = HashSet<String>()

        override fun onConversionChanged(conversation: JDHConversation) {
            if (sessions.add(conversation.sessionId)) {
                JDHIMManager.getInstance().registerConversationListener(Constants.mAppContext, conversation.sessionId, this)
            }
        }

        override fun onLoginSuccess(pin: String, aid: String) {
            onConversationChanged(emptyList())
        }

        override fun onConversationChanged(conversations: List<Conversation>) {
            val count = JdhImSdk.getInstance().conversationService.unReadCount
            Handler(Looper.getMainLooper()).post { Laputa.getInstance().notifyMsgCount(count) }
        }
    }

    @JvmStatic
    fun login(pin :String) {
        JDHIMManager.getInstance().loginIM(pin)
        // A new listener object is installed on every login call.
        JDHIMManager.getInstance().setChatLoginListener(object :JDHChatLoginListener{
            override fun onKickOut(msg: String) {
                Log.e("gt","im kick out")
                // Kick-outs are handled only while the app is in the foreground.
                if(!ActivityManagerUtil.isForeground){
                    return
                }
                val currentActivity = ActivityManagerUtil.getCurrentActivity()
                // This does nothing if there is no current activity. The handler always runs on
                // that activity's UI thread.
                currentActivity?.runOnUiThread{
                    mKickAndLoginHandler.onKickOff()
                }

            }

            override fun onLoginSuccess(userPin: String, aid: String) {
                Log.e("gt","im login success")

                //登录rtc
                RtcSdkHelper.getInstance().loginWithAid(userPin, aid)
                // The RTC login above runs before this check, so RTC logs in even in the
                // background. Only the re-login prompt needs the foreground.
                if(!ActivityManagerUtil.isForeground){
                    return
                }
                val currentActivity = ActivityManagerUtil.getCurrentActivity()
                currentActivity?.runOnUiThread{
                    mKickAndLoginHandler.onReLogin()
                }
            }

            override fun onLoginFail(code: Int, msg: String) {
                Log.e("gt","im login fail")
            }

            override fun onA2Overdue() {
                if(!ActivityManagerUtil.isForeground){
                    return
                }
                // Sends the user to the forcelogout route with the expired-login message embedded
                // in the JSON params.
                BerlinOpenApp.getInstance().openApp(
                    Constants.mAppContext,
                    "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"forcelogout\",\"message\":\"" + "登录信息已失效，请重新登录" + "\"}"
                )

            }
        })
        // The lambda's last expression, the current a2 from the login helper, is its return value.
        JDHIMManager.getInstance().setConfigListener {
            Log.e("gt","im login a2 requested")
            UserUtils.getWJLoginHelper().a2
        }
    }

    @JvmStatic
    fun logout() {
        JDHIMManager.getInstance().logOutIM()
        Laputa.getInstance().notifyMsgCount(0)
    }
}
