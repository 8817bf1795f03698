/*
 * Manages RxJava 1 subscriptions grouped by a string tag and builds one-second timer observables.
 * A subscription is stored under a tag with addSubscription, and later dispose(tag) unsubscribes
 * all of them and drops the tag's list. The timers tick on the io scheduler and deliver on the
 * Android main thread.
 */
package com.jd.dh.video_inquire.utils

import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object RxHelper {
    private val mSubscriptionMap: MutableMap<String, MutableList<Subscription>> =
        LinkedHashMap()

    /**
     * 存入容器
     *
     * @param tag
     * @param subscription
     */
    fun addSubscription(
        tag: String,
        subscription: Subscription?
    ) {
        // Null and already-unsubscribed subscriptions are not stored, which is why the !! below
        // cannot fail.
        if (isDisposed(subscription)) {
            return
        }
        var subscriptions = mSubscriptionMap[tag]
        if (subscriptions == null) {
            subscriptions = mutableListOf()
            mSubscriptionMap[tag] = subscriptions
        }
        // The same subscription can be added more than once under one tag.
        subscriptions.add(subscription!!)
    }

    /**
     * Unsubscribes everything under the tag. The list is removed from the map, so later adds under
     * the same tag start a new one.
     */
    fun dispose(tag: String) {
        val subscriptions = mSubscriptionMap.remove(tag)
        if (subscriptions != null) {
            for (subscription in subscriptions) {
                dispose(subscription)
            }
        }
    }

    /**
     * 每秒发射一次剩余秒数
     * @return seconds->1
     */
    fun countDownBySecond(
        seconds: Int
    ): Observable<Int> {
        // For example, seconds = 3 emits 3, 2, 1 one second apart and then completes; a negative
        // value is raised to 0, so the stream completes without emitting.
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(seconds.coerceAtLeast(0))
            .map { seconds - it.toInt() }.observeOn(
                AndroidSchedulers.mainThread()
            )
    }

    /**
     * 默认不会有timeout
     * @return 1->2->...
     */
    @JvmStatic
    fun tickBySecond(
        limit: Int = -1
    ): Observable<Int> {
        // With limit = 3 it emits 1, 2, 3 and completes; with a limit of 0 or less it ticks until
        // unsubscribed.
        return (if (limit > 0) Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(limit) else Observable.interval(
            1,
            TimeUnit.SECONDS,
            Schedulers.io()
        )).map { (it+1).toInt() }.observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun dispose(vararg subscription: Subscription?) {
        for (s in subscription) {
            if (s != null && !s.isUnsubscribed) {
                s.unsubscribe()
            }
        }
    }

    @JvmStatic
    fun isDisposed(subscription: Subscription?): Boolean {
        // A null subscription counts as disposed.
        return subscription?.isUnsubscribed ?: true
    }

}
