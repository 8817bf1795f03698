/*
 * Progress reports only an integer, while completion, failure and cancel each name the msgId they
 * belong to.
 */
package jd.jszt.chatmodel.service;

import android.os.Bundle;

/**
 * 附件下载回调
 */
public interface IChatDownloadListener {
    void onProgress(int progress);

    void onComplete(String msgId, String realPath, String thumb);

    void onFailure(String msgId, String errorMsg);

    void onCancel(String msgId, Bundle bundle);
}
