/*
 * Turns an HTTP response body into T with Gson and reports onSuccess, onNoData or onFailed, each
 * posted to the main looper. An empty or blank body counts as no data, a parse RuntimeException
 * becomes a failure with code "-2", and a transport error becomes a NetErrorException built from
 * the HttpError. T is read through typeArgument from the concrete subclass's generic superclass.
 */
package com.jd.hdhealth.hdnetwork;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the whole JSON answer into the bean named by the subclass's type argument.
 * The results reach the subclass on the main thread.
 */
public abstract class HdJsonBeanResponseListener<T> implements HttpGroup.OnEndListener, HttpGroup.OnErrorListener,
        HttpGroup.OnReadyListener {

    /**
     * One handler on the main looper shared by every listener; posting to it works from any
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(T data);

    public abstract void onFailed(NetErrorException exception);

    public abstract void onNoData();

    @Override
    public void onEnd(HttpResponse httpResponse) {
        final T data;
        try {
            String body = httpResponse == null ? null : httpResponse.getString();
            data = body == null || body.trim().isEmpty() ? null : new Gson().<T>fromJson(body, typeArgument(HdJsonBeanResponseListener.class));
        } catch (RuntimeException e) {
            postFailed(new NetErrorException(String.valueOf(e.getMessage()), "-2"));
            return;
        }
        deliver(data);
    }

    /**
     * onNoData for null, else onSuccess, on the main thread.
     */
    protected void deliver(final T data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    onNoData();
                } else {
                    onSuccess(data);
                }
            }
        });
    }

    @Override
    public void onError(HttpError error) {
        postFailed(new NetErrorException(error));
    }

    protected void postFailed(final NetErrorException exception) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onFailed(exception);
            }
        });
    }

    /**
     * The type argument that the concrete listener gives to {@code base}.
     */
    protected Type typeArgument(Class<?> base) {
        Class<?> cls = getClass();
        // Walks up to the direct subclass of base, whose generic superclass names T; e.g. for
        // class A extends HdJsonBeanResponseListener<User>, cls stays A and the result is User.
        while (cls.getSuperclass() != base) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        // A raw subclass yields Object.class, and Gson then parses into its default maps and
        // lists.
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
