/*
 * Extensions that unwrap gateway responses with one of three handlers. Each one subscribes
 * upstream on the IO scheduler and delivers results and errors on the Android main thread.
 */
@file:JvmName("ExtensionsKt")

package com.jd.dh.common.net

import com.jd.dh.common.net.bean.BaseGatewayResponse
import com.jd.dh.common.net.bean.BaseResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Checks both the gateway layer and the inner BaseResponse. A BusinessException thrown inside map
 * reaches subscribers as onError.
 */
@JvmName("handleYiYaoResponse")
fun <T> Observable<BaseGatewayResponse<BaseResponse<T>>>.handleYiYaoResponse(): Observable<T> {
    return this
        .map(YiYaoResponseHandler<T>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()) //TODO: 是否在 API 中进行线程切换？
}

/**
 * For payloads that are not wrapped in BaseResponse.
 */
@JvmName("handleYiYaoSingleLayerResponse")
fun <T> Observable<BaseGatewayResponse<T>>.handleYiYaoSingleLayerResponse(): Observable<T> {
    return this
        .map(YiYaoSingleLayerResponseHandler<T>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()) //TODO: 是否在 API 中进行线程切换？
}

/**
 * Checks only the code, not the status flag or a null payload.
 */
@JvmName("handleOldResponse")
fun <T> Observable<BaseGatewayResponse<T>>.handleOldResponse(): Observable<T> {
    return this
        .map(OldResponseHandler<T>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()) //TODO: 是否在 API 中进行线程切换？
}
