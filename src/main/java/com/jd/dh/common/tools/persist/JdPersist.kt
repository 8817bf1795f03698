/*
 * Keeps app-wide settings in the default SharedPreferences, held in one companion field that every
 * accessor reads and writes. init must run before any other call, because config is lateinit and
 * throws if read unset. Every write goes through apply, so it is committed asynchronously. putAny
 * and getAny round-trip Serializable objects through Java serialization and Base64 text, and add
 * builds on both to grow a stored ArrayList.
 */
package com.jd.dh.common.tools.persist

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 全局设置类参数的存取。
 *
 * 使用方法：
 *     第一步，App创建时，调用init方法
 *     第二步，getXXX/putXXX 进行取值
 */
class JdPersist private constructor() {

    interface IdentifyProvider

    companion object {
        private lateinit var config: SharedPreferences

        @JvmStatic
        fun init(application: Application) {
            config = PreferenceManager.getDefaultSharedPreferences(application.baseContext)
        }

        @JvmStatic
        fun getInt(key: String, defaultValue: Int): Int {
            return config.getInt(key, defaultValue)
        }

        @JvmStatic
        fun putInt(key: String, value: Int) {
            config.edit().putInt(key, value).apply()
        }

        @JvmStatic
        fun getString(key: String, defaultValue: String): String {
            return config.getString(key, defaultValue) ?: ""
        }

        @JvmStatic
        fun putString(key: String, value: String?) {
            // A null value is ignored, so any earlier entry under key stays; call remove to delete
            // it.
            if (value == null) {
                return
            }
            config.edit().putString(key, value).apply()
        }

        @JvmStatic
        fun getBoolean(key: String, defaultValue: Boolean): Boolean {
            return config.getBoolean(key, defaultValue)
        }

        @JvmStatic
        fun putBoolean(key: String, value: Boolean) {
            config.edit().putBoolean(key, value).apply()
        }

        @JvmStatic
        fun getLong(key: String, defaultValue: Long): Long {
            return config.getLong(key, defaultValue)
        }

        @JvmStatic
        fun putLong(key: String, value: Long) {
            config.edit().putLong(key, value).apply()
        }

        // Serializes the object and stores it as a Base64 string
        @JvmStatic
        fun putAny(key: String, obj: Any) {
            // Only the top-level object is checked; a non-serializable field inside it still makes
            // writeObject throw.
            if (obj !is Serializable) {
                throw RuntimeException("对象需要实现Serializable接口")
            }
            val baos = ByteArrayOutputStream()
            ObjectOutputStream(baos).writeObject(obj)
            val byt: ByteArray = baos.toByteArray()
            // Base64.DEFAULT inserts line breaks, and getAny decodes with the same flag so the
            // stored text round-trips.
            val encodeObjBytes: ByteArray = Base64.encode(byt, Base64.DEFAULT)
            config.edit()
                .putString(key, String(encodeObjBytes))
                .apply()
        }

        @JvmStatic
        fun <T> getAny(key: String): T? {
            // An absent key and a key holding an empty string both come back as empty here and
            // yield null.
            val objString: String = getString(key, "")
            if (TextUtils.isEmpty(objString)) {
                return null
            }
            val decodeObjBytes: ByteArray = Base64.decode(objString.toByteArray(), Base64.DEFAULT)
            val bais = ByteArrayInputStream(decodeObjBytes)
            // The cast to T is unchecked, so a wrong T only fails where the caller uses the value.
            val any: Any? = ObjectInputStream(bais).readObject()
            if (null != any) {
                return any as T?
            }
            return null
        }

        @JvmStatic
        fun remove(key: String) {
            config.edit().remove(key).apply()
        }

        @JvmStatic
        fun clear() {
            // Removes every key in the default preferences, including entries written through
            // other code that shares that file.
            config.edit().clear().apply()
        }

        // Appends the element to the list stored under the key
        @JvmStatic
        fun <T> add(key: String, t: T) {
            // Each add reads and rewrites the whole list, so its cost grows with the list's
            // length.
            var any = getAny<ArrayList<T>>(key)
            if (any == null) {
                any = ArrayList()
            }
            any.add(t)
            putAny(key, any)
        }
    }
}
