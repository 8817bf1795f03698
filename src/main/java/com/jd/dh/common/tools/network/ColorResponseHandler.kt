package com.jd.dh.common.tools.network

import rx.Observable
import rx.functions.Func1

/**
 * Lets a successful answer (code 0, success true or absent) through whole; a failed one becomes a ColorHttpException.
 */
class ColorResponseHandler<T> : Func1<ColorResponse<T>, Observable<ColorResponse<T>>> {
    override fun call(response: ColorResponse<T>): Observable<ColorResponse<T>> {
        if (response.code == 0 && response.success != false) {
            return Observable.just(response)
        }
        val text = if (!response.msg.isNullOrEmpty()) response.msg else response.echo ?: ""
        return Observable.error(ColorHttpException(response.code, text))
    }
}
