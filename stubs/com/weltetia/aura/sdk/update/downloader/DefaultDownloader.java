// Stand-in for the maker's Aura plug-in update SDK downloader (outside code, not served).
package com.weltetia.aura.sdk.update.downloader;

import android.content.Context;

public class DefaultDownloader {
    private final Context context;

    public DefaultDownloader(Context context) {
        this.context = context;
    }
}
