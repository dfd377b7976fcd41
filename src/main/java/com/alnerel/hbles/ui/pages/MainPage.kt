/*
 * Hosts the given bridge WebView full screen in Compose and sets it up inside the AndroidView
 * factory. The set-up turns on JavaScript and DOM storage, attaches the bridge client and a chrome
 * client for file inputs, then makes the first load of BuildConfig.WEB_URL. The factory runs when
 * the AndroidView is created, so this set-up and load happen then, not on each recomposition.
 */
package com.alnerel.hbles.ui.pages

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.alnerel.EZT.BuildConfig
import com.alnerel.hbles.bridge.HXBridgeWebView
import com.alnerel.hbles.ui.activity.MainActivity
import com.alnerel.hbles.webview.HXWebChromeClient
import com.alnerel.hbles.webview.HXWebViewClient

/**
 * 全屏显示网页; 网页选择文件时把回调交给 onFileChooser, 并打开图片选择.
 */
@Composable
fun MainPage(mContext: MainActivity, webView: HXBridgeWebView, onFileChooser: (ValueCallback<Array<Uri>>) -> Unit) {
    AndroidView(modifier = Modifier.fillMaxSize(), factory = {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = HXWebViewClient(webView, mContext)
        webView.webChromeClient = HXWebChromeClient().apply {
            setOnSelectListener(object : HXWebChromeClient.OnImageSelectorListener {
                override fun chooseImageFromSys(mUploadMessage: ValueCallback<Array<Uri>>) {
                    // The page's callback is handed over before the picker starts, so the activity
                    // already holds it when the result comes back under RESULT_CODE.
                    onFileChooser(mUploadMessage)
                    val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
                    mContext.startActivityForResult(intent, mContext.RESULT_CODE)
                }

                override fun chooseImageFromSys4(mUploadMessage: ValueCallback<Uri>) {}
            })
        }
        webView.loadUrl(BuildConfig.WEB_URL)
        webView
    })
}
