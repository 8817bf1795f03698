// Replacement of Fresco's SimpleDataSource: a data source its producer finishes with a result or a failure.
package com.facebook.datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SimpleDataSource<T> implements DataSource<T> {
    private final List<Runnable> mPending = new ArrayList<>();
    private boolean mFinished;
    private T mResult;
    private Throwable mFailure;

    public static <T> SimpleDataSource<T> create() {
        return new SimpleDataSource<>();
    }

    /**
     * A null result is accepted here and delivered as a new result, unlike Fresco, which rejects a
     * null result or failure with a NullPointerException.
     */
    public void setResult(T result) {
        finish(result, null);
    }

    public void setFailure(Throwable failure) {
        finish(null, failure);
    }

    private void finish(T result, Throwable failure) {
        List<Runnable> pending;
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = true;
            mResult = result;
            mFailure = failure;
            pending = new ArrayList<>(mPending);
        }
        for (Runnable deliver : pending) {
            deliver.run();
        }
    }

    @Override
    public synchronized boolean isFinished() {
        return mFinished;
    }

    @Override
    public synchronized T getResult() {
        return mResult;
    }

    @Override
    public synchronized Throwable getFailureCause() {
        return mFailure;
    }

    @Override
    public void subscribe(final DataSubscriber<T> subscriber, final Executor executor) {
        Runnable deliver = () -> executor.execute(() -> {
            if (getFailureCause() != null) {
                subscriber.onFailure(this);
            } else {
                subscriber.onNewResult(this);
            }
        });
        synchronized (this) {
            if (!mFinished) {
                mPending.add(deliver);
                return;
            }
        }
        deliver.run();
    }
}
