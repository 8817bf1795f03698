package com.jd.dh.common.bean

/**
 * var completePath为完整的路径
 * var halfPath为半路径
 */
data class PathBean(var completePath: MutableMap<String, String>?, var halfPath: String?)
