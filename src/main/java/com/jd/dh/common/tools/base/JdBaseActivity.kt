/*
 * Reports each resume to MixPushManager after the standard AppCompatActivity resume work runs.
 */
package com.jd.dh.common.tools.base

import androidx.appcompat.app.AppCompatActivity

import com.jd.push.lib.MixPushManager

open class JdBaseActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        MixPushManager.onResume(this)
    }
}
