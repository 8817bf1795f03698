/*
 * Queries MediaStore for JPEG and PNG images, newest first, and turns the cursor into a list of
 * JDHFolder objects for the listener. A LoaderManager calls onCreateLoader to build the query,
 * then onLoadFinished with the resulting cursor. The first folder has an empty name and holds
 * every image found; one folder per parent directory follows, in the order each directory is first
 * met. Rows whose path is null or whose file no longer exists are skipped.
 */
package com.jd.dh.picture_viewer.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jd.dh.picture_viewer.bean.JDHFolder;
import com.jd.dh.picture_viewer.bean.JDHImage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's pictures (jpeg, png; newest first) from MediaStore into folders: the first
 * holds all of them, then one per directory.
 */
public class JDHLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface OnLoadListener {
        void onLoadFinished(List<JDHFolder> list);
    }

    /**
     * Column order matters: onLoadFinished reads the path at index 0 and the display name at index
     * 1.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    private final Context context;
    private final OnLoadListener listener;

    public JDHLoaderCallback(Context context, OnLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        List<JDHFolder> folders = new ArrayList<>();
        // A null or empty cursor gives the listener an empty list, not a list holding an empty
        // all-images folder.
        if (data != null && data.moveToFirst()) {
            JDHFolder all = new JDHFolder("");
            // LinkedHashMap keeps directories in first-seen order, so with the newest-first sort,
            // the directory of the newest image comes right after the all-images folder. Keys are
            // absolute paths, so two directories with the same name stay separate.
            Map<String, JDHFolder> byDir = new LinkedHashMap<>();
            do {
                String path = data.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                JDHImage image = new JDHImage(path, data.getString(1));
                all.images.add(image);
                File dir = new File(path).getParentFile();
                String dirPath = dir == null ? "" : dir.getAbsolutePath();
                JDHFolder folder = byDir.get(dirPath);
                if (folder == null) {
                    folder = new JDHFolder(dir == null ? "" : dir.getName());
                    byDir.put(dirPath, folder);
                }
                folder.images.add(image);
            } while (data.moveToNext());
            folders.add(all);
            folders.addAll(byDir.values());
        }
        listener.onLoadFinished(folders);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
