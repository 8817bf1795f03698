/*
 * Eagerly created singleton exposing a ConfigService and a ConversationListService. ConfigService
 * passes configuration on to shared holders: the environment becomes an EnvironmentNetConfig plus
 * a SettingsHttpUtils, the login callback goes to ChatModelManager, and the message receiver goes
 * to JIMServiceBusinessRegistry. Only the notification config is kept on the ConfigService itself.
 */
package jd.jszt.im;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.im.config.JDIMEnvironmentConfig;
import jd.jszt.im.config.JDIMMsgConfig;
import jd.jszt.im.config.JDIMNotificationConfig;
import jd.jszt.im.impl.EnvironmentNetConfig;
import jd.jszt.im.impl.SettingsHttpUtils;
import jd.jszt.im.service.ConversationListService;

/**
 * IM SDK 入口：配置和会话列表
 */
public class JDIMSDK {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final JDIMSDK sInstance = new JDIMSDK();
    private final ConfigService mConfigService = new ConfigService();
    private final ConversationListService mConversationListService = new ConversationListService();

    public static JDIMSDK getInstance() {
        return sInstance;
    }

    public ConfigService getConfigService() {
        return mConfigService;
    }

    public ConversationListService getConversationListService() {
        return mConversationListService;
    }

    public static class ConfigService {
        /**
         * volatile so a config set on one thread is seen elsewhere; null until configNotification
         * runs.
         */
        private volatile JDIMNotificationConfig mNotificationConfig;

        public void configEnvironment(JDIMEnvironmentConfig config) {
            // Each call replaces the previously registered core config and HTTP utilities.
            JIMServiceCoreRegistry.registerCoreNetConfig(new EnvironmentNetConfig(config));
            JIMServiceBusinessRegistry.registerHttpUtils(new SettingsHttpUtils());
        }

        public void configNotification(JDIMNotificationConfig config) {
            mNotificationConfig = config;
        }

        public JDIMNotificationConfig getNotificationConfig() {
            return mNotificationConfig;
        }

        public void configLoginCallBack(ILoginCallBack callBack) {
            ChatModelManager.getInstance().setLoginCallBack(callBack);
        }

        public void configMsgReceive(JDIMMsgConfig config) {
            JIMServiceBusinessRegistry.registerMsgReceive(config);
        }
    }
}
