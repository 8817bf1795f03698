/*
 * Unwraps a stream of ColorResponse wrappers into their data payload, turning failed responses and
 * missing data into errors, and runs the upstream on the IO scheduler while delivering results on
 * the Android main thread.
 */
package com.jd.dh.common.extensions

import com.jd.dh.common.tools.network.ColorEmptyException
import com.jd.dh.common.tools.network.ColorHttpException
import com.jd.dh.common.tools.network.ColorResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T : Any> Observable<ColorResponse<T>>.handleColorRequest(): Observable<T> {
    return this.flatMap {
        // Success needs code 0 and a success flag that is absent or true, so code 0 with success
        // false falls through to the error branches.
        if (0 == it.code && (it.success == null || it.success)) {
            if (it.data != null) {
                Observable.just(it.data)
            } else {
                // A successful response with null data still becomes an error.
                Observable.error(ColorEmptyException(it.code, it.msg ?: ""))
            }
        } else if (!it.msg.isNullOrEmpty()) {
            //优先显示msg字段
            Observable.error(ColorHttpException(it.code, it.msg))
        } else if (!it.echo.isNullOrEmpty()) {
            //msg字段为空时显示 echo字段
            Observable.error(ColorHttpException(it.code, it.echo))
        } else {
            // With neither msg nor echo text, the error carries no message.
            Observable.error(Throwable())
        }
    }.subscribeOn(
        Schedulers.io()
    ).observeOn(AndroidSchedulers.mainThread())
}
