/*
 * Sets up push messaging at process start: onCreate stores the application in a static field and
 * runs PushHelper.preInit right away. initUmengSDK then turns on UMConfigure logging and runs
 * PushHelper.init on an IO coroutine one second later.
 */
package com.alnerel.hbles

import android.app.Application
import android.content.Context

import com.alnerel.hbles.utils.PushHelper
import com.umeng.commonsdk.UMConfigure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HblesApplication : Application() {

    companion object {

        var instances: Application? = null

        fun initUmengSDK(context: Context) {
            UMConfigure.setLogEnabled(true)
            // 在子线程中延时初始化
            GlobalScope.launch(Dispatchers.IO) {
                // 延时1秒
                delay(1000)
                PushHelper.init(context)
            }
        }


    }


    override fun onCreate() {
        super.onCreate()
        // Set before the calls below, which read it back through instances.
        instances = this
        PushHelper.preInit(this)
        initUmengSDK(instances!!.applicationContext);


    }
}
