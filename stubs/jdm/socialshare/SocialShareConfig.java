// Stand-in for the maker's share SDK config (outside code, not served).
package jdm.socialshare;

import android.content.Context;

import jdm.socialshare.analysis.IMaEventSenderInterface;

public class SocialShareConfig {
    String wxAppId;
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

        /** No thumbnails are sent here, so the default picture is not kept. */
        public Builder setDefaultShareImage(Context context, int resId) {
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
