// Stand-in for the maker's Aura plug-in update SDK downloader (outside code, not served): no update service, so nothing to download.
package com.weltetia.aura.sdk.update.downloader;

import android.content.Context;

public class DefaultDownloader {
    public DefaultDownloader(Context context) {
    }
}
