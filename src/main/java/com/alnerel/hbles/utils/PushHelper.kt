/*
 * Sets up the push SDK in two steps that share the same key and channel: preInit runs early, and
 * init later also registers the device. The registration outcome is only logged under the
 * PushHelper tag, and the device token is not kept.
 */
package com.alnerel.hbles.utils

import android.content.Context
import android.util.Log

import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback

object PushHelper {

    // 友盟后台的应用配置
    const val APP_KEY = "hbles_app_key"
    const val MESSAGE_SECRET = "hbles_message_secret"
    const val CHANNEL = "Umeng"

    private const val TAG = "PushHelper"

    // 预初始化, 在 Application.onCreate 中调用
    fun preInit(context: Context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL)
    }

    // 正式初始化并注册推送
    fun init(context: Context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET)
        // HandlersTest waits for one of these log lines before it calls setAlias.
        PushAgent.getInstance(context).register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.i(TAG, "注册成功 deviceToken: $deviceToken")
            }

            override fun onFailure(errCode: String, errDesc: String) {
                Log.e(TAG, "注册失败 code: $errCode, desc: $errDesc")
            }
        })
    }
}
