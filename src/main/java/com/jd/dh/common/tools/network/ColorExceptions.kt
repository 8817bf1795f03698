package com.jd.dh.common.tools.network

/**
 * A color gateway answer that failed: its code and message (msg, else echo).
 */
class ColorHttpException(val code: Int, msg: String) : Exception(msg)

/**
 * A successful color gateway answer without data.
 */
class ColorEmptyException(val code: Int, msg: String) : Exception(msg)
