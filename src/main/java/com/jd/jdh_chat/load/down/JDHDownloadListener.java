package com.jd.jdh_chat.load.down;

/**
 * Progress of one download or copy of JDHImageDownloadHelper, called on the main thread. tag is
 * the url (or source path) of the task, position the caller's index.
 */
public abstract class JDHDownloadListener {

    public abstract void onUIResponseStart(String tag, int position);

    public abstract void onUIResponseProgress(String tag, int position, long current, long total);

    public abstract void onUIResponseCancel(String tag, int position);

    public abstract void onUIResponseSuccess(String tag, int position, String filePath);

    public abstract void onUIResponseFailure(String tag, int position, String msg);
}
