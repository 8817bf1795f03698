package jd.jszt.jimtraffic.image.compress;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimcommonsdk.utils.Md5FileNameGenerator;
import jd.jszt.jimtraffic.image.ImageUtils;

/**
 * 后台压缩图片到缩略图目录，按 key 去重
 */
public class ImageCompressManager {
    private static final ImageCompressManager sInstance = new ImageCompressManager();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Map<String, String> mTasks = new ConcurrentHashMap<>();

    public static ImageCompressManager instance() {
        return sInstance;
    }

    public void addTask(final String key, final String path, final int width, final int height, final ImageCompressListener listener) {
        if (key == null || mTasks.containsKey(key)) {
            return;
        }
        mTasks.put(key, path == null ? "" : path);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(FileUtils.getThumbnailDir());
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    String out = new File(dir, Md5FileNameGenerator.generate(path) + ".jpg").getAbsolutePath();
                    ImageUtils.compress(path, out, width, height, 80);
                    if (new File(out).exists()) {
                        listener.onSuccess(out);
                    } else {
                        listener.onFail();
                    }
                } catch (Exception e) {
                    listener.onFail();
                }
            }
        });
    }

    public void complete(String key) {
        if (key != null) {
            mTasks.remove(key);
        }
    }
}
