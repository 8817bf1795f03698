/*
 * Copies an asset file into memory in 8 KB reads.
 */
package com.jd.health.laputa.platform.utils;

import android.content.Context;

import com.jd.health.laputa.platform.log.LaputaLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads files of the app's assets.
 */
public class LaputaAssetsUtils {
    /**
     * The file's bytes, or null when it is missing.
     */
    public static byte[] getAssertsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure, whether in opening or in reading, is logged and gives null, never
            // partial bytes.
            LaputaLogger.w(e);
            return null;
        }
    }
}
