// Replacement of Fresco's CloseableReference: a value that is read until the reference is closed.
package com.facebook.common.references;

import java.io.Closeable;

public final class CloseableReference<T> implements Closeable {
    private final T mValue;
    private boolean mClosed;

    private CloseableReference(T value) {
        mValue = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<>(value);
    }

    public synchronized T get() {
        if (mClosed) {
            throw new IllegalStateException("reference closed");
        }
        return mValue;
    }

    /**
     * Only marks this reference closed, unlike Fresco, which counts shared references and closes
     * the value when the last one goes.
     */
    @Override
    public synchronized void close() {
        mClosed = true;
    }

    public static <T> CloseableReference<T> cloneOrNull(CloseableReference<T> ref) {
        if (ref == null) {
            return null;
        }
        synchronized (ref) {
            return ref.mClosed ? null : new CloseableReference<>(ref.mValue);
        }
    }

    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
