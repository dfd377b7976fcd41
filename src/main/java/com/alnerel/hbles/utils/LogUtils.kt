/*
 * Writes debug messages for the whole app under one tag, HBLES.
 */
package com.alnerel.hbles.utils

import android.util.Log

import com.alnerel.EZT.BuildConfig

private const val TAG = "HBLES"

// 只在 LOG_DEBUG 打开时输出日志
fun d(msg: String) {
    if (BuildConfig.LOG_DEBUG) {
        Log.d(TAG, msg)
    }
}
