package com.jd.hdhealth.hdnetwork;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

/**
 * Hears every callback of a request.
 */
public interface IOnAllListener extends HttpGroup.OnEndListener, HttpGroup.OnErrorListener,
        HttpGroup.OnProgressListener, HttpGroup.OnStartListener, HttpGroup.OnReadyListener {
}
