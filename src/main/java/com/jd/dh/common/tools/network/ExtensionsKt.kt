/*
 * Runs each ColorResponse through ColorResponseHandler via flatMap, subscribing on the IO
 * scheduler and delivering results on the Android main thread.
 */
package com.jd.dh.common.tools.network

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun  <T> Observable<ColorResponse<T>>.handleResponse(): Observable<ColorResponse<T>>{
    return this.flatMap(ColorResponseHandler()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
