// Stand-in for Huawei ScanKit's picture decoding (ScanKit is not served here): it hands the
// bitmap's pixels to ZXing and returns what ZXing decodes, or nothing.
package com.huawei.hms.hmsscankit

import android.content.Context
import android.graphics.Bitmap

import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

object ScanUtil {

    fun decodeWithBitmap(context: Context, bitmap: Bitmap, options: HmsScanAnalyzerOptions): Array<HmsScan> {
        if (HmsScan.QRCODE_SCAN_TYPE !in options.scanTypes) {
            return arrayOf()
        }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return try {
            arrayOf(HmsScan(QRCodeReader().decode(binaryBitmap).text))
        } catch (e: ReaderException) {
            arrayOf()
        }
    }
}
