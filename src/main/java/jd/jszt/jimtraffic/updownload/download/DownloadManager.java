package jd.jszt.jimtraffic.updownload.download;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimcommonsdk.utils.Md5FileNameGenerator;

/**
 * 附件下载：image / thumbnail 到图片目录，voice 到语音目录，其他到下载目录；同一 taskId 不重复下载
 */
public class DownloadManager {
    private static final DownloadManager sInstance = new DownloadManager();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Map<String, Boolean> mRunning = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    static String dirFor(String type) {
        if ("image".equals(type) || "thumbnail".equals(type)) {
            return "thumbnail".equals(type) ? FileUtils.getThumbnailDir() : FileUtils.getImageDir();
        }
        if ("voice".equals(type)) {
            return FileUtils.getAudioDir();
        }
        return FileUtils.getDownloadDir();
    }

    public void addTask(final String type, final Object key, final String url, final String taskId,
                        final IDownloadListener listener, final Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            listener.onFailure(key, -1, "empty url", bundle);
            return;
        }
        if (mRunning.put(taskId, Boolean.TRUE) != null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(dirFor(type));
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    File target = new File(dir, Md5FileNameGenerator.generate(url));
                    download(url, target, key, listener, bundle);
                } catch (Exception e) {
                    listener.onException(key, e, bundle);
                } finally {
                    mRunning.remove(taskId);
                }
            }
        });
    }

    static void download(String url, File target, Object key, IDownloadListener listener, Bundle bundle) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onFailure(key, code, "http " + code, bundle);
                return;
            }
            long total = conn.getContentLength();
            File tmp = new File(target.getPath() + ".tmp");
            long read = 0;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    read += n;
                    listener.onProgress(key, read, total, bundle);
                }
            }
            if (!tmp.renameTo(target)) {
                listener.onFailure(key, -1, "rename failed", bundle);
                return;
            }
            listener.onComplete(key, target.getAbsolutePath(), bundle);
        } finally {
            conn.disconnect();
        }
    }
}
