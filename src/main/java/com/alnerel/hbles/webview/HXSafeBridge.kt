/*
 * Connects JavaScript running in an HXBridgeWebView to native Android features: jsInit registers
 * one named handler per feature, and each handler parses the page's JSON argument with fastjson
 * and does its work on the supplied executor. Handlers that answer build a JSONObject with
 * success, data and msg fields, and callbackInUIThread hands it back on the main thread. jsInit
 * must run before the page calls any handler. The activity passed to it serves as context for
 * intents, preferences, clipboard and permissions. Two fields hold shared state: callBackFunction
 * keeps the JS callback of the latest accepted getScanInfo call, and bitmapFromURL keeps the last
 * image fetched for sharing. exitAPP, setLocalStorage, setPasteBoard, shareToWX and getLocation
 * never call the callback they are given.
 */
package com.alnerel.hbles.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alnerel.hbles.bridge.HXBridgeWebView
import com.alnerel.hbles.bridge.HXCallBackFunction
import com.alnerel.hbles.bridge.HXDefaultHandler
import com.alnerel.hbles.ext.getScreenHeight
import com.alnerel.hbles.ext.getScreenWidth
import com.alnerel.hbles.ext.getStatusBarHeight
import com.alnerel.hbles.ext.getVersionName
import com.alnerel.hbles.ui.activity.CustomizedScanActivity
import com.alnerel.hbles.ui.activity.LocationActivity
import com.alnerel.hbles.utils.DeviceInfoUtils
import com.alnerel.hbles.utils.SharedPreferencesUtils
import com.alnerel.hbles.utils.SocialShare
import com.alnerel.hbles.utils.Utils
import com.umeng.message.PushAgent
import java.util.concurrent.Executor

object HXSafeBridge {

    /**
     * Holds the JS callback from the latest getScanInfo call that passed its type check, and each
     * such call overwrites it. Because it is lateinit, reading it before any such call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callBackFunction: HXCallBackFunction
    /**
     * Passed to requestPermissions in getScanInfo, so the grant result reaches the activity's
     * onRequestPermissionsResult under 161. The scanner is not started in that branch.
     */
    val CAMERA_OK = 161 // 请求照相权限的标识
    /**
     * Used with startActivityForResult for CustomizedScanActivity, so the scan result reaches the
     * activity's onActivityResult with request code 1.
     */
    val REQUEST_CODE = 1 // 扫码回调的标识

    /**
     * Last bitmap downloaded by shareToWX. It is overwritten on every share that has all four
     * fields, and it is null when the download returned null.
     */
    var bitmapFromURL: Bitmap? = null

