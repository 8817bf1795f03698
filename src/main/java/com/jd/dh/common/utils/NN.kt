/*
 * Holds a mutable name and age pair with generated value equality.
 */
package com.jd.dh.common.utils

data class NN(var name: String,var age: Int)
