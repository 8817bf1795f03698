/*
 * Holds notification settings, an entry, a channel id and name, and an icon value, in an object
 * created only through its Builder and exposed through getters alone. Builder setters return the
 * builder for chaining. build() copies the current values into a new instance, and unset fields
 * stay null or 0.
 */
package com.jd.dh.jdh_im.config;

public class NotificationConfig {
    private String notificationEntry;
    private String notificationChannelID;
    private String notificationChannelName;
    /**
     * Stays 0 when setNotificationIconRes was never called.
     */
    private int notificationIconRes;

    public String getNotificationEntry() {
        return notificationEntry;
    }

    public String getNotificationChannelID() {
        return notificationChannelID;
    }

    public String getNotificationChannelName() {
        return notificationChannelName;
    }

    public int getNotificationIconRes() {
        return notificationIconRes;
    }


    public static class Builder {
        private String notificationEntry;
        private String notificationChannelID;
        private String notificationChannelName;
        private int notificationIconRes;

        public Builder setNotificationEntry(String notificationEntry) {
            this.notificationEntry = notificationEntry;
            return this;
        }

        public Builder setNotificationChannelID(String notificationChannelID) {
            this.notificationChannelID = notificationChannelID;
            return this;
        }

        public Builder setNotificationChannelName(String notificationChannelName) {
            this.notificationChannelName = notificationChannelName;
            return this;
        }

        public Builder setNotificationIconRes(int notificationIconRes) {
            this.notificationIconRes = notificationIconRes;
            return this;
        }

        /**
         * Returns a new config on each call, so one Builder can produce several configs and later
         * setter calls do not affect earlier ones.
         */
        public NotificationConfig build(){
            return new NotificationConfig(this);
        }
    }

    /**
     * Private, so build() is the only way to create an instance; each of the four fields is copied
     * from the Builder.
     */
    private NotificationConfig(Builder builder) {
        notificationEntry = builder.notificationEntry;
        notificationChannelID = builder.notificationChannelID;
        notificationChannelName = builder.notificationChannelName;
        notificationIconRes = builder.notificationIconRes;
    }
}
