// Stand-in for the Umeng common SDK (push cloud service, not served here): it keeps the
// configuration on this device and sends nothing anywhere.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    private var logEnabled = false
    internal var appKey: String? = null
    internal var initialized = false

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    fun preInit(context: Context, appKey: String, channel: String) {
        this.appKey = appKey
        log("preInit appKey=$appKey channel=$channel")
    }

    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        this.appKey = appKey
        initialized = true
        log("init appKey=$appKey channel=$channel deviceType=$deviceType")
    }

    internal fun log(msg: String) {
        if (logEnabled) {
            Log.d("UMConfigure", msg)
        }
    }
}
