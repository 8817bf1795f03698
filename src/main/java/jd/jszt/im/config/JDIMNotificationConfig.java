/*
 * Notification entry, channel id and name, icon resource and a handleNotify flag, stored by
 * JDIMSDK.configNotification.
 */
package jd.jszt.im.config;

/**
 * 新消息通知的配置
 */
public interface JDIMNotificationConfig {
    String getNotificationEntry();

    String getNotificationChannelID();

    String getNotificationChannelName();

    int getNotificationIconRes();

    boolean handleNotify();
}
