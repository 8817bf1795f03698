package com.jd.dh.jdh_im.listener;

/**
 * onProgress has no txId, so concurrent downloads can't be told apart by progress.
 */
public interface JdhImDownloadListener {

    /**
     * 进度
     * @param progress
     */
    void onProgress(int progress);


    /**
     * 失败
     */
    void onFailure(String txId, String msg);

    /**
     * 完成
     * @param txId
     * @param localPath
     */
    void onComplete(String txId, String localPath, String messageType);
}
