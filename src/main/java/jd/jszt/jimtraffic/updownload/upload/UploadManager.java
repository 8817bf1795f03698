package jd.jszt.jimtraffic.updownload.upload;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.jimtraffic.updownload.upload.task.UploadTask;

/**
 * 上传任务：按 (类型, id) 登记，完成或失败后移除
 */
public class UploadManager {
    private static final UploadManager sInstance = new UploadManager();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Map<String, UploadTask> mTasks = new ConcurrentHashMap<>();

    public static UploadManager getInstance() {
        return sInstance;
    }

    public UploadTask getTask(String type, String id) {
        return mTasks.get(type + ":" + id);
    }

    public void addTask(final String type, final String id, String uploadUrl, String path, final SimpleUploadListener listener) {
        final String key = type + ":" + id;
        UploadTask task = new UploadTask(id, uploadUrl, path, new SimpleUploadListener() {
            @Override
            public void onProgress(Object requestId, long uploaded, long total, Bundle extra) {
                listener.onProgress(requestId, uploaded, total, extra);
            }

            @Override
            public void onComplete(Object requestId, String url, Bundle extra) {
                mTasks.remove(key);
                listener.onComplete(requestId, url, extra);
            }

            @Override
            public void onFailure(Object requestId, String errorMsg, boolean isNetError, int code, Bundle extra) {
                mTasks.remove(key);
                listener.onFailure(requestId, errorMsg, isNetError, code, extra);
            }
        });
        mTasks.put(key, task);
        mExecutor.execute(task);
    }
}
