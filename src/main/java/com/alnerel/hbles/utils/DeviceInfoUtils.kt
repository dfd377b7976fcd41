/*
 * Two stateless helpers that need only a Context: one reads the Android ID from secure settings,
 * the other tells whether a permission is granted.
 */
package com.alnerel.hbles.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings

import androidx.core.content.ContextCompat

class DeviceInfoUtils {

    // 本机的 Android ID
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? {
        // Returns null when the setting has no value.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    // 是否已获得该权限
    fun checkPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
