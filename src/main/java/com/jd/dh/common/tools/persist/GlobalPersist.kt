/*
 * Hands out private-mode SharedPreferences from the given Context, either the file named by
 * DEFAULT_SP or one the caller names.
 */
package com.jd.dh.common.tools.persist

import android.content.Context
import android.content.SharedPreferences

object GlobalPersist {

    private const val DEFAULT_SP = "global"

    fun get(context: Context) : SharedPreferences {
        return context.getSharedPreferences(DEFAULT_SP, Context.MODE_PRIVATE)
    }

    fun get(context: Context, nameSP: String?) : SharedPreferences {
        return context.getSharedPreferences(nameSP, Context.MODE_PRIVATE)
    }
}
