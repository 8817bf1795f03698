package jd.jszt.jimtraffic.updownload.download;

import android.os.Bundle;

/**
 * 下载回调，key 为任务 key（消息 id）
 */
public interface IDownloadListener {
    void onProgress(Object key, long readLen, long total, Bundle bundle);

    void onComplete(Object key, String realPath, Bundle bundle);

    void onCancel(Object key, Bundle bundle);

    void onFailure(Object key, int errorcode, String errorMsg, Bundle bundle);

    void onException(Object key, Exception e, Bundle bundle);
}
