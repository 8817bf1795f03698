// Stand-in for the maker's share SDK config (outside code, not served).
package jdm.socialshare;

import android.content.Context;

import jdm.socialshare.analysis.IMaEventSenderInterface;

public class SocialShareConfig {
    String wxAppId;
    String defaultShareImage;
    IMaEventSenderInterface maEventSender;

    public String getWxAppId() {
        return wxAppId;
    }

    public static class Builder {
        private final SocialShareConfig c = new SocialShareConfig();

        public Builder setWxAppId(String wxAppId) {
            c.wxAppId = wxAppId;
            return this;
        }

        /** The picture shared when a message has none. */
        public Builder setDefaultShareImage(Context context, int resId) {
            c.defaultShareImage = "android.resource://" + context.getPackageName() + "/" + resId;
            return this;
        }

        public Builder setMaEventSender(IMaEventSenderInterface sender) {
            c.maEventSender = sender;
            return this;
        }

        public SocialShareConfig create() {
            return c;
        }
    }
}
