/*
 * Applied with compose(new IoMainTransformer<>()): upstream work runs on RxJava's io pool, and
 * subscribers get results on Android's main thread.
 */
package com.jd.dh.common.utils.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subscribes on io, observes on the main thread.
 */
public class IoMainTransformer<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
