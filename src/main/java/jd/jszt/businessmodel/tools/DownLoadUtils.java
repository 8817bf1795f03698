/*
 * Starts a file download through DownloadManager and adapts its callbacks to the chat download
 * listener, reporting each event under the message id. Progress arrives as a percentage and
 * completion as the saved path, while both failures and exceptions reach onFailure.
 */
package jd.jszt.businessmodel.tools;

import android.os.Bundle;

import jd.jszt.chatmodel.service.IChatDownloadListener;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.download.IDownloadListener;

/**
 * 文件消息的下载
 */
public class DownLoadUtils {

    public static void downloadFile(String fileUrl, String fileName, final String msgId, final IChatDownloadListener listener) {
        // The task is added as type file under the message id; the fourth argument is the URL's
        // hashCode as text, or 0 for a null URL.
        DownloadManager.getInstance().addTask("file", msgId, fileUrl, String.valueOf(fileUrl == null ? 0 : fileUrl.hashCode()),
                new IDownloadListener() {
                    @Override
                    public void onProgress(Object key, long readLen, long total, Bundle bundle) {
                        // Skips updates whose total is zero or less, so the division cannot divide
                        // by zero; 512 of 2048 bytes gives 25, computed in long before the cast.
                        if (listener != null && total > 0) {
                            listener.onProgress((int) (readLen * 100 / total));
                        }
                    }

                    @Override
                    public void onComplete(Object key, String realPath, Bundle bundle) {
                        if (listener != null) {
                            listener.onComplete(msgId, realPath, null);
                        }
                    }

                    @Override
                    public void onCancel(Object key, Bundle bundle) {
                        if (listener != null) {
                            listener.onCancel(msgId, bundle);
                        }
                    }

                    @Override
                    public void onFailure(Object key, int errorcode, String errorMsg, Bundle bundle) {
                        if (listener != null) {
                            listener.onFailure(msgId, errorMsg);
                        }
                    }

                    @Override
                    public void onException(Object key, Exception e, Bundle bundle) {
                        if (listener != null) {
                            // Exceptions go to onFailure with the exception's toString as the
                            // message, so the listener handles a single failure path.
                            listener.onFailure(msgId, e.toString());
                        }
                    }
                }, null);
    }
}
