/*
 * Hosts the app's web content: initFirst builds an HXBridgeWebView, wires it to HXSafeBridge with
 * a thread pool, and shows it through MainPage. MainPage hands back a file-chooser callback that
 * onActivityResult completes. The same method turns a successful scan into a JSON reply for the
 * bridge. The back key is swallowed in onKeyDown.
 */
package com.alnerel.hbles.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.webkit.ValueCallback

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier

import com.alibaba.fastjson.JSONObject
import com.huawei.hms.ml.scan.HmsScan
import com.alnerel.hbles.base.BaseActivity
import com.alnerel.hbles.bridge.HXBridgeWebView
import com.alnerel.hbles.ui.pages.MainPage
import com.alnerel.hbles.ui.theme.HBLESAppTheme
import com.alnerel.hbles.webview.HXSafeBridge

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity() {

    /**
     * Pending file-chooser callback from MainPage; set to null after it gets a value, so it is
     * answered only once.
     */
    var mUploadMessageArray: ValueCallback<Array<Uri>>? = null;

    override fun initFirst() {
        // 初始化视图
        val webView = HXBridgeWebView(this)


        // Up to 10 running plus 5 queued tasks fit; with the default abort policy, a 16th task at
        // that point is rejected with an exception.
        val executor = ThreadPoolExecutor(5, 10, 1L, TimeUnit.MILLISECONDS, ArrayBlockingQueue<Runnable>(5))
        HXSafeBridge.jsInit(this, webView, executor)

        setContent {

                HBLESAppTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                        // Keeps the callback MainPage passes up, so onActivityResult can answer it
                        // later.
                        MainPage(mContext = this@MainActivity, webView) {
                            mUploadMessageArray = it
                        };
                    }
                }

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == RESULT_CODE) {
            if (null != mUploadMessageArray) {
                // A cancelled pick or missing intent yields null, which is answered with an empty
                // array rather than left pending.
                val result: Uri? = if (null == intent || Activity.RESULT_OK != resultCode) null else intent.data
                if (null != result) {
                    mUploadMessageArray!!.onReceiveValue(arrayOf(result))
                } else {
                    mUploadMessageArray!!.onReceiveValue(arrayOf())
                }
                mUploadMessageArray = null
            }
        }


        // Scan handling needs both RESULT_OK and REQUEST_CODE, so file-chooser results
        // (RESULT_CODE) stop here.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE) return;
        var scanResult: String? = null;
        try {
            // A missing extra throws at !!, which lands in the catch below; that catch only logs.
            var hmsScan: HmsScan = intent?.getParcelableExtra<HmsScan>("SCAN_RESULT")!!;
            scanResult = hmsScan.showResult
            Log.i("TAG", "onActivityResult2: " + scanResult)

            val jsonData: JSONObject = JSONObject();
            jsonData.put("scanResult",scanResult);

            var resJsonObject: JSONObject = JSONObject();


            resJsonObject.put("success", "true");
            resJsonObject.put("data", jsonData);
            resJsonObject.put("msg", "扫二维码成功");
            // The reply holds success, data.scanResult and msg, and is sent through the bridge's
            // stored callback function.
            HXSafeBridge.callbackInUIThread(resJsonObject.toJSONString(),this@MainActivity,HXSafeBridge.callBackFunction);
        } catch (e: java.lang.Exception) {
            Log.e("TAG", "onActivityResult: "+ scanResult+"  e:"+e );
        }





    }

    val RESULT_CODE = 0;
    val REQUEST_CODE = 1;



    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true // 返回 true 表示拦截该事件
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
