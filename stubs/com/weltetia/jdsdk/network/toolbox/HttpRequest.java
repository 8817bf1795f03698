// Stand-in for the network toolbox's running request handle (maker SDK).
package com.weltetia.jdsdk.network.toolbox;

import okhttp3.Call;

public class HttpRequest {
    private final HttpSetting setting;
    volatile Call call;
    private volatile boolean stopped;

    HttpRequest(HttpSetting setting) {
        this.setting = setting;
    }

    public HttpSetting getHttpSetting() {
        return setting;
    }

    /** Cancels the call; the listener hears nothing more. */
    public void stop() {
        stopped = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isStop() {
        return stopped;
    }
}
