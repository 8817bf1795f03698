/*
 * Process-wide singleton that gives the chat model its application context, forwards outgoing
 * packets to CoreServiceManager and holds the one login callback. The callback is volatile so a
 * value set on one thread is seen by others, and each set replaces the previous one.
 */
package jd.jszt.chatmodel;

import android.content.Context;

import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tcp.serviceManager.CoreServiceManager;

/**
 * 聊天模型到核心服务的出口：发包、登录结果回调
 */
public class ChatModelManager {
    private static final ChatModelManager sInstance = new ChatModelManager();
    private volatile ILoginCallBack mLoginCallBack;

    public static ChatModelManager getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return BaseCoreApplication.getApplication();
    }

    public void sendPacket(BaseMessage packet) {
        CoreServiceManager.getInstance().sendPacket(packet);
    }

    public void setLoginCallBack(ILoginCallBack callBack) {
        mLoginCallBack = callBack;
    }

    public ILoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }
}
