// Replacement of Fresco's FileBinaryResource: a cached image's file on disk.
package com.facebook.binaryresource;

import java.io.File;

public class FileBinaryResource {
    private final File mFile;

    public FileBinaryResource(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
