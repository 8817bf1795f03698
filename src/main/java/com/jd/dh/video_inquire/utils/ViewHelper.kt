/*
 * Provides batch helpers for views: setting visibility on groups through the visible, invisible
 * and gone helpers, toggling the enabled state, testing text for blank or equal content, and
 * copying or swapping layout size, margins and position between two views. Layout changes are made
 * on the views' existing LayoutParams objects, which are then reassigned so the views request a
 * new layout. Margins are only handled when both views use MarginLayoutParams.
 */
package com.jd.dh.video_inquire.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewHelper {

    fun allVisible(vararg views: View) {
        for (view in views) visible(view)
    }

    fun allInvisible(vararg views: View) {
        for (view in views) invisible(view)
    }

    fun allGone(vararg views: View) {
        for (view in views) gone(view)
    }

    fun visibleAndGone(v1: View?, v2: View?) {
        visible(v1)
        gone(v2)
    }

    /**
     * The two views get opposite states: true makes v1 visible and v2 gone, and false does the
     * reverse.
     */
    fun visibleOrGone(visible: Boolean, v1: View?, v2: View?) {
        visibleOrGone(v1, visible)
        visibleOrGone(v2, !visible)
    }

    fun allVisibleOrGone(visible: Boolean, vararg views: View) {
        if (visible) {
            allVisible(*views)
        } else allGone(*views)
    }

    /**
     * When visible is false, the views go through allInvisible rather than allGone.
     */
    fun allVisileOrInvisible(visible: Boolean, vararg views: View) {
        if (visible) {
            allVisible(*views)
        } else allInvisible(*views)
    }

    /**
     * Null entries in the list are skipped.
     */
    fun enable(enable: Boolean, vararg views: View?) {
        for (view in views) {
            view?.isEnabled = enable
        }
    }

    fun allNotBlank(vararg tvs: TextView): Boolean {
        for (tv in tvs) {
            // Blank means null, empty or whitespace-only text as returned by pureContent; an empty
            // argument list returns true.
            if (pureContent(tv).isNullOrBlank()) return false
        }
        return true
    }

    fun allBlank(vararg tvs: TextView): Boolean {
        for (tv in tvs) {
            // Returns true only when every field is blank, and also returns true for an empty
            // argument list.
            if (pureContent(tv).isNullOrBlank()) continue else return false
        }
        return true
    }

    fun allBlank(vararg tvs: String?): Boolean {
        for (tv in tvs) {
            if (tv.isNullOrBlank()) continue else return false
        }
        return true
    }

    fun allEquals(vararg tvs: String): Boolean {
        // An empty list returns false, and a single string returns true; the comparison is
        // case-sensitive.
        if (tvs.isEmpty()) return false
        val first = tvs.first()
        tvs.forEach {
            if (it != first) return false
        }
        return true
    }

    fun copyLpAndPositon(from: View, to: View) {
        val lp = from.layoutParams
        val tmpLp = to.layoutParams
        // Width and height are copied whatever the params type is, so values such as MATCH_PARENT
        // carry over as they are.
        tmpLp.width = lp.width
        tmpLp.height = lp.height
        if (lp is ViewGroup.MarginLayoutParams && tmpLp is ViewGroup.MarginLayoutParams) {
            val left: Int = lp.leftMargin
            val top: Int = lp.topMargin
            val right: Int = lp.rightMargin
            val bottom: Int = lp.bottomMargin
            tmpLp.leftMargin = left
            tmpLp.topMargin = top
            tmpLp.rightMargin = right
            tmpLp.bottomMargin = bottom
        }
        // Setting x and y changes the target's translation, so it is drawn at the source's current
        // on-screen position.
        to.x = from.x
        to.y = from.y
        // Reassigning the params applies the size and margin changes.
        to.layoutParams = tmpLp

    }

    fun swapMargin(v1: View, v2: View) {
        val lp1 = v1.layoutParams
        val lp2 = v2.layoutParams
        // If either view lacks MarginLayoutParams, nothing is changed and no params are
        // reassigned.
        if (lp1 is ViewGroup.MarginLayoutParams && lp2 is ViewGroup.MarginLayoutParams) {
            // The first view's margins are saved before they are overwritten with the second
            // view's margins.
            val left1: Int = lp1.leftMargin
            val top1: Int = lp1.topMargin
            val right1: Int = lp1.rightMargin
            val bottom1: Int = lp1.bottomMargin

            lp1.leftMargin = lp2.leftMargin
            lp1.topMargin = lp2.topMargin
            lp1.rightMargin = lp2.rightMargin
            lp1.bottomMargin = lp2.bottomMargin

            lp2.leftMargin = left1
            lp2.topMargin = top1
            lp2.rightMargin = right1
            lp2.bottomMargin = bottom1

            v1.layoutParams = lp1
            v2.layoutParams = lp2
        }
    }

    fun swapLpAndPosition(v1: View, v2: View) {
        val lp1 = v1.layoutParams
        val lp2 = v2.layoutParams
        // Sizes are swapped even when the margin swap below is skipped.
        val width1 = lp1.width
        val height1 = lp1.height
        lp1.width = lp2.width
        lp1.height = lp2.height
        lp2.width = width1
        lp2.height = height1
        if (lp1 is ViewGroup.MarginLayoutParams && lp2 is ViewGroup.MarginLayoutParams) {
            val left1: Int = lp1.leftMargin
            val top1: Int = lp1.topMargin
            val right1: Int = lp1.rightMargin
            val bottom1: Int = lp1.bottomMargin

            lp1.leftMargin = lp2.leftMargin
            lp1.topMargin = lp2.topMargin
            lp1.rightMargin = lp2.rightMargin
            lp1.bottomMargin = lp2.bottomMargin

            lp2.leftMargin = left1
            lp2.topMargin = top1
            lp2.rightMargin = right1
            lp2.bottomMargin = bottom1
        }
        // Unlike swapMargin, both views get their params reassigned in every case, so the size
        // swap always takes effect.
        v1.layoutParams = lp1
        v2.layoutParams = lp2
    }
}
