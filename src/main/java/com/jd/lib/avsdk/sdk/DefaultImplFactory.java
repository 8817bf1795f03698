/*
 * Provides one shared set of fallback implementations through the INSTANCE singleton: an image
 * loader that only handles local URIs, and a ConnectionCallback that writes each event to the
 * debug log.
 */
package com.jd.lib.avsdk.sdk;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.jd.lib.avsdk.model.RtcInfo;

/**
 * The implementations used when the host set none: an avatar loader for local images and a
 * callback that logs.
 */
public class DefaultImplFactory {
    public static final DefaultImplFactory INSTANCE = new DefaultImplFactory();
    private static final String TAG = "DefaultImplFactory";

    private final ImageLoaderInterface imageLoader = new ImageLoaderInterface() {
        @Override
        public void loadImage(ImageView view, String url) {
            // A null view, an empty url, or any url starting with http (https too) is skipped and
            // the view keeps its current image; anything else, such as a content or file URI, is
            // parsed and set directly.
            if (view != null && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
                view.setImageURI(Uri.parse(url));
            }
        }
    };

    private final ConnectionCallback callback = new ConnectionCallback() {
        @Override
        public void OnMsgFromPeer_Message(String memberApp, String memberId, String message) {
            Log.d(TAG, "message from " + memberId + ":" + memberApp + " " + message);
        }

        @Override
        public void onHandle(int callState, RtcInfo info) {
            // A null info logs an empty duration instead of throwing.
            Log.d(TAG, "call ended in state " + callState + " after " + (info != null ? info.getTime() : ""));
        }

        @Override
        public void onError(int code, String message) {
            Log.d(TAG, "error " + code + " " + message);
        }
    };

    private DefaultImplFactory() {
    }

    public ImageLoaderInterface getImageLoaderInterface() {
        return imageLoader;
    }

    /**
     * The meeting screens get the very same loader object as the call screens.
     */
    public ImageLoaderInterface getMeetingImageLoaderInterface() {
        return imageLoader;
    }

    public ConnectionCallback getCallback() {
        return callback;
    }
}
