/*
 * Calls each bridge handler by name through Page, as the page script would, and checks the JSON
 * reply and the side effect. The cases cover device info, started intents, finishing the activity,
 * the push alias, stored strings, clipboard text and a WeChat share. Handlers run off the main
 * thread, so results are polled with Page.await or Page.reply.
 */
package com.alnerel.hbles

import android.content.*
import android.graphics.Bitmap
import android.provider.Settings
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HandlersTest {

    @Test
    fun getDeviceInfoAnswersWithVersionIdAndSizesInDp() {
        val page = Page()
        // Setting the Android ID first makes the uuid field predictable.
        Settings.Secure.putString(page.activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        page.call("getDeviceInfo", "{}")
        val reply = page.reply()
        assertEquals("true", reply.getString("success"))
        val info = reply.getJSONObject("data")
        val metrics = page.activity.resources.displayMetrics
        // Must follow the version the app reports.
        assertEquals("1.1.9", info.getString("version"))
        assertEquals("a1b2c3", info.getString("uuid"))
        assertEquals("Android", info.getString("platfrom"))
        // Sizes are pixels divided by density, rounded half up: 1080 px at density 2.625 gives
        // 411.43, plus 0.5 is 411.93, which truncates to 411.
        assertEquals((metrics.widthPixels / metrics.density + 0.5f).toInt(), info.getIntValue("screenWidth"))
    }

    @Test
    fun openLinkAndPhoneCallStartTheirIntents() {
        val page = Page()
        page.call("openLink", """{"url":"https://example.com/a"}""")
        assertEquals("true", page.reply().getString("success"))
        val view = page.started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/a", view.dataString)

        // A second callback id keeps the wait from matching the earlier openLink reply.
        page.call("phoneCall", """{"phoneNumber":"10086"}""", "cb_2")
        assertEquals("true", page.reply("cb_2").getString("success"))
        val dial = page.started()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)
    }

    @Test
    fun exitAppFinishesTheActivity() {
        val page = Page()
        page.call("exitAPP", "{}")
        // Passes once finish has been called; the test has no other assertion.
        page.await { page.activity.isFinishing }
    }

    @Test
    fun setAliasAnswersFromThePushServiceOnceItIsRegistered() {
        val page = Page()
        // HblesApplication registers push one second after it starts.
        page.await { ShadowLog.getLogsForTag("PushHelper").isNotEmpty() }
        page.call("setAlias", """{"userId":"10086"}""")
        assertEquals("true", page.reply().getString("success"))
    }

    @Test
    fun localStorageSetsGetsAndRemovesTheUser() {
        val page = Page()
        page.call("setLocalStorage", """{"user":"zhang","tel":"13800000000"}""")
        // The write happens later, so the test waits for the key before reading it back.
        page.await { page.activity.getSharedPreferences("user_sp", Context.MODE_PRIVATE).contains("user") }
        // The user field names the key to read, and that key holds zhang.
        page.call("getLocalStorage", """{"user":"user"}""", "cb_2")
        assertEquals("zhang", page.reply("cb_2").getString("data"))

        page.call("removeLocalStorage", """{"user":"user"}""", "cb_3")
        assertEquals("true", page.reply("cb_3").getString("success"))
        page.call("getLocalStorage", """{"user":"user"}""", "cb_4")
        // After removal the key is gone, so the reply's data is null.
        assertNull(page.reply("cb_4").getString("data"))
    }

    @Test
    fun setPasteBoardCopiesTheText() {
        val page = Page()
        page.call("setPasteBoard", """{"string":"copied"}""")
        val clipboard = page.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        page.await { clipboard.primaryClip?.getItemAt(0)?.text == "copied" }
    }

    @Test
    fun shareToWxFetchesTheImageAndSharesThroughTheWeChatSdk() {
        // A 200×200 PNG is served from a local server bound to a free port, chosen by passing 0.
        val image = ByteArrayOutputStream().also {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val requests = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/logo.png") {
            requests.add(it.requestURI.path)
            it.sendResponseHeaders(200, image.size.toLong())
            it.responseBody.use { body -> body.write(image) }
        }
        server.start()
        try {
            val page = Page()
            page.call("shareToWX",
                """{"title":"t","content":"c","image":"http://localhost:${server.address.port}/logo.png","url":"https://share.example/page"}""")
            // The furthest point without the WeChat app: the SDK's sendReq, refused for the absent app.
            page.await { ShadowLog.getLogs().any { it.msg == "sendReq failed for wechat app signature check failed" } }
            // Exactly one request for the image shows that the handler downloaded it once before
            // sharing.
            assertEquals(listOf("/logo.png"), requests)
        } finally {
            // Stops at once, with no grace period for open exchanges.
            server.stop(0)
        }
    }
}
