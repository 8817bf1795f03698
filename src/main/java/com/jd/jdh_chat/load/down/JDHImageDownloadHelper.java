/*
 * Runs picture downloads from a URL, and copies of local files, on a two-thread pool, writing each
 * into a ".part" file that is renamed to the target only when complete. Each task is keyed by its
 * tag (the url or source path): start registers it and posts onUIResponseStart, the worker streams
 * the bytes and posts progress, then write or failed posts the outcome and drops the key.
 * cancelDownloadByTag sets a flag that the worker checks between chunks. Every listener call runs
 * on the main thread, and progress also goes to the message controller as a percentage when one is
 * set.
 */
package com.jd.jdh_chat.load.down;

import android.os.Handler;
import android.os.Looper;

import com.jd.jdh_chat.PicUtilKt;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads pictures to a local file (or copies a local one), one task per tag (the url), with
 * progress on the main thread. A picture saved for the user (isSave) gets the extension of its
 * content (".jpg", ".png", ...).
 */
public class JDHImageDownloadHelper {
    private static final JDHImageDownloadHelper INSTANCE = new JDHImageDownloadHelper();
    /**
     * Two worker threads, so at most two transfers run at once and later requests wait in the
     * executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Tag to running task; while a tag is here, a new request with the same tag is dropped by
     * start. Success and failure remove it on the main thread, cancel removes it at once.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /**
     * Lets progress also reach the in-page image viewer; releaseReferences clears it only when the
     * same controller asks, so a newer controller set in the meantime stays.
     */
    private JDHChatMessageController messageController;

    public static JDHImageDownloadHelper getInstance() {
        return INSTANCE;
    }

    public void setMessageController(JDHChatMessageController controller) {
        messageController = controller;
    }

    public void releaseReferences(JDHChatMessageController controller) {
        if (messageController == controller) {
            messageController = null;
        }
    }

    private static final class Task {
        final String tag;
        final int position;
        final JDHDownloadListener listener;
        /**
         * Set by cancelDownloadByTag on any thread and read by the worker between chunks, hence
         * volatile.
         */
        volatile boolean canceled;

        Task(String tag, int position, JDHDownloadListener listener) {
            this.tag = tag;
            this.position = position;
            this.listener = listener;
        }
    }

    public void downloadImageNew(final String url, final String localPath, final boolean isSave, int position,
                                 JDHDownloadListener listener) {
        // A null tag, or one already running, gives null, and the request ends with no listener
        // call at all.
        final Task task = start(url, position, listener);
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 becomes an IOException, which the catch below
                    // reports through failed, e.g. with the message "HTTP 404".
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                    // getContentLength is -1 when the server sends no length; progress then still
                    // reports the byte count but skips the percentage.
                    write(task, new BufferedInputStream(connection.getInputStream()), connection.getContentLength(),
                            localPath, isSave);
                } catch (Exception e) {
                    failed(task, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public void copyFile(final String sourcePath, final String localPath, JDHDownloadListener listener) {
        final Task task = start(sourcePath, 0, listener);
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File source = new File(sourcePath);
                    // A copy is always treated as a save, so the copied file gets the extension of
                    // its content appended to localPath.
                    write(task, new BufferedInputStream(new FileInputStream(source)), source.length(), localPath, true);
                } catch (Exception e) {
                    failed(task, e.getMessage());
                }
            }
        });
    }

    private Task start(String tag, int position, JDHDownloadListener listener) {
        if (tag == null || tasks.containsKey(tag)) {
            return null;
        }
        final Task task = new Task(tag, position, listener);
        tasks.put(tag, task);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    task.listener.onUIResponseStart(task.tag, task.position);
                }
            }
        });
        return task;
    }

    private void write(final Task task, InputStream in, final long total, String localPath, boolean isSave)
            throws IOException {
        String target = localPath;
        try {
            if (isSave) {
                // The mark lets reset rewind after the type sniff, so the file still starts at the
                // first byte; the sniff must read no more than 1024 bytes or reset fails.
                in.mark(1024);
                target = localPath + PicUtilKt.getFileType(in);
                in.reset();
            }
            File file = new File(target);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Writing to a side file means the target path never holds half a picture; it appears
            // only through the rename below.
            File part = new File(target + ".part");
            long done = 0;
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // On cancel the partial file is deleted and no callback is posted from here,
                    // since cancelDownloadByTag already posted onUIResponseCancel and removed the
                    // tag.
                    if (task.canceled) {
                        part.delete();
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // One main-thread message per chunk of up to 8192 bytes, so a 1 MB picture
                    // yields at least 128 progress calls.
                    progress(task, done, total);
                }
            }
            // A failed rename becomes an IOException, which the caller's catch reports through
            // failed.
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            in.close();
        }
        final String path = target;
        main.post(new Runnable() {
            @Override
            public void run() {
                // The tag is freed only on the main thread, after every progress message queued
                // before it, so the same url cannot restart until all of its callbacks have run.
                tasks.remove(task.tag);
                if (task.listener != null) {
                    task.listener.onUIResponseSuccess(task.tag, task.position, path);
                }
            }
        });
    }

    private void progress(final Task task, final long current, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    task.listener.onUIResponseProgress(task.tag, task.position, current, total);
                }
                JDHChatMessageController controller = messageController;
                if (controller != null && total > 0) {
                    // Whole percent, multiplied before dividing so it does not truncate to 0: 4096
                    // of 16384 bytes gives 409600 / 16384 = 25; the long math keeps large files
                    // from overflowing.
                    controller.updateImageViewerDownloadState(task.tag, (int) (current * 100 / total), 0);
                }
            }
        });
    }

    private void failed(final Task task, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                tasks.remove(task.tag);
                if (task.listener != null) {
                    task.listener.onUIResponseFailure(task.tag, task.position, msg);
                }
            }
        });
    }

    /**
     * Stops the task of this tag; its listener hears onUIResponseCancel.
     */
    public void cancelDownloadByTag(String tag) {
        // Removing the tag first lets the same url start again at once, even while the old worker
        // is still finishing its current chunk.
        final Task task = tag == null ? null : tasks.remove(tag);
        if (task == null) {
            return;
        }
        task.canceled = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    task.listener.onUIResponseCancel(task.tag, task.position);
                }
            }
        });
    }

    /**
     * Forgets the task of this tag (after it ended), so the same url can be fetched again.
     */
    public void removeDownLoadTasks(String tag) {
        // Only drops the key: the cancel flag is not set and no listener is called, so a transfer
        // still running carries on.
        if (tag != null) {
            tasks.remove(tag);
        }
    }
}
