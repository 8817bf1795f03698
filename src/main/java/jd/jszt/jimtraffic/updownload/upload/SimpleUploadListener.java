package jd.jszt.jimtraffic.updownload.upload;

import android.os.Bundle;

/**
 * 上传回调，按需覆盖
 */
public abstract class SimpleUploadListener {

    public void onProgress(Object requestId, long uploaded, long total, Bundle extra) {
    }

    public void onComplete(Object requestId, String url, Bundle extra) {
    }

    public void onFailure(Object requestId, String errorMsg, boolean isNetError, int code, Bundle extra) {
    }
}
