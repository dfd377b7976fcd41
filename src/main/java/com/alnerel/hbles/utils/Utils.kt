/*
 * Downloads an image over HTTP and decodes it into a Bitmap.
 */
package com.alnerel.hbles.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import java.net.HttpURLConnection
import java.net.URL

class Utils {

    // 下载图片并解码, 失败时返回 null; 须在子线程调用
    fun getBitmapFromURL(src: String): Bitmap? {
        return try {
            // An HTTP error status makes inputStream throw, and a body that is not an image
            // decodes to null, so both cases end in null; the connection is closed either way.
            val connection = URL(src).openConnection() as HttpURLConnection
            try {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("Utils", "getBitmapFromURL: $e")
            null
        }
    }
}
