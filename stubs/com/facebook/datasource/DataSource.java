// Replacement of Fresco's DataSource: the result or failure of one image request.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {
    boolean isFinished();

    T getResult();

    Throwable getFailureCause();

    /** The subscriber hears the outcome on the executor, at once if it is already known. */
    void subscribe(DataSubscriber<T> subscriber, Executor executor);
}
