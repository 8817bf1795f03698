// Replacement of the modified Fresco's BaseDataSubscriber: hands each outcome to its *Impl method.
package com.facebook.datasource;

public abstract class BaseDataSubscriber<T> implements DataSubscriber<T> {
    @Override
    public void onNewResult(DataSource<T> dataSource) {
        onNewResultImpl(dataSource);
    }

    @Override
    public void onFailure(DataSource<T> dataSource) {
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(DataSource<T> dataSource);

    protected abstract void onFailureImpl(DataSource<T> dataSource);

    /** Nothing cancels a data source here. */
    protected abstract void onCancelImpl(DataSource<T> dataSource);
}
