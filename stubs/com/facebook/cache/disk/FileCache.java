// Replacement of Fresco's main disk cache: looks an address up in Glide's disk cache (files named by SHA-256 of the address).
package com.facebook.cache.disk;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCache {
    private final File mDir;

    public FileCache(File dir) {
        mDir = dir;
    }

    /** The cached file of the key's address, or null when it is not cached. */
    public FileBinaryResource getResource(SimpleCacheKey key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getUriString().getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            File file = new File(mDir, name + ".0");
            return mDir != null && file.isFile() ? new FileBinaryResource(file) : null;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
