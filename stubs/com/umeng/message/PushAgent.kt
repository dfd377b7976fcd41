// Stand-in for the Umeng push SDK's agent (see com.umeng.commonsdk.UMConfigure): registration makes
// a device token on this device; an alias is accepted once registered.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.umeng.commonsdk.UMConfigure
import com.umeng.message.api.UPushRegisterCallback

import java.util.UUID

class PushAgent private constructor() {

    @Volatile
    private var deviceToken: String? = null

    fun register(callback: UPushRegisterCallback) {
        if (!UMConfigure.initialized || UMConfigure.appKey.isNullOrEmpty()) {
            callback.onFailure("-1", "UMConfigure.init has not run")
            return
        }
        val token = deviceToken ?: UUID.randomUUID().toString().replace("-", "")
        deviceToken = token
        UMConfigure.log("register deviceToken=$token")
        callback.onSuccess(token)
    }

    // Answers later, as the push service does.
    fun setAlias(alias: String?, type: String, callback: UTrack.ICallBack) {
        Handler(Looper.getMainLooper()).post {
            when {
                deviceToken == null -> callback.onMessage(false, "push is not registered")
                alias.isNullOrEmpty() -> callback.onMessage(false, "alias is empty")
                else -> {
                    UMConfigure.log("alias $type=$alias for $deviceToken")
                    callback.onMessage(true, "alias set")
                }
            }
        }
    }

    companion object {
        private val agent = PushAgent()

        @JvmStatic
        fun getInstance(context: Context): PushAgent = agent
    }
}
