/*
 * Wraps one named SharedPreferences file for string values.
 */
package com.alnerel.hbles.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtils {

    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Must run before any other method, because until then the lateinit field throws
     * UninitializedPropertyAccessException. Returns this so the call can be chained.
     */
    fun init(context: Context, name: String, mode: Int): SharedPreferencesUtils {
        sharedPreferences = context.getSharedPreferences(name, mode)
        return this
    }

    fun putString(key: String, value: String) {
        // apply updates memory at once and writes the file in the background.
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }
}
