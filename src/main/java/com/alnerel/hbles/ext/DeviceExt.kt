/*
 * Extension helpers that read the status bar height from the system dimen resource and the app's
 * version name from PackageManager.
 */
package com.alnerel.hbles.ext

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

//获取状态栏高度
fun Activity.getStatusBarHeight(): Int {
    val resourceId: Int = this.getResources().getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        this.getResources().getDimensionPixelSize(resourceId)
    } else 0
}

// getVersionName() 扩展函数，用于获取应用程序的版本名
fun Context.getVersionName(): String {
    return try {
        // 获取当前应用程序的包信息
        val packageManager = this.packageManager
        // Flags 0 asks for basic package info only; a NameNotFoundException leads to the
        // empty-string result below.
        val packageInfo: PackageInfo = packageManager.getPackageInfo(this.packageName, 0)

        // 从包信息中获取版本名并返回
        packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        // 如果发生异常，打印堆栈跟踪信息并返回空字符串
        e.printStackTrace()
        ""
    }
}
