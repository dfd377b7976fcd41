/*
 * Shares a web link as a card with a title, a description and a thumbnail into a WeChat chat
 * through the WeChat SDK.
 */
package com.alnerel.hbles.utils

import android.app.Activity
import android.graphics.Bitmap

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

class SocialShare {

    companion object {
        // 微信开放平台的 AppID
        const val WX_APP_ID = "wx0000000000000000"

        // 微信要求缩略图小于 32KB
        private const val THUMB_SIZE = 150
    }

    // 以网页形式分享到微信会话
    fun shareWeChat(activity: Activity, title: String, content: String, bitmap: Bitmap, url: String) {
        // Each call creates and registers its own API object, so nothing is kept between shares.
        val api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true)
        api.registerApp(WX_APP_ID)

        val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
        message.title = title
        message.description = content
        // The source is squeezed to a 150×150 square whatever its shape; a 300×150 image, for
        // example, is halved in width only. It is then stored as JPEG at quality 80.
        val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        message.thumbData = ByteArrayOutputStream().use {
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, it)
            it.toByteArray()
        }

        val req = SendMessageToWX.Req()
        // The millisecond time keeps transaction ids apart between shares.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
