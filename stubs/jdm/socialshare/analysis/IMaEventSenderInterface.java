// Stand-in for the maker's share SDK analytics sink (outside code, not served).
package jdm.socialshare.analysis;

import android.content.Context;

public interface IMaEventSenderInterface {
    void onMaSendExposureData(Context context, SocialShareMaEvent event);

    void onMaSendClickData(Context context, SocialShareMaEvent event);

    void onMaSendPvData(Context context, SocialShareMaEvent event);
}
