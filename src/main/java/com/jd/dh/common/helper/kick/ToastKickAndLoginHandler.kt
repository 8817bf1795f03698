/*
 * Shows a toast only when the kicked flag changes, so repeated kick-offs show one toast and a
 * re-login toast appears only after a kick.
 */
package com.jd.dh.common.helper.kick

import com.jd.dh.common.AppParam

object ToastKickAndLoginHandler : IKickAndLoginHandler {

    /**
     * Built on the first toast, so AppParam.application must be set before then.
     */
    private val toast: KickAndLoginToast by lazy {
        KickAndLoginToast(AppParam.application)
    }

    @Volatile
    private var isKicked: Boolean = false

    override fun onKickOff() {
        if (!isKicked) {
            isKicked = true
            showKickOffToast()
        }
    }

    override fun onReLogin() {
        if (isKicked) {
            isKicked = false
            showReLoginToast()
        }
    }

    private fun showKickOffToast() {
        toast.showKickOffToast()
    }

    private fun showReLoginToast() {
        toast.showReLoginToast()
    }

}
