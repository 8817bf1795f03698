/*
 * Process-wide holders for the business-layer IHttpUtils and the global JDIMMsgConfig receiver;
 * each register call replaces the previous value, and the getters return null until something is
 * registered.
 */
package jd.jszt.cservice;

import jd.jszt.chatmodel.wapper.IHttpUtils;
import jd.jszt.im.config.JDIMMsgConfig;

/**
 * 业务层配置注册处：HTTP 参数和全局消息接收
 */
public class JIMServiceBusinessRegistry {
    /**
     * volatile so a value registered on one thread is seen by readers on other threads.
     */
    private static volatile IHttpUtils sHttpUtils;
    private static volatile JDIMMsgConfig sMsgReceive;

    public static void registerHttpUtils(IHttpUtils httpUtils) {
        sHttpUtils = httpUtils;
    }

    public static IHttpUtils getHttpUtils() {
        return sHttpUtils;
    }

    public static void registerMsgReceive(JDIMMsgConfig msgReceive) {
        sMsgReceive = msgReceive;
    }

    public static JDIMMsgConfig getMsgReceive() {
        return sMsgReceive;
    }
}