    @SuppressLint("HardwareIds")
    fun jsInit(context: Activity, webView: HXBridgeWebView, mThreadPoolExecutor: Executor) {

        // The default handler is set first. After that, each registerHandler call binds a name
        // that page code passes to bridge.callHandler.
        webView.setDefaultHandler(HXDefaultHandler())

        // Every handler body is queued on mThreadPoolExecutor, so the bridge's calling thread
        // returns at once and any reply arrives later through callbackInUIThread.
        webView.registerHandler("getDeviceInfo") { data, function ->
            mThreadPoolExecutor.execute {

                val deviceInfo = JSONObject()
                deviceInfo["version"] = context.getVersionName()
                deviceInfo["uuid"] = DeviceInfoUtils().getDeviceId(context)
                // The key is spelled platfrom, so page code must read that exact name.
                deviceInfo["platfrom"] = "Android"
                // Pixels become density-independent units by dividing by density and adding 0.5
                // before truncating. For example, 100 px at density 3.0 gives 33.33 + 0.5 = 33.83,
                // which becomes 33.
                deviceInfo["statusBarHeight"] =
                    (context.getStatusBarHeight() / context.resources.displayMetrics.density + 0.5f).toInt()
                // tabBarHeight and navBarHeight are fixed at 56 and 48, whatever the device
                // measures.
                deviceInfo["tabBarHeight"] = 56
                deviceInfo["navBarHeight"] = 48
                // Uses the same rounding: a 1080 px wide screen at density 2.625 gives 411.43 +
                // 0.5, which truncates to 411.
                deviceInfo["screenWidth"] =
                    (context.getScreenWidth() / context.resources.displayMetrics.density + 0.5f).toInt()
                deviceInfo["screenHeight"] =
                    (context.getScreenHeight() / context.resources.displayMetrics.density + 0.5f).toInt()


                // 构造响应
                val responseObject = JSONObject()
                // success is the string "true", not a JSON boolean, in this reply and in every
                // other reply built here, so page code must compare text.
                responseObject["success"] = "true"
                responseObject["data"] = deviceInfo
                responseObject["msg"] = "获取成功"

                callbackInUIThread(responseObject.toJSONString(), context, function)
            }
        }

        /**
         *    JS跳转外部url
         *
         *   javascript调用：
         *   bridge.callHandler('openLink', { 'url': 'https://www.baidu.com' }, function(responseData) {
         *         document.getElementById("show").innerHTML =  "1、" + responseData.data.url;
         *    });
         */
        webView.registerHandler("openLink") { data, function ->
            mThreadPoolExecutor.execute {
                Log.d("openLink", data)
                // 解析webview返回的数据
                val linkInfo: JSONObject = JSONObject.parseObject(data)
                // 调用外部应用（打开网页）
                val uri: Uri = Uri.parse(linkInfo.getString("url"))
                // ACTION_VIEW lets the system pick an app for the URI. The reply is built only
                // after startActivity returns, and its data field is empty.
                context.startActivity( Intent(Intent.ACTION_VIEW, uri))

                // 构造响应
                val responseObject = JSONObject()
                responseObject["success"] = "true"
                responseObject["data"] = ""
                responseObject["msg"] = "获取成功"

                callbackInUIThread(responseObject.toJSONString(), context, function)
            }
        }

        /**
         *    结束运行
         *
         *   javascript调用：
         *   bridge.callHandler('exitAPP', { }, function(responseData) {
         *       document.getElementById("show").innerHTML =  "1、" + responseData.data.msg;
         *    });
         */
        webView.registerHandler("exitAPP") { _, _ ->
            mThreadPoolExecutor.execute {
                // Finishes the host activity straight from the executor thread. Nothing is sent
                // back to the page.
                context.finish()
            }
        }

        /**
         * 拨打电话
         *
         * javascript调用：
         *  bridge.callHandler('phoneCall', {'phoneNumber':"10086" }, function(responseData) {
         *      document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
         *  });
         */
        webView.registerHandler("phoneCall") { data, function ->
            mThreadPoolExecutor.execute{
                val  callInfo = JSONObject.parseObject(data)
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + callInfo.getString("phoneNumber"))
                context.startActivity(intent)

                val responseObject = JSONObject()
                responseObject["success"] = "true"
                responseObject["data"] = ""
                responseObject["msg"] = "成功"
                callbackInUIThread(responseObject.toJSONString(), context, function)
            }
        }

        /**
         *  js调用java：设置推送别名，setAlias(alias, type)
         *
         * javascript调用：
         *  bridge.callHandler('setAlias', {'userId':"10086"}, function(responseData) {
         *      document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
         *  });
         */
        webView.registerHandler("setAlias") { data, function ->
            mThreadPoolExecutor.execute {
                val  callInfo = JSONObject.parseObject(data)

                val responseObject = JSONObject()
                val pushAgent = PushAgent.getInstance(context)
                // The alias type is fixed as userId. The reply is sent from PushAgent's completion
                // callback, so it waits for the alias result. In that reply, success is "true" or
                // "fail", msg carries the SDK's message, and there is no data key.
                pushAgent.setAlias(callInfo.getString("userId"), "userId") { isSuccess, message ->
                    if (isSuccess) {
                        responseObject["success"] = "true"
                    } else {
                        responseObject["success"] = "fail"
                    }
                    responseObject["msg"] = message
                    callbackInUIThread(responseObject.toJSONString(), context, function)
                }
            }
        }

