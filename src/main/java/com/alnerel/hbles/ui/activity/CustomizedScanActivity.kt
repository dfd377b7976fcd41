/*
 * Lets the user read a QR code either live from the camera inside a centred box or from a picked
 * gallery image, and returns the first code found. Both paths end in returnResult, which puts the
 * HmsScan into the result Intent and closes the activity; an empty result keeps the scanner open.
 * The RemoteView is built in onCreate, and each later lifecycle callback is forwarded to it, so it
 * must exist before onStart.
 */
package com.alnerel.hbles.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.alnerel.EZT.R
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

/**
 * 自定义扫码界面: 相机扫码或从相册选图识别, 结果以 RESULT_OK 和 SCAN_RESULT 返回.
 */
class CustomizedScanActivity : Activity() {

    private lateinit var remoteView: RemoteView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customized_scan)

        // 扫码框取 rim 的大小, 居中
        val rim = findViewById<View>(R.id.rim)
        // The rim's layout params must give fixed pixel sizes, since MATCH_PARENT and WRAP_CONTENT
        // are negative constants. Example: a 1080×2340 screen with a 600×600 rim gives Rect(240,
        // 870, 840, 1470).
        val centerX = resources.displayMetrics.widthPixels / 2
        val centerY = resources.displayMetrics.heightPixels / 2
        val rect = Rect(
            centerX - rim.layoutParams.width / 2, centerY - rim.layoutParams.height / 2,
            centerX + rim.layoutParams.width / 2, centerY + rim.layoutParams.height / 2
        )
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect)
            .setFormat(HmsScan.QRCODE_SCAN_TYPE).build()
        remoteView.setOnResultCallback { result -> returnResult(result) }
        remoteView.onCreate(savedInstanceState)
        findViewById<FrameLayout>(R.id.scan_area).addView(
            remoteView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )

        findViewById<View>(R.id.back_scan).setOnClickListener { finish() }
        findViewById<View>(R.id.scan_local).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE_PHOTO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other request codes, a cancelled picker and a missing Uri are ignored, and the scanner
        // stays open.
        if (requestCode != REQUEST_CODE_PHOTO || resultCode != RESULT_OK || uri == null) return
        try {
            // An image that cannot be decoded ends the method without a result, and no scan is
            // attempted.
            val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) } ?: return
            val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create()
            returnResult(ScanUtil.decodeWithBitmap(this, bitmap, options))
        } catch (e: Exception) {
            // Any failure here, such as an unreadable file or a decode error, is only logged, and
            // the activity stays open.
            Log.e("CustomizedScanActivity", "onActivityResult: $e")
        }
    }

    private fun returnResult(result: Array<HmsScan>) {
        // Only the first code counts; an empty array does nothing.
        val scan = result.firstOrNull() ?: return
        setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", scan))
        finish()
    }

    override fun onStart() {
        super.onStart()
        remoteView.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView.onDestroy()
    }

    companion object {
        /**
         * Matches the picker result in onActivityResult to the request made from scan_local.
         */
        const val REQUEST_CODE_PHOTO = 2
    }
}
