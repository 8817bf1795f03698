/*
 * Reads a video's duration and writes a frame as a JPEG thumbnail; each call makes its own
 * MediaMetadataRetriever and releases it in finally, whether the call succeeds or fails.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 视频工具：时长和首帧缩略图
 */
public class VideoUtils {

    /**
     * 时长（毫秒），读不出为 0
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is a decimal count of milliseconds; text that does not parse
            // throws into the catch, which returns 0.
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 生成首帧缩略图，返回路径；失败为 null
     */
    public static String generateVideoThumbnail(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // With no time argument the retriever picks a representative frame itself; null means
            // it could not decode one.
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap == null) {
                return null;
            }
            // Named by the MD5 of the source path, so the same video always maps to the same file
            // and a later call overwrites it.
            File out = new File(FileUtils.getThumbnailDir(), Md5FileNameGenerator.generate(path) + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            // Quality 80 on the 0 to 100 JPEG scale; an exception from compress or close makes the
            // method return null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
