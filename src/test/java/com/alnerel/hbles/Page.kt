package com.alnerel.hbles

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alnerel.hbles.bridge.HXBridgeWebView
import com.alnerel.hbles.ui.activity.MainActivity
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** MainActivity started as the launcher; the test plays the page (finished: it has loaded). */
class Page(finished: Boolean = true) {
    val intent = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    val webView = views(activity.window.decorView).first { it is HXBridgeWebView } as HXBridgeWebView
    val client = shadowOf(webView).webViewClient

    init {
        if (finished) client.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
    }

    /** What the bridge script does for bridge.callHandler(handler, data, callback). */
    fun call(handler: String, data: String, callbackId: String = "cb_1") =
        pageSends("""{"handlerName":"$handler","data":$data,"callbackId":"$callbackId"}""")

    /** The page queues the message and loads yy://; native code fetches the queue back. */
    fun pageSends(message: String) {
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/")
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode("[$message]", "UTF-8"))
    }

    /** The message native code last loaded into the page. */
    fun lastMessage(): JSONObject? {
        val url = shadowOf(webView).lastLoadedUrl
        val prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('"
        if (!url.startsWith(prefix)) return null
        return JSON.parseObject(url.substring(prefix.length, url.length - 3).replace("%25", "%").replace("\\'", "'").replace("\\\\", "\\"))
    }

    /** The reply that reached the page's callback. */
    fun reply(callbackId: String = "cb_1"): JSONObject {
        await { lastMessage()?.getString("responseId") == callbackId }
        return JSON.parseObject(lastMessage()!!.getString("responseData"))
    }

    fun started() = shadowOf(activity).run { await { peekNextStartedActivity() != null }; nextStartedActivity }

    fun startedForResult() = shadowOf(activity).run { await { peekNextStartedActivityForResult() != null }; nextStartedActivityForResult }

    /** Runs the main looper until the handlers' pool threads have done their part. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    companion object {
        fun views(view: View): Sequence<View> =
            sequenceOf(view) + (0 until ((view as? ViewGroup)?.childCount ?: 0)).asSequence().flatMap { views((view as ViewGroup).getChildAt(it)) }
    }
}