        /**
         *  js调用java：通用设置内存，setLocalStorage()
         *
         * javascript调用：
         *  bridge.callHandler('setLocalStorage', {'user': 'user', 'tel': 'json'}, function (responseData) {
         *      document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
        });
         */

        webView.registerHandler("setLocalStorage") { data, _ ->
            mThreadPoolExecutor.execute {
                Log.i(ContentValues.TAG, "setLocalStorage参数: $data")
                val params = JSON.parseObject(data)
                val user = params["user"]
                val tel = params["tel"]
                // Nothing is written unless both values are non-empty. They are stored under the
                // fixed keys user and tel in the private preferences file user_sp, and no reply is
                // sent.
                if (!TextUtils.isEmpty(user.toString()) && !TextUtils.isEmpty(tel.toString())) {
                    val utils = SharedPreferencesUtils().init(context, "user_sp", Context.MODE_PRIVATE)
                    utils.putString("user", user.toString())
                    utils.putString("tel", tel.toString())
                }
            }

        }


        /**
         *  js调用java：通用获取内存，getLocalStorage(key)
         *
         * javascript调用：
         *  bridge.callHandler('getLocalStorage', {'user' : '获取到了。。。'}, function (responseData) {
         *      document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
        });
         */
        webView.registerHandler("getLocalStorage") { data, function ->
            mThreadPoolExecutor.execute {
                Log.i(ContentValues.TAG, "getLocalStorage参数: $data")
                val params = JSON.parseObject(data)
                val key = params["user"]

                // The user parameter only gates the read: whatever its value, the stored user
                // entry is returned. When the parameter is empty, no reply is sent at all.
                if (!TextUtils.isEmpty(key.toString())) {
                    val sharedPreferences =  SharedPreferencesUtils().init(context, "user_sp", Context.MODE_PRIVATE)
                    val user = sharedPreferences.getString("user")
                    // 构造响应
                    val responseObject = JSONObject()
                    responseObject["success"] = "true"
                    responseObject["data"] = user
                    responseObject["msg"] = "获取数据成功"
                    callbackInUIThread(responseObject.toJSONString(), context, function)
                }
            }
        }


        /**
         *  js调用java：删除指定key的value，removeLocalStorage(key)
         *
         * javascript调用：
         *  bridge.callHandler('removeLocalStorage', {'adsf': 'dddddddddd'}, function (responseData) {
         *          document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
         * });
         */
        webView.registerHandler("removeLocalStorage") { data, function ->
            mThreadPoolExecutor.execute {
                Log.i(ContentValues.TAG, "removeLocalStorage参数: $data")
                val params = JSON.parseObject(data)
                val key = params["user"]
                if (!TextUtils.isEmpty(key.toString())) {
                    val sharedPreferences = SharedPreferencesUtils().init(context, "user_sp", Context.MODE_PRIVATE)
                    // Only the user entry is removed. The tel entry, which setLocalStorage writes
                    // to the same file, is left in place.
                    sharedPreferences.remove("user")

                    // 构造响应
                    val responseObject = JSONObject()
                    responseObject["success"] = "true"
                    responseObject["data"] = "删除成功！"
                    responseObject["msg"] = "获取数据成功"
                    callbackInUIThread(responseObject.toJSONString(), context, function)
                }
            }
        }

        /**
         *  js调用java：将文字写入android剪切板
         *
         * javascript调用：
         *  bridge.callHandler('setPasteBoard', {'string': 'dddddddddd'}, function (responseData) {
         *          document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
         * });
         */
        webView.registerHandler("setPasteBoard") { data, _ ->
            mThreadPoolExecutor.execute {
                Log.i(ContentValues.TAG, "setPasteBoard参数: $data")
                val params = JSON.parseObject(data)
                val value = params["string"]
                if (!TextUtils.isEmpty(value.toString())) {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip is labelled HSFAppDemoClip, and nothing is reported back to the
                    // page.
                    val clip = ClipData.newPlainText("HSFAppDemoClip", value.toString())
                    clipboard.setPrimaryClip(clip)
                    Log.e("TAG", "initFirst: 复制成功！")
                }
            }
        }

