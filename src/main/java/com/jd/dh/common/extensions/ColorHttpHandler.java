/*
 * Turns a ColorResponse into an Observable that either emits the response's data or fails with an
 * exception carrying the response's code and text. It fits the Func1 shape that RxJava operators
 * take.
 */
package com.jd.dh.common.extensions;

import android.text.TextUtils;

import com.jd.dh.common.tools.network.ColorEmptyException;
import com.jd.dh.common.tools.network.ColorHttpException;
import com.jd.dh.common.tools.network.ColorResponse;

import rx.Observable;
import rx.functions.Func1;

public class ColorHttpHandler<T> implements Func1<ColorResponse<T>, Observable<T>> {

    @Override
    public Observable<T> call(ColorResponse<T> response) {
        // A response counts as successful only when the code is 0 and the success flag is absent
        // or true. For example, code 0 with a null flag succeeds, while code 0 with a false flag
        // goes to the error branch.
        if (response.getCode() == 0 && (response.getSuccess() == null || response.getSuccess())) {
            if (null != response.getData()){
                return Observable.just(response.getData());
            } else {
                return Observable.error(new ColorEmptyException(response.getCode(), response.getMsg()));
            }
        } else {
            // The message is preferred over echo. If both are empty, a bare Throwable is emitted
            // and the response code is lost.
            if (!TextUtils.isEmpty(response.getMsg())) {
                return Observable.error(new ColorHttpException(response.getCode(), response.getMsg()));
            } else if (!TextUtils.isEmpty(response.getEcho())) {
                return Observable.error(new ColorHttpException(response.getCode(), response.getEcho()));
            } else {
                return Observable.error(new Throwable());
            }
        }
    }

}
