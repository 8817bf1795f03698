/*
 * Provides extension checks on nullable strings: a phone number and password shape check by regex,
 * and a digit-only integer parse with a default. Null input gives false or the default rather than
 * throwing.
 */
package com.jd.dh.common.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

fun String?.isMobile(): Boolean {
    if (isNullOrEmpty()) return false
    // For example, "13800000000" matches: it is 11 digits and starts with 1.
    val ps = Pattern.compile("^1[0-9]{10}$")
    val m = ps.matcher(this)
    return m.matches()
}

//不能全为数字、全为字母或全为符号，长度为6-20位
fun String?.isPwdCorrect(): Boolean {
    if (isNullOrEmpty()) return false
    // The three lookaheads reject strings made only of digits, only of letters, or only of
    // symbols, and \S rules out any whitespace.
    val ps =
        Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^0-9a-zA-Z])+$)[\\S]{6,20}$")
    val m: Matcher = ps.matcher(this)
    return m.matches()
}

/**
 * 密码不能全为数字、全为字母或全为符号，长度为6-16位
 */
fun String?.isPwdValid(): Boolean {
    if (this == null) return false
    val ps = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^0-9a-zA-Z])+$)[\\S]{6,16}$")
    val m: Matcher = ps.matcher(this)
    return m.matches()
}

fun String?.getInt(defaultValue: Int = 0): Int {
    if (isNullOrBlank()) return defaultValue
    // Signs are rejected, so "-5" returns the default; an all-digit string too long for Int, such
    // as "99999999999", fails to parse and also returns the default.
    for (i in this.indices) {
        if (!Character.isDigit(this[i])) return defaultValue
    }
    return try {
        Integer.parseInt(this)
    } catch (e: Exception) {
        defaultValue
    }
}