        /**
         *   js获取扫描结果
         *
         * javascript调用：
         *  bridge.callHandler('getScanInfo', {'type':"123"}, function(responseData) {
         *      document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
         *  });
         */

        webView.registerHandler("getScanInfo") { data, function ->
            mThreadPoolExecutor.execute {
                Log.i(ContentValues.TAG, "getScanInfo参数: $data")
                val params = JSON.parseObject(data)
                val type = params["type"]
                if (!TextUtils.isEmpty(type.toString())) {
                    // Stored before the permission check. This handler never calls function
                    // itself, so any reply to the page has to go through callBackFunction.
                    callBackFunction = function

                    try {
                        val intent = Intent(context, CustomizedScanActivity::class.java)
                        // 拍照时需要请求权限
                        val hasPermission = DeviceInfoUtils().checkPermission(
                            context, Manifest.permission.CAMERA
                        )
                        // Without camera permission, only the permission request is made and the
                        // scanner is not opened. With permission, the scan activity starts for a
                        // result under REQUEST_CODE.
                        if (!hasPermission) {
                            // 没有权限,去申请权限.
                            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), CAMERA_OK)
                        } else {
                            context.startActivityForResult(intent, REQUEST_CODE)
                        }
                    } catch (e: Exception) {
                        // Any exception from the permission check or the activity start is logged
                        // and swallowed, and no reply is sent.
                        Log.e("TAG", "initFirst: $e")
                    }
                }
            }
        }

        /**
         *   分享到微信
         *
         * javascript调用：
         *  bridge.callHandler('shareToWX', {'title':"标题", 'content':"内容",  'image':"http://images.example/logo.png",  'url':"https://share.example/page"}, function(responseData) {
         *      document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
         *  });
         */

        webView.registerHandler("shareToWX") { data, _ ->
            mThreadPoolExecutor.execute {
                Log.i(ContentValues.TAG, "shareToWX参数: $data")
                val params = JSON.parseObject(data)
                val title = params["title"]
                val content = params["content"]
                val image = params["image"]
                val url = params["url"]
                if (!TextUtils.isEmpty(title.toString()) && !TextUtils.isEmpty(content.toString()) && !TextUtils.isEmpty(
                        image.toString()
                    ) && !TextUtils.isEmpty(url.toString())
                ) {
                    // The image is fetched on the executor thread. Sharing happens only if all
                    // four fields are non-empty and a bitmap came back, and the page gets no reply
                    // either way.
                    bitmapFromURL = Utils().getBitmapFromURL(image.toString())

                    if (bitmapFromURL != null) {
                        SocialShare().shareWeChat(
                            context,
                            title.toString(),
                            content.toString(),
                            bitmapFromURL!!,
                            url.toString()
                        )
                    }
                }
            }
        }

        /**
         *   获取当前位置信息
         *
         * javascript调用：
         *  bridge.callHandler('getLocation', {}, function(responseData) {
         *      document.getElementById("show").innerHTML = "1、" + responseData.data.msg;
         *  });
         */
        webView.registerHandler("getLocation") { data, _ ->
            mThreadPoolExecutor.execute {
                Log.i(ContentValues.TAG, "getLocation参数: $data")
                // The argument is only logged. LocationActivity is started, and nothing is sent
                // back.
                val intent = Intent(context, LocationActivity::class.java)
                context.startActivity(intent)
            }
        }
    }


    // 回传数据到切到UI线程上
    fun callbackInUIThread(result: String, context: Activity, function: HXCallBackFunction) {
        // Handlers run on executor threads. runOnUiThread runs onCallBack on the activity's main
        // thread, where Android requires WebView calls to be made, and it runs immediately if the
        // caller is already on that thread.
        context.runOnUiThread {
            function.onCallBack(result)
        }
    }
}
