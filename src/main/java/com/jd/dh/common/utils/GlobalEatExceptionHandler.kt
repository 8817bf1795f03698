/*
 * Once installed as the default handler, it prints the stack trace of any uncaught throwable and
 * does nothing else.
 */
package com.jd.dh.common.utils

class GlobalEatExceptionHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread?, e: Throwable?) {
        e?.printStackTrace()
    }

    companion object {
        @JvmStatic
        fun initialize() {
            Thread.setDefaultUncaughtExceptionHandler(GlobalEatExceptionHandler())
        }
    }
}
